/*
 * Activity that builds a nine-entry navigation drawer, shows the unread-message count on its
 * notifications entry, and handles logout. onCreate sets the layout and calls setup(), which fills
 * the adapter and wires the click listener, then stores the instance in Global.commonactivity. A
 * tap goes from SlideMenuClickListener to displayView, which starts the chosen activity and
 * finishes this one. The logout entry asks for confirmation and runs sendLogoffRequest, which logs
 * off in the background and then opens Login in a fresh task.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dranetia.evermore.adapter.NavDrawerItem;
import com.dranetia.evermore.adapter.NavDrawerListAdapter;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import java.util.ArrayList;

public class CommonActivity extends Activity {
	/**
	 * Static, so one dialog is shared by every instance; it is created in
	 * sendLogoffRequest.onPreExecute and dismissed in its onPostExecute.
	 */
	public static ProgressDialog PdProgress;
	public Boolean isOpen = false;
	// nav drawer title
	public CharSequence mDrawerTitle;

	// used to store app title
	public CharSequence mTitle;

	// slide menu items
	public String[] navMenuTitles;

	public ArrayList<NavDrawerItem> navDrawerItems;
	public NavDrawerListAdapter adapter;
	public ImageView menuRightImgBtn3;
	public DrawerLayout mDrawerLayout;
	public ListView mDrawerList;

	public FrameLayout frame_container;

	public ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView or the window throws. The content
		// is set before super.onCreate, and setup() needs it in place for its findViewById calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comman);
		super.onCreate(savedInstanceState);
		setup();
		// Publishes this instance through a static field so other code can reach it; onResume sets
		// it again when the activity returns to the front.
		Global.commonactivity = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Global.commonactivity = this;
	}

	protected void setUpLayout() {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Hides the status bar. The catch absorbs the exception requestWindowFeature throws
			// once content is set, so callers may call this at any point.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
			// Back goes to NewHome with the same "Market" extra as drawer position 0 and finishes
			// this screen instead of popping the back stack.
			Intent home = new Intent(Constants.GlobalContext, NewHome.class);
			home.putExtra("from", "Market");
			startActivity(home);
			finish();
	}

	public void setup() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mTitle = mDrawerTitle = getTitle();
		// load slide menu items
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// Item order fixes the positions displayView switches on, from index 0 (dashboard) to 8
		// (logout). The string array needs at least nine entries, or setup throws out of onCreate.
		navDrawerItems = new ArrayList<NavDrawerItem>();
		// adding nav drawer items to array
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], R.drawable.dashboard));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], R.drawable.orderstatus));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.charts));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], R.drawable.positions));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], R.drawable.accounts));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], R.drawable.settings));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], R.drawable.marketstatus));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], R.drawable.alert, true,
				"0"));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], R.drawable.logout));

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(adapter);

		try {

			// If the toggle cannot be built, the catch leaves mDrawerToggle null.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {

				@Override
				public void onDrawerOpened(View drawerView) {
					isOpen = true;
					// Rebuilds the options menu so it can reflect the new isOpen value.
					invalidateOptionsMenu();
				}

				@Override
				public void onDrawerClosed(View view) {
					isOpen = false;
					invalidateOptionsMenu();
				}
			};

		} catch (Exception e) {

		}
		try {
			frame_container = (FrameLayout) findViewById(R.id.frame_container);
			// show the unread message count on the notifications item
			if (Constants.MsgUnreadCnt != 0) {
				// Index 7 is the notifications entry. For example, MsgUnreadCnt 3 sets its counter
				// text to "3", and notifyDataSetChanged redraws the list with it.
				navDrawerItems.get(7).setCounterVisibility(true);
				navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) 
		{

		}

	}

	/**
	 * Positions 0, 1, 3 and 4 all open NewHome and differ only in the "from" extra. Position 2
	 * opens SearchSymbol for charts, and 5 to 7 open their own screens; each of these finishes
	 * this activity. Position 8 only shows a dialog, and any other position does nothing.
	 */
	private void displayView(int position) {
		switch (position) {
		case 0:
			Intent home = new Intent(Constants.GlobalContext, NewHome.class);
			home.putExtra("from", "Market");
			startActivity(home);
			finish();

			break;
		case 1:

			Intent order = new Intent(Constants.GlobalContext, NewHome.class);
			order.putExtra("from", "order");
			startActivity(order);
			finish();

			break;

		case 2:
			Intent chart = new Intent(Constants.GlobalContext, SearchSymbol.class);
			chart.putExtra("fromActivity", "charts");
			startActivity(chart);
			finish();

			break;
		case 3:
			Intent positions = new Intent(Constants.GlobalContext, NewHome.class);
			positions.putExtra("from", "position");
			startActivity(positions);
			finish();

			break;
		case 4:
			Intent account = new Intent(Constants.GlobalContext, NewHome.class);
			account.putExtra("from", "account");
			startActivity(account);
			finish();

			break;
		case 5:

			Intent settings = new Intent(Constants.GlobalContext, ActivitySetting.class);
			startActivity(settings);
			finish();

			break;

		case 6:
			Intent marketStatus = new Intent(Constants.GlobalContext, ActivityMarketStatus.class);
			startActivity(marketStatus);
			finish();

			break;
		case 7:
			Intent notifications = new Intent(Constants.GlobalContext, ActivityNotification.class);
			startActivity(notifications);
			finish();

			break;

		case 8:
			AlertDialog.Builder alertDialogBuilderQ = new AlertDialog.Builder(CommonActivity.this);
			alertDialogBuilderQ.setTitle("Logout");
			alertDialogBuilderQ.setMessage("Are you sure you want to Logout?");
			alertDialogBuilderQ.setPositiveButton("YES", new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// THREAD_POOL_EXECUTOR runs the logoff alongside other AsyncTasks instead of
					// waiting in the default serial queue.
					new sendLogoffRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
			alertDialogBuilderQ.setNegativeButton("NO", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			AlertDialog alertDialog = alertDialogBuilderQ.create();
			alertDialog.show();
			break;

		default:
			
			
			break;
		}
		Log.e("MainActivity", "Error in creating fragment");
	}

	private class SlideMenuClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Exceptions from displayView are swallowed, so a drawer tap does not crash the
			// activity.
			try {
				// display view for selected nav drawer item
				displayView(position);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Only stores the title; the superclass setTitle is not called.
		mTitle = title;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs in three steps: a non-cancelable progress dialog on the UI thread, then LogoffRequest
	 * on a background thread, then on the UI thread a disconnect and a switch to Login.
	 */
	private class sendLogoffRequest extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			PdProgress = new ProgressDialog(CommonActivity.this);
			PdProgress.setMessage("please wait...");
			PdProgress.setIndeterminate(false);
			PdProgress.setCancelable(false);
			PdProgress.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Exceptions are swallowed, so a failed logoff still goes on to disconnect and
				// Login in onPostExecute.
				Global.interactiveMain.LogoffRequest();

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// A failed disconnect still closes the dialog and opens Login.
				try {
					Global.interactiveMain.disconnect();
				} catch (Exception e) {

				}

				PdProgress.dismiss();

				Intent intent = new Intent(getApplicationContext(), Login.class);
				// NEW_TASK with CLEAR_TASK empties the current task, so Back from Login cannot
				// return to screens of the ended session.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			} catch (Exception e) {

			}

		}
	}

	public void MsgReceived() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		} catch (Exception e) {

		}
	}
}
