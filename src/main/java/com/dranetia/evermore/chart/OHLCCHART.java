/*
 * Builds a high-low price chart with AFreeChart from the shared tick list Constants.OHLCLst and
 * hands it to the CandleView base through setChart. createDataset1 merges each block of
 * ChartDuration ticks into one candle with high, low, open, close and volume. It stamps each
 * candle with today's date at the tick's hour and minute, and records the lowest low and highest
 * high in the static minY and maxY. createChart sets up axes and renderers and returns a chart
 * whose range axis is fixed to those bounds. UpdateChart rebuilds everything from the list, so
 * each redraw shows the list's current contents.
 */
package com.dranetia.evermore.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dranetia.evermore.utils.Constants;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.afree.chart.AFreeChart;
import org.afree.chart.ChartFactory;
import org.afree.chart.axis.AxisLocation;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.axis.NumberTickUnit;
import org.afree.chart.axis.TickUnitSource;
import org.afree.chart.axis.TickUnits;
import org.afree.chart.axis.ValueAxis;
import org.afree.chart.plot.CombinedDomainXYPlot;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.CandlestickRenderer;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.time.ohlc.OHLCSeriesCollection;
import org.afree.data.xy.DefaultHighLowDataset;
import org.afree.data.xy.OHLCDataset;
import org.afree.graphics.PaintType;
import org.afree.ui.RectangleInsets;

import pojo.OHLCDataDo;

public class OHLCCHART extends CandleView {
    AFreeChart chart;
    CandlestickRenderer renderer1;
    OHLCSeriesCollection dataTrend = new OHLCSeriesCollection();
    String[] mMonth;
    /**
     * Shared by all instances and all createDate calls.
     */
    private static final Calendar calendar = Calendar.getInstance();
    /**
     * Static, so shared by every instance. Each createDataset1 call resets them from the first
     * tick and widens them over its candles.
     */
    static double minY, maxY;
    PaintType black = new org.afree.graphics.SolidColor(Color.BLACK);
    PaintType blue = new org.afree.graphics.SolidColor(Color.BLUE);
    PaintType red = new org.afree.graphics.SolidColor(Color.RED);
    PaintType yellow = new org.afree.graphics.SolidColor(Color.YELLOW);
    PaintType darkGreen = new org.afree.graphics.SolidColor(Color.argb(0xFF, 0x0, 0x40, 0x0));
    PaintType white = new org.afree.graphics.SolidColor(Color.WHITE);
    PaintType lightred = new org.afree.graphics.SolidColor(Color.LTGRAY);
    PaintType green = new org.afree.graphics.SolidColor(Color.GREEN);
    Paint paint;
    Bitmap bitmap;
    Canvas canvas;
    int width, height;
    int y = 0;
    /**
     * Index of the last candle built by createDataset1.
     */
    int LSt = 0;
    Context con;

    /**
     * Builds the first chart at once, so Constants.OHLCLst must already hold a tick; an empty list
     * throws from createDataset1 and nothing here catches it.
     */
    public OHLCCHART(Context context) {
        super(context);
        con = context;
        setChart(createChart());
    }


    private AFreeChart createChart() {
        OHLCDataset dataset = createDataset1();

        NumberAxis rangeAxis = new NumberAxis();
        // With auto tick selection on, the axis picks its step from the units built by
        // createTickUnits.
        rangeAxis.setStandardTickUnits(createTickUnits());
        rangeAxis.setAutoTickUnitSelection(true);
        rangeAxis.setAutoRange(true);
        // Without zero forced into the range, auto ranging can fit closely around the prices.
        rangeAxis.setAutoRangeIncludesZero(false);
        rangeAxis.setAxisLinePaintType(white);
        rangeAxis.setAxisLineStroke(8f);
        rangeAxis.setTickMarkPaintType(white);
        rangeAxis.setTickMarkStroke(8);
        rangeAxis.setTickMarkOutsideLength(8);
        rangeAxis.setLabelPaintType(white);
        rangeAxis.setTickLabelPaintType(white);
        rangeAxis.setTickLabelInsets(new RectangleInsets(10, 0, 10, 0));
        rangeAxis.setLimitAble(true);
        rangeAxis.setLimitRange(1000, 1100);
        rangeAxis.setAutoRangeIncludesZero(false);

        // create the renderer and plot...
        renderer1 = new CandlestickRenderer();
        renderer1.setUseOutlinePaint(true);
        renderer1.setBaseOutlinePaintType(lightred);
        renderer1.setBaseOutlineStroke(8f);
        renderer1.setBaseStroke(5f, true);
        // Up paint applies to candles that close above their open, down paint to those closing
        // below it.
        renderer1.setUpPaintType(red);
        renderer1.setDownPaintType(green);
        renderer1.setCandleWidth(8);

        XYPlot plot = new XYPlot(dataset, null, rangeAxis, renderer1);

        XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();

        renderer2.setBaseShapesVisible(false);
        renderer2.setSeriesPaintType(0, yellow);

        plot.setBackgroundPaintType(white);
        plot.setDomainGridlinePaintType(darkGreen);

        plot.setRangeGridlinePaintType(darkGreen);

        plot.setRangeAxisLocation(AxisLocation.TOP_OR_RIGHT);
        plot.setOutlineVisible(true);
        plot.setOutlinePaintType(black);
        plot.setOutlineStroke(8f);
        plot.setWeight(8);

        plot.zoom(10);
        ValueAxis xAxis = new DateAxis("Date");
        xAxis.setAxisLinePaintType(black);
        xAxis.setAxisLineStroke(5f);
        xAxis.setTickMarkPaintType(black);
        xAxis.setTickMarkStroke(5);
        xAxis.setTickMarkOutsideLength(5);
        xAxis.setLabelPaintType(black);
        xAxis.setTickLabelPaintType(black);

        CombinedDomainXYPlot combiplot = new CombinedDomainXYPlot(xAxis);

        combiplot.setBackgroundPaintType(black);
        combiplot.add(plot, 5);

        // The returned chart is built here over a fresh createDataset1 call, which merges the
        // current list again and resets minY and maxY.
        chart = ChartFactory.createHighLowChart("OHLC Chart", " ", " ", createDataset1(), false);
        chart.getXYPlot().getRangeAxis().setRange(minY, maxY);
        // Auto range is turned off after setRange so the axis stays at the lowest low and highest
        // high rather than being recomputed. Lows down to 98.5 and highs up to 104 give an axis
        // from 98.5 to 104.
        chart.getXYPlot().getRangeAxis().setAutoRange(false);

        chart.setBackgroundPaintType(white);
        return chart;
    }

    /**
     * cpd is not read. The chart is rebuilt from Constants.OHLCLst, so the new tick must already
     * be in that list before this call. Each call merges the whole list twice, once per
     * createDataset1 call.
     */
    public void UpdateChart(OHLCDataDo cpd) {

        chart = createChart();
        setChart(chart);


    }

    public OHLCDataset createDataset1() {

        int tickCount = Constants.OHLCLst.size();
        int size = 0;
        // Ceiling division: 12 ticks with ChartDuration 5 give 3 candles and 10 ticks give 2,
        // matching the blocks built by the loop below.
        if (tickCount % Constants.ChartDuration == 0) {
            size = tickCount / Constants.ChartDuration;
        } else {
            size = (tickCount / Constants.ChartDuration) + 1;
        }

        Date[] dates = new Date[size];
        double[] high = new double[size];
        double[] low = new double[size];
        double[] open = new double[size];
        double[] close = new double[size];
        double[] volume = new double[size];

        // Starts from the first tick; merged candles can only push the bounds outward.
        minY = Constants.OHLCLst.get(0).getLow();
        maxY = Constants.OHLCLst.get(0).getHigh();

        if (Constants.OHLCLst.size() > 10) {
            int x = Constants.OHLCLst.size();
        }
        int y = 0;

        // merge every ChartDuration ticks into one candle
        for (int i = 0; i < tickCount; i = i + Constants.ChartDuration) {


            // The block is merged into a copy of its first tick, so the shared list keeps the bars
            // as they came. Open stays that of the first tick.
            OHLCDataDo ohlcdd = Constants.OHLCLst.get(i).copy();

            // Runs up to the next multiple of ChartDuration or the end of the list, so the last
            // block may be short. In 12 ticks with blocks of 5 it holds ticks 10 and 11. High and
            // low take the block's extremes; close and volume take the last tick's values.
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

            high[y] = ohlcdd.getHigh();
            low[y] = ohlcdd.getLow();
            open[y] = ohlcdd.getOpen();
            close[y] = ohlcdd.getClose();
            volume[y] = ohlcdd.getVolume();

            // Hours and minutes come from the first two colon fields, so 10:58:30 gives 10 and 58.
            // A missing colon or a non-number throws to the caller.
            int hours = Integer.parseInt(ohlcdd.getTime().split(":")[0].trim());
            int min = Integer.parseInt(ohlcdd.getTime().split(":")[1].trim());

            Calendar cal = Calendar.getInstance();
            // Month is passed 1-based and createDate subtracts 1 for Calendar, so the date is
            // today at that hour and minute.
            dates[y] = createDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), hours, min);

            if (minY > low[y])
                minY = low[y];
            if (maxY < high[y])
                maxY = high[y];

            LSt = y;
            y++;


        }
        return new DefaultHighLowDataset("Series 1", dates, high, low, open, close, volume);


    }

    //
    // HELPER METHODS
    //
    /**
     * Returns a date using the specified year, month, day, hour and minute.
     *
     * @param year  the year.
     * @param month the month (1-12).
     * @param day   the day (1-31).
     * @param hours the hour of the day.
     * @param min   the minute.
     * @return A date.
     */
    private static Date createDate(final int year, final int month,
                                   final int day, int hours, int min) {

        // Cleared first so the shared calendar carries no field from an earlier use; seconds and
        // milliseconds come out as zero.
        calendar.clear();
        calendar.set(year, month - 1, day, hours, min);
        return calendar.getTime();
    }


    /**
     * Candidate steps for the price axis. Steps from 200 to 1,000,000 print as whole dollars, and
     * steps from 0.000001 to 0.01 print with two decimals. There is no step between 0.01 and 200
     * to choose from.
     */
    public static TickUnitSource createTickUnits() {

        TickUnits units = new TickUnits();

        DecimalFormat df0 = new DecimalFormat("$0");
        DecimalFormat df1 = new DecimalFormat("$0.00");

        units.add(new NumberTickUnit(1000000, df0, 0));
        units.add(new NumberTickUnit(500000, df0, 0));
        units.add(new NumberTickUnit(200000, df0, 0));
        units.add(new NumberTickUnit(100000, df0, 0));
        units.add(new NumberTickUnit(50000, df0, 0));
        units.add(new NumberTickUnit(20000, df0, 0));
        units.add(new NumberTickUnit(10000, df0, 0));
        units.add(new NumberTickUnit(5000, df0, 0));
        units.add(new NumberTickUnit(2000, df0, 0));
        units.add(new NumberTickUnit(1000, df0, 0));
        units.add(new NumberTickUnit(500, df0, 0));
        units.add(new NumberTickUnit(200, df0, 0));
        units.add(new NumberTickUnit(0.000001, df1, 0));
        units.add(new NumberTickUnit(0.0000025, df1, 0));
        units.add(new NumberTickUnit(0.000005, df1, 0));
        units.add(new NumberTickUnit(0.00001, df1, 0));
        units.add(new NumberTickUnit(0.000025, df1, 0));
        units.add(new NumberTickUnit(0.00005, df1, 0));
        units.add(new NumberTickUnit(0.0001, df1, 0));
        units.add(new NumberTickUnit(0.00025, df1, 0));
        units.add(new NumberTickUnit(0.0005, df1, 0));
        units.add(new NumberTickUnit(0.001, df1, 0));
        units.add(new NumberTickUnit(0.0025, df1, 0));
        units.add(new NumberTickUnit(0.005, df1, 0));
        units.add(new NumberTickUnit(0.01, df1, 0));


        return units;
    }
}
