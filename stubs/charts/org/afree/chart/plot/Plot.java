// Stand-in for the chart library's Plot: the part of a chart that draws data, with its background and outline.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;

/**
 * Base of the plots: background behind the data area, outline around it. Sizes are in chart
 * units.
 */
public abstract class Plot {
    private PaintType backgroundPaint = new SolidColor(Color.WHITE);
    private boolean outlineVisible = true;
    private PaintType outlinePaint = new SolidColor(Color.GRAY);
    private float outlineStroke = 1f;
    private boolean notify = true;
    private double zoomPercent = 100;

    public void setBackgroundPaintType(PaintType paint) {
        this.backgroundPaint = paint;
    }

    public void setOutlineVisible(boolean visible) {
        this.outlineVisible = visible;
    }

    public void setOutlinePaintType(PaintType paint) {
        this.outlinePaint = paint;
    }

    public void setOutlineStroke(float width) {
        this.outlineStroke = width;
    }

    /**
     * Kept only: plots of this stand-in send no change events; a CandleView draws the chart again
     * when the chart is set on it or the chart itself changes.
     */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    /**
     * Kept only: this stand-in has no zooming or panning and always shows all the data, so the
     * app's zoom calls do not hide any of it.
     */
    public void zoom(double percent) {
        this.zoomPercent = percent;
    }

    /** Draws the plot, its axes included, inside the area. */
    public abstract void draw(Canvas canvas, RectF area);

    void fillBackground(Canvas canvas, RectF data) {
        if (backgroundPaint == null) {
            return;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundPaint.getColor());
        canvas.drawRect(data, paint);
    }

    void drawOutline(Canvas canvas, RectF data) {
        if (!outlineVisible || outlinePaint == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineStroke);
        paint.setColor(outlinePaint.getColor());
        canvas.drawRect(data, paint);
    }
}
