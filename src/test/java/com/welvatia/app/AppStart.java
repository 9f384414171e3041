package com.welvatia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatia.app.ui.activity.ImageViewer;
import com.welvatia.app.ui.activity.MessageDetail;
import com.welvatia.app.ui.activity.Root;
import com.welvatia.app.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

/*
 * The app's start in its host, not a test (the test command leaves it out): starts the stand-in
 * school server on a free loopback port with stubs/school-data.json (or -Dschool.data=FILE), points
 * the app at it through the school.server setting, launches the launcher activity from the
 * manifest as Android does, lets the two-second splash pass, prints what the screen shows and
 * writes a picture of it to target/screen.png. With -Dparent=SCHOOL,MOBILE,PASSWORD it then goes
 * on as that parent would: taps Register and fills the form, taps Login and logs in, and prints
 * the home tab of the screen that opens. With -Dopen=N as well it taps the home tab's N-th message
 * (a notice opens nothing), prints its detail and what each of its media shows, taps its first
 * picture and prints what the viewer's pages show (picture of the detail: target/message.png).
 *
 *     mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dparent=GVS01,9876543210,secret [-Dopen=2]]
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
        if (System.getProperty("open") != null) {
            activity = open((Root) activity, Integer.parseInt(System.getProperty("open")) - 1);
        }
        picture(activity, "target/screen.png");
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
        AppTestBase.waitFor(new Callable<Boolean>() {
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
        Activity root = AppTestBase.start(Root.class, AppTestBase.nextStarted(login));
        AppTestBase.waitForStoredMessages();
        show(root);
        return root;
    }

    /* Taps the home tab's message at this row and its first picture; returns the viewer, if any. */
    private static Activity open(Root root, int row) throws Exception {
        RecyclerView list = (RecyclerView) AppTestBase.fragment(root, HomeFragment.class).getView().findViewById(R.id.homeItems);
        AppTestBase.row(list, row).performClick();
        Intent opened = shadowOf(root).getNextStartedActivity();
        if (opened == null) {
            System.out.println("Tapping message " + (row + 1) + " opens no screen (the app opens no notice on tap).");
            return root;
        }
        final MessageDetail detail = AppTestBase.start(MessageDetail.class, opened);
        final RecyclerView media = (RecyclerView) detail.findViewById(R.id.dataLayout);
        // The detail sets the media list's adapter only for a reply with media, so wait for the reply.
        final Field reply = MessageDetail.class.getDeclaredField("messageDetailResponse");
        reply.setAccessible(true);
        AppTestBase.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return reply.get(detail) != null
                        && (media.getAdapter() == null || loaded(media, media.getAdapter().getItemCount()));
            }
        });
        show(detail);
        media.requestLayout();
        picture(detail, "target/message.png");
        if (media.getAdapter() == null) {
            System.out.println("  (the message has no media)");
            return detail;
        }
        ImageView firstPicture = null;
        for (int i = 0; i < media.getAdapter().getItemCount(); i++) {
            View item = AppTestBase.row(media, i);
            boolean video = item.findViewById(R.id.play_button).getVisibility() == View.VISIBLE;
            ImageView image = (ImageView) item.findViewById(R.id.imageView);
            System.out.println("  [media " + (i + 1) + "] " + (video ? "video with a play button" : shows(image)));
            if (!video && firstPicture == null) {
                firstPicture = image;
            }
        }
        if (firstPicture == null) {
            return detail;
        }
        firstPicture.performClick();
        Activity viewer = AppTestBase.start(ImageViewer.class, shadowOf(detail).getNextStartedActivity());
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        AppTestBase.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded(pager, pager.getChildCount());
            }
        });
        System.out.println("Screen of ImageViewer, at page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ":");
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            System.out.println("  [page] " + shows((ImageView) pager.getChildAt(i).findViewById(R.id.imageView)));
        }
        return viewer;
    }

    /* Whether the first items of the list or pager show a picture, the placeholder or a play button. */
    private static boolean loaded(ViewGroup items, int count) {
        for (int i = 0; i < count; i++) {
            View item = items instanceof RecyclerView ? AppTestBase.row((RecyclerView) items, i) : items.getChildAt(i);
            View play = item.findViewById(R.id.play_button);
            if (!(play != null && play.getVisibility() == View.VISIBLE)
                    && !(((ImageView) item.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    private static String shows(ImageView image) {
        if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.placeholder) {
            return "the placeholder (failed to load)";
        }
        return String.format("a picture, colour #%06X", AppTestBase.colourOf(image) & 0xFFFFFF);
    }

    private static void picture(Activity activity, String file) {
        try {
            View screen = activity.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + file);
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
