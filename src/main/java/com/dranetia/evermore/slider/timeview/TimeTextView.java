/*
 * A single centered text cell that shows a time slot's label and remembers its start and end
 * times, implementing TimeView. Center cells are bold with their own color, and setOutOfBounds
 * swaps the color only when the flag actually changes.
 */
package com.dranetia.evermore.slider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dranetia.evermore.slider.TimeObject;

public class TimeTextView extends TextView implements TimeView {

    protected long startTime, endTime;
    protected boolean isOutOfBounds = false;

    public TimeTextView(Context context, boolean isCenter, int timeTextSize) {
        super(context);
        setupView(isCenter, timeTextSize);
    }

    protected void setupView(boolean isCenter, int timeTextSize) {
        setGravity(Gravity.CENTER);
        // Size is in density-independent pixels, so it scales with screen density.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, timeTextSize);

        if ( isCenter ) {
            setTypeface(Typeface.DEFAULT_BOLD);
            setTextColor(0xff333333);
        } else {
            setTextColor(0xff666666);
        }
    }

    public void setVals(TimeObject obj) {
        setText(obj.text);
        this.startTime = obj.startTime;
        this.endTime = obj.endTime;
    }

    /**
     * Copies text and times from another view rather than from a TimeObject.
     */
    public void setVals(TimeView obj) {
        setText( obj.getTimeText() );
        this.startTime = obj.getStartTime();
        this.endTime = obj.getEndTime();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTimeText() {
        return getText().toString();
    }

    public boolean isOutOfBounds() {
        return isOutOfBounds;
    }

    public void setOutOfBounds(boolean isOutOfBounds) {
        // Recolors only on a transition; leaving out of bounds restores the side-cell color from
        // setupView, also for a center cell.
        if ( isOutOfBounds && !this.isOutOfBounds ) {
            // turn it gray
            setTextColor(0x44666666);
        } else if ( !isOutOfBounds && this.isOutOfBounds) {
            // set it back to the normal gray
            setTextColor(0xff666666);
        }
        this.isOutOfBounds = isOutOfBounds;
    }
}
