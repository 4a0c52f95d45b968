// Stand-in for the chart library's CombinedDomainXYPlot: XY subplots stacked one above the other, sharing one domain (time) axis.
package org.afree.chart.plot;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.afree.chart.axis.NumberAxis;
import org.afree.chart.axis.ValueAxis;

/**
 * Subplots stacked top to bottom, each as tall as its share of the weights, all drawn against
 * the shared domain axis, which is drawn once along the bottom. The data areas line up: every
 * subplot gets the room the widest range axis needs. This plot's background shows only in the
 * gaps between subplots.
 */
public class CombinedDomainXYPlot extends Plot {
    private static final float GAP = 4f;

    private final ValueAxis domainAxis;
    private final List<XYPlot> subplots = new ArrayList<XYPlot>();

    public CombinedDomainXYPlot(ValueAxis domainAxis) {
        this.domainAxis = domainAxis != null ? domainAxis : new NumberAxis();
    }

    /** Adds a subplot below the others, with this weight. */
    public void add(XYPlot subplot, int weight) {
        subplot.setWeight(weight);
        subplots.add(subplot);
    }

    @Override
    public void draw(Canvas canvas, RectF area) {
        int n = subplots.size();
        if (n == 0) {
            return;
        }
        double lower = Double.POSITIVE_INFINITY, upper = Double.NEGATIVE_INFINITY;
        for (XYPlot subplot : subplots) {
            double[] bounds = subplot.domainBounds();
            if (!Double.isNaN(bounds[0])) {
                lower = Math.min(lower, bounds[0]);
                upper = Math.max(upper, bounds[1]);
            }
        }
        domainAxis.fitTo(lower, upper);

        float below = domainAxis.spaceBelow();
        float available = area.height() - below - GAP * (n - 1);
        if (available <= 0) {
            return;
        }
        int totalWeight = 0;
        for (XYPlot subplot : subplots) {
            totalWeight += Math.max(1, subplot.getWeight());
        }
        float[] heights = new float[n];
        float left = 0, right = 0;
        for (int i = 0; i < n; i++) {
            XYPlot subplot = subplots.get(i);
            heights[i] = available * Math.max(1, subplot.getWeight()) / totalWeight;
            subplot.fitRange();
            float[] sides = subplot.axisSpace(heights[i]);
            left = Math.max(left, sides[0]);
            right = Math.max(right, sides[1]);
        }
        RectF all = new RectF(area.left + left, area.top, area.right - right, area.bottom - below);
        if (all.width() <= 0) {
            return;
        }
        domainAxis.refreshTicks(all.width(), false);
        fillBackground(canvas, all);
        drawOutline(canvas, all);
        float top = all.top;
        for (int i = 0; i < n; i++) {
            subplots.get(i).drawData(canvas, new RectF(all.left, top, all.right, top + heights[i]),
                    domainAxis);
            top += heights[i] + GAP;
        }
        domainAxis.drawBelow(canvas, all);
    }
}
