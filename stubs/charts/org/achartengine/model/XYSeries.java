// Stand-in for the chart library's XYSeries: keeps the points it is given, in x order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** A titled list of (x, y) points kept sorted by x; equal x values keep the order they came in. */
public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();

    public XYSeries(String title) {
        this.title = title;
    }

    /** Adds a point after every point whose x is less than or equal to this x. */
    public synchronized void add(double x, double y) {
        int at = points.size();
        while (at > 0 && points.get(at - 1)[0] > x) {
            at--;
        }
        points.add(at, new double[] {x, y});
    }

    /** Removes the point at this index (not at this x). */
    public synchronized void remove(int index) {
        points.remove(index);
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index)[0];
    }

    public synchronized double getY(int index) {
        return points.get(index)[1];
    }
}
