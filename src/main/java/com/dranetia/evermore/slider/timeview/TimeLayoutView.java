package com.dranetia.evermore.slider.timeview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetia.evermore.slider.TimeObject;

/**
 * Two stacked texts: a small one on top and a large one below. A TimeObject's text is split at
 * its first space, e.g. "Mon 05" shows "Mon" over "05".
 */
public class TimeLayoutView extends LinearLayout implements TimeView {

    protected long startTime, endTime;
    protected boolean isCenter;
    protected boolean isOutOfBounds = false;
    protected TextView topView, bottomView;

    /**
     * @param viewWidth   width of the view in pixels
     * @param viewHeight  height of the view in pixels
     * @param startWeight share of the height given to the top text (the rest goes to the bottom)
     */
    public TimeLayoutView(Context context, boolean isCenter, int viewWidth, int viewHeight, float startWeight) {
        super(context);
        this.isCenter = isCenter;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight));

        topView = new TextView(context);
        topView.setGravity(Gravity.CENTER);
        topView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        addView(topView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, startWeight));

        bottomView = new TextView(context);
        bottomView.setGravity(Gravity.CENTER);
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        addView(bottomView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1 - startWeight));

        if (isCenter) {
            bottomView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        setNormalColors();
    }

    private void setNormalColors() {
        if (isCenter) {
            topView.setTextColor(0xff333333);
            bottomView.setTextColor(0xff444444);
        } else {
            topView.setTextColor(0xff666666);
            bottomView.setTextColor(0xff666666);
        }
    }

    public void setVals(TimeObject obj) {
        String text = obj.text == null ? "" : obj.text.toString();
        int space = text.indexOf(' ');
        if (space < 0) {
            topView.setText("");
            bottomView.setText(text);
        } else {
            topView.setText(text.substring(0, space));
            bottomView.setText(text.substring(space + 1));
        }
        this.startTime = obj.startTime;
        this.endTime = obj.endTime;
    }

    /**
     * Copies texts and times from another view, but not its colours.
     */
    public void setVals(TimeView obj) {
        if (obj instanceof TimeLayoutView) {
            TimeLayoutView other = (TimeLayoutView) obj;
            topView.setText(other.topView.getText());
            bottomView.setText(other.bottomView.getText());
            this.startTime = other.startTime;
            this.endTime = other.endTime;
        } else {
            setVals(new TimeObject(obj.getTimeText(), obj.getStartTime(), obj.getEndTime()));
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTimeText() {
        String top = topView.getText().toString();
        String bottom = bottomView.getText().toString();
        return top.length() == 0 ? bottom : top + " " + bottom;
    }

    public boolean isOutOfBounds() {
        return isOutOfBounds;
    }

    /**
     * Greys both texts while out of bounds and restores the normal colours afterwards.
     */
    public void setOutOfBounds(boolean outOfBounds) {
        if (outOfBounds && !this.isOutOfBounds) {
            topView.setTextColor(0x44666666);
            bottomView.setTextColor(0x44666666);
        } else if (!outOfBounds && this.isOutOfBounds) {
            setNormalColors();
        }
        this.isOutOfBounds = outOfBounds;
    }
}
