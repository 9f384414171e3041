/*
 * Carries one message's details as parsed from JSON, including a list of attached URLs, and lets
 * it move between Android components as a Parcelable. Gson fills the fields using the keys in the
 * annotations. writeToParcel and the Parcel constructor then flatten and rebuild the same fields
 * in the same order. The nested Messageurl type does the same for each attachment, so the list can
 * be parceled element by element.
 */
package com.welvatia.app.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailResponse implements Parcelable {

    @SerializedName("messageid")
    @Expose
    private Integer messageid;
    @SerializedName("parentid")
    @Expose
    private Integer parentid;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("messagetype")
    @Expose
    private Integer messagetype;
    @SerializedName("dateofmessege")
    @Expose
    private String dateofmessege;
    @SerializedName("messageurl")
    @Expose
    private List<Messageurl> messageurl = null;

    public MessageDetailResponse() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both places at the same position, or every later value is read from the wrong
     * offset.
     */
    protected MessageDetailResponse(Parcel in) {
        // readValue is used for the Integer fields, so a null written by writeValue comes back as
        // null instead of failing as a primitive int would.
        messageid = (Integer) in.readValue(Integer.class.getClassLoader());
        parentid = (Integer) in.readValue(Integer.class.getClassLoader());
        message = in.readString();
        messagetype = (Integer) in.readValue(Integer.class.getClassLoader());
        dateofmessege = in.readString();
        messageurl = new ArrayList<Messageurl>();
        // readList fills the list it is given, which is why an empty ArrayList is created first.
        in.readList(messageurl, Messageurl.class.getClassLoader());
    }

    public Integer getMessageid() {
        return messageid;
    }

    public void setMessageid(Integer messageid) {
        this.messageid = messageid;
    }

    public Integer getParentid() {
        return parentid;
    }

    public void setParentid(Integer parentid) {
        this.parentid = parentid;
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

    public String getDateofmessege() {
        return dateofmessege;
    }

    public void setDateofmessege(String dateofmessege) {
        this.dateofmessege = dateofmessege;
    }

    public List<Messageurl> getMessageurl() {
        return messageurl;
    }

    public void setMessageurl(List<Messageurl> messageurl) {
        this.messageurl = messageurl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(messageid);
        dest.writeValue(parentid);
        dest.writeString(message);
        dest.writeValue(messagetype);
        dest.writeString(dateofmessege);
        // writeList writes each Messageurl as a Parcelable value, which relies on Messageurl
        // providing a CREATOR for the read side.
        dest.writeList(messageurl);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<MessageDetailResponse> CREATOR = new Parcelable.Creator<MessageDetailResponse>() {
        @Override
        public MessageDetailResponse createFromParcel(Parcel source) {
            return new MessageDetailResponse(source);
        }

        @Override
        public MessageDetailResponse[] newArray(int size) {
            return new MessageDetailResponse[size];
        }
    };


    /**
     * One attachment: a URL string and an integer type code, parceled as a string followed by a
     * nullable Integer.
     */
    public static class Messageurl implements Parcelable {

        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("urltype")
        @Expose
        private Integer urltype;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getUrltype() {
            return urltype;
        }

        public void setUrltype(Integer urltype) {
            this.urltype = urltype;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeValue(this.urltype);
        }

        public Messageurl() {
        }

        protected Messageurl(Parcel in) {
            this.url = in.readString();
            this.urltype = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Parcelable.Creator<Messageurl> CREATOR = new Parcelable.Creator<Messageurl>() {
            @Override
            public Messageurl createFromParcel(Parcel source) {
                return new Messageurl(source);
            }

            @Override
            public Messageurl[] newArray(int size) {
                return new Messageurl[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
