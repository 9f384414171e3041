/*
 * Holds the body for AddDeviceID, pairing the school code with an Android device identifier under
 * the key 'androiddeviceid'.
 */
package com.welvatia.app.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenBody {


    @Expose
    @SerializedName("schoolcode")
    String schoolCode;


    /**
     * Gson leaves this key out when the field is null, so the server then receives only the school
     * code.
     */
    @Expose
    @SerializedName("androiddeviceid")
    String androiddeviceid;

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setAndroiddeviceid(String androiddeviceid) {
        this.androiddeviceid = androiddeviceid;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getAndroiddeviceid() {
        return androiddeviceid;
    }
}
