// Stand-in for the chart library's TickUnitSource: where an axis gets its tick spacing from.
package org.afree.chart.axis;

/** Offers tick units for an axis to choose from. */
public interface TickUnitSource {

    /**
     * The smallest unit at least this large, or the largest unit when none is; null when there
     * are no units.
     */
    NumberTickUnit getSmallestAtLeast(double size);
}
