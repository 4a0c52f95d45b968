// Stand-in for the chart library's OHLCDataset: XY items that also carry open, high, low and close prices.
package org.afree.data.xy;

/** Price bars: x is the bar's time in milliseconds, and each item has open, high, low and close. */
public interface OHLCDataset extends XYDataset {

    double getOpenValue(int series, int item);

    double getHighValue(int series, int item);

    double getLowValue(int series, int item);

    double getCloseValue(int series, int item);
}
