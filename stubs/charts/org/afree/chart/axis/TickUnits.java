// Stand-in for the chart library's TickUnits: a list of tick units an axis chooses from.
package org.afree.chart.axis;

import java.util.ArrayList;
import java.util.List;

/** Tick units kept ordered by size, smallest first. */
public class TickUnits implements TickUnitSource {
    private final List<NumberTickUnit> units = new ArrayList<NumberTickUnit>();

    public TickUnits() {
    }

    public void add(NumberTickUnit unit) {
        int at = 0;
        while (at < units.size() && units.get(at).getSize() <= unit.getSize()) {
            at++;
        }
        units.add(at, unit);
    }

    @Override
    public NumberTickUnit getSmallestAtLeast(double size) {
        for (NumberTickUnit unit : units) {
            if (unit.getSize() >= size) {
                return unit;
            }
        }
        return units.isEmpty() ? null : units.get(units.size() - 1);
    }
}
