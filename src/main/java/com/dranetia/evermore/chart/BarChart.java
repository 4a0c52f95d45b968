/*
 * Builds a range bar chart from two fixed six-point series, Income and Expense, with the first six
 * month names as x labels. It lays the chart view out at the size given to the constructor and
 * draws it once into an offscreen bitmap before handing the live view back.
 */
package com.dranetia.evermore.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dranetia.evermore.R;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart
{
    Bitmap bitmap;
    Canvas canvas;
    Paint paint;
    int height,width;

    /**
     * h and wid size both the offscreen bitmap and the chart layout in openChart. Both must be
     * positive, or Bitmap.createBitmap throws.
     */
    public BarChart(Context c,int h,int wid)
    {
        con=c;
        this.height=h;
        this.width=wid;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20);

        paint.setColor(Color.BLACK);

        bitmap = Bitmap.createBitmap(wid, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    Context con;

    private String[] mMonth =
            new String[] {
                    "Jan", "Feb" , "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug" , "Sep", "Oct", "Nov", "Dec"
            };
    int y=0;

    public View  openChart()
    {
        // x runs from 1 to 6 and mMonth[i] labels x[i], so point 1 reads Jan and point 6 reads
        // Jun. x, income and expense must stay the same length, and no longer than the twelve
        // month names.
        int[] x = { 1,2,3,4,5,6};
        int[] income = {2000,2500,2700,3000,3400,3800};
        int[] expense = {2200, 2700, 2900, 2800, 3000, 3900};
        XYSeries incomeSeries = new XYSeries("Income");
        XYSeries expenseSeries = new XYSeries("Expense");
        for( int i = 0 ; i < x.length ; i++ ) {
            incomeSeries.add(x[i], income[i]);
            expenseSeries.add(x[i], expense[i]);
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(incomeSeries);
        dataset.addSeries(expenseSeries);

        XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
        incomeRenderer.setColor(Color.WHITE);
        incomeRenderer.setPointStyle(PointStyle.CIRCLE);
        incomeRenderer.setFillPoints(true);
        incomeRenderer.setDisplayChartValues(true);
        incomeRenderer.setChartValuesTextSize(12f);
        incomeRenderer.setLineWidth(5f);
        incomeRenderer.setDisplayChartValues(true);

        XYSeriesRenderer expenseRenderer = new XYSeriesRenderer();
        expenseRenderer.setColor(con.getResources().getColor( R.color.chgreen));
        expenseRenderer.setPointStyle(PointStyle.CIRCLE);
        expenseRenderer.setFillPoints(true);

        expenseRenderer.setLineWidth(5f);
        expenseRenderer.setDisplayChartValues(true);
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        // With no numeric x labels, the month names added below are the only x labels.
        multiRenderer.setXLabels(0);
        multiRenderer.setZoomRate(5);
        multiRenderer.setZoomEnabled(false);
        // Panning is allowed along x only, and zooming is off on both axes.
        multiRenderer.setPanEnabled(true, false);
        multiRenderer.setZoomEnabled(false, false);
        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setLabelsColor(Color.BLACK);
        multiRenderer.setBarSpacing(4);

        for(int i = 0 ; i < x.length ; i++ ) {
            multiRenderer.addXTextLabel(x[i], mMonth[i]);
        }

        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.addSeriesRenderer(incomeRenderer);
        multiRenderer.addSeriesRenderer(expenseRenderer);

        ChartFactory.getLineChartIntent(con, dataset, multiRenderer);
        View chartView = ChartFactory.getRangeBarChartView(con, dataset, multiRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
        // Laying out at the constructor's size before drawing gives the view real bounds. The
        // bitmap field therefore ends up holding one snapshot of the chart, while the caller still
        // receives the live view.
        chartView.layout(0, 0, width, height);
        chartView.draw(canvas);
        return chartView;

    }

    /**
     * Renders a chart view the same way as the end of openChart, but into a new bitmap of the
     * given size that is returned. It leaves the bitmap and canvas fields untouched.
     */
    private Bitmap bitmapFromChartView(View chartView, int width, int height)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        chartView.layout(0, 0, width, height);
        chartView.draw(canvas);
        return bitmap;
    }

}
