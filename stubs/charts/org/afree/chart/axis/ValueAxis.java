// Stand-in for the chart library's ValueAxis: an axis with a numeric range that turns values into positions and draws its line, ticks and labels.
package org.afree.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.ui.RectangleInsets;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis over the range lower..upper. With auto range on (the default) the plot fits the range
 * to its data before drawing; setRange fixes it. Sizes are in chart units.
 *
 * <p>Drawing steps, called by the plots: fitTo (data bounds), refreshTicks (axis length), then
 * valueToX/valueToY for positions and drawBelow/drawBeside for the axis itself.
 */
public abstract class ValueAxis {
    static final float TICK_LABEL_SIZE = 11f;
    static final float LABEL_SIZE = 12f;
    private static final float GAP = 2f;

    private final String label;
    private PaintType axisLinePaint = new SolidColor(Color.GRAY);
    private float axisLineStroke = 1f;
    private PaintType tickMarkPaint = new SolidColor(Color.GRAY);
    private float tickMarkStroke = 1f;
    private float tickMarkOutsideLength = 2f;
    private PaintType labelPaint = new SolidColor(Color.DKGRAY);
    private PaintType tickLabelPaint = new SolidColor(Color.DKGRAY);
    /** Space around each tick label. */
    RectangleInsets tickLabelInsets = new RectangleInsets(2, 4, 2, 4);

    private boolean autoRange = true;
    private double lower = 0;
    private double upper = 1;
    private double[] ticks = new double[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected ValueAxis(String label) {
        this.label = label;
    }

    // ---- settings

    public void setAxisLinePaintType(PaintType paint) {
        this.axisLinePaint = paint;
    }

    public void setAxisLineStroke(float width) {
        this.axisLineStroke = width;
    }

    public void setTickMarkPaintType(PaintType paint) {
        this.tickMarkPaint = paint;
    }

    public void setTickMarkStroke(float width) {
        this.tickMarkStroke = width;
    }

    public void setTickMarkOutsideLength(float length) {
        this.tickMarkOutsideLength = length;
    }

    /** Paint of the axis label (the text given to the constructor). */
    public void setLabelPaintType(PaintType paint) {
        this.labelPaint = paint;
    }

    public void setTickLabelPaintType(PaintType paint) {
        this.tickLabelPaint = paint;
    }

    /** Fixes the range (turning auto range off). An empty range is widened around its value. */
    public void setRange(double lower, double upper) {
        if (upper > lower) {
            this.lower = lower;
            this.upper = upper;
        } else {
            double[] wide = widen(lower);
            this.lower = wide[0];
            this.upper = wide[1];
        }
        this.autoRange = false;
    }

    /** With auto range on, the range follows the data each time the chart draws. */
    public void setAutoRange(boolean auto) {
        this.autoRange = auto;
    }

    // ---- what subclasses decide

    /** The range to show for data from min to max (max may equal min). */
    protected abstract double[] autoRangeFor(double min, double max);

    /** A non-empty range around a single value. */
    protected abstract double[] widen(double value);

    /** Tick positions within lower..upper, at least minStep apart. */
    protected abstract double[] tickValues(double lower, double upper, double minStep);

    /** The label of the tick at this value; valid after tickValues. */
    protected abstract String tickLabel(double value);

    /** Values from first up to upper, step apart: at most max of them. */
    protected static double[] steps(double first, double upper, double step, int max) {
        List<Double> values = new ArrayList<Double>();
        for (double v = first; v <= upper && values.size() < max; v += step) {
            values.add(v);
        }
        double[] result = new double[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }

    // ---- used by the plots when drawing

    /** With auto range on, sets the range from the data's bounds (NaN or infinite: no change). */
    public void fitTo(double dataMin, double dataMax) {
        if (!autoRange || Double.isNaN(dataMin) || Double.isNaN(dataMax)
                || Double.isInfinite(dataMin) || Double.isInfinite(dataMax)) {
            return;
        }
        double[] range = dataMax > dataMin ? autoRangeFor(dataMin, dataMax) : widen(dataMin);
        lower = range[0];
        upper = range[1];
    }

    /** Chooses the ticks for an axis this long; vertical axes need less room per label. */
    public void refreshTicks(float length, boolean vertical) {
        paint.setTextSize(TICK_LABEL_SIZE);
        float spacing = vertical ? TICK_LABEL_SIZE * 2.5f : paint.measureText("00:00") * 2f;
        double minStep = length > 0 ? (upper - lower) * spacing / length : upper - lower;
        ticks = tickValues(lower, upper, minStep);
    }

    public double[] getTicks() {
        return ticks.clone();
    }

    public float valueToX(double value, RectF area) {
        return area.left + (float) ((value - lower) / (upper - lower)) * area.width();
    }

    public float valueToY(double value, RectF area) {
        return area.bottom - (float) ((value - lower) / (upper - lower)) * area.height();
    }

    /** Height needed under a plot for this axis drawn horizontally. */
    public float spaceBelow() {
        float space = tickMarkOutsideLength + (float) tickLabelInsets.getTop() + TICK_LABEL_SIZE
                + (float) tickLabelInsets.getBottom() + GAP;
        return hasLabel() ? space + LABEL_SIZE + GAP * 2 : space;
    }

    /** Width needed beside a plot for this axis drawn vertically, after refreshTicks. */
    public float spaceBeside() {
        paint.setTextSize(TICK_LABEL_SIZE);
        float widest = 0;
        for (double tick : ticks) {
            widest = Math.max(widest, paint.measureText(tickLabel(tick)));
        }
        float space = tickMarkOutsideLength + (float) tickLabelInsets.getLeft() + widest
                + (float) tickLabelInsets.getRight() + GAP;
        return hasLabel() ? space + LABEL_SIZE + GAP * 2 : space;
    }

    /** Draws the axis along the bottom edge of the data area, labels below it. */
    public void drawBelow(Canvas canvas, RectF data) {
        stroke(axisLinePaint, axisLineStroke);
        canvas.drawLine(data.left, data.bottom, data.right, data.bottom, paint);
        stroke(tickMarkPaint, tickMarkStroke);
        for (double tick : ticks) {
            float x = valueToX(tick, data);
            canvas.drawLine(x, data.bottom, x, data.bottom + tickMarkOutsideLength, paint);
        }
        text(tickLabelPaint, TICK_LABEL_SIZE, Paint.Align.CENTER);
        float y = data.bottom + tickMarkOutsideLength + (float) tickLabelInsets.getTop()
                + TICK_LABEL_SIZE;
        for (double tick : ticks) {
            // Labels at the ends are moved inwards so they stay within the data area's width.
            String text = tickLabel(tick);
            float half = paint.measureText(text) / 2;
            float x = Math.max(data.left + half, Math.min(data.right - half, valueToX(tick, data)));
            canvas.drawText(text, x, y, paint);
        }
        if (hasLabel()) {
            text(labelPaint, LABEL_SIZE, Paint.Align.CENTER);
            canvas.drawText(label, data.centerX(),
                    y + (float) tickLabelInsets.getBottom() + GAP * 2 + LABEL_SIZE, paint);
        }
    }

    /** Draws the axis along the left or right edge of the data area, labels outside it. */
    public void drawBeside(Canvas canvas, RectF data, boolean onRight) {
        float edge = onRight ? data.right : data.left;
        float out = onRight ? 1 : -1;
        stroke(axisLinePaint, axisLineStroke);
        canvas.drawLine(edge, data.top, edge, data.bottom, paint);
        stroke(tickMarkPaint, tickMarkStroke);
        for (double tick : ticks) {
            float y = valueToY(tick, data);
            canvas.drawLine(edge, y, edge + out * tickMarkOutsideLength, y, paint);
        }
        text(tickLabelPaint, TICK_LABEL_SIZE, onRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = edge + out * (tickMarkOutsideLength
                + (float) (onRight ? tickLabelInsets.getLeft() : tickLabelInsets.getRight()));
        float widest = 0;
        for (double tick : ticks) {
            String text = tickLabel(tick);
            widest = Math.max(widest, paint.measureText(text));
            canvas.drawText(text, x, valueToY(tick, data) + TICK_LABEL_SIZE / 3, paint);
        }
        if (hasLabel()) {
            float labelX = x + out * (widest + GAP * 2 + LABEL_SIZE / 2);
            text(labelPaint, LABEL_SIZE, Paint.Align.CENTER);
            canvas.save();
            canvas.rotate(-90, labelX, data.centerY());
            canvas.drawText(label, labelX, data.centerY() + LABEL_SIZE / 3, paint);
            canvas.restore();
        }
    }

    private boolean hasLabel() {
        return label != null && label.trim().length() > 0;
    }

    private void stroke(PaintType type, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(type.getColor());
    }

    private void text(PaintType type, float size, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(type.getColor());
        paint.setTextSize(size);
        paint.setTextAlign(align);
    }
}
