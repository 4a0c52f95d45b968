/*
 * Draws one dashboard row per index: its name, its latest value to two decimals, the change with
 * percent, an up or down image and, with enough history, a line chart. Row text comes from
 * alIndex, but the chart check and chart updates read Constants.IndexBroadcastlst. Both lists must
 * therefore hold the same indexes in the same order. getView stores each position's chart layout
 * and chart in the sparse arrays, and setUpdate and displaychart act only through them.
 */
package com.dranetia.evermore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetia.evermore.R;
import com.dranetia.evermore.chart.Dashboard_Chart;
import com.dranetia.evermore.utils.Constants;

import java.util.ArrayList;

import pojo.IndexBroadcastDo;

@SuppressLint("ViewHolder")
public class CustomeListview extends ArrayAdapter<IndexBroadcastDo> {

    Dashboard_Chart lineChart;
    LinearLayout chartLayout;
    // Each row's chart layout and chart, by position, as its getView drew them.
    SparseArray<LinearLayout> rowLayouts = new SparseArray<LinearLayout>();
    SparseArray<Dashboard_Chart> rowCharts = new SparseArray<Dashboard_Chart>();
    public  ArrayList<IndexBroadcastDo> alIndex = new ArrayList<IndexBroadcastDo>();
    public int [] colors = {Color.parseColor("#185A8A"), Color.parseColor("#093D62")};
    public Context con;
    Boolean Isupdate=false;
    int Index=-1;
    @SuppressLint("ResourceType")
    public CustomeListview(Context context, ArrayList<IndexBroadcastDo> oldIndexlst) {
        // The same list goes to ArrayAdapter and into alIndex, so the item count and getView see
        // the same objects.
        super(context, R.drawable.icon, oldIndexlst);
        this.con = context;
        this.alIndex = oldIndexlst;

    }

    /**
     * Adds the index's value to the chart of its row. A row drawn without a chart is left as it
     * is.
     */
    public void setUpdate(Boolean update,int index){
        Isupdate=update;
        Index=index;
        if (rowCharts.get(index) != null)
            rowCharts.get(index).UpdateChart(Constants.IndexBroadcastlst.get(index).getIndexValue());

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = ((Activity) con).getLayoutInflater();

        Double indexValue=0.0,close=0.0;

        // A new row is inflated on every call, so any text already in last comes from the layout,
        // not from an earlier value of this index.
        View view = layoutInflater.inflate(R.layout.custom_listview, null, false);
        TextView symbolName = (TextView) view.findViewById(R.id.symbolName);

        TextView errorchart = (TextView) view.findViewById(R.id.errorChartTextView);

        TextView last = (TextView) view.findViewById(R.id.lastText);
        TextView change = (TextView) view.findViewById(R.id.changeText);
        ImageView streamImg=(ImageView)view.findViewById(R.id.streamImg);
        chartLayout = (LinearLayout) view.findViewById(R.id.chartLayout);
        rowLayouts.put(position, chartLayout);
        // The old chart for this position is dropped first. If the new row draws no chart,
        // setUpdate then skips the position instead of updating a chart that is off screen.
        rowCharts.remove(position);

        try {
            symbolName.setText(alIndex.get(position).getDisplayName());

            try {
                // If close fails to parse, indexValue keeps its parsed value and close stays 0.0.
                indexValue = Double.valueOf(alIndex.get(position).getIndexValue());
                close = Double.valueOf(alIndex.get(position).getCloseIndex());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // For example, indexValue 17500.5 and close 17400 give a change of 100.50.
            Double diff = indexValue - close;
            Double prevLtp=0.0;
            if(!last.getText().toString().equals("")){
                prevLtp=Double.valueOf(last.getText().toString());
            }
            last.setText(String.format("%.2f",indexValue));
            // The percent is parsed outside the inner try. A bad value stops the row's setup here,
            // leaving the colors and image unset.
            Double per = Double.valueOf(alIndex.get(position).getPercentChange());
            change.setText(String.format("%.2f",diff)+" ("+String.format("%.2f",per)+"%)");

            if (prevLtp > indexValue) {
                last.setTextColor(con.getResources().getColor(R.color.red));

            } else if (prevLtp< indexValue) {
                last.setTextColor(con.getResources().getColor(R.color.green));

            }else{
                last.setTextColor(con.getResources().getColor(R.color.white));
            }

            // A zero change counts as a rise and gets green text and the green image.
            if(diff<0.0){
                change.setTextColor(con.getResources().getColor(R.color.red));
                streamImg.setBackgroundResource(R.drawable.dashboard_red);

            }else{
                change.setTextColor(con.getResources().getColor(R.color.green));
                streamImg.setBackgroundResource(R.drawable.dashboard_green);
            }


        }catch(Exception ex){

        }

        // A chart needs at least three recorded value times; with two or fewer, the error text is
        // shown instead.
        if(Constants.IndexBroadcastlst.get(position).getValueTime().size()>2) {

            try {
                errorchart.setVisibility(View.GONE);

                // lineChart and chartLayout point to the row drawn last; setUpdate and
                // displaychart find each row's own in rowCharts and rowLayouts.
                lineChart = new Dashboard_Chart(con);
                chartLayout.removeAllViews();
                chartLayout.addView(lineChart.openChart(position));
                rowCharts.put(position, lineChart);

            }catch (Exception ex){

            }
        }else{
            errorchart.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Rebuilds the chart for pos inside the layout of row pos. Before that row is drawn there is
     * no layout, and nothing is done.
     */
    public void displaychart(int pos){

        if (rowLayouts.get(pos) == null) return;
        lineChart = new Dashboard_Chart(con);
        rowLayouts.get(pos).removeAllViews();
        // This does the same as getView's chart step. Storing the new chart means later setUpdate
        // calls reach it rather than the replaced one.
        rowLayouts.get(pos).addView(lineChart.openChart(pos));
        rowCharts.put(pos, lineChart);

    }
}
