/*
 * Calendar decorator that marks one event day given at construction. shouldDecorate matches only
 * the day equal to eventDay, so a null eventDay matches nothing. decorate gives that day the
 * circle background with white text at normal weight and size, plus a red dot.
 */
package com.welvatia.app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.welvatia.app.R;

public class EventDateDecorator implements DayViewDecorator {

    private Context context;
    private Drawable highlightDrawable;
    CalendarDay eventDay;

    public EventDateDecorator(Context context, CalendarDay eventDay) {
        this.context = context;
        this.eventDay = eventDay;
        highlightDrawable = this.context.getResources().getDrawable(R.drawable.circlebackground);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Compared per call, so one decorator covers exactly one date; marking several dates means
        // creating one decorator for each.
        return day.equals(eventDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);

        view.addSpan(new ForegroundColorSpan(Color.WHITE));
        view.addSpan(new StyleSpan(Typeface.NORMAL));
        // A factor of 1f leaves the label at its normal size, unlike the 1.5 factor used for
        // today.
        view.addSpan(new RelativeSizeSpan(1f));
        // The dot has radius 5 and is drawn in red.
        view.addSpan(new DotSpan(5, Color.RED));
    }
}
