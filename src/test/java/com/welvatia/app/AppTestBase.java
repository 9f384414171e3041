/*
 * Shared harness for Robolectric tests. A @Before hook starts one SchoolServer per JVM on a free
 * port and puts its base URL in the school.server system property. Helpers build activities, fill
 * fields, click buttons by label, read snackbars and list rows, and poll the main looper until a
 * condition holds. Higher helpers chain these: registerParent and submitLogin make up loginToRoot,
 * and openRoot adds a wait for stored messages. Every wait goes through waitFor, so a screen or
 * reply that never comes fails the test after ten seconds.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatia.app.network.request.RegisterBody;
import com.welvatia.app.network.response.Account;
import com.welvatia.app.network.response.Accounts;
import com.welvatia.app.ui.activity.Login;
import com.welvatia.app.ui.activity.Root;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

/* Starts the stand-in school server once, points the app at it, and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static SchoolServer server;
    /**
     * First mobile for new parents: 7000000000 plus a per-run offset in thousands, from 0 up to
     * 999999000. For example, nanoTime ending in 123456 gives 7123456000.
     */
    private static long nextMobile = 7000000000L + System.nanoTime() % 1000000 * 1000;

    @Before
    public void startServer() throws Exception {
        // The lock and the null check start the server only once even if tests run in parallel.
        // Later tests reuse it along with the parents it already holds.
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = new SchoolServer(0, "src/test/resources/school-data.json");
                // Set before any test builds a screen, because the app is pointed at the server
                // through this property.
                System.setProperty("school.server", server.getBase());
            }
        }
        // A static on Root, reset here so a count left by an earlier test does not carry over.
        Root.badgeCount = 0;
        // a device off UTC, so that dates show the server's time as it is
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    protected static JumpStart app() {
        return JumpStart.getApp();
    }

    protected static String newMobile() {
        // Each call returns the next number, for example 7123456000 and then 7123456001.
        return String.valueOf(nextMobile++);
    }

    /* Runs the main looper, its clock keeping pace, until the condition holds; 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, not looper time. Each round runs 10 ms of looper time
        // and then sleeps 10 ms of real time, so replies from other threads can post back.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            idleFor(10);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("Timed out");
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] intent = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each started intent is
                // handed out once. The array carries the result out of the callable.
                intent[0] = shadowOf(activity).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    protected static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static Intent bundled(Class<?> type, Bundle bundle) {
        // Puts the bundle in the extras under the key "bundle".
        return new Intent(app(), type).putExtra("bundle", bundle);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /* Clicks the button that shows this text. */
    protected static void click(Activity activity, String text) {
        // Matches only Button views whose text equals this exactly. The search is depth first, and
        // the first match wins.
        View button = find(activity.getWindow().getDecorView(), text);
        assertNotNull("No button " + text, button);
        button.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /* The text of the latest snackbar the activity shows after its delay, or null. */
    protected static String snackbar(Activity activity) {
        // Runs 500 ms of looper time first, so a snackbar posted with a delay has already
        // appeared.
        idleFor(500);
        return snackbar(activity.getWindow().getDecorView(), null);
    }

    /**
     * Keeps walking after a match, so the last snackbar text in traversal order wins.
     */
    private static String snackbar(View view, String latest) {
        // R here is the design support library's, where snackbar_text is defined. That is why the
        // app's own ids in this class use the full com.welvatia.app.R.
        if (view.getId() == R.id.snackbar_text) {
            latest = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                latest = snackbar(((ViewGroup) view).getChildAt(i), latest);
            }
        }
        return latest;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /* Registers a parent through the app's own API client; the mobile is sent with "+91". */
    protected static void registerParent(String school, String mobile) throws Exception {
        RegisterBody body = new RegisterBody();
        body.setSchoolcode(school);
        body.setMobileno("+91" + mobile);
        body.setPassword("secret");
        body.setParentname("Parent " + mobile);
        body.setDob("2010-01-01");
        // execute() runs the call on this thread, so the parent exists on the server before any
        // login is submitted.
        app().apiClient().registerUser(body).execute();
    }

    /* Fills the Login screen and taps Login; returns the screen. */
    protected static Login submitLogin(String school, String mobile, String password) {
        // Built with an empty bundle under "bundle", in the shape bundled() gives.
        Login login = start(Login.class, bundled(Login.class, new Bundle()));
        type(login, com.welvatia.app.R.id.edtSchoolCode, school);
        type(login, com.welvatia.app.R.id.edtMobile, mobile);
        type(login, com.welvatia.app.R.id.edtPassword, password);
        click(login, "Login");
        return login;
    }

    /* Registers a new parent of the school, logs in through Login and opens the Root it starts. */
    protected static ActivityController<Root> loginToRoot(String school) throws Exception {
        String mobile = newMobile();
        registerParent(school, mobile);
        // The intent Login starts after a successful login is taken to be Root's.
        Intent root = nextStarted(submitLogin(school, mobile, "secret"));
        // Returns the controller rather than the activity, so callers can drive further lifecycle
        // steps or call get().
        return controller(Root.class, root);
    }

    /* Waits until the home tab has stored the school's messages. */
    protected static void waitForStoredMessages() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Non-null means the home tab has stored the messages, even if the list is empty.
                return app().localDB().getSchoolMessages() != null;
            }
        });
    }

    /* A logged-in Root whose home tab has loaded. */
    protected static Root openRoot(String school) throws Exception {
        Root root = loginToRoot(school).get();
        waitForStoredMessages();
        return root;
    }

    protected static <T extends Fragment> T fragment(Root root, Class<T> type) {
        // Returns the first fragment of the type held by the activity's manager. If there is none,
        // the AssertionError fails the test.
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /* The laid out row at this position of a fragment's list. */
    protected static View row(RecyclerView list, int position) {
        // Lays the list out at 1080 by 4000 px so that rows get bound. For a position that does
        // not fit, findViewHolderForAdapterPosition returns null and this line throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /* The colour at the middle of the picture an image view shows, 0 when it shows none. */
    protected static int colourOf(ImageView view) {
        // A transparent centre pixel also gives 0, so it cannot be told apart from no picture.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Integer halving picks the centre, for example (50, 25) on a 101 by 50 bitmap. The result
        // is a packed ARGB int.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /* Makes the form's fields wrong one by one from the last; each submit shows the newest. */
    protected static void assertFirstFailures(Activity form, String button, Object[][] steps) {
        // Each step is {field id, text, string resource id}. Fields made wrong stay wrong, so the
        // snackbar after each click must match the field changed in that step.
        for (Object[] step : steps) {
            type(form, (Integer) step[0], (String) step[1]);
            click(form, button);
            assertEquals(form.getString((Integer) step[2]), snackbar(form));
        }
    }

    protected static void saveAccount(String schoolCode) {
        Account account = new Account();
        account.setSchoolCode(schoolCode);
        Accounts accounts = new Accounts();
        // Replaces the stored list with a mutable list of one account that holds only the school
        // code.
        accounts.setAccounts(new ArrayList<>(Collections.singletonList(account)));
        app().localDB().saveAccount(accounts);
    }
}
