/*
 * Wraps a response carrying two lists: school records under schooldata and message entries under
 * message. Either list stays null when its key is absent from the JSON, so callers must check for
 * null before iterating.
 */
package com.welvatia.app.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchoolMsgResponse {

    @SerializedName("schooldata")
    @Expose
    private List<SchoolData> schooldata = null;
    @SerializedName("message")
    @Expose
    private List<MessageResponse> message = null;

    public List<SchoolData> getSchooldata() {
        return schooldata;
    }

    public void setSchooldata(List<SchoolData> schooldata) {
        this.schooldata = schooldata;
    }

    public List<MessageResponse> getMessage() {
        return message;
    }

    public void setMessage(List<MessageResponse> message) {
        this.message = message;
    }

}
