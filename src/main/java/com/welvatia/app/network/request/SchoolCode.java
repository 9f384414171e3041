/*
 * Wraps a single school code as the JSON body of GetMessages and GetAllEvent, under the key
 * 'schoolcode'.
 */
package com.welvatia.app.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolCode {

    @Expose
    @SerializedName("schoolcode")
    String schoolCode;

    public SchoolCode() {
    }

    /**
     * Builds the body in one step; the empty constructor plus the setter does the same.
     */
    public SchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolCode() {
        return schoolCode;
    }
}
