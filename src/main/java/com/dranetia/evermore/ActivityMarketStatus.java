/*
 * Lists one row per exchange from Constants.MarketstatusLst, showing its status and its opening
 * and closing times, under the time of the last update. setView builds the rows once in onCreate,
 * and each row is a separately inflated item appended to MarketStatusLayout. Touches and onResume
 * reset Constants.TimerCountDown, and onCreate and onResume make this screen
 * Constants.GlobalContext.
 */
package com.dranetia.evermore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetia.evermore.scroll.ScrollingTextView;
import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.GlobalFunctions;

public class ActivityMarketStatus extends CommonActivity {
	LinearLayout PullLayouts;
	TextView LastUpdatedTime;
	LinearLayout MarketStatusLayout;
	ImageView MainMenu;
	TextView OpenTime;
	/**
	 * OpenTime and CloseTime hold only the last row's views, because each addMarketStatusRow call
	 * overwrites them.
	 */
	ScrollingTextView CloseTime;
	TextView heading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(R.layout.market_status, frame_container);
		setView();
		Constants.GlobalContext = ActivityMarketStatus.this;

		MainMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainMenu.setImageResource(R.drawable.ic_drawer);
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		});

		heading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GlobalFunctions.indicesDialog();
					}
				});

			}
		});

	}

	public void setView(){
		MarketStatusLayout=(LinearLayout) findViewById(R.id.marketStatusLayout);
		MainMenu = (ImageView) findViewById(R.id.newmainMenu);
		heading=(TextView) findViewById(R.id.heading);

		PullLayouts= (LinearLayout) findViewById(R.id.pullLayouts);
		// The pull layout is hidden on this screen.
		PullLayouts.setVisibility(View.GONE);
		LastUpdatedTime = (TextView) findViewById(R.id.lastUpdatedTime);
		LastUpdatedTime.setTextColor(getResources().getColor(R.color.white));
		try {
			// When MarketUpdateTime is null, string concatenation shows "Last Update At.null".
			LastUpdatedTime.setText("Last Update At." + Constants.MarketUpdateTime);
		}catch (Exception ex){
			LogFile.InteractiveErrorlogMessage("ActivityMarketStatus MarketUpdateTime ", ex);
		}

		for (int i=0;i<Constants.MarketstatusLst.size();i++){
			// Each row has its own try, so a failing entry is logged and the remaining rows are
			// still added.
			try {
				addMarketStatusRow(Constants.MarketstatusLst.get(i).getExchange(), Constants.MarketstatusLst.get(i).getMarketStatus(),Constants.MarketstatusLst.get(i).getOpenTime(),Constants.MarketstatusLst.get(i).getCloseTime());
			}catch (Exception ex){
				LogFile.InteractiveErrorlogMessage("ActivityMarketStatus marketStatus details  ", ex);
			}
		}

		// setDrawerListener keeps a single listener, replacing any set earlier; only opening the
		// drawer has an effect, resetting the menu icon.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide( View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened( View drawerView) {
				MainMenu.setImageResource(R.drawable.ic_drawer);
			}

			@Override
			public void onDrawerClosed( View drawerView) {
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});


	}


	public void addMarketStatusRow(String exchange,String status, String openTime,String closeTime)
	{
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then appended to MarketStatusLayout, so rows appear in
		// list order.
		View view = li.inflate(R.layout.market_status_item, null);
		TextView showExchange=(TextView) view.findViewById(R.id.exchangeText);
		TextView statusText=(TextView) view.findViewById(R.id.statusText);

		OpenTime=(TextView) view.findViewById(R.id.openTime);
		CloseTime=(ScrollingTextView) view.findViewById(R.id.closeTime);
		OpenTime.setText("-"+openTime);
		// For example, "15:30" is shown as "-15:30 (GMT+05:30)".
		CloseTime.setText("-"+closeTime+" (GMT+05:30)");
		showExchange.setText(exchange);

		statusText.setText(status);
		// Only the exact strings "Closed" and "Open" are colored red and green; any other status
		// keeps the layout's default color.
		if(statusText.getText().toString().equals("Closed"))
		{
			statusText.setTextColor(getResources().getColor(R.color.red));
		}
		else if(statusText.getText().toString().equals("Open"))
		{
			statusText.setTextColor(getResources().getColor(R.color.green));
		}
		MarketStatusLayout.addView(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Down, move and up count as user activity and reset the countdown. Every action is
		// dispatched.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				Constants.TimerCountDown=0;
				break;
			default:
				break;
		}

		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen counts as activity and makes it the global context again.
		Constants.TimerCountDown=0;
		Constants.GlobalContext=ActivityMarketStatus.this;
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
