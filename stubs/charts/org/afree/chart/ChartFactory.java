// Stand-in for the chart library's ChartFactory: builds a ready-made high-low (OHLC bar) chart.
package org.afree.chart;

import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.HighLowRenderer;
import org.afree.data.xy.OHLCDataset;

/** Ready-made charts. */
public final class ChartFactory {

    private ChartFactory() {
    }

    /**
     * OHLC bars of the dataset against a time axis along the bottom and a price axis fitted to
     * the data (zero not forced in).
     */
    public static AFreeChart createHighLowChart(String title, String timeAxisLabel,
            String valueAxisLabel, OHLCDataset dataset, boolean legend) {
        NumberAxis valueAxis = new NumberAxis(valueAxisLabel);
        valueAxis.setAutoRangeIncludesZero(false);
        XYPlot plot = new XYPlot(dataset, new DateAxis(timeAxisLabel), valueAxis,
                new HighLowRenderer());
        return new AFreeChart(title, AFreeChart.DEFAULT_TITLE_FONT, plot, legend);
    }
}
