// Stand-in for the chart library's ChartFactory: builds chart views from a dataset and its renderer.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Makes the chart views; a view draws whatever its dataset holds at the time it draws. */
public final class ChartFactory {

    private ChartFactory() {
    }

    /**
     * This stand-in has no chart activity to open, so the intent it returns names no target. The
     * app discards it; show a chart with getLineChartView instead.
     */
    public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new Intent();
    }

    /** A view drawing each series as a line (filled below when its renderer says so). */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer, false);
    }

    /**
     * A view drawing bars: at each x, every series has a bar spanning from the bottom of the
     * chart's y range up to its y, the series side by side in their renderers' colours.
     */
    public static GraphicalView getRangeBarChartView(Context context,
            XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, dataset, renderer, true);
    }
}
