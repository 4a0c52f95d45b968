// Stand-in for the chart library's OHLCSeries: keeps one open/high/low/close bar per time period.
package org.afree.data.time.ohlc;

import java.util.ArrayList;
import java.util.List;

import org.afree.data.time.RegularTimePeriod;

/** Bars keyed by period; adding a bar for a period already held replaces that bar. */
public class OHLCSeries {
    private final Comparable<?> key;
    private final List<Bar> bars = new ArrayList<Bar>();

    public OHLCSeries(Comparable<?> key) {
        this.key = key;
    }

    public void add(RegularTimePeriod period, double open, double high, double low,
            double close) {
        Bar bar = new Bar(period, open, high, low, close);
        for (int i = 0; i < bars.size(); i++) {
            if (bars.get(i).period.equals(period)) {
                bars.set(i, bar);
                return;
            }
        }
        bars.add(bar);
    }

    private static final class Bar {
        final RegularTimePeriod period;
        final double open, high, low, close;

        Bar(RegularTimePeriod period, double open, double high, double low, double close) {
            this.period = period;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
        }
    }
}
