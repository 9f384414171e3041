/*
 * Collects ten string fields for a JSON verification request: identifiers, message text, caller
 * prefix, mobile number, timestamp, the otp value, per-platform device ids and school code. Each
 * field is written under its @SerializedName key, which in several cases differs from the Java
 * name.
 */
package com.welvatia.app.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyBody {


    /**
     * Sent as 'api_id', with an underscore, while the Java field is camel case.
     */
    @Expose
    @SerializedName("api_id")
    private String apiId;


    @Expose
    @SerializedName("message")
    private String message;


    /**
     * Sent as 'request_uuid'. It is a plain string, so nothing checks its format.
     */
    @Expose
    @SerializedName("request_uuid")
    private String requestUuid;


    @Expose
    @SerializedName("callerprefix")
    private String callerprefix;


    /**
     * The JSON key is 'Mobile', capitalized, while the field and its accessors are named mobileno.
     * Renaming the field doesn't change the key.
     */
    @Expose
    @SerializedName("Mobile")
    private String mobileno;


    /**
     * Held as a string, so the timestamp goes out in quotes rather than as a JSON number.
     */
    @Expose
    @SerializedName("unixtimestamp")
    private String unixtimestamp;


    @Expose
    @SerializedName("otp")
    private String otp;


    /**
     * Android and iOS ids have separate keys, and Gson drops whichever one is left null.
     */
    @Expose
    @SerializedName("androiddeviceid")
    private String androidDeviceId;

    @Expose
    @SerializedName("iosdeviceid")
    private String iosDeviceId;

    /**
     * Uses the lower-case key 'schoolcode', the same key the other request bodies use.
     */
    @Expose
    @SerializedName("schoolcode")
    private String schoolcode;

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public void setAndroidDeviceId(String androidDeviceId) {
        this.androidDeviceId = androidDeviceId;
    }

    public String getAndroidDeviceId() {
        return androidDeviceId;
    }

    public void setIosDeviceId(String iosDeviceId) {
        this.iosDeviceId = iosDeviceId;
    }

    public String getIosDeviceId() {
        return iosDeviceId;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }

    public String getCallerprefix() {
        return callerprefix;
    }

    public void setCallerprefix(String callerprefix) {
        this.callerprefix = callerprefix;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getUnixtimestamp() {
        return unixtimestamp;
    }

    public void setUnixtimestamp(String unixtimestamp) {
        this.unixtimestamp = unixtimestamp;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
