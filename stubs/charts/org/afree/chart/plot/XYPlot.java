// Stand-in for the chart library's XYPlot: draws an XY dataset with its renderer between a domain (time) axis and a range (price) axis.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.axis.AxisLocation;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.axis.ValueAxis;
import org.afree.chart.renderer.xy.XYItemRenderer;
import org.afree.data.xy.OHLCDataset;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;

/**
 * One dataset, one renderer, a domain axis along the bottom and a range axis on the left (or
 * right). Gridlines follow both axes' ticks. The domain axis may be null when the plot is a
 * subplot of a CombinedDomainXYPlot, which then supplies the shared axis.
 */
public class XYPlot extends Plot {
    private final XYDataset dataset;
    private final ValueAxis domainAxis;
    private final ValueAxis rangeAxis;
    private final XYItemRenderer renderer;
    private PaintType domainGridlinePaint = new SolidColor(Color.LTGRAY);
    private PaintType rangeGridlinePaint = new SolidColor(Color.LTGRAY);
    private AxisLocation rangeAxisLocation = AxisLocation.BOTTOM_OR_LEFT;
    private int weight = 1;
    private ValueAxis fallbackDomainAxis;

    public XYPlot(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis,
            XYItemRenderer renderer) {
        this.dataset = dataset;
        this.domainAxis = domainAxis;
        this.rangeAxis = rangeAxis != null ? rangeAxis : new NumberAxis();
        this.renderer = renderer;
    }

    public XYDataset getDataset() {
        return dataset;
    }

    public ValueAxis getRangeAxis() {
        return rangeAxis;
    }

    /** Colour of the vertical gridlines (at the domain axis ticks). */
    public void setDomainGridlinePaintType(PaintType paint) {
        this.domainGridlinePaint = paint;
    }

    /** Colour of the horizontal gridlines (at the range axis ticks). */
    public void setRangeGridlinePaintType(PaintType paint) {
        this.rangeGridlinePaint = paint;
    }

    /** TOP_OR_RIGHT puts the range axis on the right. */
    public void setRangeAxisLocation(AxisLocation location) {
        this.rangeAxisLocation = location;
    }

    /** Share of the height this plot gets inside a CombinedDomainXYPlot. */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    int getWeight() {
        return weight;
    }

    @Override
    public void draw(Canvas canvas, RectF area) {
        ValueAxis domain = domainAxis != null ? domainAxis : fallbackDomainAxis();
        double[] x = domainBounds();
        domain.fitTo(x[0], x[1]);
        fitRange();
        float below = domain.spaceBelow();
        float[] sides = axisSpace(area.height() - below);
        RectF data = new RectF(area.left + sides[0], area.top, area.right - sides[1],
                area.bottom - below);
        if (data.width() <= 0 || data.height() <= 0) {
            return;
        }
        domain.refreshTicks(data.width(), false);
        drawData(canvas, data, domain);
        domain.drawBelow(canvas, data);
    }

    private ValueAxis fallbackDomainAxis() {
        if (fallbackDomainAxis == null) {
            fallbackDomainAxis = dataset instanceof OHLCDataset ? new DateAxis("") : new NumberAxis();
        }
        return fallbackDomainAxis;
    }

    /**
     * The x bounds of the data, widened by half the smallest gap between neighbouring items so
     * the first and last bars show whole; NaN when there is no data.
     */
    double[] domainBounds() {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        double gap = Double.POSITIVE_INFINITY;
        if (dataset != null) {
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                for (int i = 0; i < dataset.getItemCount(s); i++) {
                    double x = dataset.getXValue(s, i);
                    min = Math.min(min, x);
                    max = Math.max(max, x);
                    if (i > 0) {
                        double d = Math.abs(x - dataset.getXValue(s, i - 1));
                        if (d > 0) {
                            gap = Math.min(gap, d);
                        }
                    }
                }
            }
        }
        if (min > max) {
            return new double[] {Double.NaN, Double.NaN};
        }
        double pad = gap == Double.POSITIVE_INFINITY ? 0 : gap / 2;
        return new double[] {min - pad, max + pad};
    }

    /** Lets the range axis fit the data: lows to highs for price bars, else the y values. */
    void fitRange() {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        if (dataset != null) {
            OHLCDataset bars = dataset instanceof OHLCDataset ? (OHLCDataset) dataset : null;
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                for (int i = 0; i < dataset.getItemCount(s); i++) {
                    double low = bars != null ? bars.getLowValue(s, i) : dataset.getYValue(s, i);
                    double high = bars != null ? bars.getHighValue(s, i) : dataset.getYValue(s, i);
                    if (!Double.isNaN(low)) {
                        min = Math.min(min, low);
                    }
                    if (!Double.isNaN(high)) {
                        max = Math.max(max, high);
                    }
                }
            }
        }
        if (min <= max) {
            rangeAxis.fitTo(min, max);
        }
    }

    /** Width taken left and right of the data area by the range axis, for this data height. */
    float[] axisSpace(float height) {
        rangeAxis.refreshTicks(height, true);
        float width = rangeAxis.spaceBeside();
        return onRight() ? new float[] {0, width} : new float[] {width, 0};
    }

    /**
     * Draws background, gridlines, the items, the outline and the range axis for this data area;
     * the domain axis has its range and ticks already.
     */
    void drawData(Canvas canvas, RectF data, ValueAxis domain) {
        rangeAxis.refreshTicks(data.height(), true);
        fillBackground(canvas, data);

        Paint grid = new Paint();
        grid.setStyle(Paint.Style.STROKE);
        grid.setStrokeWidth(0.5f);
        if (rangeGridlinePaint != null) {
            grid.setColor(rangeGridlinePaint.getColor());
            for (double tick : rangeAxis.getTicks()) {
                float y = rangeAxis.valueToY(tick, data);
                canvas.drawLine(data.left, y, data.right, y, grid);
            }
        }
        if (domainGridlinePaint != null) {
            grid.setColor(domainGridlinePaint.getColor());
            for (double tick : domain.getTicks()) {
                float x = domain.valueToX(tick, data);
                canvas.drawLine(x, data.top, x, data.bottom, grid);
            }
        }

        if (renderer != null && dataset != null) {
            canvas.save();
            canvas.clipRect(data);
            renderer.drawItems(canvas, data, dataset, domain, rangeAxis);
            canvas.restore();
        }
        drawOutline(canvas, data);
        rangeAxis.drawBeside(canvas, data, onRight());
    }

    private boolean onRight() {
        return rangeAxisLocation == AxisLocation.TOP_OR_RIGHT;
    }
}
