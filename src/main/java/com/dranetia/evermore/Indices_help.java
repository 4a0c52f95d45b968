/*
 * Shows a two-page swipeable help screen about the market indices display, with a circle indicator
 * that marks the current page. Each page is an image with a short caption. The pages are inflated
 * into views, collected in order, and passed to MyPagerAdapter together with a matching list of
 * keys.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetia.evermore.TabIndicator.CirclePageIndicator;
import com.dranetia.evermore.adapter.MyPagerAdapter;

import java.util.ArrayList;

public class Indices_help extends Activity {
	
	CirclePageIndicator mIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		
			// Inflated without a parent, so the view can be added to the pager later.
			View pager1 = LayoutInflater.from(this).inflate(R.layout.display_image, null, false);
			ImageView img1 = ((ImageView) pager1.findViewById(R.id.img));
			img1.setImageResource(R.drawable.help_home_evermore);
			
			TextView text1 = ((TextView) pager1.findViewById(R.id.text));
			// Html.fromHtml renders the <b> tag as bold text.
			text1.setText(Html.fromHtml("Click on<b> evermore</b> logo for display market(indices) price"));
		
			ArrayList<View> list = new ArrayList<View>();
			list.add(pager1);
			
			View pager2 = LayoutInflater.from(this).inflate(R.layout.display_image, null, false);
			ImageView img2 = ((ImageView) pager2.findViewById(R.id.img));
			img2.setImageResource(R.drawable.help_indices);
			
			TextView text2 = ((TextView) pager2.findViewById(R.id.text));
			text2.setText(Html.fromHtml("Display market(indices) price"));
		
			list.add(pager2);
		
		
		// One key per page, in the same order as list.
		ArrayList<String> mapList = new ArrayList<String>();
		mapList.add("other1");
		mapList.add("other2");
		
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(list, mapList,this);
		viewPager.setAdapter(myPagerAdapter);
		
		// Bound after setAdapter, so the pager already holds both pages when the indicator
		// attaches.
		mIndicator.setViewPager(viewPager);
		
		
	}
}
