/*
 * Draws a scrollable line chart of price highs from the shared tick list Constants.OHLCLst with
 * AChartEngine, and keeps it current as ticks arrive. openChart merges each block of ChartDuration
 * ticks into one bar. It plots each bar's high at X positions 0, 1, 2 and so on, labels the X axis
 * with HH:mm times and builds the view. UpdateChart must follow it: it reuses the series, renderer
 * and view, and the Lst, TotalCnt, Min and Max state that openChart leaves. It then either
 * rewrites the last point or appends a new one.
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

public class Chart_LineChart {
    public GraphicalView view;
    int size = 0;
    /**
     * Number of plotted points, also used as the X axis maximum, which is one past the last
     * point's index.
     */
    int TotalCnt = 0;

    private XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
    XYSeries incomeSeries;

    ArrayList<OHLCDataDo> TempOhlc = new ArrayList<OHLCDataDo>();
    XYSeriesRenderer incomeRenderer;
    Context con;
    ArrayList<String> UpdatTime;
    ArrayList<Double> Price;
    int y = 0;
    /**
     * X of the last plotted point, which equals its index in incomeSeries because X values run 0,
     * 1, 2 with no gaps.
     */
    int Lst = 0;
    /**
     * Y axis bounds, kept between calls so UpdateChart can only widen them.
     */
    Double Max, Min;

    public Chart_LineChart(Context con) {
        this.con = con;
        UpdatTime = new ArrayList<String>();
        Price = new ArrayList<Double>();
    }

    /**
     * Any exception ends the method early and returns view as it stands, which is null if no
     * earlier call set it. An empty tick list or a time without a colon causes this.
     */
    public View openChart() {

        try {

            int tickCount = Constants.OHLCLst.size();

            // merge every ChartDuration ticks into a copy of the first tick of the block
            for (int i = 0; i < tickCount; ) {

                OHLCDataDo ohlcdd = Constants.OHLCLst.get(i).copy();

                // Blocks are aligned to multiples of ChartDuration. With 5 and 12 ticks, the
                // blocks are 0-4, 5-9 and 10-11, giving 3 points. Each block is merged into a copy
                // of its first tick, so the shared list keeps the bars as they came.
                for (int j = i + 1; j % Constants.ChartDuration != 0; j++) {

                    if (j < tickCount) {
                        if (ohlcdd.getHigh() < Constants.OHLCLst.get(j).getHigh()) {
                            ohlcdd.setHigh(Constants.OHLCLst.get(j).getHigh());
                        }
                        if (ohlcdd.getLow() > Constants.OHLCLst.get(j).getLow()) {
                            ohlcdd.setLow(Constants.OHLCLst.get(j).getLow());
                        }
                        ohlcdd.setClose(Constants.OHLCLst.get(j).getClose());
                        ohlcdd.setVolume(Constants.OHLCLst.get(j).getVolume());

                    } else {
                        break;
                    }

                }
                TempOhlc.add(ohlcdd);
                // Each block start is a multiple of ChartDuration because i starts at 0 and grows
                // by it; the inner loop's stop test relies on that.
                i = i + Constants.ChartDuration;
            }

            size = TempOhlc.size();
            int[] x = new int[size];
            for (int i = 0; i < size; i++) {
                x[i] = i;
            }
            incomeSeries = new XYSeries(" ");
            // Min starts at the first merged high and Max at the first bar's, which is not above
            // it. Only highs are plotted, so lows never widen the Y axis.
            Min = TempOhlc.get(0).getHigh();
            Max = Constants.OHLCLst.get(0).getHigh();

            // After this loop TotalCnt equals the number of bars and Lst is the last index.
            for (int i = 0; i < x.length; i++) {

                if (Max < TempOhlc.get(i).getHigh()) {
                    Max = TempOhlc.get(i).getHigh();
                }
                if (Min > TempOhlc.get(i).getHigh()) {
                    Min = TempOhlc.get(i).getHigh();
                }

                TotalCnt++;
                Lst = x[i];
                incomeSeries.add(x[i], TempOhlc.get(i).getHigh());
            }

            dataset = new XYMultipleSeriesDataset();
            dataset.addSeries(incomeSeries);
            incomeRenderer = new XYSeriesRenderer();
            incomeRenderer.setColor(con.getResources().getColor(R.color.chart_blue));
            incomeRenderer.setPointStyle(PointStyle.CIRCLE);
            incomeRenderer.setLineWidth(2);
            incomeRenderer.setDisplayChartValues(false);
            incomeRenderer.setChartValuesTextSize(14);
            multiRenderer = new XYMultipleSeriesRenderer();
            multiRenderer.setXLabels(5000);
            multiRenderer.setPanEnabled(true);
            multiRenderer.setZoomRate(375);
            multiRenderer.setBarSpacing(-0.5);
            // The array is min X, max X, min Y, max Y, so panning never goes below 0 on either
            // axis.
            multiRenderer.setPanLimits(new double[]{0, Double.MAX_VALUE, 0, Double.MAX_VALUE});
            multiRenderer.setLabelsColor(Color.BLACK);
            multiRenderer.setLabelsTextSize(14);
            multiRenderer.setShowGrid(true);
            multiRenderer.setYAxisMin(Min);
            multiRenderer.setYAxisMax(Max);
            multiRenderer.setZoomButtonsVisible(false);
            // Aims for about six labels. With 20 points the step is 20 / 6 = 3, giving labels at
            // 0, 3 and so on up to 18. With 11 or fewer points the step would be 1 and is raised
            // to 2.
            int labelStep = 1;
            if (TotalCnt > 6) {
                labelStep = TotalCnt / 6;
            }
            if (labelStep == 1 || labelStep == 0) {
                labelStep = 2;
            }

            int i;
            for (i = 0; i < x.length; i += labelStep) {
                String time = TempOhlc.get(i).getTime();

                // Keeps the first space-separated token and its first two colon fields, so
                // 10:58:00 becomes 10:58.
                String[] parts = time.split(" ");
                parts = parts[0].split(":");
                multiRenderer.addXTextLabel(i, parts[0] + ":" + parts[1]);
            }
            // The last point is always labelled: UpdateChart reads its time from that label.
            String[] last = TempOhlc.get(Lst).getTime().split(" ")[0].split(":");
            multiRenderer.addXTextLabel(Lst, last[0] + ":" + last[1]);

            multiRenderer.setXAxisMin(0.0);
            multiRenderer.setXAxisMax(TotalCnt);
            multiRenderer.setExternalZoomEnabled(false);
            multiRenderer.setGridColor(Color.BLACK);
            multiRenderer.setXLabelsAlign(Paint.Align.RIGHT);
            // This replaces the earlier setXLabels(5000), so the X axis shows only the text labels
            // added with addXTextLabel.
            multiRenderer.setXLabels(0);
            multiRenderer.setAxisTitleTextSize(14);
            multiRenderer.setAxesColor(Color.BLACK);
            multiRenderer.setZoomEnabled(false);
            // The two-argument form sets X and Y separately, so the chart pans horizontally but
            // not vertically.
            multiRenderer.setPanEnabled(true, false);
            multiRenderer.setZoomEnabled(false, true);
            multiRenderer.setZoomRate(-35);
            multiRenderer.setInScroll(true);
            multiRenderer.setBackgroundColor(Color.BLACK);
            multiRenderer.setMarginsColor(Color.WHITE);
            multiRenderer.addSeriesRenderer(incomeRenderer);
            multiRenderer.setChartTitle("Line Chart");
            multiRenderer.setChartTitleTextSize(15);

            ChartFactory.getLineChartIntent(con,
                    dataset, multiRenderer);

            view = ChartFactory.getLineChartView(con,
                    dataset, multiRenderer);

        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Compares the tick's time with the HH:mm label on the last point. Within ChartDuration
     * minutes the tick replaces that point's value; otherwise it becomes a new point one place to
     * the right with its own label. With ChartDuration 5 and a last label of 10:58, a tick at
     * 11:01 rewrites point Lst, while one at 11:04 adds point Lst + 1 labelled 11:04, which
     * becomes the new reference.
     */
    public void UpdateChart(OHLCDataDo candletick) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            Date dateFirst = null;
            Date date = null;
            try {

                // If parsing fails, a date stays null, the subtraction below throws, and the outer
                // catch drops the whole update.
                dateFirst = format.parse(multiRenderer.getXTextLabel(Double.valueOf(Lst)));
                date = format.parse(candletick.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
            long diff = date.getTime() - dateFirst.getTime();

            // Whole minutes of the gap: 10:58 to 11:01 gives 3, and 10:00 to 11:02 gives 62. A
            // tick earlier than the label gives a negative value and is folded in.
            long minute = TimeUnit.MILLISECONDS.toSeconds(diff) / 60;

            String time = candletick.getTime();
            String[] parts = time.split(" ");
            parts = parts[0].split(":");
            // Only highs are plotted, so the tick's high alone can push the Y bounds out; they
            // never narrow.
            if (Max < candletick.getHigh()) {
                Max = candletick.getHigh();
            }
            if (Min > candletick.getHigh()) {
                Min = candletick.getHigh();
            }
            multiRenderer.setYAxisMin(Min);
            multiRenderer.setYAxisMax(Max);

            if (minute < Constants.ChartDuration) {

                // XYSeries.remove takes an index, and index Lst is the last point because X values
                // match indexes. Adding again at Lst keeps it last.
                incomeSeries.remove(Lst);
                incomeSeries.add(Lst, candletick.getHigh());


                multiRenderer.setXAxisMin(0.0);
                multiRenderer.setXAxisMax(TotalCnt);
            } else {
                Lst = Lst + 1;
                TotalCnt++;

                incomeSeries.add(Lst, candletick.getHigh());

                // The new label becomes the last-point label that the next call parses.
                multiRenderer.addXTextLabel(Lst, parts[0] + ":" + parts[1]);

                multiRenderer.setXAxisMin(0.0);
                multiRenderer.setXAxisMax(TotalCnt);
            }

            // Redraws from the changed series and renderer. view must already exist from
            // openChart; otherwise the exception is swallowed.
            view.repaint();
        } catch (Exception e) {
        }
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
