/*
 * Opens Root for a school and checks the home list, the Notice, News and Homework tabs, the read
 * report for an unread notice, and how each message row is drawn and tapped. Root.badgeCount is
 * static and survives between tests, so tests set it before opening Root and expect a load to
 * reset it to 0. Every tab shares the message list stored in localDB: stored(id) reads it back,
 * and the last test replaces it to drive the empty views. list() expects each of these fragments
 * to use the homeItems id for its RecyclerView.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.ui.activity.MessageDetail;
import com.welvatia.app.ui.activity.Root;
import com.welvatia.app.ui.fragment.GeneralMessageFragment;
import com.welvatia.app.ui.fragment.HomeFragment;
import com.welvatia.app.ui.fragment.NewsUpdateFragment;
import com.welvatia.app.ui.fragment.NoticeBoardFragment;
import com.welvatia.app.ui.BaseFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

/* The home list, the type tabs, the read report; MessageAdapter's rules. */
public class MessagesTest extends AppTestBase {

    private static RecyclerView list(BaseFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.homeItems);
    }

    @Test
    public void homeListsStoresAndResetsBadge() throws Exception {
        // Set to 4 first, so the later assert of 0 proves the home load reset it rather than that
        // it began at 0.
        Root.badgeCount = 4;
        Root root = openRoot("TST01");
        RecyclerView list = list(fragment(root, HomeFragment.class));
        // TST01's messages are one notice, one news item and one homework item, and the same three
        // are expected in localDB.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, app().localDB().getSchoolMessages().getMessage().size());
        assertEquals(0, Root.badgeCount);
        View notice = row(list, 0);
        assertEquals("Principal", text(notice, R.id.name));
        assertEquals("Notice one", text(notice, R.id.messageTxt));
        assertEquals("02-03-26, 02:30 PM", text(notice, R.id.date));

        // pull to refresh loads again
        Root.badgeCount = 2;
        // onRefresh is called directly instead of by a swipe; the badge, set to 2 just before,
        // dropping back to 0 is the sign that the reload finished.
        fragment(root, HomeFragment.class).onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Root.badgeCount == 0;
            }
        });
    }

    @Test
    public void homeShowsEmptyViewForSchoolWithoutMessages() throws Exception {
        // TST02 has no messages, so the empty layout shows and the list is gone.
        Root root = openRoot("TST02");
        View view = fragment(root, HomeFragment.class).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.homeItems).getVisibility());
    }

    @Test
    public void tabsShowTheirTypeOnly() throws Exception {
        Root root = openRoot("TST01");
        // Bottom nav indexes used here: 1 notices, 3 news, 4 homework; 2 is the calendar and 0 is
        // home.
        BottomNav.click(root, 1);
        assertEquals(1, list(fragment(root, NoticeBoardFragment.class)).getAdapter().getItemCount());
        assertEquals("Notice", text(row(list(fragment(root, NoticeBoardFragment.class)), 0), R.id.msgType));
        BottomNav.click(root, 3);
        RecyclerView news = list(fragment(root, NewsUpdateFragment.class));
        assertEquals(1, news.getAdapter().getItemCount());
        assertEquals("News two", text(row(news, 0), R.id.messageTxt));
        BottomNav.click(root, 4);
        RecyclerView homework = list(fragment(root, GeneralMessageFragment.class));
        assertEquals(1, homework.getAdapter().getItemCount());
        assertEquals("Homework three", text(row(homework, 0), R.id.messageTxt));
    }

    @Test
    public void unreadNoticeIsReportedAndStoredCopyFollows() throws Exception {
        Root root = openRoot("TST01");
        // Fetching row 0 binds the unread notice; the test then waits for the stored copy's readed
        // flag to turn 1 and checks that the server recorded id 1.
        row(list(fragment(root, HomeFragment.class)), 0);
        final SchoolServer.Parent parent = server.parent("TST01", app().localDB().getMobile());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stored(1).getReaded() == 1;
            }
        });
        assertTrue(parent.read.contains(1));
        // the notice tab now reads the stored copy as read
        BottomNav.click(root, 1);
        ImageView icon = row(list(fragment(root, NoticeBoardFragment.class)), 0).findViewById(R.id.attach);
        // R.drawable.read here, whereas every home row is first drawn with R.drawable.sent.
        assertEquals(R.drawable.read, drawableOf(icon));
    }

    @Test
    public void adapterIconsLabelsAndTaps() throws Exception {
        Root root = openRoot("TST01");
        RecyclerView list = list(fragment(root, HomeFragment.class));
        // Rows 0 to 2 are a notice, a news item and a homework message; each must get its own
        // label icon and caption, and all three start with the sent icon.
        int[] labels = {R.drawable.notice_board, R.drawable.news, R.drawable.message_page_icon};
        String[] captions = {"Notice", "News", "Homework"};
        for (int i = 0; i < 3; i++) {
            View row = row(list, i);
            assertEquals(labels[i], drawableOf((ImageView) row.findViewById(R.id.messageLabel)));
            assertEquals(captions[i], text(row, R.id.msgType));
            assertEquals(R.drawable.sent, drawableOf((ImageView) row.findViewById(R.id.attach)));
        }
        // a bad date is left blank
        assertEquals("", text(row(list, 2), R.id.date));
        // only the unread notice is reported read
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stored(1).getReaded() == 1;
            }
        });
        assertEquals(0, (int) stored(2).getReaded());
        assertEquals(0, (int) stored(3).getReaded());
        // a notice row opens nothing, a news row opens its detail
        row(list, 0).performClick();
        assertNull(shadowOf(root).getNextStartedActivity());
        row(list, 1).performClick();
        Intent detail = shadowOf(root).getNextStartedActivity();
        assertEquals(MessageDetail.class.getName(), detail.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_NEW_TASK leaves 0 only when that flag is clear on the detail
        // intent.
        assertEquals(0, detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message is passed as a Parcelable extra under the key message, and id 2 is the news
        // row.
        assertEquals(2, (int) ((MessageResponse) detail.getParcelableExtra("message")).getMessageid());
    }

    @Test
    public void typeTabsShowEmptyViewWithoutListAndHideItWhenMessagesCome() throws Exception {
        Root root = openRoot("TST01");
        // Kept so the full list can be saved back later in this test.
        List<MessageResponse> all = app().localDB().getSchoolMessages().getMessage();
        // a stored list that is null stops each tab's spinner and shows its empty view
        app().localDB().saveMessages(null);
        // The tabs are opened after the null save, so each one loads from the empty store when it
        // is created.
        for (int tab : new int[]{1, 3, 4}) {
            BottomNav.click(root, tab);
        }
        for (Class<? extends BaseFragment> type : Arrays.asList(NoticeBoardFragment.class, NewsUpdateFragment.class, GeneralMessageFragment.class)) {
            View view = fragment(root, type).getView();
            // The spinner is expected to be left INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, view.findViewById(R.id.rotateProgress).getVisibility());
            assertEquals(View.VISIBLE, view.findViewById(R.id.emptyLayout).getVisibility());
        }
        // An empty list must also show the empty view; saving the full list back and reloading
        // must hide it and show the list, so loadListing has to update both views on every call.
        app().localDB().saveMessages(new ArrayList<MessageResponse>());
        NoticeBoardFragment notices = fragment(root, NoticeBoardFragment.class);
        notices.loadListing();
        assertEquals(View.VISIBLE, notices.getView().findViewById(R.id.emptyLayout).getVisibility());
        app().localDB().saveMessages(all);
        notices.loadListing();
        assertEquals(View.GONE, notices.getView().findViewById(R.id.emptyLayout).getVisibility());
        assertEquals(View.VISIBLE, list(notices).getVisibility());
    }

    /**
     * Linear search by id over localDB's stored messages; an id that is not stored fails the test
     * with an AssertionError instead of returning null, so callers can read fields directly.
     */
    static MessageResponse stored(int id) {
        for (MessageResponse message : app().localDB().getSchoolMessages().getMessage()) {
            if (message.getMessageid() == id) {
                return message;
            }
        }
        throw new AssertionError("No stored message " + id);
    }
}
