/*
 * Extends the time layout view so a day slot whose end time falls on a Sunday gets its own text
 * colors. Both setVals overloads let the base class fill the values first, then flip isSunday only
 * when the day kind changes, and recolor the inherited top and bottom views differently for center
 * and side placement.
 */
package com.dranetia.evermore.slider.timeview;

import android.content.Context;

import com.dranetia.evermore.slider.TimeObject;

import java.util.Calendar;

public class DayTimeLayoutView extends TimeLayoutView {

    /**
     * Tracks which palette is applied so recoloring happens only on a change; it starts false, so
     * a fresh view is treated as a workday.
     */
    protected boolean isSunday = false;

    public DayTimeLayoutView(Context context, boolean isCenter, int viewWidth, int viewHeight, float startWeight) {
        super(context, isCenter, viewWidth, viewHeight, startWeight);
    }

    public void setVals(TimeObject obj) {
        super.setVals(obj);
        // Day of week is read from the slot's end time in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(obj.endTime);

        if ( c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && !isSunday ) {
            isSunday = true;
            colorMeSunday();
        } else if ( (isSunday) && !(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) ) {
            isSunday = false;
            colorMeWorkday();
        }
    }

    protected void colorMeSunday() {
        if ( isOutOfBounds )
            return;

        if ( isCenter ) {
            bottomView.setTextColor(0xff773333);
            topView.setTextColor(0xff553333);
        } else {
            bottomView.setTextColor(0xff442222);
            topView.setTextColor(0xff553333);
        }
    }

    protected void colorMeWorkday() {
        if ( isOutOfBounds )
            return;

        if ( isCenter ) {
            topView.setTextColor(0xff333333);
            bottomView.setTextColor(0xff444444);
        } else {
            topView.setTextColor(0xff666666);
            bottomView.setTextColor(0xff666666);
        }
    }

    public void setVals(TimeView obj) {
        super.setVals(obj);
        // Requires a DayTimeLayoutView; any other TimeView throws ClassCastException.
        DayTimeLayoutView dayTimeLayoutView = (DayTimeLayoutView)obj;
        if ( dayTimeLayoutView.isSunday && !isSunday) {
            isSunday = true;
            colorMeSunday();
        } else if ( isSunday && !dayTimeLayoutView.isSunday ) {
            isSunday = false;
            colorMeWorkday();
        }

    }
}
