// Stand-in for the chart library's XYSeriesRenderer: how one series is drawn (colour, line, points, fill).
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** Drawing settings of one series. The getters are read by GraphicalView when it draws. */
public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private PointStyle pointStyle; // null: no point markers
    private float lineWidth = 1f;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10f;
    private boolean fillPoints;
    private boolean gradientEnabled;
    private boolean fillBelowLine;
    private int fillBelowLineColor = Color.argb(80, 0, 0, 255);

    public XYSeriesRenderer() {
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** Writes each point's y value next to it. */
    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    /** Point markers filled (true) or outlined (false). */
    public void setFillPoints(boolean fill) {
        this.fillPoints = fill;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    /** The area below the line fades towards the bottom instead of being one flat colour. */
    public void setGradientEnabled(boolean enabled) {
        this.gradientEnabled = enabled;
    }

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    /** Fills the area between the line and the bottom of the chart (an area chart). */
    public void setFillBelowLine(boolean fill) {
        this.fillBelowLine = fill;
    }

    public boolean isFillBelowLine() {
        return fillBelowLine;
    }

    public void setFillBelowLineColor(int color) {
        this.fillBelowLineColor = color;
    }

    public int getFillBelowLineColor() {
        return fillBelowLineColor;
    }
}
