/*
 * Shows a four-page notification screen (price alerts, exchange messages, chat messages, order and
 * trade messages), each page built from lists held in shared Constants state: Market_alertLst and
 * the Messagelst map keyed "ExchangeMsg", "ChatMsg" and "OrderMsg". onCreate inflates the layout
 * and calls SetView, which builds the pages and gives them to a ViewPager with a tab strip; the
 * activity then registers itself in Constants.GlobalContext and Global.notification. The public
 * refresh methods each post their work with runOnUiThread, so callers off the UI thread can use
 * them. Row buttons copy the chosen alert's fields into activity fields, then start AsyncTasks
 * that send requests through Global.interactiveMain or Global.broadCastMain off the UI thread.
 */
package com.dranetia.evermore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.TabIndicator.TabPageIndicator;
import com.dranetia.evermore.adapter.MyPagerAdapter;
import com.dranetia.evermore.app.PullToRefreshListView;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;

import java.util.ArrayList;
import java.util.List;

import pojo.AlertSaveDo;
import pojo.NotificationMsgDo;

public class ActivityNotification extends CommonActivity implements
		OnPageChangeListener {
	/**
	 * Bound to Pager at the end of SetView, so tab titles come from the pager's adapter.
	 */
	TabPageIndicator pager_title_strip;

	TextView heading, Exchange_ListTextView, Chat_ListTextView,
			MarketerrorTextView;
	/**
	 * Holds the alert edit dialog last built by showdialog; RemoveAlert and the Modify button
	 * dismiss whatever this field holds, so showdialog must have run before them.
	 */
	public Dialog Dialog;
	/**
	 * Replaced with a new adapter each time the alert page is rebuilt (SetView, pull to refresh,
	 * RemoveAlert) rather than updated in place.
	 */
	custom_Alert_sets alert_setAdapter;
	Custom_Chat_MEssage ExchangeMsg;
	Custom_Chat_MEssage Adapter;
	PullToRefreshListView alertsetList;
	ViewPager Pager;
	ImageView IVHome, MainMenu;
	ListView Exchange_List, Chat_List, User_alertList;
	TextView User_alertTextView;
	/**
	 * Filled by the dialog's delete button just before sendAlertDeleteReq starts; the task reads
	 * them later on a background thread.
	 */
	String DelExchange, DelTokenNo, DelSymbol;
	/**
	 * The Market_alertLst entry being edited; Modify writes the new thresholds straight into it,
	 * so the alert list shows them the next time it is drawn.
	 */
	public AlertSaveDo Alert;
	/**
	 * Static, so shared by every instance; each msg or trade tap overwrites them, and the
	 * AsyncTasks read them only when their background work runs.
	 */
	public static String AlertExchange, AlertToken, AlertGateway;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.nofication, frame_container);
		// SetView looks up views in the layout inflated above, and it assigns MainMenu and
		// heading, so it must run before the listeners below.
		SetView();
		// onResume sets this again, so it points at this activity whenever the screen comes back
		// to the foreground.
		Constants.GlobalContext = this;
		MainMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the same icon that onDrawerOpened sets, whichever way the drawer is
				// toggled.
				MainMenu.setImageResource(R.drawable.ic_drawer);
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}

		});
		heading.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click handlers already run on the UI thread, so runOnUiThread here runs
				// indicesDialog at once.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						GlobalFunctions.indicesDialog();
					}
				});
			}
		});

		 Constants.GlobalContext = this;
		Global.notification = ActivityNotification.this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the inactivity count on return, just as touches do in dispatchTouchEvent.
		Constants.TimerCountDown = 0;
		Constants.GlobalContext = this;
		Global.notification = ActivityNotification.this;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is passed on; down, up and move also reset the inactivity timer
		if (ev.getAction() != MotionEvent.ACTION_DOWN && ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_MOVE) {
			return super.dispatchTouchEvent(ev);
		}
		Constants.TimerCountDown = 0;
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds the four pages. Each page view is inflated with no parent and added to the pages list
	 * in the order the pager shows them. A page whose data is missing or empty shows "No Data
	 * Found!" in place of its list.
	 */
	public void SetView() {
		Pager = (ViewPager) findViewById(R.id.pager);
		heading = (TextView) findViewById(R.id.heading);
		MainMenu = (ImageView) findViewById(R.id.newmainMenu);

		// Page 0: price alerts from Constants.Market_alertLst.
		View Marketalert = LayoutInflater.from(this).inflate(R.layout.alert_set,
				null, false);
		MarketerrorTextView = (TextView) Marketalert
				.findViewById(R.id.MarketerrorTextView);
		alertsetList = (PullToRefreshListView) Marketalert
				.findViewById(R.id.alert_sets_List);
		// Any exception, for example a null Market_alertLst, is swallowed and leaves the page as
		// inflated, with neither the empty message nor an adapter.
		try {
			if (Constants.Market_alertLst.size() == 0) {
				MarketerrorTextView.setVisibility(View.VISIBLE);
				MarketerrorTextView.setText("No Data Found!");
			} else {
				alert_setAdapter = new custom_Alert_sets(ActivityNotification.this,
						Constants.Market_alertLst);

				alertsetList.setAdapter(alert_setAdapter);
				MarketerrorTextView.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}

		// Page 1: exchange messages. A missing key and an empty list both give the empty message;
		// otherwise the adapter wraps the list stored in Messagelst itself.
		View ExchangeMessage = LayoutInflater.from(this).inflate(
				R.layout.exchage_message, null, false);
		Exchange_List = (ListView) ExchangeMessage.findViewById(R.id.Chat_List);
		Exchange_ListTextView = (TextView) ExchangeMessage
				.findViewById(R.id.Chat_ListTextView);
		try {

			if (!Constants.Messagelst.containsKey("ExchangeMsg")) {
				Exchange_ListTextView.setVisibility(View.VISIBLE);
				Exchange_ListTextView.setText("No Data Found!");
			} else if (Constants.Messagelst.get("ExchangeMsg").size() == 0) {

				Exchange_ListTextView.setVisibility(View.VISIBLE);
				Exchange_ListTextView.setText("No Data Found!");
			} else {

				ExchangeMsg = new Custom_Chat_MEssage(this,
						Constants.Messagelst.get("ExchangeMsg"));
				Exchange_List.setAdapter(ExchangeMsg);
				Exchange_ListTextView.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}

		View ChatMessage = LayoutInflater.from(this).inflate(
				R.layout.chat_message, null, false);
		Chat_List = (ListView) ChatMessage.findViewById(R.id.Chat_List);
		Chat_ListTextView = (TextView) ChatMessage
				.findViewById(R.id.Chat_ListTextView);
		Button chataddMoreBtn = (Button) ChatMessage
				.findViewById(R.id.chataddMoreBtn);
		// Only sends the chat history request; this page is redrawn only when UpdateChatMessage or
		// MsgReceived runs.
		chataddMoreBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				new sendChatHistoryReq()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		// Page 2: chat messages, with the same three cases as the exchange page.
		try {

			if (!Constants.Messagelst.containsKey("ChatMsg")) {
				Chat_ListTextView.setVisibility(View.VISIBLE);
				Chat_ListTextView.setText("No Data Found!");
			} else if (Constants.Messagelst.get("ChatMsg").size() == 0) {

				Chat_ListTextView.setVisibility(View.VISIBLE);
				Chat_ListTextView.setText("No Data Found!");
			} else {

				Adapter = new Custom_Chat_MEssage(this,
						Constants.Messagelst.get("ChatMsg"));
				Chat_List.setAdapter(Adapter);
				Chat_ListTextView.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}

		// Only the open event does anything: it resets the menu icon.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				MainMenu.setImageResource(R.drawable.ic_drawer);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});

		// Page 3: order and trade messages.
		View User_alert = LayoutInflater.from(this).inflate(
				R.layout.order_trade_message, null, false);
		User_alertList = (ListView) User_alert
				.findViewById(R.id.trade_Message_List);
		User_alertTextView = (TextView) User_alert
				.findViewById(R.id.tradeListTextView);
		Button orderaddMoreBtn = (Button) User_alert
				.findViewById(R.id.orderaddMoreBtn);
		// Hidden, so its handler runs only if something makes the button visible again. The
		// handler rebuilds ChatMsg from the exchange remarks of every order in Constants.OrderMap.
		// It clears the old entries first so repeated taps do not duplicate them, and it clears
		// only when the key exists because get would return null.
		orderaddMoreBtn.setVisibility(View.GONE);
		orderaddMoreBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty OrderMap the array is empty, so ChatMsg is just left cleared.
				String keys[] = Constants.OrderMap.keySet().toArray(
						new String[Constants.OrderMap.size()]);
				if(Constants.Messagelst.containsKey("ChatMsg")){
					Constants.Messagelst.get("ChatMsg").clear();
				}
				for (int i = 0; i < keys.length; i++) {
					GlobalFunctions.AddNotification("ChatMsg", Constants.OrderMap.get(keys[i]).getExchRemarks(), false);
				}
			}
		});

		try {

			if (!Constants.Messagelst.containsKey("OrderMsg")) {
				User_alertTextView.setVisibility(View.VISIBLE);
				User_alertTextView.setText("No Data Found!");
			} else if (Constants.Messagelst.get("OrderMsg").size() == 0) {

				User_alertTextView.setVisibility(View.VISIBLE);
				User_alertTextView.setText("No Data Found!");
			} else {
				User_alertTextView.setVisibility(View.GONE);
				User_alertList
						.setAdapter(new custom_User_Alert(this,
								Constants.Messagelst.get("OrderMsg")));

			}

		} catch (Exception e) {

		}

		pager_title_strip = (TabPageIndicator) findViewById(R.id.pager_title_strip);

		// The list order fixes the page indexes (0 alerts, 1 exchange, 2 chat, 3 order and trade);
		// the title list below must follow the same order, and onPageSelected relies on it.
		ArrayList<View> pages = new ArrayList<View>();

		pages.add(Marketalert);

		pages.add(ExchangeMessage);
		pages.add(ChatMessage);

		pages.add(User_alert);

		ArrayList<String> title = new ArrayList<String>();
		title.add("Alerts");

		title.add("Exchange Message");
		title.add("Chat Message");
		title.add("Order | Trade Message");

		MyPagerAdapter adapter = new MyPagerAdapter(pages, title, this);

		// The activity's own listener methods are empty; the work happens in the listener added
		// with addOnPageChangeListener below, and ViewPager notifies both.
		this.Pager.setOnPageChangeListener(this);
		this.Pager.setAdapter(adapter);
		this.pager_title_strip.setViewPager(Pager);

		this.Pager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int Position) {

				// Page indexes follow the order of the pages list: 1 Exchange, 2 Chat, 3 Order |
				// Trade. Selecting a message page clears the unread count and marks the newest
				// message of that page's kind as no longer new.
				if (Position != 0) {

					Constants.MsgUnreadCnt = 0;
					try {
						// Example: Position 3 gives "OrderMsg". Any index other than 1 or 2 falls
						// through to "OrderMsg". A missing key makes get return null, size throws,
						// and the catch leaves only the unread count changed.
						String key = Position == 1 ? "ExchangeMsg" : Position == 2 ? "ChatMsg" : "OrderMsg";
						int Size = Constants.Messagelst.get(key).size();

						if (Size != 0) {
							Constants.Messagelst.get(key).get(Size - 1)
									.setIsNew(false);
						}
					} catch (Exception e) {

					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// A pull only rebuilds the page from the current Market_alertLst; nothing is fetched.
		alertsetList
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						try {
							if (Constants.Market_alertLst.size() == 0) {
								MarketerrorTextView.setVisibility(View.VISIBLE);
								MarketerrorTextView.setText("No Data Found!");

							} else {
								alert_setAdapter = new custom_Alert_sets(
										ActivityNotification.this,
										Constants.Market_alertLst);
								alertsetList.setAdapter(alert_setAdapter);
								MarketerrorTextView.setVisibility(View.GONE);
							}

						} catch (Exception e) {

						}

						// Call onRefreshComplete when the list has been
						// refreshed.
						alertsetList.onRefreshComplete();
					}
				});
	}

	/**
	 * The super call gets no list, so ArrayAdapter keeps its own empty list; getCount is
	 * overridden to report LStMessage's size, while inherited methods such as getItem still see
	 * the empty list.
	 */
	public class custom_Alert_sets extends ArrayAdapter<AlertSaveDo> {

		ArrayList<AlertSaveDo> LStMessage = new ArrayList<AlertSaveDo>();
		Context con;

		/**
		 * Overwritten by every getView call; each listener below is attached at once to the button
		 * of the row being built.
		 */
		Button editBtn, tradeBtn, msgBtn;

		@SuppressLint("ResourceType")
		public custom_Alert_sets(Context con, ArrayList<AlertSaveDo> LStMessage) {
			super(con, R.drawable.icon);
			this.con = con;
			this.LStMessage = LStMessage;

		}

		@Override
		public int getCount() {
			return LStMessage.size();
		}

		// Update results
		public void updateResults(ArrayList<AlertSaveDo> arrayList) {
			// Keeps the given list reference instead of copying it, so later changes to that list
			// show on the next redraw.
			this.LStMessage = arrayList;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			Activity activity = (Activity) con;
			LayoutInflater inflater = activity.getLayoutInflater();
			// A new row is inflated on every call; the recycled convertView is not reused.
			convertView = inflater.inflate(R.layout.alert_set_item, null, false);

			TextView tv_Symbol = (TextView) convertView.findViewById(R.id.tv_Symbol);
			TextView tv_Exchange = (TextView) convertView
					.findViewById(R.id.tv_Exchange);

			TextView tv_drop = (TextView) convertView.findViewById(R.id.tv_drop);
			TextView tv_rises = (TextView) convertView.findViewById(R.id.tv_rises);

			ImageView status = (ImageView) convertView.findViewById(R.id.status);

			TextView tv_dropPer = (TextView) convertView.findViewById(R.id.tv_dropPer);
			TextView tv_risesPer = (TextView) convertView
					.findViewById(R.id.tv_risesPer);
			TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);

			editBtn = (Button) convertView.findViewById(R.id.editBtn);
			tradeBtn = (Button) convertView.findViewById(R.id.tradeBtn);
			msgBtn = (Button) convertView.findViewById(R.id.msgBtn);

			try {

				tv_Symbol.setText(LStMessage.get(pos).getSymbol());
				tv_Exchange.setText(LStMessage.get(pos).getExchange());

				// A threshold counts as set only when it is neither "0" nor empty. Example: drop
				// "0", rises "", dropPer "0", risesPer "0" leaves all four blank (a single space),
				// NoValues stays true and the row reads "EXECUTED". A rises value of "105.5" alone
				// makes it "PENDING".
				boolean NoValues = true;
				if (!LStMessage.get(pos).getDropValue().equals("0")
						&& !LStMessage.get(pos).getDropValue().equals("")) {
					tv_drop.setText(LStMessage.get(pos).getDropValue());
					NoValues = false;

				} else {
					tv_drop.setText(" ");
				}

				if (!LStMessage.get(pos).getRisesValue().equals("0")
						&& !LStMessage.get(pos).getRisesValue().equals("")) {
					tv_rises.setText(LStMessage.get(pos).getRisesValue());
					NoValues = false;
				} else {
					tv_rises.setText(" ");
				}

				if (!LStMessage.get(pos).getDropPer().equals("0")
						&& !LStMessage.get(pos).getDropPer().equals("")) {
					// Percentages get a "%" suffix, so "2" shows as "2%".
					tv_dropPer
							.setText(LStMessage.get(pos).getDropPer() + "%");
					NoValues = false;
				} else {
					tv_dropPer.setText(" ");
				}

				if (!LStMessage.get(pos).getRisesPer().equals("0")
						&& !LStMessage.get(pos).getRisesPer().equals("")) {
					tv_risesPer.setText(LStMessage.get(pos).getRisesPer() + "%");
					NoValues = false;
				} else {
					tv_risesPer.setText(" ");
				}

				// Only the exact string "0" gives the green icon; any other value, including
				// empty, gives red.
				if (LStMessage.get(pos).getStatus().equals("0")) {

					status.setImageResource(R.drawable.alert_green);

				} else {
					status.setImageResource(R.drawable.alert_red);
				}

				if (NoValues) {
					tv_status.setText("EXECUTED");

				} else {
					tv_status.setText("PENDING");
				}

			} catch (Exception e) {
			}

			// The listeners are attached after the try, so a row whose fields threw part-way still
			// gets working buttons.
			msgBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The task reads these static fields later, so they are set before it starts.
					AlertExchange = LStMessage.get(pos).getExchange();
					AlertToken = LStMessage.get(pos).getTokenNumber();
					new sendBoradcastAlertHistoryReq()
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});

			tradeBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// All three fields are set before starting the task, because sendContractReq
					// reads them on its background thread.
					AlertGateway = LStMessage.get(pos).getGatewayId();
					AlertExchange = LStMessage.get(pos).getExchange();
					AlertToken = LStMessage.get(pos).getTokenNumber();
					new sendContractReq()
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});

			editBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						// A failure while building the dialog is swallowed, so the tap then shows
						// nothing.
						showdialog(LStMessage, pos);
					} catch (Exception e) {
					}

				}
			});

			return convertView;

		}
	}

	/**
	 * Rebuilds the chat page from the current ChatMsg list. Unlike MsgReceived, it leaves the
	 * isNew flags and the unread count alone.
	 */
	public void UpdateChatMessage() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (!Constants.Messagelst.containsKey("ChatMsg")) {
						Chat_ListTextView.setVisibility(View.VISIBLE);
						Chat_ListTextView.setText("No Data Found!");
					} else if (Constants.Messagelst.get("ChatMsg").size() == 0) {

						Chat_ListTextView.setVisibility(View.VISIBLE);
						Chat_ListTextView.setText("No Data Found!");
					} else {

						Custom_Chat_MEssage ChatAdapter = new Custom_Chat_MEssage(
								ActivityNotification.this,
								Constants.Messagelst.get("ChatMsg"));
						Chat_List.setAdapter(ChatAdapter);
						Chat_ListTextView.setVisibility(View.GONE);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	/**
	 * Shows only each message's getMsg text; used for both the exchange and chat pages. The list
	 * is also passed to super, so ArrayAdapter's own count follows it.
	 */
	public class Custom_Chat_MEssage extends ArrayAdapter<NotificationMsgDo> {

		List<NotificationMsgDo> LStMessage;
		Context context;

		@SuppressLint("ResourceType")
		public Custom_Chat_MEssage(Context context,
				List<NotificationMsgDo> LStMessage) {
			// The resource id only matters for ArrayAdapter's default row inflation, which the
			// getView override below does not use.
			super(context, R.drawable.ic_drawer, LStMessage);
			this.LStMessage = LStMessage;
			this.context = context;

		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			Activity activity = (Activity) context;
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.chat_message_item, null, false);

			TextView Tv_chat_Message = (TextView) convertView
					.findViewById(R.id.Tv_chat_Message);

			try {
				Tv_chat_Message.setText(LStMessage.get(pos).getMsg());
			} catch (Exception e) {

			}

			return convertView;

		}
	}

	/**
	 * Same row logic as Custom_Chat_MEssage, but with the user_alert_item layout, for the order
	 * and trade page.
	 */
	public class custom_User_Alert extends ArrayAdapter<NotificationMsgDo> {

		ArrayList<NotificationMsgDo> LStMessage;
		Context context;

		@SuppressLint("ResourceType")
		public custom_User_Alert(Context context,
				ArrayList<NotificationMsgDo> LStMessage) {
			super(context, R.drawable.ic_drawer, LStMessage);
			this.LStMessage = LStMessage;
			this.context = context;

		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			Activity activity = (Activity) context;
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.user_alert_item, null, false);

			TextView Tv_alert_Message = (TextView) convertView
					.findViewById(R.id.Tv_alert_Message);

			try {
				Tv_alert_Message.setText(LStMessage.get(pos).getMsg());
			} catch (Exception e) {

			}

			return convertView;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Message is final so the posted Runnable can capture it; the toast shows for the long
	 * duration.
	 */
	public void ToastDisplay(final String Message) {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Toast.makeText(ActivityNotification.this, Message,
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Redraws the alert page from Market_alertLst and then closes the edit dialog, so showdialog
	 * must have set Dialog before this runs.
	 */
	public void RemoveAlert() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (Constants.Market_alertLst.size() == 0) {
					MarketerrorTextView.setVisibility(View.VISIBLE);
					MarketerrorTextView.setText("No Data Found!");

				} else {
					alert_setAdapter = new custom_Alert_sets(
							ActivityNotification.this,
							Constants.Market_alertLst);
					alertsetList.setAdapter(alert_setAdapter);
					MarketerrorTextView.setVisibility(View.GONE);
					alert_setAdapter.notifyDataSetChanged();
				}

				Dialog.dismiss();
			}
		});
	}

	/**
	 * Builds the modify and delete dialog for one alert. Callers pass Market_alertLst as
	 * LStMessage, so pos picks the same entry in both, which the symbol text and the Alert field
	 * rely on.
	 */
	public void showdialog(final ArrayList<AlertSaveDo> LStMessage,
			final int pos) {
		Dialog = new Dialog(ActivityNotification.this);

		ColorDrawable colorDrawable = new ColorDrawable(getResources()
				.getColor(R.color.BlueTrans));

		Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Not cancelable: the Cancel button, Modify with every field empty, and RemoveAlert are
		// the only paths shown here that dismiss it.
		Dialog.setCancelable(false);

		Dialog.setContentView(R.layout.custom_dialog_alert);

		TextView tvSymbol = (TextView) Dialog.findViewById(R.id.tvSymbol);

		final EditText etDropValue = (EditText) Dialog
				.findViewById(R.id.etDropValue);

		final EditText etRiseValue = (EditText) Dialog
				.findViewById(R.id.etRiseValue);
		final EditText etDropPer = (EditText) Dialog.findViewById(R.id.etDropPer);

		final EditText etRisePer = (EditText) Dialog.findViewById(R.id.etRisePer);

		tvSymbol.setText(Constants.Market_alertLst.get(pos).getSymbol());

		final Button Cancel = (Button) Dialog.findViewById(R.id.Cancel);
		Button deleteBtn = (Button) Dialog.findViewById(R.id.deleteBtn);
		deleteBtn.setVisibility(View.VISIBLE);
		Button setAlert = (Button) Dialog.findViewById(R.id.setAlert);
		setAlert.setText("Modify");

		// Only thresholds other than "0" are prefilled; a "0" value leaves its field empty, which
		// Modify turns back into "0".
		if (!LStMessage.get(pos).getDropValue().equals("0")) {
			etDropValue.setText(LStMessage.get(pos).getDropValue());
		}

		if (!LStMessage.get(pos).getRisesValue().equals("0")) {
			etRiseValue.setText(LStMessage.get(pos).getRisesValue());
		}

		if (!LStMessage.get(pos).getDropPer().equals("0")) {
			etDropPer.setText(LStMessage.get(pos).getDropPer());
		}

		if (!LStMessage.get(pos).getRisesPer().equals("0")) {
			etRisePer.setText(LStMessage.get(pos).getRisesPer());
		}
		Alert = Constants.Market_alertLst.get(pos);

		deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DelExchange = LStMessage.get(pos).getExchange();
				DelTokenNo = LStMessage.get(pos).getTokenNumber();
				DelSymbol = LStMessage.get(pos).getSymbol();

				new sendAlertDeleteReq()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
		});

		// Empty fields are sent as "0". Example: drop empty and rise "110" give DropValue "0" and
		// RiseValue "110". When all four are empty, nothing is sent and the dialog just closes.
		setAlert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String DropValue = "";
				String RiseValue = "";
				String DropPer = "";
				String RisePer = "";

				if (etDropValue.getText().toString().equals("")) {

					DropValue = "0";
				} else {
					DropValue = etDropValue.getText().toString();
				}

				if (etRiseValue.getText().toString().equals("")) {

					RiseValue = "0";
				} else {
					RiseValue = etRiseValue.getText().toString();
				}

				if (etDropPer.getText().toString().equals("")) {

					DropPer = "0";
				} else {
					DropPer = etDropPer.getText().toString();
				}

				if (etRisePer.getText().toString().equals("")) {

					RisePer = "0";
				} else {
					RisePer = etRisePer.getText().toString();
				}

				if (etDropValue.getText().toString().equals("")
						&& etRiseValue.getText().toString().equals("")
						&& etDropPer.getText().toString().equals("")
						&& etRisePer.getText().toString().equals("")) {
					Dialog.dismiss();
				} else {
					// The new values are written into the shared Alert entry before the request is
					// sent, so the list shows them even before any reply.
					Alert.setDropValue(DropValue);

					Alert.setRisesValue(RiseValue);
					Alert.setDropPer(DropPer);
					Alert.setRisesPer(RisePer);

					// Unlike delete, this request runs directly on the UI thread inside the click
					// handler.
					Global.broadCastMain.sendBrodAlertRequest(LStMessage.get(
							pos).getExchange(), LStMessage.get(pos)
							.getTokenNumber(), LStMessage.get(pos).getSymbol(),
							LStMessage.get(pos).getBaseLtp(), DropValue,
							RiseValue, DropPer, RisePer);
					// Once a request is sent, Cancel is disabled and the dialog stays open until
					// something dismisses Dialog, such as RemoveAlert.
					Cancel.setEnabled(false);
				}

			}
		});

		Cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog.dismiss();
			}
		});
		Dialog.show();
	}

	/**
	 * These three interface methods stay empty; page changes are handled by the anonymous listener
	 * in SetView.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * MessageDetailLayout is the row container of the dialog most recently opened by ShowDialog;
	 * MsgLayout holds the last row createMessageRow built.
	 */
	LinearLayout MessageDetailLayout, MsgLayout;

	@Override
	public void MsgReceived() {
		// Display Chat message

		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Chat messages and order and trade notices both come here. The page whose
					// newest message is new is rebuilt, and that message is marked read, because
					// it is shown at once on this screen.
					ArrayList<NotificationMsgDo> chat = Constants.Messagelst.get("ChatMsg");
					ArrayList<NotificationMsgDo> order = Constants.Messagelst.get("OrderMsg");
					// A missing key gives null and skips that page, as does an empty list or a
					// last entry that is not flagged new.
					if (chat != null && chat.size() != 0 && chat.get(chat.size() - 1).getIsNew()) {
						Chat_List.setAdapter(new Custom_Chat_MEssage(ActivityNotification.this, chat));
						Chat_ListTextView.setVisibility(View.GONE);
						chat.get(chat.size() - 1).setIsNew(false);
					}
					if (order != null && order.size() != 0 && order.get(order.size() - 1).getIsNew()) {
						User_alertList.setAdapter(new custom_User_Alert(ActivityNotification.this, order));
						User_alertTextView.setVisibility(View.GONE);
						order.get(order.size() - 1).setIsNew(false);
					}
					// The unread count is cleared even when neither page was redrawn.
					Constants.MsgUnreadCnt = 0;
				}
			});
		} catch (Exception e) {

		}

	}

	/**
	 * Rebuilds the exchange page and marks its last message read. It expects ExchangeMsg to exist
	 * and hold at least one message, since it indexes size minus one without checking.
	 */
	public void ExchangeMsgReceived() {

		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Custom_Chat_MEssage ExchangeAdapter;
					ExchangeAdapter = new Custom_Chat_MEssage(
							ActivityNotification.this,
							Constants.Messagelst.get("ExchangeMsg"));
					Exchange_List.setAdapter(ExchangeAdapter);
					Exchange_ListTextView.setVisibility(View.GONE);
					Constants.Messagelst.get("ExchangeMsg")
							.get(Constants.Messagelst.get("ExchangeMsg")
									.size() - 1).setIsNew(false);
					Constants.MsgUnreadCnt = 0;
				}
			});
		} catch (Exception e) {

		}

	}

	/**
	 * Each of these tasks makes one request in doInBackground and swallows any exception; the pre
	 * and post hooks add nothing. Running them on THREAD_POOL_EXECUTOR keeps them from queuing
	 * behind other AsyncTasks on the default serial executor.
	 */
	private class sendChatHistoryReq extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				Global.interactiveMain.chatHistoryReq();

			} catch (Exception ex) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads the static AlertExchange and AlertToken when it runs, so it uses whatever the latest
	 * msg tap stored.
	 */
	private class sendBoradcastAlertHistoryReq extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Global.broadCastMain.BoradcastAlertHistoryReq(AlertExchange,
						AlertToken);
			} catch (Exception ex) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Uses the gateway, exchange and token stored by the trade button.
	 */
	private class sendContractReq extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Global.interactiveMain.sendContractAddReq(AlertGateway,
						AlertExchange, AlertToken);
			} catch (Exception ex) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Uses the Del fields set by the delete button just before this task started.
	 */
	private class sendAlertDeleteReq extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Global.broadCastMain.BoradcastAlertDeleteRequest(DelExchange,
						DelTokenNo, DelSymbol);
			} catch (Exception ex) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Appends one vertical title and description pair to MessageDetailLayout, which ShowDialog
	 * must have assigned first.
	 */
	private void createMessageRow(String title, String desc, int pos) {

		MsgLayout = new LinearLayout(this);

			MsgLayout.setOrientation(LinearLayout.VERTICAL);

		TextView txtTitle = new TextView(this);
		txtTitle.setPadding(10, 10, 10, 0);

		txtTitle.setText(title);
		
		txtTitle.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// This replaces the WRAP_CONTENT params set just above, so the title ends up with
		// MATCH_PARENT for both width and height; the description below gets the same.
		txtTitle.setLayoutParams(titleParams);
			
				txtTitle.setTextColor(getResources().getColor(R.color.white));

		TextView txtDesc = new TextView(this);
		txtDesc.setPadding(10, 0, 10, 0);

		txtDesc.setText(desc);
			txtDesc.setTextColor(getResources().getColor(R.color.dialog_text_bg));
		
		// The float overload takes scaled pixels, so the description is drawn at 10sp.
		txtDesc.setTextSize(10.0f);
		txtDesc.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		txtDesc.setLayoutParams(descParams);

		MsgLayout.addView(txtTitle);
		MsgLayout.addView(txtDesc);

		MessageDetailLayout.addView(MsgLayout);

	}

	/**
	 * Opens an "Alert List" dialog with one row per entry. Each entry is split on '$' into title
	 * and description; example "ABC$Crossed 100" gives title "ABC" and description "Crossed 100".
	 */
	public void ShowDialog(ArrayList<String> Msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					final Dialog dialog = new Dialog(ActivityNotification.this);

					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(0)); // transparent
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.msg_layout);
					TextView heading = (TextView) dialog
							.findViewById(R.id.alertHeading);
					TextView detailedMsgText = (TextView) dialog
							.findViewById(R.id.detailedMsgText);
					final TextView msgerrorTextView = (TextView) dialog.findViewById(R.id.msgerrorTextView);
					ScrollView scrollView6 = (ScrollView) dialog
							.findViewById(R.id.scrollView6);
					// createMessageRow adds rows to this field, so it must be assigned before
					// the loop below calls it.
					MessageDetailLayout = (LinearLayout) dialog
							.findViewById(R.id.MessageDetailLayout);
					Button done = (Button) dialog.findViewById(R.id.done);
					scrollView6.setVisibility(View.GONE);

					// An empty list shows the "No alerts available" text instead of rows.
					if (Msg.size() == 0) {
						msgerrorTextView.setText("No alerts available");
						msgerrorTextView.setVisibility(View.VISIBLE);
						detailedMsgText.setVisibility(View.GONE);
					} else {
						msgerrorTextView.setVisibility(View.GONE);
						detailedMsgText.setVisibility(View.VISIBLE);
						for (int i = 0; i < Msg.size(); i++) {
							// The -1 limit keeps trailing empty parts, so "ABC$" still yields two
							// elements. An entry with no '$' yields one, arr[1] throws, and the
							// catch below prints the trace without showing the dialog.
							String[] arr = Msg.get(i).split("\\$", -1);

							createMessageRow(arr[0], arr[1], i);
						}
					}

					heading.setText("Alert List");

					done.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
