/*
 * Binds a list of NavDrawerItem to rows inflated from drawer_list_item and reuses recycled row
 * views. Each item's id is its position. The list is held by reference and not copied, so changes
 * to it show once the adapter is told its data changed.
 */
package com.dranetia.evermore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetia.evermore.R;

import java.util.ArrayList;

/**
 * Side-menu rows. The context may be the application context, so it is only used to inflate.
 */
public class NavDrawerListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems)
	{
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount()
	{
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row keeps its inflated views; everything below is set again on each call, so
		// no values carry over from the row's previous item.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.drawer_icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.drawer_title);
		TextView txtCount = (TextView) convertView.findViewById(R.id.drawer_counter);

		NavDrawerItem item = navDrawerItems.get(position);
		imgIcon.setImageResource(item.getIcon());
		txtTitle.setText(item.getTitle());

		// A hidden counter uses GONE, so it takes no space in the row.
		if (item.getCounterVisibility()) {
			txtCount.setText(item.getCount());
			txtCount.setVisibility(View.VISIBLE);
		} else {
			txtCount.setVisibility(View.GONE);
		}
		return convertView;
	}
}
