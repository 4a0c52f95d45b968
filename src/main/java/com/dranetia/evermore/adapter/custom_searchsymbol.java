/*
 * Shows strings as rows that can be picked, each with a tick image. The row whose position equals
 * the index last passed to setSelectedIndex gets the red tick, and every other row gets the
 * unchecked one.
 */
package com.dranetia.evermore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetia.evermore.R;

import java.util.ArrayList;

public class custom_searchsymbol extends ArrayAdapter<String>
{


    Context con;


    ArrayList<String> str=new ArrayList<>();
    /**
     * -1 matches no position, so until setSelectedIndex is called every row shows the unchecked
     * tick.
     */
    int selectedIndex = -1;

    public custom_searchsymbol(Context context, int resource, ArrayList<String> array)
    {
        super(context, resource, array);
        con=context;

        this.str=array;
    }


    RowHolder localRowHolder;

    /**
     * Only stores the index. A row picks up the change the next time getView builds it.
     */
    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
    }

    ImageView img;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater=((Activity)con).getLayoutInflater();

        View row=inflater.inflate(R.layout.searchsymbol_item, null,false);


        TextView tv = (TextView)row.findViewById(R.id.expiry);

        img= (ImageView) row.findViewById(R.id.checkboxImg);
        if(str.size()!=0)
        {
            img.setVisibility(View.VISIBLE);
        }

        tv.setText(str.get(position));
        // Each row is freshly inflated, so this branch sets the image every time and no old tick
        // carries over.
        if (selectedIndex == position) {
            img.setImageResource(R.drawable.tick_red);


        }
        else
        {
            img.setImageResource(R.drawable.tick_uncheck);
        }

        return  row;
    }
}
