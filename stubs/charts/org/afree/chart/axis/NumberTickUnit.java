// Stand-in for the chart library's NumberTickUnit: a tick spacing and the format of its labels.
package org.afree.chart.axis;

import java.text.NumberFormat;

/** Ticks every size units, labelled with the formatter. Minor ticks are kept but not drawn. */
public class NumberTickUnit {
    private final double size;
    private final NumberFormat formatter;
    private final int minorTickCount;

    public NumberTickUnit(double size, NumberFormat formatter, int minorTickCount) {
        this.size = size;
        this.formatter = formatter;
        this.minorTickCount = minorTickCount;
    }

    public double getSize() {
        return size;
    }

    /** The label of a tick at this value. */
    public String format(double value) {
        return formatter.format(value);
    }
}
