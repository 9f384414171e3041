package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;
import com.welvatia.app.db.LocalDB;
import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.network.response.SchoolData;
import com.welvatia.app.network.response.TokenResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/* LocalDB before and after saving, and the Parcelables that carry messages between screens. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void localDbIsEmptyFirstThenRoundTrips() {
        LocalDB db = new LocalDB(RuntimeEnvironment.getApplication());
        assertNull(db.getTokenResponse());
        assertNull(db.getSchoolData());
        assertNull(db.getSchoolMessages());
        assertNull(db.getAccounts());
        assertNull(db.getSchoolCode());
        assertEquals("", db.getDeviceToken());
        assertEquals("", db.getMobile());

        Gson gson = new Gson();
        db.saveTokenResponse(gson.fromJson("{\"success\":1,\"lr\":{\"token\":\"t1\",\"authtype\":1}}", TokenResponse.class));
        db.saveSchoolData(gson.fromJson("{\"schoolname\":\"S\",\"address\":\"A\"}", SchoolData.class));
        MessageResponse message = new MessageResponse();
        message.setMessageid(9);
        db.saveMessages(new ArrayList<>(Collections.singletonList(message)));
        db.saveSchoolCode("C1");
        db.setMobile("+911");
        db.setDeviceToken("d1");
        LocalDB again = new LocalDB(RuntimeEnvironment.getApplication());
        assertEquals("t1", again.getTokenResponse().getLr().getToken());
        assertEquals("A", again.getSchoolData().getAddress());
        assertEquals(9, (int) again.getSchoolMessages().getMessage().get(0).getMessageid());
        assertEquals("C1", again.getSchoolCode());
        assertEquals("+911", again.getMobile());
        assertEquals("d1", again.getDeviceToken());
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void messagesSurviveParcels() {
        Gson gson = new Gson();
        MessageResponse message = gson.fromJson("{\"rmid\":1,\"regid\":2,\"parentid\":\"3\",\"message\":\"m\","
                + "\"sendreceive\":1,\"messagetype\":2,\"dateofmessage\":\"d\",\"messageid\":4,\"min(url)\":\"u\","
                + "\"UrlType\":1,\"Readed\":0,\"name\":\"n\"}", MessageResponse.class);
        assertEquals(gson.toJson(message), gson.toJson(roundTrip(message, MessageResponse.CREATOR)));

        MessageDetailResponse detail = gson.fromJson("{\"messageid\":4,\"parentid\":3,\"message\":\"m\","
                + "\"messagetype\":2,\"dateofmessege\":\"d\",\"messageurl\":[{\"url\":\"a\",\"urltype\":1},"
                + "{\"url\":\"b\",\"urltype\":2}]}", MessageDetailResponse.class);
        assertEquals(gson.toJson(detail), gson.toJson(roundTrip(detail, MessageDetailResponse.CREATOR)));
    }
}
