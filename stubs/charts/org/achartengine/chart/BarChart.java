// Stand-in for the chart library's BarChart: only holds the bar chart Type the app passes.
package org.achartengine.chart;

/** Holder of the bar chart kinds; the drawing is done by GraphicalView. */
public final class BarChart {

    private BarChart() {
    }

    /** Kind of bar chart. The app uses only the default kind. */
    public enum Type {
        DEFAULT
    }
}
