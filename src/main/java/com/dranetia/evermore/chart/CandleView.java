package com.dranetia.evermore.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import org.afree.chart.AFreeChart;
import org.afree.chart.event.ChartChangeEvent;
import org.afree.chart.event.ChartChangeListener;

/**
 * A view showing one AFreeChart (the candlestick and OHLC charts extend it). The chart is drawn
 * into the view's bounds inside its padding, in density-independent units: chart sizes such as
 * stroke widths and text sizes are dp.
 */
public class CandleView extends View implements ChartChangeListener {
    private AFreeChart chart;

    public CandleView(Context context) {
        super(context);
    }

    /** Shows this chart instead of the previous one and draws it again whenever it changes. */
    public void setChart(AFreeChart chart) {
        if (this.chart != null) {
            this.chart.removeChangeListener(this);
        }
        this.chart = chart;
        if (chart != null) {
            chart.addChangeListener(this);
        }
        invalidate();
    }

    /** Asks for a redraw; safe from any thread. */
    public void repaint() {
        postInvalidate();
    }

    @Override
    public void chartChanged(ChartChangeEvent event) {
        repaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        AFreeChart shown = chart;
        if (shown == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.scale(density, density);
        shown.draw(canvas, new RectF(0, 0,
                (getWidth() - getPaddingLeft() - getPaddingRight()) / density,
                (getHeight() - getPaddingTop() - getPaddingBottom()) / density));
        canvas.restore();
    }
}
