/*
 * Opens the news message's detail from Root's home list and checks its text, its school header and
 * its three media rows, then the delete confirmation and the flow into ImageViewer and
 * VideoPlayerActivity. openNews is the shared entry point: it taps the second home row, starts the
 * activity from the intent Root fired, and waits for the media adapter. Picture checks compare
 * pixel colours with A_PNG and B_PNG, which needs the native graphics mode set on the class. The
 * video thumbnail comes from a frame registered with ShadowMediaMetadataRetriever before the
 * detail opens.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.welvatia.app.network.response.MessageDetailResponse;
import com.welvatia.app.ui.activity.ImageViewer;
import com.welvatia.app.ui.activity.MessageDetail;
import com.welvatia.app.ui.activity.Root;
import com.welvatia.app.ui.activity.VideoPlayerActivity;
import com.welvatia.app.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/* A message's detail, deleting it, and its media (drawn natively, to read pictures' pixels). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageDetailTest extends AppTestBase {

    /* The colours of stubs/media/a.png and b.png, which the stand-in server serves. */
    private static final int A_PNG = 0xFFC62828;
    private static final int B_PNG = 0xFF6A1B9A;

    /* Opens the detail of the news message (id 2, two images and a video) from Root's list. */
    private MessageDetail openNews() throws Exception {
        Root root = openRoot("TST01");
        RecyclerView list = (RecyclerView) fragment(root, HomeFragment.class).getView().findViewById(R.id.homeItems);
        // Row 1 is the news item; row 0 is a notice, and a notice row opens nothing.
        row(list, 1).performClick();
        final MessageDetail detail = start(MessageDetail.class, shadowOf(root).getNextStartedActivity());
        // Returns only once a media adapter is set, so callers can count and read its rows right
        // away.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return media(detail).getAdapter() != null;
            }
        });
        return detail;
    }

    private static RecyclerView media(MessageDetail detail) {
        return (RecyclerView) detail.findViewById(R.id.dataLayout);
    }

    @Test
    public void detailShowsMessageSchoolAndMedia() throws Exception {
        MessageDetail detail = openNews();
        assertEquals("News two", text(detail, R.id.messageTxt));
        assertEquals("03-03-26, 09:05 AM", text(detail, R.id.dateTxt));
        // The label icon is compared by resource id; a news message is expected to show
        // R.drawable.news.
        assertEquals(R.drawable.news, drawableOf((ImageView) detail.findViewById(R.id.messageLabel)));
        assertEquals("Test <b>Public</b> School", text(detail, R.id.schoolName));
        assertEquals("1 Test Road, Testville", text(detail, R.id.cityName));
        assertEquals(3, media(detail).getAdapter().getItemCount());
    }

    @Test
    public void deleteAfterYesRemovesMessageAndReturnsToRoot() throws Exception {
        MessageDetail detail = openNews();
        detail.findViewById(R.id.deleteIcon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must dismiss without leaving, so nothing has started after 100 ms;
        // the positive button is then expected to delete message 2 on the server and start Root.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        detail.findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(detail);
        assertEquals(Root.class.getName(), next.getComponent().getClassName());
        // server.parent finds the account's record by school and stored mobile, and its deleted
        // collection must now hold id 2.
        assertTrue(server.parent("TST01", app().localDB().getMobile()).deleted.contains(2));
    }

    @Test
    public void imageShowsServedPicturesOpensViewerAtItsPositionAndVideoShowsFrameAndPlays() throws Exception {
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The frame is registered under the video's URL before openNews, so the thumbnail lookup
        // can find it; its 4 by 4 size is what the later width check of 4 relies on.
        ShadowMediaMetadataRetriever.addFrame(server.getBase() + "media/c.mp4", new HashMap<String, String>(), 1, frame);
        final MessageDetail detail = openNews();
        // Polls until rows 0 and 1 show the colours of a.png and b.png, because the pictures may
        // arrive after the rows are bound.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return colourOf((ImageView) row(media(detail), 0).findViewById(R.id.imageView)) == A_PNG
                        && colourOf((ImageView) row(media(detail), 1).findViewById(R.id.imageView)) == B_PNG;
            }
        });
        // Tapping row 1 is expected to open ImageViewer on that item, with three pages and page 1
        // current.
        row(media(detail), 1).findViewById(R.id.imageView).performClick();
        Intent viewerIntent = shadowOf(detail).getNextStartedActivity();
        ImageViewer viewer = start(ImageViewer.class, viewerIntent);
        final ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // ViewPager creates the current page and, with its default offscreen limit of 1, one
        // neighbour on each side, so pages 0 to 2 are all children and both picture colours should
        // be found.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Set<Integer> shown = new HashSet<>();
                for (int i = 0; i < pager.getChildCount(); i++) {
                    shown.add(colourOf((ImageView) pager.getChildAt(i).findViewById(R.id.imageView)));
                }
                return shown.containsAll(Arrays.asList(A_PNG, B_PNG));
            }
        });

        View video = row(media(detail), 2);
        // A thumbnail width of 4 matches the registered 4 by 4 frame.
        Bitmap shown = ((BitmapDrawable) ((ImageView) video.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        View play = video.findViewById(R.id.play_button);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(server.getBase() + "media/c.mp4", player.getStringExtra("path"));
        VideoPlayerActivity playerActivity = start(VideoPlayerActivity.class, player);
        assertEquals(View.VISIBLE, playerActivity.findViewById(R.id.progressView).getVisibility());
        // a player that knew the video's size before it was prepared hides the progress
        shadowOf((VideoView) playerActivity.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 64;
            }

            @Override
            public void start() {
            }
        });
        assertEquals(View.GONE, playerActivity.findViewById(R.id.progressView).getVisibility());

        // an empty list opens an empty viewer on its own pager
        ImageViewer empty = start(ImageViewer.class, new Intent(app(), ImageViewer.class).putExtra("list", new ArrayList<MessageDetailResponse.Messageurl>()));
        assertEquals(0, ((ViewPager) empty.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
