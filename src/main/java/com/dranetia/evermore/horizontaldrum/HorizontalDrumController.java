/*
 * Turns an MSFCustomHorizontalScrollView into a snapping "drum" selector. addItems fills a
 * horizontal LinearLayout with one TextView per string, each half the viewport wide, and puts a
 * quarter-width spacer at each end. It records each item's centre x in currentValues.
 * onSizeChanged sets those widths from the view's width and rebuilds the row. When the scroll view
 * reports that a scroll has stopped, onScrollFinished snaps to the nearest centre, recolours the
 * chosen item and notifies the CustomHorizontalListener. setSelection scrolls straight to an item.
 */
package com.dranetia.evermore.horizontaldrum;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public class HorizontalDrumController implements HorizontalScrollViewListener{
	private MSFCustomHorizontalScrollView horizontalScrollView;
	private ArrayList<String> items;
	private LinearLayout childLayout;
	/**
	 * Centre x of each item in content coordinates, in the same order as items; scroll positions
	 * snap to these values.
	 */
	private ArrayList<Integer> currentValues = new ArrayList<Integer>();
	private CustomHorizontalListener customHorizontalListener;
	private Context context;
	private int singleItemWidth;
	private int cornerWidth;
	private int scrollViewWidth;
	/**
	 * Starts at -1, so the first onSizeChanged always counts as a new width and rebuilds the row.
	 */
	private int exactWidth = -1;
	private int fontSize = 17;
	
	private int lPad= 0;
	private int tPad = 10;
	private int rPad = 0;
	private int bPad = 10;
	private int textColor = Color.parseColor("#605f5f");
	private int selectedTextColor = Color.parseColor("#FFFFFF");
	/**
	 * Index of the item that is currently highlighted; selectedPosition keeps the last requested
	 * index (-1 means none) so it can be reapplied after a rebuild.
	 */
	private int lastSelectedPosition = 0;
	private TextView lastSelectedTextview = null;
	private int selectedPosition = -1;
	
	public HorizontalDrumController(Context context,MSFCustomHorizontalScrollView horizontalScrollView,CustomHorizontalListener customHorizontalListener) {
		this.horizontalScrollView = horizontalScrollView;
		this.customHorizontalListener = customHorizontalListener;
		// Registering as listener also starts the scroll view's stop-detection thread.
		horizontalScrollView.setScrollViewListener(this);
		horizontalScrollView.setFadingEdgeLength(0);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		
		this.context = context;
		childLayout = new LinearLayout(context);
		childLayout.setOrientation(LinearLayout.HORIZONTAL);
		childLayout.setGravity(Gravity.CENTER);
		childLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		// A HorizontalScrollView holds a single child, so any existing content is removed before
		// the row is added.
		horizontalScrollView.removeAllViews();
		horizontalScrollView.addView(childLayout);
	}
	
	/**
	 * Adds a blank spacer of the given width and returns that width, so the caller can use it as
	 * the starting x.
	 */
	private int addOffsetTextview(int offsetVal){
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LayoutParams(offsetVal,LayoutParams.WRAP_CONTENT));
		childLayout.addView(textView);
		return offsetVal;
	}
	
	/**
	 * Linear scan in which the first of two equally close values wins; with an empty list the
	 * input itself is returned.
	 */
	private int closestValue(int value, ArrayList<Integer> array){
		int smallestGap=Integer.MAX_VALUE;
		int closest =value;
		for (Iterator<Integer> iterator = array.iterator(); iterator.hasNext();) {
			int i = iterator.next();
			if(Math.abs(i - value)<smallestGap){
				smallestGap = Math.abs(i - value);
				closest = i;
			}
		}
		return closest;
	}
	
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void addItems(ArrayList<String> items){
		this.items = items;
		if(childLayout!=null){
			int lastPos =0;
			currentValues.clear();
			childLayout.removeAllViews();
			for (int i = 0; i < items.size(); i++) {
				TextView textView = new TextView(context);
				// The leading spacer lets the first item's centre line up with the middle of the
				// viewport.
				if(i==0) lastPos = addOffsetTextview(cornerWidth);
				// centre position of this item inside the scroll content
				lastPos = lastPos+(singleItemWidth/2);
				currentValues.add(lastPos);
				lastPos = lastPos + (singleItemWidth/2);
				if(lastSelectedPosition == i){
					textView.setTextColor(selectedTextColor);
					lastSelectedTextview = textView;
				}else{
					textView.setTextColor(textColor);
				}
				
				textView.setMaxLines(2);
				textView.setLayoutParams(new LinearLayout.LayoutParams(singleItemWidth,LayoutParams.WRAP_CONTENT));
				textView.setGravity(Gravity.CENTER);
				textView.setTag(i);
				textView.setIncludeFontPadding(false);
				textView.setLineSpacing(0, 1.0f);
				textView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						setSelection(tag);
					}
				});
				SpannableString text = new SpannableString(items.get(i));
				// The pattern matches a newline, so a two-line item splits into a small first line
				// and a large bold second line; text with three or more lines gets no spans.
				String[] arrtime = items.get(i).split("\\\n");
				int top = tPad;
				
				if(arrtime.length==1){
					text.setSpan(new AbsoluteSizeSpan(fontSize,true), 0, arrtime[0].length(),
				            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),0,arrtime[0].length(),
				            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					top = tPad;
				}else 
				if(arrtime.length==2){
					// On viewports of 800 px or less, two-line items drop their top padding to
					// fit.
					if(scrollViewWidth>800){
						top = tPad;
					}else
						top = 0;
					text.setSpan(new AbsoluteSizeSpan(12,true), 0, arrtime[0].length(),
				            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.setSpan(new AbsoluteSizeSpan(fontSize,true), arrtime[0].length(), items.get(i).length(),
				            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),arrtime[0].length(),items.get(i).length(),
				            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
				}
				
				textView.setPadding(lPad, top, rPad, bPad);
				textView.setText(text);
				childLayout.addView(textView);
				
				// The trailing spacer lets the last item's centre reach the middle of the
				// viewport.
				if(i== items.size()-1){
					lastPos = addOffsetTextview(cornerWidth);
				}
			}
			// Restores a selection made before this rebuild, for example after a width change.
			if(selectedPosition!=-1 && selectedPosition<items.size()){
				setSelection(selectedPosition);
			}
		}
	}

	public int getSelectedItemPosition(){
		if(items==null || items.size()==0) return -1;
		return lastSelectedPosition;
	}

	@Override
	public void onScrollChanged(MSFCustomHorizontalScrollView scrollView,int x, int y, int oldx,int oldy) {
		
	}

	@Override
	public void onScrollFinished(MSFCustomHorizontalScrollView scrollView){
		if(items==null || items.size()==0) return;
		// Converts the left scroll edge into the x at the middle of the viewport.
		int scrollX = scrollView.getScrollX() + (scrollViewWidth/2);
		// At the right end, adds back the pixels lost when scrollViewWidth was rounded to tens
		// (e.g. exactWidth 1083 adds 3), so the last centre can still match exactly.
		if((scrollView.getScrollX() + exactWidth) == horizontalScrollView.getChildAt(0).getMeasuredWidth()) {
			scrollX = scrollX + (exactWidth - scrollViewWidth);
		}
		int closestX = closestValue(scrollX, currentValues);
		int currentPosition = currentValues.indexOf(closestX);
		// The selection changes only once the view is already centred exactly. Otherwise this
		// smooth scroll produces a further finished event, and that event matches.
		scrollView.smoothScrollTo(closestX-(scrollViewWidth/2),0);
		if(scrollX == closestX){
			if(currentPosition != lastSelectedPosition){
				lastSelectedPosition = currentPosition;
				selectedPosition = lastSelectedPosition;
				// Child 0 is the leading spacer, so item n is child n+1.
				TextView currentTextview = (TextView) childLayout.getChildAt(currentPosition+1);
				if(lastSelectedTextview != null){
					lastSelectedTextview.setTextColor(textColor);
				}
				lastSelectedTextview = currentTextview;
				currentTextview.setTextColor(selectedTextColor);
				if(customHorizontalListener!=null){
					customHorizontalListener.onScrollFinished(currentPosition, items.get(currentPosition),currentTextview);
				}
			}
		}
	}

	@Override
	public boolean onTouch() {
		return false;
	}

	@Override
	public void onSizeChanged(int width, int height, int oldw, int oldh) {
		// Only a real width change triggers a rebuild; repeated size events with the same width
		// keep the views.
		boolean isExactSame = this.exactWidth == width ? true : false;
		// SCROLL VIEW WIDTH
		this.exactWidth = width;
		// Main Scrollview width
		scrollViewWidth = (Math.round(width/10))*10;
		singleItemWidth = scrollViewWidth * 50 / 100;
		cornerWidth = scrollViewWidth * 25 / 100;
		if(items!=null && !isExactSame){
			addItems(items);
		}
		// The relayout request is posted so it runs after the current layout pass.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				childLayout.requestLayout();
			}
		});
	}

	/**
	 * position must be a valid index into currentValues once items exist. The scroll is posted so
	 * it runs after pending layout; e.g. position 1 with width 1080 scrolls to 1080 - 540 = 540.
	 */
	public void setSelection(int position){
		selectedPosition = position;
		if(items==null || items.size()==0) return;
		int scrollX = currentValues.get(position);
		int moveWidth = scrollViewWidth / 2;
		final int finalX = scrollX - moveWidth;
		horizontalScrollView.post(new Runnable() {
			public void run() {
				horizontalScrollView.scrollTo(finalX, 0);
			}
		});
	}

	/**
	 * Applies to items built by later addItems calls and to items unhighlighted after this call.
	 */
	public void setTextColor(int color){
		this.textColor = color;
	}
	
	/**
	 * Takes effect on the next addItems call.
	 */
	public void setTextPadding(int left,int top,int right,int bottom){
		lPad= left;
		tPad = top;
		rPad = right;
		bPad = bottom;
	}
}
