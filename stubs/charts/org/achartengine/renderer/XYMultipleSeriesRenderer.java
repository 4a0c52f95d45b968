// Stand-in for the chart library's XYMultipleSeriesRenderer: the chart-wide settings (axes, labels, colours, ranges) and one renderer per series.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Chart-wide drawing settings. Axis bounds that were never set are NaN, and GraphicalView then
 * uses the data's range. The pan and zoom settings are kept but change nothing: this stand-in
 * draws a fixed view and does not react to touch.
 */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();

    private int xLabels = 5;
    private int yLabels = 5;
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;

    private int labelsColor = Color.DKGRAY;
    private float labelsTextSize = 10f;
    private boolean showLabels = true;
    private boolean showGrid;
    private int gridColor = Color.LTGRAY;
    private boolean showAxes = true;
    private int axesColor = Color.DKGRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.TRANSPARENT;
    private int marginsColor = Color.TRANSPARENT;
    private String chartTitle = "";
    private float chartTitleTextSize = 15f;
    private double barSpacing;

    // Kept only: there are no axis titles, and no panning or zooming, in this stand-in.
    private float axisTitleTextSize = 12f;
    private boolean panX = true, panY = true;
    private double[] panLimits;
    private boolean zoomX = true, zoomY = true;
    private float zoomRate = 1.5f;
    private boolean zoomButtonsVisible;
    private boolean externalZoomEnabled;
    private boolean inScroll;

    public XYMultipleSeriesRenderer() {
    }

    // ---- series renderers

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    // ---- labels

    /** How many evenly spaced numeric X labels to draw; 0 leaves only the text labels. */
    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    /** How many evenly spaced Y labels to draw; 0 draws none. */
    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    /** Puts a text label on the X axis at x, replacing any label already there. */
    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** The text label at exactly this x, or null when there is none. */
    public synchronized String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }

    /** A copy of all text labels, ordered by x. */
    public synchronized TreeMap<Double, String> getXTextLabels() {
        return new TreeMap<Double, String>(xTextLabels);
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    /** Alignment of each X label against its x position. */
    public void setXLabelsAlign(Paint.Align align) {
        this.xLabelsAlign = align;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    /** RIGHT: against the plot; CENTER: middle of the left margin; LEFT: at the view's left edge. */
    public void setYLabelsAlign(Paint.Align align) {
        this.yLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign() {
        return yLabelsAlign;
    }

    // ---- axis ranges

    public void setXAxisMin(double min) {
        this.xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        this.xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    // ---- grid, axes, colours, title

    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setShowAxes(boolean show) {
        this.showAxes = show;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    /** Whether the plot area is filled with the background colour. */
    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    /** Colour of the plot area, used only when setApplyBackgroundColor(true). */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** Colour of the margins around the plot area, where the labels and title go. */
    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setChartTitle(String title) {
        this.chartTitle = title;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitleTextSize(float size) {
        this.chartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    /** Space between bars, as a multiple of the bar width (bar charts only). */
    public void setBarSpacing(double spacing) {
        this.barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    // ---- kept, no effect here

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public void setPanEnabled(boolean enabled) {
        setPanEnabled(enabled, enabled);
    }

    public void setPanEnabled(boolean x, boolean y) {
        this.panX = x;
        this.panY = y;
    }

    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public void setZoomEnabled(boolean enabled) {
        setZoomEnabled(enabled, enabled);
    }

    public void setZoomEnabled(boolean x, boolean y) {
        this.zoomX = x;
        this.zoomY = y;
    }

    public void setZoomRate(float rate) {
        this.zoomRate = rate;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public void setExternalZoomEnabled(boolean enabled) {
        this.externalZoomEnabled = enabled;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }
}
