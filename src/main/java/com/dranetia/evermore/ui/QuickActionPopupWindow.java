/*
 * Builds a vertical stack of three children: an up-arrow image, a scroll view holding an inner
 * linear layout (horizontal by default), and a down-arrow image. Callers find these children
 * through the fixed ids declared here.
 */
package com.dranetia.evermore.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Custom view for the quick action widget.
 * 
 *
 */
public class QuickActionPopupWindow extends LinearLayout {

	/**
	 * These ids let code holding this view reach each child with findViewById, so they must stay
	 * distinct.
	 */
	public static final int LAYOUT_ID = 998;
	public static final int SCROLLER_ID = 999;
	public static final int ARROWUP_ID = 996;
	public static final int ARROWDOWN_ID = 997;

	/**
	 * Creates a quick action window.
	 * @param context
	 */
	public QuickActionPopupWindow(Context context) {
		super(context);
		
		// Create the outer view.
		
        this.setOrientation(LinearLayout.VERTICAL);
        
        ImageView arrow = new ImageView(context);
        arrow.setId(ARROWUP_ID);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(arrow);
		
        ScrollView scroller = new ScrollView(context);
        scroller.setId(SCROLLER_ID);
        // Stretches the inner layout to the scroller's height when its content is shorter.
        scroller.setFillViewport(true);
        scroller.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout layout = new LinearLayout(context);
        layout.setBaselineAligned(false);
        layout.setId(LAYOUT_ID);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        scroller.addView(layout);
        
        this.addView(scroller);
        
		// The up arrow stays attached because it was already added.
		arrow = new ImageView(context);
        arrow.setId(ARROWDOWN_ID);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT));
        // Added last, so it sits below the scroller.
        this.addView(arrow);
        
	}

}
