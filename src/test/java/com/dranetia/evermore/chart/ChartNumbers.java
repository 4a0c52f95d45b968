/*
 * Gives tests the data the chart classes were handed: the XY series behind line and area charts,
 * their X-axis text labels, and the OHLC datasets of the candlestick and OHLC charts, read
 * straight from the fields or plot that hold them.
 */
package com.dranetia.evermore.chart;

import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.afree.data.xy.OHLCDataset;

import java.lang.reflect.Field;
import java.util.TreeMap;

/** Reads back what the app gave the chart stand-ins: series points, X labels, OHLC datasets. */
public final class ChartNumbers {
    private ChartNumbers() {
    }

    public static XYSeries series(Chart_LineChart chart) {
        return chart.incomeSeries;
    }

    public static XYSeries series(AreaChart chart) {
        return chart.incomeSeries;
    }

    public static TreeMap<Double, String> labels(Object lineOrAreaChart) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a subclass that merely
        // inherits multiRenderer fails here with NoSuchFieldException.
        Field f = lineOrAreaChart.getClass().getDeclaredField("multiRenderer");
        f.setAccessible(true);
        return ((XYMultipleSeriesRenderer) f.get(lineOrAreaChart)).getXTextLabels();
    }

    public static OHLCDataset dataset(CandleStickView chart) {
        return chart.dataset1;
    }

    public static OHLCDataset dataset(OHLCCHART chart) {
        return (OHLCDataset) chart.chart.getXYPlot().getDataset();
    }
}
