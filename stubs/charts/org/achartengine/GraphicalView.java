// Stand-in for the chart library's GraphicalView: a View that draws the dataset's series plainly with the renderer's settings.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws the series of its dataset each time the view draws: series i uses the renderer's
 * series renderer i. Lines (optionally filled below and marked with points) or side-by-side
 * bars; Y labels evenly spaced between the axis bounds; the X text labels; the title on top.
 * Axis bounds set on the renderer are used as given, the others come from the data.
 * All sizes are in pixels, as the renderer gives them.
 */
public class GraphicalView extends View {
    private static final XYSeriesRenderer DEFAULT_SERIES_RENDERER = new XYSeriesRenderer();

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final boolean bars;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");

    /**
     * Takes the dataset, renderer and a bars flag directly and is package-private in this stub,
     * unlike the library's GraphicalView, which is built from a chart object (an AbstractChart)
     * that does the drawing.
     */
    GraphicalView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.bars = bars;
    }

    /** Draws the chart again with the data the series hold now; safe from any thread. */
    public void repaint() {
        postInvalidate();
    }

    /**
     * Draws the whole chart itself with one fixed view of the data; the library's view hands
     * drawing to its chart and also pans and zooms on touch, which this stub does not handle at
     * all.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        XYMultipleSeriesRenderer r = renderer;

        // Copy the points first, so a series changed meanwhile cannot break this drawing.
        int count = dataset.getSeriesCount();
        double[][] xs = new double[count][];
        double[][] ys = new double[count][];
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            synchronized (series) {
                int n = series.getItemCount();
                xs[s] = new double[n];
                ys[s] = new double[n];
                for (int i = 0; i < n; i++) {
                    xs[s][i] = series.getX(i);
                    ys[s][i] = series.getY(i);
                }
            }
        }

        // ---- ranges: what the renderer sets, else the data's
        double dataMinX = Double.POSITIVE_INFINITY, dataMaxX = Double.NEGATIVE_INFINITY;
        double dataMinY = Double.POSITIVE_INFINITY, dataMaxY = Double.NEGATIVE_INFINITY;
        double smallestGap = Double.POSITIVE_INFINITY;
        for (int s = 0; s < count; s++) {
            for (int i = 0; i < xs[s].length; i++) {
                dataMinX = Math.min(dataMinX, xs[s][i]);
                dataMaxX = Math.max(dataMaxX, xs[s][i]);
                dataMinY = Math.min(dataMinY, ys[s][i]);
                dataMaxY = Math.max(dataMaxY, ys[s][i]);
                if (i > 0 && xs[s][i] > xs[s][i - 1]) {
                    smallestGap = Math.min(smallestGap, xs[s][i] - xs[s][i - 1]);
                }
            }
        }
        boolean hasData = dataMinX <= dataMaxX;
        if (!hasData) {
            dataMinX = 0;
            dataMaxX = 1;
            dataMinY = 0;
            dataMaxY = 1;
        }
        if (smallestGap == Double.POSITIVE_INFINITY) {
            smallestGap = 1;
        }
        double xPad = bars ? smallestGap / 2 : 0; // whole bars at both ends
        double yPad = (dataMaxY - dataMinY) * 0.05;
        double xMin = Double.isNaN(r.getXAxisMin()) ? dataMinX - xPad : r.getXAxisMin();
        double xMax = Double.isNaN(r.getXAxisMax()) ? dataMaxX + xPad : r.getXAxisMax();
        double yMin = Double.isNaN(r.getYAxisMin()) ? dataMinY - yPad : r.getYAxisMin();
        double yMax = Double.isNaN(r.getYAxisMax()) ? dataMaxY + yPad : r.getYAxisMax();
        if (!(xMax > xMin)) {
            xMin -= 1;
            xMax += 1;
        }
        if (!(yMax > yMin)) {
            double d = Math.abs(yMax) * 0.01;
            if (d == 0) {
                d = 1;
            }
            yMin -= d;
            yMax += d;
        }

        // ---- margins around the plot area
        boolean labels = r.isShowLabels();
        float labelSize = r.getLabelsTextSize();
        paint.setTextSize(labelSize);
        String title = r.getChartTitle();
        boolean hasTitle = title != null && title.length() > 0;
        // Y labels here split the range into exactly equal steps, so they need not fall on round
        // numbers; the library instead picks rounded step values near the requested count.
        double[] yLabelValues = labels ? evenly(yMin, yMax, r.getYLabels()) : new double[0];
        float yLabelWidth = 0;
        for (double v : yLabelValues) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(valueFormat.format(v)));
        }
        TreeMap<Double, String> textLabels = r.getXTextLabels();
        boolean xLabelRow = labels && (r.getXLabels() > 0 || !textLabels.isEmpty());
        float left = yLabelValues.length > 0 ? yLabelWidth + 12 : 10;
        float top = hasTitle ? r.getChartTitleTextSize() * 2 : 10;
        float right = xLabelRow ? Math.max(10, labelSize * 2) : 10;
        float bottom = xLabelRow ? labelSize * 2 + 4 : 10;
        RectF plot = new RectF(left, top, width - right, height - bottom);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        Mapper map = new Mapper(plot, xMin, xMax, yMin, yMax);

        double[] xLabelValues = new double[0];
        if (labels && r.getXLabels() > 0) {
            int fit = Math.max(1, (int) (plot.width() / (labelSize * 4)));
            xLabelValues = evenly(xMin, xMax, Math.min(r.getXLabels(), fit));
        }

        // ---- margins and background
        canvas.drawColor(r.getMarginsColor());
        paint.setStyle(Paint.Style.FILL);
        if (r.isApplyBackgroundColor()) {
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }

        // ---- grid
        if (r.isShowGrid()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(r.getGridColor());
            double[] rows = yLabelValues.length > 0 ? yLabelValues : evenly(yMin, yMax, 5);
            for (double v : rows) {
                float y = map.y(v);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            for (Double x : textLabels.keySet()) {
                if (x >= xMin && x <= xMax) {
                    canvas.drawLine(map.x(x), plot.top, map.x(x), plot.bottom, paint);
                }
            }
            for (double x : xLabelValues) {
                canvas.drawLine(map.x(x), plot.top, map.x(x), plot.bottom, paint);
            }
        }

        // ---- series
        canvas.save();
        canvas.clipRect(plot.left - 6, plot.top - 6, plot.right + 6, plot.bottom + 6);
        if (bars) {
            drawBars(canvas, map, xs, ys, smallestGap);
        } else {
            for (int s = 0; s < count; s++) {
                drawLine(canvas, map, seriesRenderer(s), xs[s], ys[s]);
            }
        }
        canvas.restore();

        // ---- axes
        if (r.isShowAxes()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(r.getAxesColor());
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        }

        // ---- labels
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getLabelsColor());
        paint.setTextSize(labelSize);
        if (labels) {
            Paint.Align yAlign = r.getYLabelsAlign();
            float yLabelX = yAlign == Paint.Align.RIGHT ? plot.left - 6
                    : yAlign == Paint.Align.CENTER ? plot.left / 2 : 2;
            paint.setTextAlign(yAlign);
            for (double v : yLabelValues) {
                canvas.drawText(valueFormat.format(v), yLabelX, map.y(v) + labelSize / 3, paint);
            }
            paint.setTextAlign(r.getXLabelsAlign());
            float xLabelY = plot.bottom + labelSize + 4;
            for (Map.Entry<Double, String> label : textLabels.entrySet()) {
                double x = label.getKey();
                if (x >= xMin && x <= xMax && label.getValue() != null) {
                    canvas.drawText(label.getValue(), map.x(x), xLabelY, paint);
                }
            }
            for (double x : xLabelValues) {
                canvas.drawText(valueFormat.format(x), map.x(x), xLabelY, paint);
            }
        }
        if (hasTitle) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r.getChartTitleTextSize());
            canvas.drawText(title, width / 2f, r.getChartTitleTextSize() * 1.3f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLine(Canvas canvas, Mapper map, XYSeriesRenderer sr, double[] xs,
            double[] ys) {
        int n = xs.length;
        if (n == 0) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                line.moveTo(map.x(xs[i]), map.y(ys[i]));
            } else {
                line.lineTo(map.x(xs[i]), map.y(ys[i]));
            }
        }
        if (sr.isFillBelowLine()) {
            Path area = new Path(line);
            area.lineTo(map.x(xs[n - 1]), map.plot.bottom);
            area.lineTo(map.x(xs[0]), map.plot.bottom);
            area.close();
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setStyle(Paint.Style.FILL);
            int c = sr.getFillBelowLineColor();
            fill.setColor(c);
            if (sr.isGradientEnabled()) {
                int faded = Color.argb(Color.alpha(c) / 5, Color.red(c), Color.green(c),
                        Color.blue(c));
                fill.setShader(new LinearGradient(0, map.plot.top, 0, map.plot.bottom, c, faded,
                        Shader.TileMode.CLAMP));
            }
            canvas.drawPath(area, fill);
        }
        paint.setColor(sr.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sr.getLineWidth());
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(line, paint);

        float radius = Math.max(3f, sr.getLineWidth() * 1.5f);
        // Any non-null point style gives a circle in this stub; the library draws the marker shape
        // that the style names.
        if (sr.getPointStyle() != null) {
            paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1f, sr.getLineWidth() / 2));
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(map.x(xs[i]), map.y(ys[i]), radius, paint);
            }
        }
        if (sr.isDisplayChartValues()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(sr.getChartValuesTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                canvas.drawText(valueFormat.format(ys[i]), map.x(xs[i]),
                        map.y(ys[i]) - radius - 4, paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawBars(Canvas canvas, Mapper map, double[][] xs, double[][] ys, double gap) {
        int count = xs.length;
        if (count == 0) {
            return;
        }
        float slot = (float) (gap / (map.xMax - map.xMin) * map.plot.width()) * 0.9f;
        float perSeries = slot / count;
        float barWidth = perSeries / (float) (1 + Math.max(0, renderer.getBarSpacing()));
        for (int s = 0; s < count; s++) {
            XYSeriesRenderer sr = seriesRenderer(s);
            float offset = (s - (count - 1) / 2f) * perSeries;
            for (int i = 0; i < xs[s].length; i++) {
                float centre = map.x(xs[s][i]) + offset;
                float top = map.y(ys[s][i]);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(sr.getColor());
                canvas.drawRect(centre - barWidth / 2, Math.min(top, map.plot.bottom),
                        centre + barWidth / 2, Math.max(top, map.plot.bottom), paint);
                if (sr.isDisplayChartValues()) {
                    paint.setTextSize(sr.getChartValuesTextSize());
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(valueFormat.format(ys[s][i]), centre, top - 4, paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
            }
        }
    }

    private XYSeriesRenderer seriesRenderer(int index) {
        return index < renderer.getSeriesRendererCount()
                ? renderer.getSeriesRendererAt(index) : DEFAULT_SERIES_RENDERER;
    }

    /** n values from min to max inclusive, evenly spaced (one value: min). */
    private static double[] evenly(double min, double max, int n) {
        if (n <= 0) {
            return new double[0];
        }
        double[] values = new double[n];
        for (int i = 0; i < n; i++) {
            values[i] = n == 1 ? min : min + (max - min) * i / (n - 1);
        }
        return values;
    }

    /** Turns chart values into pixel positions inside the plot area. */
    private static final class Mapper {
        final RectF plot;
        final double xMin, xMax, yMin, yMax;

        Mapper(RectF plot, double xMin, double xMax, double yMin, double yMax) {
            this.plot = plot;
            this.xMin = xMin;
            this.xMax = xMax;
            this.yMin = yMin;
            this.yMax = yMax;
        }

        float x(double value) {
            return plot.left + (float) ((value - xMin) / (xMax - xMin)) * plot.width();
        }

        float y(double value) {
            return plot.bottom - (float) ((value - yMin) / (yMax - yMin)) * plot.height();
        }
    }
}
