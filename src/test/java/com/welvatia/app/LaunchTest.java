/*
 * Builds MainActivity and steps the clock to check its splash timing: at 1900 ms the button bar is
 * still gone, and by 2100 ms it shows, with no activity started when no session is stored. When
 * loginToRoot has saved a session first, the splash is expected to start Root instead.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.welvatia.app.ui.activity.MainActivity;
import com.welvatia.app.ui.activity.Root;

import org.junit.Test;
import org.robolectric.Robolectric;

/* The splash, then the Register / Login buttons or Root; the device token is saved. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashShowsButtonsWithoutSessionAndSavesDeviceToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(1900);
        assertEquals(View.GONE, main.findViewById(R.id.bottomLayout).getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomLayout).getVisibility());
        assertNull(org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        // A device token is expected to be stored at launch even though nobody has logged in.
        assertFalse(app().localDB().getDeviceToken().isEmpty());
    }

    @Test
    public void splashOpensRootWithStoredSession() throws Exception {
        loginToRoot("TST01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Root.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
