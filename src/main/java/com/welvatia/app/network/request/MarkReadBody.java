/*
 * Holds the JSON body for the MarkReaded call, naming the message to flag as read and its school
 * code.
 */
package com.welvatia.app.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkReadBody {

    /**
     * This endpoint gets the lower-case key 'messageid'. With Gson's defaults, a field left null
     * is omitted.
     */
    @Expose
    @SerializedName("messageid")
    String messageId;

    @Expose
    @SerializedName("schoolcode")
    String schoolCode;

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
