/*
 * Builds menu rows, each pairing a text label from menu with an icon from image at the same
 * position. Every call inflates a fresh custom_menu layout rather than reusing convertView.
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

public class custom_menu extends ArrayAdapter<String>
{

    public Context context;
    public Integer[] image;
    public String[] menu;

    /**
     * menu gives the row count through the superclass, so image needs at least as many entries or
     * getView goes out of bounds. Taking an Activity makes the cast in getView hold.
     */
    public custom_menu(Activity context, Integer[] image, String[] menu)
    {
        super(context,R.layout.custom_menu,menu);
        this.context=context;
        this.image=image;
        this.menu=menu;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=((Activity) context).getLayoutInflater();

        View row=inflater.inflate(R.layout.custom_menu,null,true);

        TextView tv=(TextView)row.findViewById(R.id.tv);
        ImageView img=(ImageView)row.findViewById(R.id.img);

        tv.setText(menu[position]);
        img.setImageResource(image[position]);

        return row;
    }
}
