// Stand-in for the chart library's CandlestickRenderer: draws each price bar as a candle.
package org.afree.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.axis.ValueAxis;
import org.afree.data.xy.OHLCDataset;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;

/**
 * Candles for an OHLCDataset: a wick from high to low and a body from open to close, filled with
 * the up paint when close >= open and the down paint otherwise. With the outline paint in use,
 * the wick and the body's border are drawn with it; otherwise the wick takes the body's colour.
 * Candles are candleWidth wide, or (by default) 70% of the space between neighbouring bars.
 */
public class CandlestickRenderer implements XYItemRenderer {
    private boolean useOutlinePaint;
    private PaintType baseOutlinePaint = new SolidColor(Color.GRAY);
    private float baseOutlineStroke = 1f;
    private float baseStroke = 1f;
    private PaintType upPaint = new SolidColor(Color.GREEN);
    private PaintType downPaint = new SolidColor(Color.RED);
    private double candleWidth = -1;

    public CandlestickRenderer() {
    }

    public void setUseOutlinePaint(boolean use) {
        this.useOutlinePaint = use;
    }

    public void setBaseOutlinePaintType(PaintType paint) {
        this.baseOutlinePaint = paint;
    }

    public void setBaseOutlineStroke(float width) {
        this.baseOutlineStroke = width;
    }

    /** Width of the wick line. Renderers here send no change events, so notify changes nothing. */
    public void setBaseStroke(float width, boolean notify) {
        this.baseStroke = width;
    }

    public void setUpPaintType(PaintType paint) {
        this.upPaint = paint;
    }

    public void setDownPaintType(PaintType paint) {
        this.downPaint = paint;
    }

    /** Body width in chart units; zero or less: automatic. */
    public void setCandleWidth(double width) {
        this.candleWidth = width;
    }

    @Override
    public void drawItems(Canvas canvas, RectF data, XYDataset dataset, ValueAxis domainAxis,
            ValueAxis rangeAxis) {
        if (!(dataset instanceof OHLCDataset)) {
            return;
        }
        OHLCDataset bars = (OHLCDataset) dataset;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int s = 0; s < bars.getSeriesCount(); s++) {
            float width = candleWidth > 0 ? (float) candleWidth
                    : autoWidth(bars, s, domainAxis, data);
            for (int i = 0; i < bars.getItemCount(s); i++) {
                float x = domainAxis.valueToX(bars.getXValue(s, i), data);
                float high = rangeAxis.valueToY(bars.getHighValue(s, i), data);
                float low = rangeAxis.valueToY(bars.getLowValue(s, i), data);
                double openValue = bars.getOpenValue(s, i);
                double closeValue = bars.getCloseValue(s, i);
                float open = rangeAxis.valueToY(openValue, data);
                float close = rangeAxis.valueToY(closeValue, data);
                int bodyColor = (closeValue >= openValue ? upPaint : downPaint).getColor();

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(baseStroke);
                paint.setColor(useOutlinePaint ? baseOutlinePaint.getColor() : bodyColor);
                canvas.drawLine(x, high, x, low, paint);

                float top = Math.min(open, close);
                float bottom = Math.max(Math.max(open, close), top + 1); // a flat candle still shows
                RectF body = new RectF(x - width / 2, top, x + width / 2, bottom);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(bodyColor);
                canvas.drawRect(body, paint);
                if (useOutlinePaint) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(baseOutlineStroke);
                    paint.setColor(baseOutlinePaint.getColor());
                    canvas.drawRect(body, paint);
                }
            }
        }
    }

    /** 70% of the smallest distance between neighbouring bars, between 1 and 30 units. */
    static float autoWidth(XYDataset dataset, int series, ValueAxis domainAxis, RectF data) {
        float smallest = data.width() / 5;
        for (int i = 1; i < dataset.getItemCount(series); i++) {
            float d = Math.abs(domainAxis.valueToX(dataset.getXValue(series, i), data)
                    - domainAxis.valueToX(dataset.getXValue(series, i - 1), data));
            if (d > 0) {
                smallest = Math.min(smallest, d);
            }
        }
        return Math.max(1f, Math.min(30f, smallest * 0.7f));
    }
}
