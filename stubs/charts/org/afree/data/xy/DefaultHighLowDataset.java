// Stand-in for the chart library's DefaultHighLowDataset: one series of price bars kept from the arrays it is given.
package org.afree.data.xy;

import java.util.Date;

/**
 * One series of bars: item i is at date[i] with high[i], low[i], open[i], close[i] and
 * volume[i]. The arrays are copied, so later changes to them do not change the dataset. Its y
 * value is the close.
 */
public class DefaultHighLowDataset implements OHLCDataset {
    private final Comparable<?> seriesKey;
    private final Date[] date;
    private final double[] high;
    private final double[] low;
    private final double[] open;
    private final double[] close;
    private final double[] volume;

    public DefaultHighLowDataset(Comparable<?> seriesKey, Date[] date, double[] high,
            double[] low, double[] open, double[] close, double[] volume) {
        this.seriesKey = seriesKey;
        this.date = date.clone();
        this.high = high.clone();
        this.low = low.clone();
        this.open = open.clone();
        this.close = close.clone();
        this.volume = volume.clone();
    }

    @Override
    public int getSeriesCount() {
        return 1;
    }

    @Override
    public int getItemCount(int series) {
        return date.length;
    }

    @Override
    public double getXValue(int series, int item) {
        return date[item].getTime();
    }

    @Override
    public double getYValue(int series, int item) {
        return close[item];
    }

    @Override
    public double getOpenValue(int series, int item) {
        return open[item];
    }

    @Override
    public double getHighValue(int series, int item) {
        return high[item];
    }

    @Override
    public double getLowValue(int series, int item) {
        return low[item];
    }

    @Override
    public double getCloseValue(int series, int item) {
        return close[item];
    }
}
