/*
 * Hosts the main trading screen. It has a TabHost of four tabs, each backed by its own activity, a
 * nine-item navigation drawer, a message icon with an unread badge, and a quote-search button.
 * onCreate first calls setView, which builds these views and picks the starting tab from the
 * "from" intent extra. Only then does it attach click handlers. Global.newhome and
 * Constants.GlobalContext are pointed at the live instance so other code can reach it, and
 * Constants.MsgUnreadCnt drives the badge and drawer counter. Leaving a tab or the screen sends
 * stop requests for portfolio, index and LTP broadcasts. Logout, from the drawer or the back key,
 * logs off in the background and restarts at Login with the task cleared.
 */
package com.dranetia.evermore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.dranetia.evermore.adapter.NavDrawerItem;
import com.dranetia.evermore.adapter.NavDrawerListAdapter;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;

import java.util.ArrayList;

public class NewHome extends TabActivity {
	
	
	public  Boolean isOpen = false;
	public  DrawerLayout mDrawerLayout;
	public  ListView mDrawerList;
	public  ActionBarDrawerToggle mDrawerToggle;
	public  CharSequence mDrawerTitle;
	public  CharSequence mTitle;
	private  String[] navMenuTitles;
	public  ArrayList<NavDrawerItem> navDrawerItems;
	public  NavDrawerListAdapter adapter;
	public  ImageView menuRightImgBtn3;
	public  TextView menuRightImgBtn6;
	/**
	 * Static, so only the most recent logoff dialog is reachable through it.
	 */
	public static ProgressDialog PdProgress;
	public RelativeLayout img_msg;
	public ImageView newmenuRightImgBtn1;
	public ImageView mainMenu;
	TextView heading;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_home);
		setView();	
		
		// setView already sets this field; it is set again once the handlers below exist.
		Constants.GlobalContext=this;
		mainMenu.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// Resets the icon from the ic_drawer_selected variant that MsgReceived sets on a
				// new message.
				mainMenu.setImageResource(R.drawable.ic_drawer);
				if(!mDrawerLayout.isDrawerOpen(mDrawerList))
				{
					mDrawerLayout.openDrawer(mDrawerList);
				}
				else
				{
					mDrawerLayout.closeDrawer(mDrawerList);
				}

			}});
		
		
		img_msg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalFunctions.msgDialog(NewHome.this, img_msg, menuRightImgBtn6);
				mainMenu.setImageResource(R.drawable.ic_drawer);
				Constants.MsgUnreadCnt=0;
				// Index 7 is the drawer item built with a counter in setView. The counter is reset
				// to "0" here after the messages are shown, and notifyDataSetChanged redraws the
				// list.
				navDrawerItems.get(7).setCounterVisibility(true);
				navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
				adapter.notifyDataSetChanged();
			}
		});
		
		menuRightImgBtn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(NewHome.this,SearchSymbol.class);
				intent.putExtra("fromActivity","getquotes");
				startActivity(intent);
				finish();
				// These requests still go out after finish(), because finish only schedules the
				// activity's destruction. The index request runs on the thread pool; the other two
				// run on the UI thread.
				new IndexBroadcastDeleteRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				Global.broadCastMain.PortfolioBroadcastDelete();
				Global.broadCastMain.BoradcastLTPDelReq();
			}
		});
		
		heading.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					NewHome.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The click handler already runs on the UI thread, so this just runs
							// the indices dialog there; any exception is dropped.
							GlobalFunctions.indicesDialog();
						}
					});
				} catch(Exception e) {}
			}
		});
		// The first visit of the home screen explains its menu and its evermore logo.
		GlobalFunctions.showHelpOnce(this, Navigation_help.class);
		GlobalFunctions.showHelpOnce(this, Indices_help.class);
	}
	
	
	/**
	 * Order matters. The drawer, badge views and tabs must exist before onCreate wires listeners
	 * to mainMenu, img_msg, menuRightImgBtn3 and heading, or those calls would hit null fields.
	 */
	public void setView() 
	{
		final TabHost tabHost=getTabHost();
		mainMenu=(ImageView)findViewById(R.id.newmainMenu);
		heading=(TextView)findViewById(R.id.heading);
		mDrawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
		// Starts with the drawer closed whatever state the layout restores.
		mDrawerLayout.closeDrawer(Gravity.START);
		mDrawerList=(ListView) findViewById(R.id.list_slidermenu);
		mTitle=mDrawerTitle=getTitle();
		navMenuTitles=getResources().getStringArray(R.array.nav_drawer_items);
		navDrawerItems=new ArrayList<NavDrawerItem>();
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0],R.drawable.dashboard));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.drawable.orderstatus));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.charts));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], R.drawable.positions));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], R.drawable.accounts));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], R.drawable.settings));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], R.drawable.marketstatus));
		// Only this item is created with a visible counter, starting at "0". Code elsewhere in
		// this class reaches it by index 7, so reordering these items must change those indices
		// and the case numbers in displayView.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], R.drawable.alert, true, "0"));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], R.drawable.logout));
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter=new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(adapter);
		try{
			mDrawerToggle=new ActionBarDrawerToggle(this,
				mDrawerLayout,R.drawable.ic_drawer,R.string.app_name,R.string.app_name)
			{
				public void onDrawerClosed(View view) 
				{
					isOpen=false;
					invalidateOptionsMenu();
				}
				public void onDrawerOpened(View drawerView) 
				{
					isOpen=true;
					mainMenu.setImageResource(R.drawable.ic_drawer);

					invalidateOptionsMenu();
				}
			};
		}
		catch(Exception e)
		{

		}
		menuRightImgBtn6=(TextView)findViewById(R.id.menuRightImgBtn6);
		img_msg=(RelativeLayout)findViewById(R.id.newmsgRel);

		img_msg.setVisibility(View.VISIBLE);
		try
		{
			// Both branches use the same background. Only the unread branch shows the count badge,
			// for example "3" when Constants.MsgUnreadCnt is 3.
			if(!GlobalFunctions.hasUnreadMsg()) 
			{
				img_msg.setBackgroundResource(R.drawable.msg_icon);
			}
			else
			{  
				menuRightImgBtn6.setVisibility(View.VISIBLE);
				menuRightImgBtn6.setText(String.valueOf(Constants.MsgUnreadCnt));
				img_msg.setBackgroundResource(R.drawable.msg_icon);
			}
		}
		catch (Exception e) {
		}
		menuRightImgBtn3=(ImageView)findViewById(R.id.newmenuRightImgBtn3);
		menuRightImgBtn3.setImageResource(R.drawable.getquotesicon);
		
		// Tabs get indices in the order they are added below: Market 0, Order 1, Positions 2,
		// Accounts 3. The tab listener and the "from" handling rely on these numbers.
		TabSpec marketSpec=tabHost.newTabSpec("Market");
		marketSpec.setIndicator(getTabIndicator(tabHost.getContext(),"Market"));
		Intent marketIntent=new Intent(this, Activity_New_MarketWatch.class);
		marketSpec.setContent(marketIntent);
		
		TabSpec orderSpec=tabHost.newTabSpec("Order");
		orderSpec.setIndicator(getTabIndicator(tabHost.getContext(),"Order"));
		Intent orderIntent=new Intent(this,ActivityOrderStatus.class);
		orderSpec.setContent(orderIntent);
		
		TabSpec positionSpec=tabHost.newTabSpec("Positions");
		positionSpec.setIndicator(getTabIndicator(tabHost.getContext(),"Positions"));
		Intent positionIntent=new Intent(this,ActivityPosition.class);
		positionSpec.setContent(positionIntent);
		
		TabSpec accountsSpec=tabHost.newTabSpec("Accounts");
		accountsSpec.setIndicator(getTabIndicator(tabHost.getContext(), "Accounts"));
		Intent accountIntent=new Intent(this, ActivityAccounts.class);
		accountsSpec.setContent(accountIntent);
		
		tabHost.addTab(marketSpec);
		tabHost.addTab(orderSpec);
		tabHost.addTab(positionSpec);
		tabHost.addTab(accountsSpec);
		
		
		
		// The change listener only runs on later switches, so the starting tab gets its highlight
		// here.
		final int currentTab=getTabHost().getCurrentTab();
		tabHost.getTabWidget().getChildAt(currentTab).setBackgroundResource(R.drawable.tab_bg_selector);
		
		
		
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {	
			@Override
			public void onTabChanged(String tabId) {
				int currentTab=getTabHost().getCurrentTab();
				// Switching to Order (1) sends all three stop requests. Switching to Positions (2)
				// sends only the portfolio and index ones. Switching to Market (0) sends only the
				// LTP stop.
				if(currentTab!=0)
				{
					Global.broadCastMain.PortfolioBroadcastDelete();
					new IndexBroadcastDeleteRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				if (currentTab != 2){
					Global.broadCastMain.BoradcastLTPDelReq();
				}
				// Clears every tab's background first so only the current tab keeps the selector.
				for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
					tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.TRANSPARENT);

				}
				tabHost.getTabWidget().getChildAt(currentTab).setBackgroundResource(R.drawable.tab_bg_selector);
			}
		});
		
		mDrawerLayout.setDrawerListener(new DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				mainMenu.setImageResource(R.drawable.ic_drawer);
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				
			}
		});
		
		Global.newhome=this;
		Constants.GlobalContext=this;
		try{
			tabHost.getTabWidget().setSelected(true);
			String  fromTile= getIntent().getStringExtra("from");
			// Values are matched with equals and are case-sensitive, and they match the extras
			// displayView sends. If the extra is missing, equals throws on null, the catch logs
			// it, and the first tab added (Market) stays current.
			if(fromTile.equals("Market")){
				tabHost.getTabWidget().setCurrentTab(0);
				tabHost.setCurrentTab(0);
			}else if(fromTile.equals("order")){
				tabHost.getTabWidget().setCurrentTab(1);
				tabHost.setCurrentTab(1);
			}else if(fromTile.equals("position")){
				tabHost.getTabWidget().setCurrentTab(2);
				tabHost.setCurrentTab(2);
			}else if(fromTile.equals("account")){
				tabHost.setCurrentTab(3);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Restores the drawer counter when messages arrived before this instance was built.
		if(Constants.MsgUnreadCnt != 0){
			navDrawerItems.get(7).setCounterVisibility(true);
			navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// displayView starts new NewHome instances without finishing this one. Resuming makes this
		// instance the shared reference again and zeroes the countdown.
		Global.newhome = this;
		Constants.GlobalContext = this;
		try {
			Constants.TimerCountDown = 0;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops the portfolio, index and LTP broadcasts before leaving for a screen outside the tabs.
	 * Only the index stop runs off the UI thread.
	 */
	public void deleteRequest(){
		Global.broadCastMain.PortfolioBroadcastDelete();
		new IndexBroadcastDeleteRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Global.broadCastMain.BoradcastLTPDelReq();
	}
	

	
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try{
				// Any exception thrown while opening a screen is dropped, so a failed tap leaves
				// the drawer as it is.
				displayView(position);
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Builds one tab label from the tabs_bg layout, with the name as its only text.
	 */
	private View getTabIndicator(Context context,String name) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tabText=(TextView)view.findViewById(R.id.tabsText);
		tabText.setText(name);
		return view;
	}
	
	/**
	 * Case numbers match the drawer item order built in setView. Cases 0, 1, 3 and 4 start a new
	 * NewHome with the matching tab extra and leave this instance running. Cases 2, 5, 6 and 7
	 * finish this one, since the screens they open go back to a new NewHome.
	 */
	private void displayView(int position) 
	{
		try{
			switch (position) 
			{
			case 0:
				Intent home =new Intent(this,NewHome.class);
				home.putExtra("from", "Market");
				startActivity(home);
				break;
			case 1:
				Intent order=new Intent(this,NewHome.class);
				order.putExtra("from", "order");
				startActivity(order);
				break;

			case 2: 
				deleteRequest();
				Intent chart=new Intent(this, SearchSymbol.class);
				chart.putExtra("fromActivity" ,"charts");
				startActivity(chart);
				finish();
				break;
			case 3: 			
				Intent positionIntent=new Intent(this,NewHome.class);
				positionIntent.putExtra("from", "position");
				startActivity(positionIntent);
				break;
			case 4: 			
				Intent accounts=new Intent(this,NewHome.class);
				accounts.putExtra("from", "account");
				startActivity(accounts);
				break;
			case 5:
				deleteRequest();
				startActivity(new Intent(this, ActivitySetting.class));
				finish();
				break;
			case 6:
				startActivity(new Intent(this, ActivityMarketStatus.class));
				finish();
				break;
			case 7:
				deleteRequest();
				startActivity(new Intent(this, ActivityNotification.class));
				finish();
				break;
			case 8:
				// Case 8 is the last drawer item. It asks for confirmation; YES runs the same
				// logoff task as the back key.
				AlertDialog.Builder alertDiloag = new AlertDialog.Builder(this);
				alertDiloag.setTitle("Logout");
				alertDiloag.setMessage("Are you sure you want to Logout?");
				alertDiloag.setPositiveButton("YES",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new sendLogoffRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					}
				});

				alertDiloag.setNegativeButton("NO",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

				AlertDialog alert = alertDiloag.create();
				alert.show();
				break;
			default:
				break;
			}

			Log.e("MainActivity", "Error in creating fragment");
		}
		catch(Exception e){
			
		}
	}
		@Override
		public void setTitle(CharSequence title){
				mTitle=title;
				
		}
		@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			super.onPostCreate(savedInstanceState);
			
			try{
				// If the toggle could not be built in setView, the field is null and the exception
				// is dropped here.
				mDrawerToggle.syncState();
			}
			catch(Exception e)
			{
				
			}
			
		}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			try{
				mDrawerToggle.onConfigurationChanged(newConfig);
			}
			catch(Exception e)
			{
				
			}
		}
	
	@Override
	public void onBackPressed()
	{
		AlertDialog.Builder alertDiloag = new AlertDialog.Builder(this);
		alertDiloag.setTitle("Logout");
		alertDiloag.setMessage("Are you sure you want to Logout?");
		alertDiloag.setPositiveButton("YES",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new sendLogoffRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		});

		alertDiloag.setNegativeButton("NO",new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = alertDiloag.create();
		alert.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Global.activity_new_marketwatch=null;
	}
	
	/**
	 * Can be called from a background thread, since all view work is posted to the UI thread. It
	 * shows the unread count on the badge and the drawer counter, and marks the menu icon as
	 * selected.
	 */
	public void MsgReceived() 
	{
		
		try{
			runOnUiThread(new Runnable() {

				public void run() {
					menuRightImgBtn6.setVisibility(View.VISIBLE);
					menuRightImgBtn6.setText(String.valueOf(Constants.MsgUnreadCnt));
					img_msg.setBackgroundResource(R.drawable.msg_icon);
					mainMenu.setImageResource(R.drawable.ic_drawer_selected);
					navDrawerItems.get(7).setCounterVisibility(true);
					navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
					adapter.notifyDataSetChanged();
				}
			});
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Steps run in order. onPreExecute shows a non-cancelable dialog on the UI thread.
	 * doInBackground sends the logoff off the UI thread, with errors dropped. onPostExecute
	 * disconnects and opens Login.
	 */
	private class sendLogoffRequest extends AsyncTask<Void, Void, Void>
	{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			PdProgress = new ProgressDialog(NewHome.this);
			PdProgress.setMessage("please wait...");
			PdProgress.setIndeterminate(false);
			PdProgress.setCancelable(false);
			PdProgress.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) 
		{
			try{
				Global.interactiveMain.LogoffRequest();
			}catch(Exception e){}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			try{
				// A failed disconnect still closes the dialog and opens Login.
				try{
					Global.interactiveMain.disconnect();
				}catch(Exception e){}
				PdProgress.dismiss();
				Intent intent=new Intent(NewHome.this,Login.class);
				// CLEAR_TASK with NEW_TASK empties the back stack, so back from Login cannot
				// return to any earlier screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();

			}catch(Exception e){}
		}
	}
	
	/**
	 * Sends the index-broadcast stop on a pool thread, so a slow network call does not block the
	 * UI; any failure is dropped.
	 */
	private class IndexBroadcastDeleteRequest extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				Global.broadCastMain.BoradcastIndexBCastDelReq();
			}catch(Exception e){}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}
	
	

}
