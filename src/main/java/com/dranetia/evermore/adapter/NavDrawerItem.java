/*
 * Holds the data for one side-menu row, which NavDrawerListAdapter reads. The counter starts as
 * "0" and hidden. The setters let the count and its visibility change after the item is created,
 * and they take effect once the list is redrawn.
 */
package com.dranetia.evermore.adapter;

/**
 * One side-menu row: title, icon and an optional counter badge.
 */
public class NavDrawerItem
{
	private String title;
	private int icon;
	/**
	 * Kept as text and shown exactly as given, with no number formatting.
	 */
	private String count = "0";
	private boolean isCounterVisible = false;

	public NavDrawerItem(String title, int icon)
	{
		this.title = title;
		this.icon = icon;
	}

	public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count)
	{
		this.title = title;
		this.icon = icon;
		this.isCounterVisible = isCounterVisible;
		this.count = count;
	}

	public String getTitle()
	{
		return title;
	}

	public int getIcon()
	{
		return icon;
	}

	public String getCount()
	{
		return count;
	}

	public boolean getCounterVisibility()
	{
		return isCounterVisible;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public void setCounterVisibility(boolean isCounterVisible)
	{
		this.isCounterVisible = isCounterVisible;
	}
}
