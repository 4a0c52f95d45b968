// Stand-in for the chart library's high-low renderer (made by ChartFactory.createHighLowChart): draws each price bar as an OHLC bar.
package org.afree.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.chart.axis.ValueAxis;
import org.afree.data.xy.OHLCDataset;
import org.afree.data.xy.XYDataset;

/** OHLC bars: a vertical line from high to low, the open as a tick to the left, the close to the right. */
public class HighLowRenderer implements XYItemRenderer {
    private static final int COLOR = Color.rgb(0, 0, 160);
    private static final float STROKE = 1.5f;

    public HighLowRenderer() {
    }

    @Override
    public void drawItems(Canvas canvas, RectF data, XYDataset dataset, ValueAxis domainAxis,
            ValueAxis rangeAxis) {
        if (!(dataset instanceof OHLCDataset)) {
            return;
        }
        OHLCDataset bars = (OHLCDataset) dataset;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE);
        paint.setColor(COLOR);
        for (int s = 0; s < bars.getSeriesCount(); s++) {
            float tick = CandlestickRenderer.autoWidth(bars, s, domainAxis, data) / 2;
            for (int i = 0; i < bars.getItemCount(s); i++) {
                float x = domainAxis.valueToX(bars.getXValue(s, i), data);
                float open = rangeAxis.valueToY(bars.getOpenValue(s, i), data);
                float close = rangeAxis.valueToY(bars.getCloseValue(s, i), data);
                canvas.drawLine(x, rangeAxis.valueToY(bars.getHighValue(s, i), data), x,
                        rangeAxis.valueToY(bars.getLowValue(s, i), data), paint);
                canvas.drawLine(x - tick, open, x, open, paint);
                canvas.drawLine(x, close, x + tick, close, paint);
            }
        }
    }
}
