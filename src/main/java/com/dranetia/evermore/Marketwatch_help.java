/*
 * Shows a three-page swipeable help for the market watch screen. Each page is the display_image
 * layout with a screenshot and a caption. The pages and a matching list of titles go to
 * MyPagerAdapter. The CirclePageIndicator is bound to the pager only after the adapter is set, so
 * it gets a pager that already has its pages.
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

public class Marketwatch_help extends Activity {

	CirclePageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		final ViewPager pager = (ViewPager)findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		LayoutInflater inflater = LayoutInflater.from(this);

		// A null parent with attachToRoot false gives a detached view, which the adapter adds to
		// the pager later.
		View pager1 = inflater.inflate(R.layout.display_image, null,
				false);
		ImageView img1=(ImageView)pager1.findViewById(R.id.img);
		img1.setImageResource(R.drawable.help_marketwatch);

		TextView text1=(TextView)pager1.findViewById(R.id.text);
		// Plain setText, so this caption carries no markup, unlike the next two, which go through
		// Html.fromHtml so the <b> tags render as bold.
		text1.setText("When long click on Market Watch Script Display this Options");

		View pager2 = inflater.inflate(R.layout.display_image, null,
				false);
		ImageView img2=(ImageView)pager2.findViewById(R.id.img);
		img2.setImageResource(R.drawable.help_marketwatchadd);

		TextView text2 = (TextView) pager2.findViewById(R.id.text);
		String src2 = "Click on <b>Add Group</b>  add new Market watch";
		text2.setText(Html.fromHtml(src2));

		View pager3 = inflater.inflate(R.layout.display_image, null,
				false);
		ImageView img3=(ImageView)pager3.findViewById(R.id.img);
		img3.setImageResource(R.drawable.help_marketwatchdelate);

		TextView text3 = (TextView) pager3.findViewById(R.id.text);
		String src3 = "Select Market watch,<b>Delete Group</b> Click Remove Market watch";
		text3.setText(Html.fromHtml(src3));

		// Page order here is swipe order. Keep it in step with titleList below: one title per
		// page, in the same position.
		ArrayList<View> pagerItemArrayList = new ArrayList<View>();
		pagerItemArrayList.add(pager1);
		pagerItemArrayList.add(pager2);
		pagerItemArrayList.add(pager3);
		ArrayList<String> titleList = new ArrayList<String>();

		titleList.add("MarketWatch1");
		titleList.add("MarketWatch2");
		titleList.add("MarketWatch3");

		MyPagerAdapter adapter = new MyPagerAdapter(pagerItemArrayList, titleList, this);
		pager.setAdapter(adapter);
		mIndicator.setViewPager(pager);

	}

}
