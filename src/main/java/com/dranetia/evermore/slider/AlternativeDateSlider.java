/*
 * Supplies the altdateslider layout to DateSlider and passes the listener, selected date and
 * optional date bounds to it unchanged.
 */
package com.dranetia.evermore.slider;

import android.content.Context;

import com.dranetia.evermore.R;

import java.util.Calendar;

public class AlternativeDateSlider extends DateSlider {

    public AlternativeDateSlider(Context context, OnDateSetListener callBack, Calendar selectedDate) {
        // Chains to the five-argument constructor, so the layout is chosen in one place only.
        this(context, callBack, selectedDate, null, null);
    }

    public AlternativeDateSlider(Context context, OnDateSetListener callBack, Calendar selectedDate, Calendar minDate, Calendar maxDate) {
        super(context, R.layout.altdateslider, callBack, selectedDate, minDate, maxDate);
    }
}
