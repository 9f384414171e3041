/*
 * Drives the real screens against SchoolServer to check multi-account behaviour. Choosing the
 * first school from Root's spinner or from a Settings row restarts Root on that school. Add
 * account goes through Register and then Login. Logout wipes the session but keeps the device
 * token. Each login registers a parent with a new mobile, so the tests do not share parents on the
 * server.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvatia.app.ui.activity.Login;
import com.welvatia.app.ui.activity.MainActivity;
import com.welvatia.app.ui.activity.Register;
import com.welvatia.app.ui.activity.Root;
import com.welvatia.app.ui.activity.Settings;
import com.welvatia.app.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/* Switching, adding and logging out of school accounts. */
public class AccountsTest extends AppTestBase {

    /* Logs in to TST01, then to TST02 as a second account; TST02 is current. */
    private static Root twoAccounts() throws Exception {
        loginToRoot("TST01");
        // The first login's controller is ignored; only the stored account matters. The returned
        // Root belongs to the second login, the current account.
        return loginToRoot("TST02").get();
    }

    private static Settings openSettings(Root root) throws Exception {
        click(root, "Settings");
        // The Settings intent is taken from the activities Root started after the click.
        return start(Settings.class, nextStarted(root));
    }

    /* The Root a switch restarts: it lists the chosen school's messages. */
    private static void assertRootShowsFirstSchool(Intent restart) throws Exception {
        assertEquals(Root.class.getName(), restart.getComponent().getClassName());
        // LocalDB already holds the first school before the restarted Root is built, so the switch
        // writes it before restarting.
        assertEquals("TST01", app().localDB().getSchoolCode());
        assertEquals("Test <b>Public</b> School", app().localDB().getSchoolData().getSchoolname());
        Root root = start(Root.class, restart);
        final RecyclerView list = (RecyclerView) fragment(root, HomeFragment.class).getView().findViewById(R.id.homeItems);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // TST01's home list must reach three items; otherwise waitFor fails the test after
                // 10 s.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
            }
        });
    }

    @Test
    public void spinnerSwitchesAccount() throws Exception {
        Root root = twoAccounts();
        Spinner spinner = (Spinner) root.findViewById(R.id.accountSchoolData);
        // Index 1 is TST02, the account logged in last; index 0 is TST01.
        assertEquals(1, spinner.getSelectedItemPosition());
        // Reported to Root before setSelection. The test expects the selection to restart Root
        // only after this call.
        root.onUserInteraction();
        spinner.setSelection(0);
        assertRootShowsFirstSchool(nextStarted(root));
    }

    @Test
    public void settingsRowSwitchesAccount() throws Exception {
        Settings settings = openSettings(twoAccounts());
        LinearLayout rows = (LinearLayout) settings.findViewById(R.id.accountLayout);
        // There is one row per stored account, and the first row is TST01.
        assertEquals(2, rows.getChildCount());
        TextView first = (TextView) rows.getChildAt(0);
        assertEquals("TST01", first.getText().toString());
        first.performClick();
        assertRootShowsFirstSchool(nextStarted(settings));
    }

    @Test
    public void addAccountRegistersThenLogsIn() throws Exception {
        Settings settings = openSettings(loginToRoot("TST01").get());
        click(settings, "Add account");
        Register register = start(Register.class, nextStarted(settings));
        String mobile = newMobile();
        type(register, R.id.edtSchoolCode, "TST02");
        type(register, R.id.edtMobile, mobile);
        type(register, R.id.edtParentName, "Ravi");
        type(register, R.id.edtDOB, "2012-02-02");
        type(register, R.id.edtPassword, "secret");
        type(register, R.id.edtCPassword, "secret");
        click(register, "Register");
        Intent login = nextStarted(register);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("Account added Successfully, Please Login to proceed.", ShadowToast.getTextOfLatestToast());
        // Waiting for Login's next started activity ensures the stored accounts are read only
        // after the login has finished.
        nextStarted(submitLogin("TST02", mobile, "secret"));
        assertEquals(2, app().localDB().getAccounts().getAccounts().size());
        assertEquals("TST02", app().localDB().getSchoolCode());
    }

    @Test
    public void logoutAfterYesClearsDataButKeepsDeviceToken() throws Exception {
        Settings settings = openSettings(loginToRoot("TST01").get());
        String deviceToken = app().localDB().getDeviceToken();
        click(settings, "Logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals("TST01", app().localDB().getSchoolCode());
        click(settings, "Logout");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertNull(app().localDB().getTokenResponse());
        assertNull(app().localDB().getAccounts());
        assertNull(app().localDB().getSchoolCode());
        // Stops the equality below from passing when the token is empty both before and after.
        assertFalse(deviceToken.isEmpty());
        assertEquals(deviceToken, app().localDB().getDeviceToken());
        // the next account's Root sends this device's token to the server
        loginToRoot("TST02");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Stays null until Root's request reaches the server, so the check polls instead
                // of reading once.
                return deviceTokenOnServer("TST02") != null;
            }
        });
        assertEquals(deviceToken, deviceTokenOnServer("TST02"));
    }

    static String deviceTokenOnServer(String school) {
        // Uses LocalDB's current mobile, which is the parent logged in last.
        return server.parent(school, app().localDB().getMobile()).deviceId;
    }
}
