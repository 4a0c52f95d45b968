/*
 * Builds a filled line chart of high prices from the shared Constants.OHLCLst, merging each run of
 * ChartDuration entries into one point, and then extends it tick by tick. openChart must run
 * first: it fills incomeSeries, Min, Max, Lst, TotalCnt, the renderer and the view that
 * UpdateChart reads. UpdateChart compares a tick's time with the last point's x label. It then
 * either replaces that point's high or appends a new labelled point, widens the y range if needed
 * and repaints.
 */
package com.dranetia.evermore.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dranetia.evermore.R;
import com.dranetia.evermore.utils.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import pojo.OHLCDataDo;

public class AreaChart
{
    Bitmap bitmap;
    Canvas canvas;
    Paint paint;

    XYSeries incomeSeries;
    Double Min;
    Double Max;

    Context con;

    public AreaChart(Context c)
    {
        con=c;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20);

        paint.setColor(Color.WHITE);

        bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    private String[] mMonth =
            new String[] {
                    "Jan", "Feb" , "Mar", "Apr", "May", "Jun",
                    "Jul", "Aug" , "Sep", "Oct", "Nov", "Dec"
            };

    public GraphicalView view;
    int size=0;
    int Lst=0;
    int TotalCnt=0;
    /**
     * Filled by openChart and never cleared; TotalCnt also keeps counting, so each instance
     * expects a single openChart call.
     */
    ArrayList<OHLCDataDo> TempOhlc= new ArrayList<>();
    /**
     * Constants.OHLCLst must be non-empty and ChartDuration above zero. Groups are merged into a
     * copy of their first entry, so the shared list is left as it is.
     */
    public View openChart(Context context)
    {
        //getting value from array list, merged into groups of ChartDuration entries
        int tickCount=Constants.OHLCLst.size();
        // i moves a whole group at a time. With ChartDuration 5 and 12 entries, groups start at 0,
        // 5 and 10, and the inner loop stops at j = 5, 10 and 12. The last group therefore holds
        // only entries 10 and 11.
        for(int i=0; i<tickCount;)
        {
            OHLCDataDo dd = Constants.OHLCLst.get(i).copy();
            int j =i+1;

            // Within a group the high rises to the largest high and the low falls to the smallest
            // low. Close and volume take the last entry's values, while time and any other field
            // keep the first entry's.
            while(j%Constants.ChartDuration!=0 && j<tickCount)
            {
                if(dd.getHigh()<Constants.OHLCLst.get(j).getHigh())
                    dd.setHigh(Constants.OHLCLst.get(j).getHigh());
                if(dd.getLow()>Constants.OHLCLst.get(j).getLow())
                    dd.setLow(Constants.OHLCLst.get(j).getLow());
                dd.setClose(Constants.OHLCLst.get(j).getClose());
                dd.setVolume(Constants.OHLCLst.get(j).getVolume());
                j=j+1;
            }
            TempOhlc.add(dd);
            i=i+Constants.ChartDuration;
        }
        size=TempOhlc.size();
        int[] x = new int[size];
        int[] income = new int[] { 5,1,4,3,2,2,4,1,4,5,3,1};
        for( int i = 0 ; i < x.length ; i++ ) {
            x[i] = i ;
        }
        incomeSeries = new XYSeries("Income");
        // Min starts at the first group's high and Max at the first entry's, which is not above
        // it.
        Min=TempOhlc.get(0).getHigh();
        Max=Constants.OHLCLst.get(0).getHigh();
        // x[i] equals i, so group i is plotted at x = i. After the loop Lst is the last group's
        // index and TotalCnt the number of groups, which makes TotalCnt equal Lst + 1.
        for( int i = 0 ; i < x.length ; i++ ) {
            if(Max<TempOhlc.get(i).getHigh())
                Max=TempOhlc.get(i).getHigh();
            if(Min>TempOhlc.get(i).getHigh())
                Min=TempOhlc.get(i).getHigh();
            TotalCnt=TotalCnt+1; Lst=x[i];
            incomeSeries.add(x[i], TempOhlc.get(i).getHigh());
        }

        dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(incomeSeries);
        XYSeriesRenderer incomeRenderer = new XYSeriesRenderer();
        incomeRenderer.setColor(context.getResources().getColor(R.color.chart_blue_border));
        incomeRenderer.setPointStyle(PointStyle.CIRCLE);
        incomeRenderer.setFillPoints(false);
        incomeRenderer.setGradientEnabled(true);
        incomeRenderer.setLineWidth(3f);
        incomeRenderer.setDisplayChartValues(false);
        incomeRenderer.setFillBelowLine(true);
        incomeRenderer.setFillBelowLineColor(Color.rgb(173,227,255));


        //Now creating the Multiple Series Renderer for the above Dataset
        multiRenderer = new XYMultipleSeriesRenderer();
        multiRenderer.setZoomEnabled(false);
        /*Set Show Labels*/
        multiRenderer.setShowLabels (true);
        // With no numeric x labels, the axis shows only the time text labels added further down.
        multiRenderer.setXLabels(0);
        multiRenderer.setLabelsColor(Color.BLACK);

        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);


        multiRenderer.setYAxisMin(Min);
        multiRenderer.setYAxisMax(Max);

        multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);

        /*Set Show Axis*/
        multiRenderer.setShowAxes(true);
        /*Set Axes Color*/
        multiRenderer.setAxesColor(Color.BLACK);
        multiRenderer.setInScroll(true);

        multiRenderer.setPanEnabled(true, true);
        /*Set Zoom Enable for X and Y Axis*/
        multiRenderer.setZoomEnabled(true, true);

        /*Set Margin color*/
        multiRenderer.setMarginsColor(Color.WHITE);

        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setInScroll(true);
        multiRenderer.setLabelsColor(Color.BLACK);

        multiRenderer.setGridColor(Color.BLACK);
        multiRenderer.setShowGrid(true);

        multiRenderer.setLabelsTextSize(13);
        multiRenderer.setBarSpacing(0.5);
        multiRenderer.setChartTitle("Area Chart");
        multiRenderer.setPanLimits(new double[] { 0, Double.MAX_VALUE, 0, 0 });



        multiRenderer.setChartTitleTextSize(15);



        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Date mintime = sdf.parse(TempOhlc.get(0).getTime());

            Date maxtime = sdf.parse(TempOhlc.get(size-1).getTime());
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        /* Set 6 labels in a page*/
        int labelStep=1;
        // With 20 groups labelStep is 20/6 = 3, labelling 0, 3, 6 … 18. With 6 or fewer groups, or
        // 7 to 11 (a step of 1), the step becomes 2.
        if(TotalCnt>6)
        {
            labelStep=TotalCnt/6;
        }
        if(labelStep ==1 || labelStep ==0)
        {
            labelStep=2;
        }
        for(int i = 0;i<x.length; i=i+labelStep)
        {
            // Time must start with hours and minutes separated by a colon. Only the text before
            // the first space is split, and a time without a colon throws here.
            String hours=TempOhlc.get(i).getTime().split(" ")[0].split(":")[0];
            String minutes=TempOhlc.get(i).getTime().split(" ")[0].split(":")[1];

            multiRenderer.addXTextLabel(i,hours+":"+minutes);
        }
        // The last point is always labelled: UpdateChart reads its time from that label.
        String[] last = TempOhlc.get(Lst).getTime().split(" ")[0].split(":");
        multiRenderer.addXTextLabel(Lst, last[0] + ":" + last[1]);

        // The x range ends at TotalCnt, one unit past the last point at Lst.
        multiRenderer.setXAxisMin(0);
        multiRenderer.setXAxisMax(TotalCnt);
        multiRenderer.setXLabels(0);


        multiRenderer.addSeriesRenderer(incomeRenderer);


        ChartFactory.getLineChartIntent(context, dataset, multiRenderer);


        view = ChartFactory.getLineChartView(context, dataset, multiRenderer);
        return view;

    }

    /**
     * openChart replaces both instances before building the view, and UpdateChart changes those
     * same instances, which are what the view draws.
     */
    private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

    /**
     * The HH:mm format parses both times from their start, so trailing seconds are ignored. A
     * failed parse leaves a time null, and the subtraction below then throws before anything
     * changes. That and any other exception is swallowed silently.
     */
    public void UpdateChart(OHLCDataDo ohlc)
    {
        try
        {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            Date labelTime = null,tickTime=null;
            try {
                // The label at Lst always exists: openChart adds it for the last point, and every
                // appended point gets its own label.
                labelTime = format.parse(multiRenderer.getXTextLabel(Double.valueOf(Lst)));
                tickTime = format.parse(ohlc.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long ms = tickTime.getTime()-labelTime.getTime();
            // This gives whole minutes between the two times. For example, 10:15 to 10:22 is
            // 420000 ms, which is 7. A gap of 65 minutes reads as 65.
            long gapMinutes = TimeUnit.MILLISECONDS.toSeconds(ms)/60;

            String hours=ohlc.getTime().split(" ")[0].split(":")[0];
            String minutes=ohlc.getTime().split(" ")[0].split(":")[1];

            //set new high and low

            if(Max<ohlc.getHigh())
                Max=ohlc.getHigh();
            if(Min>ohlc.getHigh())
                Min=ohlc.getHigh();
            // Only highs are plotted, so the y range follows highs alone. It can widen but never
            // narrows.
            multiRenderer.setYAxisMin(Min);
            multiRenderer.setYAxisMax(Max);
            // With ChartDuration 5 and a last label of 10:15, a tick at 10:18 gives 3 and replaces
            // point Lst with the tick's high. A tick at 10:20 gives 5 and appends a point at Lst +
            // 1 labelled 10:20. The gap is measured from the label, which holds the time of the
            // group's first entry.
            if(gapMinutes<Constants.ChartDuration)
            {
                // remove takes an index. Points sit at x = 0 … Lst in that order, so index Lst is
                // the last point, which is then added back at x = Lst with the new high.
                incomeSeries.remove(Lst);
                incomeSeries.add(Lst,ohlc.getHigh());
                multiRenderer.setXAxisMin(0);
                multiRenderer.setXAxisMax(TotalCnt);
            }
            else
            {
                // Both counters rise together, keeping TotalCnt one past Lst so the x range still
                // ends one unit beyond the newest point.
                Lst=Lst+1;TotalCnt=TotalCnt+1;

                incomeSeries.add(Lst,ohlc.getHigh());
                multiRenderer.addXTextLabel(Lst,hours+":"+minutes);
                multiRenderer.setXAxisMin(0);
                multiRenderer.setXAxisMax(TotalCnt);
            }

            view.repaint();
        }
        catch(Exception ex)
        {

        }
    }
}
