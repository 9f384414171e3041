/*
 * Holds the JSON body for the MessageDelete call: the message to delete and its school code.
 */
package com.welvatia.app.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteBody {

    @Expose
    @SerializedName("MessageId")
    String messageId;


    @Expose
    @SerializedName("schoolcode")
    String schoolCode;

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
