/*
 * Holds the body sent to GetMessageByID, keyed by school code and message id, plus fields
 * describing the message itself. Gson writes each non-null field under its @SerializedName key, so
 * callers set only what the server should receive.
 */
package com.welvatia.app.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDetailRequest {


    @Expose
    @SerializedName("schoolcode")
    private String schoolcode;

    /**
     * Boxed Integer rather than int, so an unset id is null and dropped from the JSON instead of
     * going out as 0.
     */
    @Expose
    @SerializedName("MessageId")
    private Integer messageId;

    /**
     * Kept as a plain string, so the date goes out in whatever format the caller supplies.
     */
    @Expose
    @SerializedName("dateofmessage")
    private String dateofmessage;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Also a boxed Integer; it is serialized as a JSON number when set and left out when null.
     */
    @Expose
    @SerializedName("messagetype")
    private Integer messagetype;

    /**
     * read, sendreceive and parentid all travel as JSON strings, whatever they hold.
     */
    @Expose
    @SerializedName("read")
    private String read;

    @Expose
    @SerializedName("sendreceive")
    private String sendreceive;

    @Expose
    @SerializedName("parentid")
    private String parentid;


    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public String getDateofmessage() {
        return dateofmessage;
    }

    public void setDateofmessage(String dateofmessage) {

        this.dateofmessage = dateofmessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(Integer messagetype) {
        this.messagetype = messagetype;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getSendreceive() {
        return sendreceive;
    }

    public void setSendreceive(String sendreceive) {
        this.sendreceive = sendreceive;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
