/*
 * Calendar decorator that marks today's date. shouldDecorate picks only the day equal to
 * CalendarDay.today(). decorate then gives that day the circle background with white, bold text at
 * 1.5 times normal size.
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
import com.welvatia.app.R;

public class CurrentDateDecorator implements DayViewDecorator {

    private Context context;
    private Drawable highlightDrawable;

    public CurrentDateDecorator(Context context) {
        this.context = context;
        // Loaded once here, so every decorated day uses this same Drawable instance.
        highlightDrawable = this.context.getResources().getDrawable(R.drawable.circlebackground);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return day.equals(CalendarDay.today());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(highlightDrawable);
        view.addSpan(new ForegroundColorSpan(Color.WHITE));
        view.addSpan(new StyleSpan(Typeface.BOLD));
        // RelativeSizeSpan(1.5f) scales the day's label to 150 percent of its normal size.
        view.addSpan(new RelativeSizeSpan(1.5f));
    }
}
