// Stand-in for the chart library's NumberAxis: a value axis with numeric ticks, e.g. prices.
package org.afree.chart.axis;

import java.text.DecimalFormat;

import org.afree.ui.RectangleInsets;

/**
 * A numeric axis. Its auto range covers the data with 5% to spare at each end (and zero too,
 * unless setAutoRangeIncludesZero(false)). Ticks use the smallest standard tick unit that keeps
 * the labels apart, or a 1/2/5 step when no standard units are set.
 */
public class NumberAxis extends ValueAxis {
    private static final int MAX_TICKS = 200;

    private TickUnitSource standardTickUnits;
    private boolean autoTickUnitSelection = true;
    private boolean autoRangeIncludesZero = true;
    private boolean limitAble;
    private double limitLower = Double.NaN;
    private double limitUpper = Double.NaN;
    private NumberTickUnit unit = niceUnit(1);

    public NumberAxis() {
        this(null);
    }

    public NumberAxis(String label) {
        super(label);
    }

    public void setStandardTickUnits(TickUnitSource source) {
        this.standardTickUnits = source;
    }

    /**
     * Kept only: no fixed tick unit can be set on this stand-in, so the unit is always chosen
     * from the standard units.
     */
    public void setAutoTickUnitSelection(boolean auto) {
        this.autoTickUnitSelection = auto;
    }

    public void setAutoRangeIncludesZero(boolean include) {
        this.autoRangeIncludesZero = include;
    }

    public void setTickLabelInsets(RectangleInsets insets) {
        this.tickLabelInsets = insets;
    }

    /**
     * Kept only: limits for panning and zooming, which this stand-in does not do (it always
     * shows the whole range).
     */
    public void setLimitAble(boolean limitAble) {
        this.limitAble = limitAble;
    }

    /** Kept only, see setLimitAble. */
    public void setLimitRange(double lower, double upper) {
        this.limitLower = lower;
        this.limitUpper = upper;
    }

    @Override
    protected double[] autoRangeFor(double min, double max) {
        if (autoRangeIncludesZero) {
            min = Math.min(min, 0);
            max = Math.max(max, 0);
        }
        double margin = (max - min) * 0.05;
        return new double[] {min - margin, max + margin};
    }

    @Override
    protected double[] widen(double value) {
        double d = Math.abs(value) * 0.01;
        if (d == 0) {
            d = 1;
        }
        return new double[] {value - d, value + d};
    }

    @Override
    protected double[] tickValues(double lower, double upper, double minStep) {
        NumberTickUnit chosen = standardTickUnits != null
                ? standardTickUnits.getSmallestAtLeast(minStep) : null;
        if (chosen == null || (upper - lower) / chosen.getSize() > MAX_TICKS) {
            chosen = niceUnit(minStep);
        }
        unit = chosen;
        double step = unit.getSize();
        return steps(Math.ceil(lower / step) * step, upper, step, MAX_TICKS + 1);
    }

    @Override
    protected String tickLabel(double value) {
        return unit.format(value);
    }

    /** The smallest step of 1, 2 or 5 times a power of ten that is at least minStep. */
    private static NumberTickUnit niceUnit(double minStep) {
        if (!(minStep > 0) || Double.isInfinite(minStep)) {
            minStep = 1;
        }
        double power = Math.pow(10, Math.floor(Math.log10(minStep)));
        double size = 10 * power;
        for (double m : new double[] {1, 2, 5}) {
            if (m * power >= minStep) {
                size = m * power;
                break;
            }
        }
        int decimals = (int) Math.max(0, -Math.floor(Math.log10(size)));
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < decimals; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new NumberTickUnit(size, new DecimalFormat(pattern.toString()), 0);
    }
}
