/*
 * Builds a bare line chart for one entry of Constants.IndexBroadcastlst with AChartEngine, with no
 * axes, labels, panning or zoom, and a transparent background. openChart plots the first
 * comma-separated field of each string in that entry's value list at X positions 0, 1, 2 and so
 * on. It fits the Y axis to the lowest and highest of those values. UpdateChart then appends
 * points one at a time to the same series and view, growing only the X range.
 */
package com.dranetia.evermore.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dranetia.evermore.R;
import com.dranetia.evermore.utils.Constants;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class Dashboard_Chart {
    public GraphicalView view;
    int size = 0;
    /**
     * Point count, used as the X axis maximum.
     */
    int TotalCnt = 0;

    private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
    XYSeries incomeSeries;

    ArrayList<String> TempIndex = new ArrayList<String>();
    XYSeriesRenderer incomeRenderer;
    Context con;
    ArrayList<String> UpdatTime;
    ArrayList<Double> Price;
    int y = 0;
    /**
     * X of the last plotted point; UpdateChart moves it on by one per value.
     */
    int Lst = 0;

    public Dashboard_Chart(Context con) {
        this.con = con;
        UpdatTime = new ArrayList<String>();
        Price = new ArrayList<Double>();
    }

    /**
     * The index must exist in Constants.IndexBroadcastlst and its value list must not be empty. If
     * not, or if a first field is not a number, the exception is caught and view is returned
     * unchanged, null if never set.
     */
    public View openChart(int index) {

        try {

            // Cleared and reset so a repeated call builds a fresh chart instead of adding to the
            // previous points.
            TempIndex.clear();
            TotalCnt = 0;
            int pointCount = Constants.IndexBroadcastlst.get(index).getValueTime().size();

            for (int i = 0; i < pointCount; i++) {
                TempIndex.add(Constants.IndexBroadcastlst.get(index).getValueTime().get(i));
            }

            size = TempIndex.size();
            int[] x = new int[size];
            for (int i = 0; i < size; i++) {
                x[i] = i;
            }
            incomeSeries = new XYSeries("");
            // Min and Max start at the first value and end at the least and greatest; values 5, 3
            // and 8 give a Y range of 3 to 8.
            Double Min = Double.valueOf(TempIndex.get(0).split(",")[0]);
            Double Max = Double.valueOf(TempIndex.get(0).split(",")[0]);

            for (int i = 0; i < x.length; i++) {

                if (Max < Double.valueOf(TempIndex.get(i).split(",")[0])) {
                    Max = Double.valueOf(TempIndex.get(i).split(",")[0]);
                }
                if (Min > Double.valueOf(TempIndex.get(i).split(",")[0])) {
                    Min = Double.valueOf(TempIndex.get(i).split(",")[0]);
                }

                TotalCnt++;
                Lst = x[i];
                // Only field 0 of each string is plotted; any later fields are ignored.
                incomeSeries.add(x[i], Double.valueOf(TempIndex.get(i).split(",")[0]));
            }

            dataset = new XYMultipleSeriesDataset();
            dataset.addSeries(incomeSeries);
            incomeRenderer = new XYSeriesRenderer();
            incomeRenderer.setColor(con.getResources().getColor(R.color.chart_blue));
            incomeRenderer.setLineWidth(3);

            multiRenderer = new XYMultipleSeriesRenderer();
            multiRenderer.setYAxisMin(Min);
            multiRenderer.setYAxisMax(Max);


            int labelStep = 1;
            if (TotalCnt > 3) {
                labelStep = TotalCnt / 3;
            }


            multiRenderer.setXAxisMin(0.0);
            // X runs from 0 to the point count, one past the last index.
            multiRenderer.setXAxisMax(TotalCnt);
            multiRenderer.setShowAxes(false);
            multiRenderer.setYLabels(0);
            multiRenderer.setXLabels(0);
            multiRenderer.setApplyBackgroundColor(true);

            multiRenderer.setPanEnabled(false, false);
            multiRenderer.setZoomEnabled(false, false);
            // Alpha 0 makes the margins transparent, matching the transparent view background set
            // below.
            multiRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
            multiRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
            multiRenderer.addSeriesRenderer(incomeRenderer);

            view = ChartFactory.getLineChartView(con,
                    dataset, multiRenderer);
            view.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Needs a successful openChart first, since view and incomeSeries are set there. Plots the
     * first comma-separated field, the value, as openChart does. A non-number throws to the
     * caller, because nothing here catches it.
     */
    public void UpdateChart(String valueTime) {
        // TotalCnt and Lst advance together, so the new point lands one to the right of the last
        // and the X range reaches one past it.
        TotalCnt++;

        multiRenderer.setXAxisMax(TotalCnt);
        Lst = Lst + 1;

        // The Y range keeps the bounds openChart set, whatever the new value is.
        incomeSeries.add(Lst, Double.valueOf(valueTime.split(",")[0]));

        view.repaint();
    }


    /**
     * Lays the view out at w by h and draws it onto a canvas backed by a new ARGB bitmap of that
     * size.
     */
    private Bitmap bitmapFromChartView(View view, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.layout(0, 0, w, h);
        view.draw(c);
        return bitmap;
    }
}
