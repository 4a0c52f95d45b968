/*
 * A pair of row callbacks: one gets the row, its position, a CommonRowData and its views, and the
 * other gets only the views.
 */
package com.dranetia.evermore.adapter;

import android.view.View;

public interface PopulationListener
{
	public void populateFrom(View row, int position, CommonRowData crd, View[] views);
	public void onRowCreate(View[] views);
}
