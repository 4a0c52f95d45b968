/*
 * Contract for slot views: times and text, loading from a TimeObject or another view, and an
 * out-of-bounds flag.
 */
package com.dranetia.evermore.slider.timeview;

import com.dranetia.evermore.slider.TimeObject;

public interface TimeView {

    public long getStartTime();
    public long getEndTime();
    public String getTimeText();
    public boolean isOutOfBounds();
    public void setVals(TimeObject obj);
    public void setVals(TimeView obj);
    public void setOutOfBounds(boolean outOfBounds);
}
