/*
 * One school record as the server sends it in schooldata: the school's name and address.
 */
package com.welvatia.app.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolData {

    @SerializedName("schoolname")
    @Expose
    private String schoolname;
    @SerializedName("address")
    @Expose
    private String address;

    public String getSchoolname() {
        return schoolname;
    }

    public String getAddress() {
        return address;
    }
}
