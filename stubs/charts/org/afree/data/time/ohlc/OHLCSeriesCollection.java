// Stand-in for the chart library's OHLCSeriesCollection: only its constructor, the one member the app uses.
package org.afree.data.time.ohlc;

/**
 * A collection of OHLC series. The app only creates empty ones and never adds series or draws
 * them (it draws a DefaultHighLowDataset), so nothing more is provided.
 */
public class OHLCSeriesCollection {

    public OHLCSeriesCollection() {
    }
}
