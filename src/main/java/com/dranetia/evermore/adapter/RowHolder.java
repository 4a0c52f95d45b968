/*
 * Looks up a row's child views once by id and keeps them in the order of the id array. If the row
 * or the id array is null, getViews returns null.
 */
package com.dranetia.evermore.adapter;

import android.view.View;

public class RowHolder
{
	private View[] views;

	public RowHolder(View row, int[] viewIDs)
	{
		if(row != null && viewIDs != null)
		{
			views = new View[viewIDs.length];

			for(int i = 0; i < viewIDs.length; i++)
			{
				views[i] = row.findViewById(viewIDs[i]);
			}
		}
	}

	public View[] getViews()
	{
		return views;
	}
}
