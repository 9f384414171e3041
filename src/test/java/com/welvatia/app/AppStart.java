package com.welvatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import schoolserver.SchoolServer;

/*
 * The app's start in its host, not a test (the test command leaves it out): starts the stand-in
 * school server on a free loopback port with stubs/school-data.json (or -Dschool.data=FILE), points
 * the app at it through the school.server setting, launches the launcher activity from the
 * manifest as Android does, lets the two-second splash pass, prints what the screen shows and
 * writes a picture of it to target/screen.png. With -Dparent=SCHOOL,MOBILE,PASSWORD it then goes
 * on as that parent would: taps Register and fills the form, taps Login and logs in, and prints
 * the home tab of the screen that opens.
 *
 *     mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dparent=GVS01,9876543210,secret]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolServer server = new SchoolServer(0, System.getProperty("school.data", "stubs/school-data.json"));
        System.setProperty("school.server", server.getBase());
        System.out.println("School server (stand-in) on " + server.getBase());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        show(activity);
        if (System.getProperty("parent") != null) {
            activity = asParent(activity, System.getProperty("parent").split(","));
        }
        picture(activity);
        server.stop();
    }

    private static void show(Activity activity) {
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    /* Registers and logs in through the app's screens; returns the screen that opens. */
    private static Activity asParent(Activity main, String[] parent) throws Exception {
        AppTestBase.click(main, "Register");
        Activity register = AppTestBase.start(com.welvatia.app.ui.activity.Register.class, AppTestBase.nextStarted(main));
        AppTestBase.type(register, R.id.edtSchoolCode, parent[0]);
        AppTestBase.type(register, R.id.edtMobile, parent[1]);
        AppTestBase.type(register, R.id.edtParentName, "Parent");
        AppTestBase.type(register, R.id.edtDOB, "2015-06-20");
        AppTestBase.type(register, R.id.edtPassword, parent[2]);
        AppTestBase.type(register, R.id.edtCPassword, parent[2]);
        AppTestBase.click(register, "Register");
        final Activity form = register;
        AppTestBase.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing() || AppTestBase.snackbar(form) != null;
            }
        });
        System.out.println("Register says: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + " / " + AppTestBase.snackbar(register));
        AppTestBase.click(main, "Login");
        Activity login = AppTestBase.start(com.welvatia.app.ui.activity.Login.class, AppTestBase.nextStarted(main));
        AppTestBase.type(login, R.id.edtSchoolCode, parent[0]);
        AppTestBase.type(login, R.id.edtMobile, parent[1]);
        AppTestBase.type(login, R.id.edtPassword, parent[2]);
        AppTestBase.click(login, "Login");
        Activity root = AppTestBase.start(com.welvatia.app.ui.activity.Root.class, AppTestBase.nextStarted(login));
        AppTestBase.waitForStoredMessages();
        show(root);
        return root;
    }

    private static void picture(Activity activity) {
        try {
            View screen = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: target/screen.png");
        } catch (Throwable e) {
            System.out.println("No picture of the screen here: " + e);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String kind = view instanceof Button ? "button" : view instanceof EditText ? "field" : "text";
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println("  [" + kind + "] " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
