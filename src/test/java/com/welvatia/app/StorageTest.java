/*
 * Reads a message list item and a message detail from JSON with Gson, writes each to an Android
 * Parcel, reads it back through its CREATOR, and checks nothing changed. Robolectric supplies the
 * Parcel on the JVM.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;
import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.network.response.MessageResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/* The Parcelables that carry messages between screens. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position after the last value. Without rewinding to 0, the
        // CREATOR would start reading past the data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void messagesSurviveParcels() {
        Gson gson = new Gson();
        MessageResponse message = gson.fromJson("{\"rmid\":1,\"regid\":2,\"parentid\":\"3\",\"message\":\"m\","
                + "\"sendreceive\":1,\"messagetype\":2,\"dateofmessage\":\"d\",\"messageid\":4,\"min(url)\":\"u\","
                + "\"UrlType\":1,\"Readed\":0,\"name\":\"n\"}", MessageResponse.class);
        // Compares the JSON that Gson makes of each object, so every field Gson serializes must
        // survive the parcel unchanged.
        assertEquals(gson.toJson(message), gson.toJson(roundTrip(message, MessageResponse.CREATOR)));

        MessageDetailResponse detail = gson.fromJson("{\"messageid\":4,\"parentid\":3,\"message\":\"m\","
                + "\"messagetype\":2,\"dateofmessege\":\"d\",\"messageurl\":[{\"url\":\"a\",\"urltype\":1},"
                + "{\"url\":\"b\",\"urltype\":2}]}", MessageDetailResponse.class);
        assertEquals(gson.toJson(detail), gson.toJson(roundTrip(detail, MessageDetailResponse.CREATOR)));
    }
}
