// Stand-in for the chart library's DateAxis: a value axis of times (milliseconds) labelled with clock times or dates.
package org.afree.chart.axis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * An axis of times in milliseconds. Ticks fall on round local times (every 1, 2, 5, 10, 15, 30
 * minutes, 1, 2, 3, 6, 12 hours, or whole days), labelled "HH:mm", or "dd MMM" for day steps.
 */
public class DateAxis extends ValueAxis {
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long[] STEPS = {MINUTE, 2 * MINUTE, 5 * MINUTE, 10 * MINUTE,
            15 * MINUTE, 30 * MINUTE, HOUR, 2 * HOUR, 3 * HOUR, 6 * HOUR, 12 * HOUR, DAY, 2 * DAY,
            7 * DAY, 14 * DAY, 30 * DAY, 91 * DAY, 182 * DAY, 365 * DAY};

    private long step = HOUR;

    public DateAxis(String label) {
        super(label);
    }

    @Override
    protected double[] autoRangeFor(double min, double max) {
        return new double[] {min, max};
    }

    @Override
    protected double[] widen(double value) {
        return new double[] {value - MINUTE, value + MINUTE};
    }

    @Override
    protected double[] tickValues(double lower, double upper, double minStep) {
        step = STEPS[STEPS.length - 1];
        for (long candidate : STEPS) {
            if (candidate >= minStep) {
                step = candidate;
                break;
            }
        }
        // Round in local time, so hour and day ticks fall on the local clock.
        long offset = TimeZone.getDefault().getOffset((long) lower);
        double first = Math.ceil((lower + offset) / step) * step - offset;
        return steps(first, upper, step, 200);
    }

    @Override
    protected String tickLabel(double value) {
        return new SimpleDateFormat(step < DAY ? "HH:mm" : "dd MMM").format(new Date((long) value));
    }
}
