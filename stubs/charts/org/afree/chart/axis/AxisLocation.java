// Stand-in for the chart library's AxisLocation: which side of the plot an axis goes on.
package org.afree.chart.axis;

/** Side of the plot for an axis: a range axis goes left (BOTTOM_OR_LEFT) or right (TOP_OR_RIGHT). */
public enum AxisLocation {
    BOTTOM_OR_LEFT,
    TOP_OR_RIGHT
}
