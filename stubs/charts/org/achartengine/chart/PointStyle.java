// Stand-in for the chart library's PointStyle: the marker drawn at each point of a line.
package org.achartengine.chart;

/** How a series marks its points. The app uses only circles. */
public enum PointStyle {
    CIRCLE
}
