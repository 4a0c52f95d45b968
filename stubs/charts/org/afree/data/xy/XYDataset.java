// Stand-in for the chart library's XYDataset: series of (x, y) items that a plot draws.
package org.afree.data.xy;

/** One or more series of items, each with an x and a y value. */
public interface XYDataset {

    int getSeriesCount();

    int getItemCount(int series);

    double getXValue(int series, int item);

    double getYValue(int series, int item);
}
