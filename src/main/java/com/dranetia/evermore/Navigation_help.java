/*
 * Shows a two-page swipeable help for the home screen's menu icon and the menu it opens. It builds
 * pages from display_image, each with a screenshot and a caption. It hands them with one title per
 * page to MyPagerAdapter, then binds the CirclePageIndicator to the pager once the adapter is set.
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

public class Navigation_help extends Activity {

	CirclePageIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		final ViewPager pager = (ViewPager)findViewById(R.id.view_pager);
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		LayoutInflater inflater = LayoutInflater.from(this);


		View pager1 = inflater.inflate(R.layout.display_image, null,
				false);
		ImageView img1=(ImageView)pager1.findViewById(R.id.img);
		img1.setImageResource(R.drawable.help_homepage);

		TextView text1=(TextView)pager1.findViewById(R.id.text);
		text1.setText("Click on this icon to display menu");

		View pager2 = inflater.inflate(R.layout.display_image, null,
				false);
		ImageView img2=(ImageView)pager2.findViewById(R.id.img);
		img2.setImageResource(R.drawable.help_menu);

		TextView text2 = (TextView) pager2.findViewById(R.id.text);
		// The text has no tags, so Html.fromHtml returns it as plain text; it goes through
		// fromHtml only to match the other help pages.
		String src2 = "Display all options of menu";
		text2.setText(Html.fromHtml(src2));


		// Pages and titles are added in the same order, so page n pairs with title n; adding a
		// page needs a title too.
		ArrayList<View> pagerItemArrayList = new ArrayList<View>();
		pagerItemArrayList.add(pager1);
		pagerItemArrayList.add(pager2);
		ArrayList<String> titleList = new ArrayList<String>();

		titleList.add("homepage1");
		titleList.add("homepage2");

		MyPagerAdapter adapter = new MyPagerAdapter(pagerItemArrayList, titleList, this);
		pager.setAdapter(adapter);
		mIndicator.setViewPager(pager);

	}

}
