/*
 * Represents a token reply made of an integer success flag, an lr object holding a token and its
 * auth type, and a list of schools. Gson fills all three from their keys. Because success is an
 * Integer, a missing key yields null rather than zero.
 */
package com.welvatia.app.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TokenResponse {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("lr")
    @Expose
    private Lr lr;
    @SerializedName("schooldata")
    @Expose
    private List<SchoolData> schooldata = null;

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Lr getLr() {
        return lr;
    }

    public void setLr(Lr lr) {
        this.lr = lr;
    }

    public List<SchoolData> getSchooldata() {
        return schooldata;
    }

    public void setSchooldata(List<SchoolData> schooldata) {
        this.schooldata = schooldata;
    }

    /**
     * A non-static inner class, so each Lr instance is tied to an enclosing TokenResponse. It only
     * stores the token string and the integer auth type.
     */
    public class Lr {
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("authtype")
        @Expose
        private Integer authtype;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Integer getAuthtype() {
            return authtype;
        }

        public void setAuthtype(Integer authtype) {
            this.authtype = authtype;
        }
    }
}
