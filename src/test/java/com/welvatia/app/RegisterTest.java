/*
 * Opens Register from the splash button on MainActivity and drives its form against the test
 * server: one test registers a parent using the date picker, one checks the validation order, and
 * one walks through the server's refusal messages and an HTTP error. Each submit is judged by the
 * snackbar that follows it, and LoginTest also uses the shared waitForSnackbar helper. The
 * endpoint swap restores Network.ENDPOINT in finally because later tests read the same static
 * field.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.welvatia.app.network.Network;
import com.welvatia.app.ui.activity.MainActivity;
import com.welvatia.app.ui.activity.Register;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/* Registering a parent; the form's checks and the server's reply branches. */
public class RegisterTest extends AppTestBase {

    private static Register openRegister() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2100 ms is past the point where LaunchTest finds the button bar visible, so the Register
        // button can be clicked.
        idleFor(2100);
        click(main, "Register");
        return start(Register.class, nextStarted(main));
    }

    private static void fill(Register register, String school, String mobile) {
        type(register, R.id.edtSchoolCode, school);
        type(register, R.id.edtMobile, mobile);
        type(register, R.id.edtParentName, "Asha");
        type(register, R.id.edtDOB, "2015-06-20");
        type(register, R.id.edtPassword, "secret");
        type(register, R.id.edtCPassword, "secret");
    }

    private static String submit(Register register) {
        click(register, "Register");
        return snackbar(register);
    }

    @Test
    public void registersParentWithDateFromPicker() throws Exception {
        final Register register = openRegister();
        fill(register, "TST01", "9876500001");
        // The date field is cleared first, so the picker and not the typed text supplies the date.
        type(register, R.id.edtDOB, "");
        register.findViewById(R.id.edtDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 appears as 06 in the field.
        picker.updateDate(2015, 5, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("2015-06-20", text(register, R.id.edtDOB));
        String mobile = newMobile();
        // A fresh number replaces the one fill typed, so this registration cannot clash with an
        // existing parent.
        type(register, R.id.edtMobile, mobile);
        click(register, "Register");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return register.isFinishing();
            }
        });
        assertEquals("Register Successfully, Please Login to proceed.", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.parent("TST01", "+91" + mobile));
    }

    @Test
    public void formShowsFirstFailure() throws Exception {
        saveAccount("TST01");
        Register register = openRegister();
        fill(register, "TST02", "9876500002");
        // The expected errors run from the form's last check to its first; 123456789 has nine
        // digits, one short of the ten that fill types.
        assertFirstFailures(register, "Register", new Object[][]{
                {R.id.edtCPassword, "other", R.string.error_equal_password},
                {R.id.edtCPassword, "", R.string.error_c_password},
                {R.id.edtPassword, "", R.string.error_password},
                {R.id.edtDOB, "", R.string.error_dob},
                {R.id.edtParentName, "", R.string.error_parent},
                {R.id.edtSchoolCode, "tst01", R.string.error_already_account},
                {R.id.edtMobile, "123456789", R.string.error_mobileNo},
                {R.id.edtSchoolCode, "", R.string.error_schoolCode},
        });
    }

    @Test
    public void serverRefusalShowsItsTextAndErrorsShowApiError() throws Exception {
        Register register = openRegister();
        String mobile = newMobile();
        registerParent("TST01", mobile);
        fill(register, "TST01", mobile);
        // This mobile was registered for TST01 just above, so the server's refusal text is
        // expected as the snackbar.
        assertEquals("mobile no already register", waitForSnackbar(register));
        fill(register, "NOPE", newMobile());
        assertEquals("This School Is Not Exists....", waitForSnackbar(register));
        String endpoint = Network.ENDPOINT;
        try {
            Network.ENDPOINT = server.getBase() + "api/Missing/";
            fill(register, "TST01", newMobile());
            assertEquals(register.getString(R.string.error_api), waitForSnackbar(register));
        } finally {
            Network.ENDPOINT = endpoint;
        }
    }

    static String waitForSnackbar(Register register) throws Exception {
        return waitForSnackbar(register, true);
    }

    /* Submits the form (if asked) and waits for a new snackbar. */
    static String waitForSnackbar(final android.app.Activity activity, boolean submit) throws Exception {
        // When submitting, the snackbar already on screen is remembered so an old one is not taken
        // for the reply; without a submit, any snackbar counts.
        final String before = submit ? snackbar(activity) : null;
        if (submit) {
            click(activity, "Register");
        }
        // A one-element array lets the anonymous Callable pass the last text it read back out,
        // since it can only capture effectively final locals.
        final String[] shown = new String[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                shown[0] = snackbar(activity);
                return shown[0] != null && !shown[0].equals(before);
            }
        });
        return shown[0];
    }
}
