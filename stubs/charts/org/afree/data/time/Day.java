// Stand-in for the chart library's Day: the calendar day (in the default time zone) a date falls on.
package org.afree.data.time;

import java.util.Calendar;
import java.util.Date;

/** The day of a date; all dates on the same day give equal Days. */
public class Day extends RegularTimePeriod {
    private final int year;
    private final int month;
    private final int dayOfMonth;

    public Day(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Day)) {
            return false;
        }
        Day day = (Day) other;
        return year == day.year && month == day.month && dayOfMonth == day.dayOfMonth;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + dayOfMonth;
    }
}
