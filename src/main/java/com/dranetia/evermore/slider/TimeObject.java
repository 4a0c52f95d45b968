package com.dranetia.evermore.slider;

/**
 * One value shown by a slider view: its text and the time span it stands for.
 */
public class TimeObject {

    public final CharSequence text;
    public final long startTime, endTime;

    public TimeObject(CharSequence text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
