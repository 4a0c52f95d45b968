// Stand-in for the chart library's XYItemRenderer: what an XYPlot uses to draw its dataset's items.
package org.afree.chart.renderer.xy;

import android.graphics.Canvas;
import android.graphics.RectF;

import org.afree.chart.axis.ValueAxis;
import org.afree.data.xy.XYDataset;

/** Draws the items of a dataset into a data area, placed by the two axes. */
public interface XYItemRenderer {

    void drawItems(Canvas canvas, RectF dataArea, XYDataset dataset, ValueAxis domainAxis,
            ValueAxis rangeAxis);
}
