/*
 * Opens the calendar tab of a logged-in Root and reads MaterialCalendarView's decorator list by
 * reflection to learn which days are marked. Choosing a day goes through
 * CalendarFragment.onDateSelected, after which the tests read the count caption and the event
 * list, and toggle the sliding panel with its arrow. openCalendar has to run first in each test,
 * because it sets the two fields that every helper reads.
 */
package com.welvatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.welvatia.app.ui.activity.Root;
import com.welvatia.app.ui.fragment.CalendarFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/* The calendar marks event days and today and lists a chosen day's events. */
public class CalendarTest extends AppTestBase {

    private CalendarFragment calendar;
    private MaterialCalendarView calendarView;

    private void openCalendar() throws Exception {
        Root root = loginToRoot("TST01").get();
        BottomNav.click(root, 2);
        calendar = fragment(root, CalendarFragment.class);
        calendarView = (MaterialCalendarView) calendar.getView().findViewById(R.id.calendarView);
        // Waits for exactly four decorators before any mark is checked, so marked() cannot report
        // false only because the fragment has not yet added its markers.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return decorators().size() == 4;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<DayViewDecorator> decorators() throws Exception {
        // The list is a private field of the library view; if that field is renamed,
        // getDeclaredField throws NoSuchFieldException and every test here fails.
        Field field = MaterialCalendarView.class.getDeclaredField("dayViewDecorators");
        field.setAccessible(true);
        return (List<DayViewDecorator>) field.get(calendarView);
    }

    /**
     * A day counts as marked as soon as any decorator accepts it; false comes back only after
     * every decorator declines, as for an event-free day.
     */
    private boolean marked(CalendarDay day) throws Exception {
        for (DayViewDecorator decorator : decorators()) {
            if (decorator.shouldDecorate(day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * CalendarDay months count from zero here, so index 2 is the third month, which matches the
     * row date text the test expects for day 10.
     */
    private String choose(int day) {
        calendar.onDateSelected(calendarView, CalendarDay.from(2026, 2, day), true);
        return ((android.widget.TextView) calendar.getView().findViewById(R.id.noMessageTxt)).getText().toString();
    }

    @Test
    public void marksDaysListsChosenDayAndFlipsPanel() throws Exception {
        openCalendar();
        assertTrue(marked(CalendarDay.today()));
        assertTrue(marked(CalendarDay.from(2026, 2, 10)));
        assertTrue(marked(CalendarDay.from(2026, 2, 12)));
        assertFalse(marked(CalendarDay.from(2026, 2, 11)));

        assertEquals("2 Events Found", choose(10));
        RecyclerView list = (RecyclerView) calendar.getView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Sports Day", text(first, R.id.eventTxt));
        assertEquals("10 Mar, 2026", text(first, R.id.date));

        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) calendar.getView().findViewById(R.id.sliding_layout);
        View arrow = calendar.getView().findViewById(R.id.flipBtn);
        // The first tap is expected to expand the panel with the arrow at rotation 0, and the
        // second to collapse it with the arrow at 180, so each tap changes both together.
        arrow.performClick();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        assertEquals(0f, arrow.getRotation(), 0f);
        arrow.performClick();
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(180f, arrow.getRotation(), 0f);
    }

    @Test
    public void dayMatchIgnoresTimeAndCountsEvents() throws Exception {
        openCalendar();
        // Day 12 has one event and day 11 has none; the caption keeps the singular for zero, and
        // the list must empty rather than keep day 12's row.
        assertEquals("1 Event Found", choose(12));
        assertEquals("0 Event Found", choose(11));
        assertEquals(0, ((RecyclerView) calendar.getView().findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /* Runs the panel's slide animation frame by frame. */
    private static void settle(SlidingUpPanelLayout panel) {
        // 100 steps of 16 ms give about 1.6 s of clock time, with computeScroll after each step to
        // move the panel on, so it reaches its final state before the asserts.
        for (int i = 0; i < 100; i++) {
            idleFor(16);
            panel.computeScroll();
        }
    }
}
