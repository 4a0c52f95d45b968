/*
 * Builds a candlestick chart from the shared list Constants.OHLCLst by merging each run of
 * Constants.ChartDuration consecutive bars into one candle. The constructor resolves the candle
 * colours from resources and then calls createChart. createChart gets its data from createDataset1
 * and places one XYPlot under a CombinedDomainXYPlot that owns the date axis. UpdateChart builds a
 * new chart the same way and repaints, so every refresh reads the whole list again. The list must
 * be non-empty whenever a chart is built, because createDataset1 reads its first element.
 */
package com.dranetia.evermore.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.dranetia.evermore.R;
import com.dranetia.evermore.utils.Constants;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import org.afree.chart.AFreeChart;
import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.axis.NumberTickUnit;
import org.afree.chart.axis.TickUnitSource;
import org.afree.chart.axis.TickUnits;
import org.afree.chart.axis.ValueAxis;
import org.afree.chart.event.ChartChangeListener;
import org.afree.chart.plot.CombinedDomainXYPlot;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.xy.CandlestickRenderer;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.time.Day;
import org.afree.data.time.ohlc.OHLCSeries;
import org.afree.data.time.ohlc.OHLCSeriesCollection;
import org.afree.data.xy.DefaultHighLowDataset;
import org.afree.data.xy.OHLCDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;
import org.afree.ui.RectangleInsets;

import pojo.OHLCDataDo;

public class CandleStickView extends CandleView implements ChartChangeListener {
	/**
	 * Index of the last candle written by createDataset1, which is candleCount - 1 after a
	 * non-empty build.
	 */
	int LSt = 0;
	int i = 0;
	OHLCSeriesCollection dataTrend = new OHLCSeriesCollection();
	PaintType black = new SolidColor(Color.BLACK);
	PaintType blue = new SolidColor(Color.BLUE);
	PaintType yellow = new SolidColor(Color.YELLOW);
	PaintType darkGreen = new SolidColor(Color.argb(255, 0, 64, 0));
	PaintType white = new SolidColor(Color.WHITE);
	Context con;

	PaintType red, lightred;

	PaintType green;
	AFreeChart chart;
	/**
	 * One static Calendar shared by every instance; createDate clears it before each use so no
	 * field carries over from an earlier call.
	 */
	private static final Calendar calendar = Calendar.getInstance();
	CombinedDomainXYPlot plot;
	XYPlot subplot1;

	NumberAxis rangeAxis1;
	OHLCDataset dataset1;
	CandlestickRenderer renderer1;
	ValueAxis timeAxis;
	/**
	 * Lowest low and highest high over all candles, recomputed on every createDataset1 call.
	 */
	double minY, maxY;

	public CandleStickView(Context con) {
		super(con);
		this.con = con;
		// The colours must be resolved before createChart runs, because the renderer setup reads
		// red, lightred and green.
		red = new SolidColor(this.con.getResources().getColor(R.color.chred));
		lightred = new SolidColor(this.con.getResources().getColor(
				R.color.light_red));
		green = new SolidColor(this.con.getResources().getColor(R.color.chgreen));
		chart = createChart();
		setChart(chart);

	}

	public AFreeChart createChart() {

		dataset1 = createDataset1();

		// Auto range excludes zero so the axis fits the price band instead of stretching down to
		// 0; ticks are picked from createTickUnits.
		rangeAxis1 = new NumberAxis();// load range axis
		rangeAxis1.setStandardTickUnits(CandleStickView.createTickUnits());
		rangeAxis1.setAutoTickUnitSelection(true);
		rangeAxis1.setAutoRangeIncludesZero(false);
		rangeAxis1.setAxisLinePaintType(black);
		rangeAxis1.setAxisLineStroke(1);
		rangeAxis1.setTickMarkPaintType(white);
		rangeAxis1.setTickMarkStroke(1);
		rangeAxis1.setTickMarkOutsideLength(2);
		rangeAxis1.setLabelPaintType(black);
		rangeAxis1.setTickLabelPaintType(black);
		rangeAxis1.setTickLabelInsets(new RectangleInsets(10, 0, 10, 0));
		rangeAxis1.setLimitAble(true);

		renderer1 = new CandlestickRenderer();
		renderer1.setUseOutlinePaint(true); // draw an outline around each candle
		renderer1.setBaseOutlinePaintType(lightred);
		renderer1.setBaseOutlineStroke(1.0f);
		// Candles whose close is above their open are painted red, and falling candles green.
		renderer1.setUpPaintType(red);
		renderer1.setDownPaintType(green);

		// The domain axis is null here because the CombinedDomainXYPlot supplies the shared time
		// axis.
		subplot1 = new XYPlot(dataset1, null, rangeAxis1, renderer1);
		Log.i("Def Count", subplot1.getDataset().getSeriesCount() + "");
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		renderer.setBaseShapesVisible(false);
		renderer.setSeriesPaintType(0, yellow);

		subplot1.setBackgroundPaintType(white);
		subplot1.setDomainGridlinePaintType(darkGreen); // the vertical line
		subplot1.setRangeGridlinePaintType(darkGreen); // the horizontal line
		subplot1.setOutlineVisible(true); // lines around the chart
		subplot1.setOutlinePaintType(black);
		subplot1.setOutlineStroke(2.0f);
		subplot1.zoom(95);

		timeAxis = new DateAxis("");
		timeAxis.setAxisLinePaintType(black);
		timeAxis.setAxisLineStroke(1);
		timeAxis.setTickMarkPaintType(black);
		timeAxis.setTickMarkStroke(1);
		timeAxis.setTickMarkOutsideLength(2);
		timeAxis.setLabelPaintType(black);
		timeAxis.setTickLabelPaintType(black);

		plot = new CombinedDomainXYPlot(timeAxis);
		plot.setBackgroundPaintType(black);
		// The weight sets this subplot's share of height relative to other subplots; as the only
		// subplot it fills the plot.
		plot.add(subplot1, 2);
		plot.setNotify(true);

		plot.zoom(38);

		chart = new AFreeChart("Candle Stick Chart", AFreeChart.DEFAULT_TITLE_FONT,
				plot, true);
		chart.setNotify(true);
		chart.removeLegend();
		chart.setBackgroundPaintType(white);
		return chart;
	}

	/**
	 * Expects the bar time as "hour:minute"; a missing colon or non-numeric part throws. The
	 * redrawn chart shows Constants.OHLCLst, so new bars must already be in that list.
	 */
	public void UpdateChart(OHLCDataDo ohlcdd) {
		String[] parts = ohlcdd.getTime().split(":");
		int hour = Integer.parseInt(parts[0].trim());
		int minute = Integer.parseInt(parts[1].trim());
		
		Calendar cal = Calendar.getInstance();
		OHLCSeries series = new OHLCSeries("Series 1");
		Date date = createDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
				hour, minute);

		series.add(new Day(date), ohlcdd.getOpen(),
				ohlcdd.getHigh(), ohlcdd.getLow(), ohlcdd.getClose());
		chart = createChart();
		setChart(chart);
		repaint();
	}

	public OHLCDataset createDataset1() {
		// Ceiling division of entries by ChartDuration, e.g. 25 entries with ChartDuration 10
		// gives 25 / 10 = 2 plus 1 for the remainder 5, so 3 candles.
		int candleCount = Constants.OHLCLst.size() % Constants.ChartDuration == 0 ? (Constants.OHLCLst
				.size() / Constants.ChartDuration)
				: ((Constants.OHLCLst.size() / Constants.ChartDuration) + 1);

		Date[] date = new Date[candleCount];
		double[] high = new double[candleCount];
		double[] low = new double[candleCount];
		double[] open = new double[candleCount];
		double[] close = new double[candleCount];
		double[] volume = new double[candleCount];

		OHLCDataDo candle;
		int Limit = 10;
		int tickCount = Constants.OHLCLst.size();

		// Seeds the running min and max from the first bar; an empty list throws here.
		minY = Constants.OHLCLst.get(0).getLow();
		maxY = Constants.OHLCLst.get(0).getHigh();

		if (Limit < tickCount) {
			Limit = tickCount;
		}
		int counter = 0;
		// merge each block of ChartDuration entries into one candle
		for (int i = 0; i < tickCount; i = i + Constants.ChartDuration) {
			// Each block is merged into a copy of its first entry, so Constants.OHLCLst keeps the
			// bars as they came.
			candle = Constants.OHLCLst.get(i).copy();
			int hour, minute;
			// j stops at the next multiple of ChartDuration or at the list end; with ChartDuration
			// 10, i = 20 and 25 bars, j runs 21 to 24 and the last candle merges 5 bars.
			for (int j = i + 1; j % Constants.ChartDuration != 0
					&& j < tickCount; j++) {
				// High keeps the maximum and low the minimum, while open stays from the first bar
				// of the block.
				if (candle.getHigh() < Constants.OHLCLst.get(j).getHigh())
					candle.setHigh(Constants.OHLCLst.get(j).getHigh());
				if (candle.getLow() > Constants.OHLCLst.get(j).getLow())
					candle.setLow(Constants.OHLCLst.get(j).getLow());
				// Close and volume are overwritten by each later bar, so the candle holds the last
				// bar's close and volume, not a sum.
				candle.setClose(Constants.OHLCLst.get(j).getClose());
				candle.setVolume(Constants.OHLCLst.get(j).getVolume());

			}

			high[counter] = candle.getHigh();
			low[counter] = candle.getLow();
			open[counter] = candle.getOpen();
			close[counter] = candle.getClose();
			volume[counter] = candle.getVolume();

			// The candle is stamped with its first bar's time, placed on the current day.
			hour = Integer.parseInt(candle.getTime().split(":")[0]
					.trim());
			minute = Integer.parseInt(candle.getTime().split(":")[1]
					.trim());
			Calendar cal = Calendar.getInstance();
			date[counter] = createDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
					hour, minute);

			if (minY > low[counter])
				minY = low[counter];
			if (maxY < high[counter])
				maxY = high[counter];
			LSt = counter;
			counter++;
		}
		// The five arrays are parallel: index k of each describes candle k.
		return new DefaultHighLowDataset("Series 1", date, high, low, open,
				close, volume);
	}

	/**
	 * Month is zero-based as Calendar expects; seconds and milliseconds are zero because of the
	 * clear.
	 */
	private static Date createDate(int year, int month, int day, int hour,
			int minute) {
		calendar.clear();
		calendar.set(year, month, day, hour, minute);
		return calendar.getTime();
	}

	/**
	 * Creates a collection of standard number tick units.
	 * 
	 * @return A tick unit collection.
	 */
	public static TickUnitSource createTickUnits() {

		// TickUnits keeps its units sorted, so insertion order does not matter; with auto
		// selection the axis takes the smallest unit whose labels fit.
		TickUnits units = new TickUnits();
		DecimalFormat df0 = new DecimalFormat("0");
		DecimalFormat df00 = new DecimalFormat("0.00");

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
		units.add(new NumberTickUnit(100, df0, 0));
		units.add(new NumberTickUnit(50, df0, 0));
		units.add(new NumberTickUnit(20, df0, 0));
		units.add(new NumberTickUnit(10, df0, 0));
		units.add(new NumberTickUnit(5, df0, 0));
		units.add(new NumberTickUnit(2, df0, 0));
		units.add(new NumberTickUnit(1, df0, 0));
		// Units below 1 use the two-decimal format, so labels for units finer than 0.01 are
		// rounded to two decimals and neighbouring ticks can show the same text.
		units.add(new NumberTickUnit(0.000001, df00, 0));
		units.add(new NumberTickUnit(0.0000025, df00, 0));
		units.add(new NumberTickUnit(0.000005, df00, 0));
		units.add(new NumberTickUnit(0.00001, df00, 0));
		units.add(new NumberTickUnit(0.000025, df00, 0));
		units.add(new NumberTickUnit(0.00005, df00, 0));
		units.add(new NumberTickUnit(0.0001, df00, 0));
		units.add(new NumberTickUnit(0.00025, df00, 0));
		units.add(new NumberTickUnit(0.0005, df00, 0));
		units.add(new NumberTickUnit(0.001, df00, 0));
		units.add(new NumberTickUnit(0.0025, df00, 0));
		units.add(new NumberTickUnit(0.005, df00, 0));
		units.add(new NumberTickUnit(0.01, df00, 0));
		units.add(new NumberTickUnit(0.025, df00, 0));
		units.add(new NumberTickUnit(0.05, df00, 0));
		units.add(new NumberTickUnit(0.1, df00, 0));
		units.add(new NumberTickUnit(0.25, df00, 0));
		units.add(new NumberTickUnit(0.5, df00, 0));

		return units;
	}
}
