/*
 * Holds the reply to a call request as four string fields mapped from JSON keys, with plain
 * getters and setters. It implements neither Parcelable nor Serializable, so it cannot be put into
 * an Intent extra as it stands.
 */
package com.welvatia.app.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MisCallResponse {

    @SerializedName("api_id")
    @Expose
    private String apiId;
    /**
     * All values, including the id-like ones, are kept as the strings received.
     */
    @SerializedName("request_uuid")
    @Expose
    private String requestUuid;
    @SerializedName("callerPrefix")
    @Expose
    private String callerPrefix;
    @SerializedName("message")
    @Expose
    private String message;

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

    public String getCallerPrefix() {
        return callerPrefix;
    }

    public void setCallerPrefix(String callerPrefix) {
        this.callerPrefix = callerPrefix;
    }
}
