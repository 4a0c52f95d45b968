package com.dranetia.evermore.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dranetia.evermore.R;

/**
 * Adapter for two-column balance rows, with each label from strText beside its value from
 * strValue.
 */
public class custom_balance_lv extends ArrayAdapter<String>
{

    public Context con;
    /**
     * labels sets the row count, so values must be at least as long as labels or getView goes
     * out of bounds.
     */
    public custom_balance_lv(Context context, int resource, String[] labels, String[] values)
    {
        super(context, resource, labels);
        con=context;
        this.strText = labels;
        this.strValue = values;
    }
    public String[] strText;
    public String[] strValue;

    public int[] colors = new int[] {  Color.parseColor("#50093D62")};
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The context must be an Activity, because the inflater is taken through this cast.
        LayoutInflater inflater=((Activity)con).getLayoutInflater();

        View row=inflater.inflate(R.layout.custom_lv_balance, null,false);

        final TextView tv=(TextView)row.findViewById(R.id.bl_row11);
        TextView value=(TextView)row.findViewById(R.id.bl_row13);

        tv.setText(strText[position]);
        value.setText(strValue[position]);


        // Even rows stay transparent and odd rows take colors[0], which gives alternating stripes.
        if(position % 2 ==0)
        {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            row.setBackgroundColor(colors[0]);
        }

        return  row;
    }
}
