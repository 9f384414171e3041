package com.welvatia.app.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * The login request: the parent's mobile with its country code, the password and the school code.
 */
public class LoginBody {

    @Expose
    @SerializedName("mobileno")
    private String mobile;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("schoolcode")
    private String schoolcode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }
}
