/*
 * One calendar event of the school: its name and its date as yyyy-MM-dd'T'HH:mm:ss.
 */
package com.welvatia.app.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventResponse {

    @SerializedName("eventname")
    @Expose
    private String eventname;
    @SerializedName("eventdate")
    @Expose
    private String eventdate;

    public String getEventname() {
        return eventname;
    }

    public String getEventdate() {
        return eventdate;
    }
}
