/*
 * Shows a list of strings, each with a checkbox image. The image is drawn pressed only on the row
 * whose position equals selectedIndex. setSelectedIndex refreshes nothing by itself, so callers
 * must ask the list to redraw afterwards.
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

public class CustomAdptAccountsStatement extends ArrayAdapter<String>  {

	public CustomAdptAccountsStatement(Context context, int resource,String[] items) {    
		super(context, resource,items);

		con=context;
		str=items;
	}

	Context con;
	String[] str;
	ImageView checkboxImg;
	Boolean flag=false;
	/**
	 * -1 matches no position, so no row is checked until a selection is set.
	 */
	int selectedIndex=-1;

	public void setSelectedIndex(int ind)
	{
		selectedIndex = ind;

	}



	/*****
	 * Shows the entry with a checkbox that is checked only for the selected index.
	 */
	@Override
	public View getView(int Position, View convertView, ViewGroup parent){


		LayoutInflater layoutInflater = ((Activity) con).getLayoutInflater();
		// A fresh row is inflated on each call and the recycled view is ignored, so each image
		// starts from the layout and cannot keep a stale check.
		convertView = layoutInflater.inflate(R.layout.searchsymbol_item, null, false);

		TextView lblname = (TextView)convertView.findViewById(R.id.expiry);

		checkboxImg		= (ImageView)convertView.findViewById(R.id.checkboxImg);
		checkboxImg.setVisibility(View.VISIBLE);
		lblname.setText(str[Position]);

		checkboxImg.setImageResource(R.drawable.check_normal);
		if(selectedIndex == Position){
			checkboxImg.setImageResource(R.drawable.check_pressed);
		}else{
			checkboxImg.setImageResource(R.drawable.check_normal);
		}

		return convertView;
	}

}
