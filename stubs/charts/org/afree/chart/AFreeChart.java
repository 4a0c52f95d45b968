// Stand-in for the chart library's AFreeChart: a titled chart around one plot, drawn onto a Canvas.
package org.afree.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.afree.chart.event.ChartChangeEvent;
import org.afree.chart.event.ChartChangeListener;
import org.afree.chart.plot.Plot;
import org.afree.chart.plot.XYPlot;
import org.afree.graphics.Font;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;

/**
 * A chart: background, title on top, the plot below it. Listeners hear of changes made through
 * the chart's own setters while notify is on. No legend is drawn (the app removes it or asks
 * for none).
 */
public class AFreeChart {
    public static final Font DEFAULT_TITLE_FONT = new Font(Typeface.DEFAULT_BOLD, 18f);
    private static final float PAD = 4f;

    private final String title;
    private final Font titleFont;
    private final Plot plot;
    private boolean legend;
    private PaintType backgroundPaint = new SolidColor(Color.WHITE);
    private boolean notify = true;
    private final List<ChartChangeListener> listeners =
            new CopyOnWriteArrayList<ChartChangeListener>();

    public AFreeChart(String title, Font titleFont, Plot plot, boolean createLegend) {
        this.title = title;
        this.titleFont = titleFont != null ? titleFont : DEFAULT_TITLE_FONT;
        this.plot = plot;
        this.legend = createLegend;
    }

    /** Turns change events on or off; turning them on tells the listeners at once. */
    public void setNotify(boolean notify) {
        this.notify = notify;
        fireChartChanged();
    }

    public void removeLegend() {
        legend = false;
        fireChartChanged();
    }

    public void setBackgroundPaintType(PaintType paint) {
        this.backgroundPaint = paint;
        fireChartChanged();
    }

    /** The plot, which must be an XYPlot (a ClassCastException otherwise). */
    public XYPlot getXYPlot() {
        return (XYPlot) plot;
    }

    public void addChangeListener(ChartChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChartChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChartChanged() {
        if (!notify) {
            return;
        }
        ChartChangeEvent event = new ChartChangeEvent(this);
        for (ChartChangeListener listener : listeners) {
            listener.chartChanged(event);
        }
    }

    /** Draws the whole chart inside the area (in chart units). */
    public void draw(Canvas canvas, RectF area) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (backgroundPaint != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundPaint.getColor());
            canvas.drawRect(area, paint);
        }
        float top = area.top + PAD;
        if (title != null && title.trim().length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTypeface(titleFont.getTypeface());
            paint.setTextSize(titleFont.getSize());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, area.centerX(), top + titleFont.getSize(), paint);
            top += titleFont.getSize() * 1.5f;
        }
        if (plot != null) {
            plot.draw(canvas, new RectF(area.left + PAD, top, area.right - PAD,
                    area.bottom - PAD));
        }
    }
}
