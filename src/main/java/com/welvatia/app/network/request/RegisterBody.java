/*
 * Carries the registration details that go as JSON to both register and AddAccount. It implements
 * Parcelable, so the same object can be passed between Android components in an Intent or Bundle.
 * Gson uses the annotated fields, while the parcel code uses its own fixed field order.
 */
package com.welvatia.app.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterBody implements Parcelable {

    @Expose
    @SerializedName("mobileno")
    private String mobileno;

    @Expose
    @SerializedName("schoolcode")
    private String schoolcode;

    @Expose
    @SerializedName("dob")
    private String dob;

    @Expose
    @SerializedName("parentname")
    private String parentname;

    /**
     * Stored as given, and written both to the JSON body and to the parcel.
     */
    @Expose
    @SerializedName("password")
    private String password;



    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (mobileno, schoolcode, dob, parentname, password) must match the read
        // order in the Parcel constructor exactly. A new field must go at the same position in
        // both.
        dest.writeString(this.mobileno);
        dest.writeString(this.schoolcode);
        dest.writeString(this.dob);
        dest.writeString(this.parentname);
        dest.writeString(this.password);

    }

    /**
     * The empty constructor lets callers build a body through the setters.
     */
    public RegisterBody() {
    }

    protected RegisterBody(Parcel in) {
        // readString returns null for a field written as null, so unset values survive the round
        // trip.
        this.mobileno = in.readString();
        this.schoolcode = in.readString();
        this.dob = in.readString();
        this.parentname = in.readString();
        this.password = in.readString();

    }

    /**
     * The Android framework looks up this static CREATOR field by name to rebuild the object from
     * a parcel.
     */
    public static final Parcelable.Creator<RegisterBody> CREATOR = new Parcelable.Creator<RegisterBody>() {
        @Override
        public RegisterBody createFromParcel(Parcel source) {
            return new RegisterBody(source);
        }

        @Override
        public RegisterBody[] newArray(int size) {
            return new RegisterBody[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
