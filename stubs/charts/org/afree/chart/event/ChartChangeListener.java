// Stand-in for the chart library's ChartChangeListener: told when a chart changes.
package org.afree.chart.event;

import java.util.EventListener;

/** Receives chart changes, e.g. a view that then draws the chart again. */
public interface ChartChangeListener extends EventListener {

    void chartChanged(ChartChangeEvent event);
}
