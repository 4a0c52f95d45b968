// Stand-in for the chart library's XYLineAndShapeRenderer: draws each series as a line, with a dot at each item.
package org.afree.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

import org.afree.chart.axis.ValueAxis;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;

/** A line through each series' (x, y) items in its series paint; dots at the items unless turned off. */
public class XYLineAndShapeRenderer implements XYItemRenderer {
    private static final PaintType DEFAULT_PAINT = new SolidColor(Color.BLUE);

    private boolean baseShapesVisible = true;
    private final Map<Integer, PaintType> seriesPaints = new HashMap<Integer, PaintType>();

    public XYLineAndShapeRenderer() {
    }

    public void setBaseShapesVisible(boolean visible) {
        this.baseShapesVisible = visible;
    }

    public void setSeriesPaintType(int series, PaintType paint) {
        seriesPaints.put(series, paint);
    }

    @Override
    public void drawItems(Canvas canvas, RectF data, XYDataset dataset, ValueAxis domainAxis,
            ValueAxis rangeAxis) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1.5f);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            // Any series without a paint set here is drawn in the same blue, unlike the library,
            // whose renderer gives each such series its own colour from the plot's drawing
            // supplier.
            PaintType type = seriesPaints.containsKey(s) ? seriesPaints.get(s) : DEFAULT_PAINT;
            paint.setColor(type.getColor());
            Path line = new Path();
            for (int i = 0; i < dataset.getItemCount(s); i++) {
                float x = domainAxis.valueToX(dataset.getXValue(s, i), data);
                float y = rangeAxis.valueToY(dataset.getYValue(s, i), data);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(line, paint);
            if (baseShapesVisible) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < dataset.getItemCount(s); i++) {
                    canvas.drawCircle(domainAxis.valueToX(dataset.getXValue(s, i), data),
                            rangeAxis.valueToY(dataset.getYValue(s, i), data), 3, paint);
                }
            }
        }
    }
}
