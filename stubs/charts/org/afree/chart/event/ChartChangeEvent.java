// Stand-in for the chart library's ChartChangeEvent: tells listeners a chart changed and should be drawn again.
package org.afree.chart.event;

import java.util.EventObject;

/** A change of a chart; the source is the chart. */
public class ChartChangeEvent extends EventObject {

    public ChartChangeEvent(Object source) {
        super(source);
    }
}
