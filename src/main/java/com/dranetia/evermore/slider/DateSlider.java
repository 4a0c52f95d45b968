/*
 * Runs a date-picking dialog. The constructor copies the starting date and clamps it to the
 * bounds. onCreate builds one row per field, wires the Set and Cancel buttons, then calls update()
 * to fill every row. Taps on a neighbour or on a "-"/"+" button go through step(), which moves a
 * copy of the date, clamps it and redraws all rows through update(). timeObject() turns a date
 * into the span of its day, month or year, and both the greying in update() and clamp() compare
 * those spans with minTime and maxTime. update() needs onCreate to have filled rowViews,
 * rowButtons and titleText first.
 */
package com.dranetia.evermore.slider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetia.evermore.R;
import com.dranetia.evermore.slider.timeview.DayTimeLayoutView;
import com.dranetia.evermore.slider.timeview.TimeTextView;
import com.dranetia.evermore.slider.timeview.TimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog for picking a date. It shows the given layout and adds three rows to its
 * dateSliderMainLayout: day, month and year. Each row shows the previous, the chosen and the next
 * value between a "-" and a "+" button; tapping a neighbour or a button moves that field by one.
 * The date stays within [minTime, maxTime] (either may be null) and neighbours outside it are
 * greyed. "Set" (dateSliderOkButton) passes the chosen date to the listener.
 */
public class DateSlider extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(DateSlider view, Calendar selectedDate);
    }

    /**
     * Row indices into FIELDS, FORMATS, rowViews and rowButtons, so those arrays must keep the
     * day, month, year order.
     */
    private static final int DAY = 0, MONTH = 1, YEAR = 2;
    private static final int[] FIELDS = {Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};
    private static final String[] FORMATS = {"EEE dd", "MMM", "yyyy"};

    private final int layoutResId;
    private final OnDateSetListener onDateSetListener;
    private final Calendar selectedTime;
    private final Calendar minTime, maxTime;

    private TextView titleText;
    // Per row: the previous, chosen and next value.
    private final TimeView[][] rowViews = new TimeView[3][3];
    /**
     * Per row, index 0 holds the "-" button and index 1 the "+" button, matching update()'s k / 2
     * for the neighbours k = 0 and k = 2.
     */
    private final Button[][] rowButtons = new Button[3][2];

    public DateSlider(Context context, int layoutResId, OnDateSetListener onDateSetListener,
                      Calendar initialTime, Calendar minTime, Calendar maxTime) {
        super(context);
        this.layoutResId = layoutResId;
        this.onDateSetListener = onDateSetListener;
        // Copies, so the caller's calendars are never changed.
        this.selectedTime = initialTime == null ? Calendar.getInstance() : (Calendar) initialTime.clone();
        this.minTime = minTime == null ? null : (Calendar) minTime.clone();
        this.maxTime = maxTime == null ? null : (Calendar) maxTime.clone();
        // Comes last because clamp() reads minTime and maxTime, and ensures the first update()
        // never shows a date outside the bounds.
        clamp(selectedTime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);

        titleText = (TextView) findViewById(R.id.dateSliderTitleText);
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.dateSliderMainLayout);
        for (int row = DAY; row <= YEAR; row++) {
            mainLayout.addView(buildRow(row));
        }

        findViewById(R.id.dateSliderOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSetListener != null) {
                    // Passes a clone so the listener can change its calendar without moving the
                    // dialog's date.
                    onDateSetListener.onDateSet(DateSlider.this, (Calendar) selectedTime.clone());
                }
                dismiss();
            }
        });
        findViewById(R.id.dateSliderCancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must run after the rows and the title are built, since update() writes into rowViews,
        // rowButtons and titleText.
        update();
    }

    private LinearLayout buildRow(final int row) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // Cells are 64 by 56 dp converted to pixels; e.g. at density 2 they are 128 by 112 px.
        int width = (int) (64 * density);
        int height = (int) (56 * density);

        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER);

        Button minus = stepButton(row, "-", -1, height);
        rowLayout.addView(minus);
        for (int k = 0; k < 3; k++) {
            boolean isCenter = k == 1;
            View view;
            if (row == DAY) {
                view = new DayTimeLayoutView(context, isCenter, width, height, 0.4f);
            } else {
                view = new TimeTextView(context, isCenter, isCenter ? 20 : 16);
                view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            }
            if (!isCenter) {
                // k = 0 is the previous value and k = 2 the next, so delta is -1 or +1; the centre
                // cell gets no listener.
                final int delta = k - 1;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        step(row, delta);
                    }
                });
            }
            rowViews[row][k] = (TimeView) view;
            rowLayout.addView(view);
        }
        Button plus = stepButton(row, "+", 1, height);
        rowLayout.addView(plus);
        rowButtons[row][0] = minus;
        rowButtons[row][1] = plus;
        return rowLayout;
    }

    private Button stepButton(final int row, String text, final int delta, int size) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(row, delta);
            }
        });
        return button;
    }

    /** Moves the chosen date by delta days, months or years, staying inside the bounds. */
    private void step(int row, int delta) {
        // Works on a clone so selectedTime changes only once, after clamping; Calendar.add keeps
        // the day valid, e.g. 31 January plus one month gives the last day of February.
        Calendar moved = (Calendar) selectedTime.clone();
        moved.add(FIELDS[row], delta);
        clamp(moved);
        // Copies the millis in rather than replacing the object, because selectedTime is a final
        // field.
        selectedTime.setTimeInMillis(moved.getTimeInMillis());
        update();
    }

    private void update() {
        for (int row = DAY; row <= YEAR; row++) {
            for (int k = 0; k < 3; k++) {
                Calendar value = (Calendar) selectedTime.clone();
                // k - 1 gives -1, 0 and +1: the previous, chosen and next day, month or year.
                value.add(FIELDS[row], k - 1);
                TimeObject obj = timeObject(row, value);
                TimeView view = rowViews[row][k];
                view.setVals(obj);
                // A neighbour whose whole span lies outside the bounds is greyed and disabled, and
                // so is the button that would step onto it; k / 2 maps k = 0 to "-" and k = 2 to
                // "+".
                boolean out = isOutOfBounds(obj);
                view.setOutOfBounds(out);
                ((View) view).setEnabled(!out);
                if (k != 1) {
                    rowButtons[row][k / 2].setEnabled(!out);
                }
            }
        }
        titleText.setText(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault())
                .format(selectedTime.getTime()));
    }

    /** The day, month or year holding value, as text and first/last millisecond. */
    private static TimeObject timeObject(int row, Calendar value) {
        // Rounds down to the start of the span: midnight for a day, then also the 1st for a month
        // or year, then also January for a year.
        Calendar start = (Calendar) value.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (row >= MONTH) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (row == YEAR) {
            start.set(Calendar.MONTH, Calendar.JANUARY);
        }
        // end is the first millisecond of the next span, so end - 1 is the last of this one; e.g.
        // any date in March gives 1 March 00:00:00.000 to 31 March 23:59:59.999.
        Calendar end = (Calendar) start.clone();
        end.add(FIELDS[row], 1);
        String text = new SimpleDateFormat(FORMATS[row], Locale.getDefault()).format(value.getTime());
        return new TimeObject(text, start.getTimeInMillis(), end.getTimeInMillis() - 1);
    }

    private boolean isOutOfBounds(TimeObject obj) {
        // True only when the span lies wholly before minTime or wholly after maxTime; a span that
        // merely contains a bound, such as the month holding minTime, stays enabled.
        return (minTime != null && obj.endTime < minTime.getTimeInMillis())
                || (maxTime != null && obj.startTime > maxTime.getTimeInMillis());
    }

    /** Moves a date whose day lies outside the bounds to the nearest bound. */
    private void clamp(Calendar date) {
        // Compares the whole day, so a date on the same day as minTime but at an earlier hour is
        // kept; a date on an earlier or later day is set to that bound's exact time.
        TimeObject day = timeObject(DAY, date);
        if (minTime != null && day.endTime < minTime.getTimeInMillis()) {
            date.setTimeInMillis(minTime.getTimeInMillis());
        } else if (maxTime != null && day.startTime > maxTime.getTimeInMillis()) {
            date.setTimeInMillis(maxTime.getTimeInMillis());
        }
    }
}
