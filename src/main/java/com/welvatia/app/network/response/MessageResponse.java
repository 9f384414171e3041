/*
 * Models one entry of a message list as returned in JSON, with sender and read-state fields. It is
 * Parcelable, so an entry can be handed to another component. Gson maps each field from the exact
 * key in its annotation, including keys that are capitalised or contain parentheses. The twelve
 * fields are written and read back in one fixed order shared by writeToParcel and the Parcel
 * constructor.
 */
package com.welvatia.app.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse implements Parcelable {

    @SerializedName("rmid")
    @Expose
    private Integer rmid;
    @SerializedName("regid")
    @Expose
    private Integer regid;
    /**
     * Typed as String here, while MessageDetailResponse holds the same key as an Integer, so
     * values from the two types are not directly comparable.
     */
    @SerializedName("parentid")
    @Expose
    private String parentid;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("sendreceive")
    @Expose
    private Integer sendreceive;
    @SerializedName("messagetype")
    @Expose
    private Integer messagetype;
    @SerializedName("dateofmessage")
    @Expose
    private String dateofmessage;
    @SerializedName("messageid")
    @Expose
    private Integer messageid;
    /**
     * The key is matched literally, parentheses included. If it is renamed, Gson ignores the
     * unknown key and this field stays null without any error.
     */
    @SerializedName("min(url)")
    @Expose
    private String minUrl;
    /**
     * JSON key matching is case-sensitive, so the capital letters in UrlType and Readed must match
     * the payload exactly.
     */
    @SerializedName("UrlType")
    @Expose
    private Integer urlType;
    @SerializedName("Readed")
    @Expose
    private Integer readed;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getRmid() {
        return rmid;
    }

    public void setRmid(Integer rmid) {
        this.rmid = rmid;
    }

    public Integer getRegid() {
        return regid;
    }

    public void setRegid(Integer regid) {
        this.regid = regid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getSendreceive() {
        return sendreceive;
    }

    public void setSendreceive(Integer sendreceive) {
        this.sendreceive = sendreceive;
    }

    public Integer getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(Integer messagetype) {
        this.messagetype = messagetype;
    }

    public String getDateofmessage() {
        return dateofmessage;
    }

    public void setDateofmessage(String dateofmessage) {
        this.dateofmessage = dateofmessage;
    }

    public Integer getMessageid() {
        return messageid;
    }

    public void setMessageid(Integer messageid) {
        this.messageid = messageid;
    }

    public String getMinUrl() {
        return minUrl;
    }

    public void setMinUrl(String minUrl) {
        this.minUrl = minUrl;
    }

    public Integer getUrlType() {
        return urlType;
    }

    public void setUrlType(Integer urlType) {
        this.urlType = urlType;
    }

    public Integer getReaded() {
        return readed;
    }

    public void setReaded(Integer readed) {
        this.readed = readed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer fields go through writeValue so that null survives the round trip. String fields
        // use writeString, which also accepts null. The order here is the contract the Parcel
        // constructor reads against.
        dest.writeValue(this.rmid);
        dest.writeValue(this.regid);
        dest.writeString(this.parentid);
        dest.writeString(this.message);
        dest.writeValue(this.sendreceive);
        dest.writeValue(this.messagetype);
        dest.writeString(this.dateofmessage);
        dest.writeValue(this.messageid);
        dest.writeString(this.minUrl);
        dest.writeValue(this.urlType);
        dest.writeValue(this.readed);
        dest.writeString(this.name);
    }

    public MessageResponse() {
    }

    /**
     * Mirrors writeToParcel field for field. Inserting, removing or reordering one entry in only
     * one of the two shifts every following read.
     */
    protected MessageResponse(Parcel in) {
        this.rmid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.regid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.parentid = in.readString();
        this.message = in.readString();
        this.sendreceive = (Integer) in.readValue(Integer.class.getClassLoader());
        this.messagetype = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dateofmessage = in.readString();
        this.messageid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.minUrl = in.readString();
        this.urlType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.readed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract. Android finds it by name when unparceling
     * MessageResponse values or arrays.
     */
    public static final Parcelable.Creator<MessageResponse> CREATOR = new Parcelable.Creator<MessageResponse>() {
        @Override
        public MessageResponse createFromParcel(Parcel source) {
            return new MessageResponse(source);
        }

        @Override
        public MessageResponse[] newArray(int size) {
            return new MessageResponse[size];
        }
    };
}
