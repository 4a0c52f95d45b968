/*
 * Callbacks from the custom scroll view for scrolling, scroll end, touch and size changes.
 */
package com.dranetia.evermore.horizontaldrum;

public interface HorizontalScrollViewListener {
	public void onScrollChanged(MSFCustomHorizontalScrollView scrollView,
			int x, int y, int oldx, int oldy);
	public boolean onTouch();
	public void onScrollFinished(MSFCustomHorizontalScrollView scrollView);
	public void onSizeChanged(int width, int height,int oldw, int oldh);
	
}
