/*
 * Screen with two swipeable pages: one adds a named market-watch group and the other deletes a
 * user-made group, both built in setview from the comma-separated Constants.portfoliolist. Adding
 * checks that fewer than five user groups exist, that the trimmed name is not empty and that it is
 * not already listed, then a background task issues the add request through Global.interactiveMain
 * and opens NewHome. Deleting asks for confirmation, issues the remove request for the group shown
 * in the selector, drops that group from Constants.contract_map and restarts the activity so that
 * both lists are rebuilt. State is shared with other screens through static fields in Constants.
 */
package com.dranetia.evermore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.TabIndicator.TabPageIndicator;
import com.dranetia.evermore.adapter.CustomAdapterAddGP;
import com.dranetia.evermore.adapter.MyPagerAdapter;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;

import java.util.ArrayList;

public class ActivityEditMarketWatch extends CommonActivity implements ViewPager.OnPageChangeListener
{
	ViewPager Pager;
	View removeGP;
	TabPageIndicator pager_title_strip;
	EditText groupName;
	Button addGrpBtn;
	Button deleteGroupBtn;
	public static ProgressDialog PDProgress;
	TextView Heading;
	ImageView mainMenu;
	/**
	 * Read once per instance; for example, "NIFTY50,Tech,,BSE30" splits into NIFTY50, Tech, an
	 * empty entry and BSE30, and only Tech becomes deletable.
	 */
	String[] gpSpinStr=Constants.portfoliolist.split(",");
	int ProgressStatus=0;
	Dialog PD;
	Handler handler = new Handler();
	TextView MktWtchGroupSpinner;
	LinearLayout  SpinnerLayout;
	TextView DelMrkErrorTextView;
	/**
	 * Holds the user-made groups, excluding empty entries and NIFTY50 and BSE30 in any case; its
	 * size also enforces the five-group limit on adding.
	 */
	ArrayList<String> al_Delete_Group=new ArrayList<String>();
	PopupMenu gpNamePopupMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		// The layout goes into CommonActivity's frame_container before setview, which looks up
		// these views by id and creates the popup menu that the listeners below use.
		inflater.inflate(R.layout.edit_market_watch, frame_container);
		setview();

		// Points the global helpers, such as indicesDialog, at this screen.
		Constants.GlobalContext=ActivityEditMarketWatch.this;

		mainMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainMenu.setImageResource(R.drawable.ic_drawer);
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		});

		Heading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GlobalFunctions.indicesDialog();
					}
				});

			}
		});

		groupName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				groupName.setError(null);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		deleteGroupBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try {

					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditMarketWatch.this);

					builder.setTitle("Delete");
					// Names the group currently shown in the selector; sendRemoveMarketWatch reads
					// that same text again when it runs.
					builder.setMessage("Are you sure you want to delete "+MktWtchGroupSpinner.getText().toString().trim()+" group ?");
					builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The dialog click already runs on the UI thread, so the runnable runs
							// at once.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									 // The task recreates the screen once the group is gone
									 // from the lists.
									 new sendRemoveMarketWatch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							   }
						   });
						  }
					});

					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}catch (Exception e) { }
			}
		});


		MktWtchGroupSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The popup holds the al_Delete_Group entries added in setview.
				gpNamePopupMenu.show();

			}
		});

		gpNamePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// The chosen title becomes the group that the delete button and
				// sendRemoveMarketWatch act on.
				MktWtchGroupSpinner.setText(item.getTitle().toString());
				return true;

			}
		});
		addGrpBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try {
					// Only deletable groups count toward the limit; for example,
					// "NIFTY50,A,B,C,D,E" yields five, so adding is refused.
					if(al_Delete_Group.size()>=5){
						Toast.makeText(ActivityEditMarketWatch.this,"You can not create more then 5 custom market watch.",Toast.LENGTH_LONG).show();
						return;
					}
				}catch (Exception ex){
				}
				try 
				{
					//Hide Keyboard
					InputMethodManager imm = (InputMethodManager)ActivityEditMarketWatch.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					// When no view has focus, getCurrentFocus returns null and the catch absorbs
					// the failure, so validation still runs.
					imm.hideSoftInputFromWindow(ActivityEditMarketWatch.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				} 
				catch(Exception Ex)
				{
					Ex.printStackTrace();
				}
				try {
					// The name is trimmed, so a name of only spaces counts as empty.
					if(groupName.getText().toString() != null && !groupName.getText().toString().trim().isEmpty())
					{
						// Stored in Constants because sendAddMarketWatch reads it on a background
						// thread.
						Constants.AddMarketWatch=groupName.getText().toString().trim();

						for(int i=0;i<gpSpinStr.length;i++)
						{
							// An exact, case-sensitive match against the full list, including
							// NIFTY50 and BSE30; "tech" passes when "Tech" exists.
							if(gpSpinStr[i].equals(Constants.AddMarketWatch))
							{
								Toast.makeText(ActivityEditMarketWatch.this,"Already exists this market watch",Toast.LENGTH_LONG).show();
								return;
							}
						}
						// The thread-pool executor runs the task alongside other AsyncTasks
						// instead of queuing it behind them.
						new sendAddMarketWatch().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						groupName.setError("Enter Group Name");
					}
				}catch (Exception e) { }
			}
		});

	}


	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Recreating the activity on return reloads gpSpinStr and rebuilds both pages from
		// Constants.portfoliolist.
		restart();
	}
	public void setview(){
		Heading=(TextView) findViewById(R.id.heading);
		mainMenu=(ImageView) findViewById(R.id.newmainMenu);
		Pager =(ViewPager) findViewById(R.id.pager);
		pager_title_strip=(TabPageIndicator) findViewById(R.id.pager_title_strip);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Page views are inflated without a parent and are handed to MyPagerAdapter further down.
		View groupStatus = inflater.inflate(R.layout.add_group, null, false);
		groupName=(EditText) groupStatus.findViewById(R.id.groupName);
		addGrpBtn=(Button) groupStatus.findViewById(R.id.addGrpBtn);
		final ListView listView=(ListView) groupStatus.findViewById(R.id.groupList);
		try{
			// The add page lists every entry of portfoliolist, including NIFTY50, BSE30 and empty
			// entries.
			listView.setAdapter(new CustomAdapterAddGP(ActivityEditMarketWatch.this, R.drawable.ic_drawer, gpSpinStr));
		}catch (Exception ex){
		}
		removeGP = inflater.inflate(R.layout.delete_market_watch, null, false);

		deleteGroupBtn = (Button)removeGP.findViewById(R.id.deleteGroupBtn);
		DelMrkErrorTextView = (TextView) removeGP.findViewById(R.id.del_mrk_errorTextView);

		MktWtchGroupSpinner = (TextView) removeGP.findViewById(R.id.mktwtchGroupSpinner);
		SpinnerLayout = (LinearLayout) removeGP.findViewById(R.id.spinnerLayout);

		gpNamePopupMenu = new PopupMenu(ActivityEditMarketWatch.this, MktWtchGroupSpinner);
		gpNamePopupMenu.getMenuInflater().inflate(R.menu.popup_menu_exchange, gpNamePopupMenu.getMenu());
		// The menu resource's items are cleared, so the popup ends up holding only group names.
		gpNamePopupMenu.getMenu().clear();

		for (int i=0;i<gpSpinStr.length;i++)
		{
			if(gpSpinStr[i].isEmpty() == false &&!gpSpinStr[i].toUpperCase().equals("NIFTY50")&&!gpSpinStr[i].toUpperCase().equals("BSE30"))
			{
				al_Delete_Group.add(gpSpinStr[i]);
			}
		}

		try {
			if (al_Delete_Group.size() != 0) {
				SpinnerLayout.setVisibility(View.VISIBLE);
				DelMrkErrorTextView.setVisibility(View.GONE);
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(ActivityEditMarketWatch.this, R.layout.simple_spinner_item, al_Delete_Group);
				spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

				for (int i=0;i<al_Delete_Group.size();i++)
				{
					gpNamePopupMenu.getMenu().add(al_Delete_Group.get(i));
				}

				// Selects the first group in advance, so delete has a target before the popup is
				// ever opened.
				MktWtchGroupSpinner.setText(al_Delete_Group.get(0));
			} else{
				// With no user groups, the selector is hidden and a message shows instead.
				SpinnerLayout.setVisibility(View.GONE);
				DelMrkErrorTextView.setVisibility(View.VISIBLE);
				DelMrkErrorTextView.setText("No Any Group Found");
			}
		}catch (Exception ex){
		}

		// View order must match title order: index 0 is the add page and index 1 is the delete
		// page.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(groupStatus);
		views.add(removeGP);
		final ArrayList<String> titles = new ArrayList<String>();
		titles.add("ADD GROUP");
		titles.add("DELETE");

		MyPagerAdapter adapter = new MyPagerAdapter(views,titles,ActivityEditMarketWatch.this);
		Pager.setOnPageChangeListener(this);
		Pager.setAdapter(adapter);
		pager_title_strip.setViewPager(Pager);

	}


	@Override
	public void onPageScrollStateChanged(int state) {
		// Any change in swipe state clears the error on the name field.
		groupName.setError(null);
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}


	@Override
	public void onPageSelected(int position) {
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void restart() {
		// Finishing and starting a fresh instance re-reads Constants.portfoliolist, so the lists
		// show the current groups.
		Intent intent = new Intent(ActivityEditMarketWatch.this, ActivityEditMarketWatch.class);
		finish();
		startActivity(intent);
	}

	private class sendAddMarketWatch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The new group becomes the selected portfolio before the add request is issued.
				Constants.currentSelectedPorfolio = Constants.AddMarketWatch;
				Global.interactiveMain.setAddMArketWatchReq();
			} catch (Exception e) {
			}
			return null;
	}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Opens the home screen with the extra "from" set to "Market" once the request
				// call has returned.
				Intent in=new Intent(ActivityEditMarketWatch.this,NewHome.class).putExtra("from", "Market");
				startActivity(in);
			}catch (Exception ex){
			}
		}
	}

	private class sendRemoveMarketWatch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The selected portfolio is cleared because the group being removed may be the
				// selected one.
				Constants.currentSelectedPorfolio="";
				Global.interactiveMain.setRemoveMArketWatchReq(MktWtchGroupSpinner.getText().toString().trim());
			} catch (Exception e) { }
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// contract_map is keyed by group name; the activity restarts even if the removal
				// fails.
				Constants.contract_map.remove(MktWtchGroupSpinner.getText().toString().trim());
			}catch (Exception e) {}
			restart();
		}
	}
}
