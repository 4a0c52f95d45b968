/*
 * Provides static helpers around the shared state in Global and Constants: framing a message
 * header, checking IP and password text, starting the flash message and help screens, running
 * broadcast init off the UI thread, cancelling timers and showing message and index dialogs.
 * Notifications live in Constants.Messagelst under the keys ChatMsg, OrderMsg and ExchangeMsg:
 * AddNotification appends on the main thread and counts unread ones, hasUnreadMsg checks them and
 * creates missing lists, and msgDialog shows the new ones and marks them read. The index dialog,
 * DisplayChart and UpdateIndicesBroadcast share Constants.indexAdapter and need
 * Constants.GlobalContext to be an Activity.
 */
package com.dranetia.evermore.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetia.evermore.FlashMessageActivity;
import com.dranetia.evermore.R;
import com.dranetia.evermore.adapter.CustomeListview;
import com.dranetia.evermore.app.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pojo.NotificationMsgDo;

public class GlobalFunctions {

	/**
	 * Builds type$date$length$session#version$error#message, with the date as today in dd/MM/yyyy
	 * and the length as Msg.length() + 2. For MsgTyp 5, Msg "abc", session 7, Version "1.0" and
	 * error 0 the result is 5$<date>$5$7#1.0$0#abc. Any exception, such as a null Msg, is printed
	 * and Msg itself is returned unframed.
	 */
	public static String SetHeader(short MsgTyp, String Msg,
			int UserSessionNo, String Version, int ErrorCode) {

		try {
			String Header = String.valueOf(MsgTyp) + "$";
			Header = Header
					+ new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
							.format(new Date()) + "$";
			Header = Header + Integer.toString(Msg.length() + 2) + "$";
			Header = Header + UserSessionNo + "#";
			Header = Header + Version + "$";
			Header = Header + ErrorCode + "#";
			Header = Header + Msg;

			return Header;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return Msg;
	}

	public static void FlashMessageRequest(int flag) {
		// Parses with the pattern ddMMMyyyy in the default locale and only prints the result; a
		// parse failure is printed and ignored.
		SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy");
		try {
			Date msgflashdate = format.parse(Constants.MessageFlashDate);
			System.out.println("::::" + msgflashdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public static Boolean checkIP(String IPStr) {

		Pattern IP_ADDRESS = Pattern
				.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
		Matcher m = IP_ADDRESS.matcher(IPStr);
		if (m.matches()) {

			return true;
		} else {

			return false;
		}
	}

	/**
	 * Returns true when the text is only letters and spaces or only digits, so abc and 1234 count
	 * as invalid while abc123 does not; an empty string matches neither pattern and returns false.
	 */
	public static Boolean checkInValidPassword(String pass) {

		if (pass.matches("[a-zA-Z ]+")) {
			return true;

		} else if (pass.matches("\\d+")) {
			return true;
		}

		return false;
	}

	/**
	 * Puts the text in Constants.flashMsg, then starts FlashMessageActivity from the application
	 * context; FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
	 * context.
	 */
	public static void setAlertData(String MesFlash) {

		Constants.flashMsg = MesFlash;
		Intent flashIntent = new Intent(Constants.GlobalContext,
				FlashMessageActivity.class);
		flashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Constants.GlobalContext.getApplicationContext().startActivity(
				flashIntent);

	}

	/**
	 * Starts a help screen on the first visit of the screen whose use it explains; a preference
	 * named after the help screen remembers that it was shown.
	 */
	public static void showHelpOnce(Activity activity, Class<? extends Activity> help) {
		Utils utils = new Utils(activity);
		if (!utils.getBoolPref(help.getSimpleName())) {
			utils.setBoolPrefrences(help.getSimpleName(), true);
			activity.startActivity(new Intent(activity, help));
		}
	}

	public static void showNotification(String msg, Activity activity,
			Context cn) {

		NotificationManager manager = (NotificationManager) cn
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * From API 11 a plain execute runs AsyncTasks one at a time, so executeOnExecutor with the
	 * thread pool lets this task run beside others; older versions take the plain execute.
	 */
	@SuppressLint("NewApi")
	public static void BcastSynch() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // API 11
			new BcastSynchTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new BcastSynchTask().execute(new Void[0]);
		}
	}

	/**
	 * Runs Global.broadCastMain.init off the UI thread; any exception is printed and the task
	 * still finishes, and the pre- and post-execute steps do nothing beyond the base class.
	 */
	private static class BcastSynchTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				Global.broadCastMain.init();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so a new Timer must be assigned to the
	 * field before reuse; null means none was made.
	 */
	public static void cancelIntTimer() {
		if (Global.intCommTimer != null) {
			Global.intCommTimer.cancel();
		}
	}

	public static void cancelBcastTimer() {
		if (Global.bCastTimer != null) {
			Global.bCastTimer.cancel();
		}
	}

	public static void cancelNetTimer() {
		if (Global.connectionTimer != null) {
			Global.connectionTimer.cancel();
		}
	}

	/**
	 * Shows the new messages from all three notification lists in one dialog, or the error text
	 * when hasUnreadMsg finds none; in both cases Done only dismisses it.
	 */
	public static void msgDialog(final Context context,
			RelativeLayout msgLayout, TextView indicatorText) {
		try {

			final Dialog dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.msg_layout);
			TextView contractDetailsText = (TextView) dialog
					.findViewById(R.id.detailedMsgText);
			TextView errorText = (TextView) dialog
					.findViewById(R.id.msgerrorTextView);
			PullToRefreshListView msgList = (PullToRefreshListView) dialog
					.findViewById(R.id.msg_list);
			ScrollView scrollView = (ScrollView) dialog
					.findViewById(R.id.scrollView6);
			Button doneBtn = (Button) dialog.findViewById(R.id.done);

			// hasUnreadMsg also creates any missing list, which the get calls below depend on, so
			// it must run before them.
			if (hasUnreadMsg() == false) {

				errorText.setVisibility(View.VISIBLE);
				contractDetailsText.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			} else {
				errorText.setVisibility(View.GONE);
				contractDetailsText.setVisibility(View.GONE);
				msgList.setVisibility(View.VISIBLE);
				int count = 0;
				ArrayList<String> msgArray = new ArrayList<String>();

				// Opening the list counts as reading: the indicator is hidden and the unread count
				// reset before the entries are walked.
				msgLayout.setBackgroundResource(R.drawable.msg_icon);
				indicatorText.setVisibility(View.GONE);
				Constants.MsgUnreadCnt = 0;

				// One running count numbers entries across all three lists, and each shown entry
				// is marked read: two new chat entries and one new order entry give Message1,
				// Message2 and Order Message3. Entries already read are skipped.
				int chatCount = Constants.Messagelst.get("ChatMsg").size();
				if (chatCount != 0) {
					for (int i = 0; i < chatCount; i++) {

						if (Constants.Messagelst.get("ChatMsg").get(i)
								.getIsNew() == true) {
							Constants.Messagelst.get("ChatMsg").get(i)
									.setIsNew(false);
							count += 1;
							msgArray.add("Message"
									+ String.valueOf(count)
									+ " ::"
									+ Constants.Messagelst.get("ChatMsg")
											.get(i).getMsg());
						}
					}
				}

				int orderCount = Constants.Messagelst.get("OrderMsg").size();
				if (orderCount != 0) {
					for (int i = 0; i < orderCount; i++) {

						if (Constants.Messagelst.get("OrderMsg").get(i)
								.getIsNew() == true) {
							Constants.Messagelst.get("OrderMsg").get(i)
									.setIsNew(false);
							count += 1;
							msgArray.add("Order Message"
									+ String.valueOf(count)
									+ " ::"
									+ Constants.Messagelst.get("OrderMsg")
											.get(i).getMsg());
						}
					}
				}
				int exchangeCount = Constants.Messagelst.get("ExchangeMsg").size();
				if (exchangeCount != 0) {
					for (int i = 0; i < exchangeCount; i++) {

						if (Constants.Messagelst.get("ExchangeMsg").get(i)
								.getIsNew() == true) {
							Constants.Messagelst.get("ExchangeMsg").get(i)
									.setIsNew(false);
							count += 1;
							msgArray.add("Exchange Message"
									+ String.valueOf(count)
									+ " ::"
									+ Constants.Messagelst.get("ExchangeMsg")
											.get(i).getMsg());
						}
					}
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, R.layout.list_item, msgArray);
				msgList.setAdapter(adapter);

			}

			doneBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * GlobalContext must be an Activity, because the done button casts it. The dialog subscribes
	 * to index broadcasts and asks for chart data for each index. Done unsubscribes before
	 * dismissing. The adapter is kept in Constants.indexAdapter so later refreshes can reach it.
	 */
	public static void indicesDialog() {
		try {

			final Dialog dialog = new Dialog(Constants.GlobalContext,
					R.style.MyCustomTheme);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.msg_layout);

			TextView doneHeading = (TextView) dialog
					.findViewById(R.id.alertHeading);
			TextView contractDetailsText = (TextView) dialog
					.findViewById(R.id.detailedMsgText);
			TextView errorText = (TextView) dialog
					.findViewById(R.id.msgerrorTextView);

			// The list view is kept in Constants.Index_list as well, beside the adapter.
			Constants.Index_list = (PullToRefreshListView) dialog
					.findViewById(R.id.msg_list);

			Button doneBtn = (Button) dialog.findViewById(R.id.done);

			doneHeading.setText("MARKET");
			errorText.setVisibility(View.GONE);
			contractDetailsText.setVisibility(View.GONE);
			Constants.Index_list.setVisibility(View.VISIBLE);

			Constants.indexAdapter = new CustomeListview(
					Constants.GlobalContext, Constants.IndexBroadcastlst);
			Constants.Index_list.setAdapter(Constants.indexAdapter);
			// Subscribing runs in its own try, so a failure there still lets the dialog show; the
			// index subscription is requested before the chart requests.
			try {

				Global.broadCastMain.BoradcastIndexBCastAddReq();

				for (int i = 0; i < Constants.IndexBroadcastlst.size(); i++) {

					// Each index's value-time list is emptied before its chart is requested again
					// by gateway id, exchange and index name.
					Constants.IndexBroadcastlst.get(i).getValueTime().clear();

					Global.broadCastMain.BroadcastIndexChartReq(
							Constants.IndexBroadcastlst.get(i).getGatewayId(),
							Constants.IndexBroadcastlst.get(i).getExchange(),
							Constants.IndexBroadcastlst.get(i)
									.getIndexName());

				}
			} catch (Exception e) {

			}

			doneBtn.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) Constants.GlobalContext)
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Global.broadCastMain
											.BoradcastIndexBCastDelReq();
									dialog.dismiss();
								}
							});
				}
			});

			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Posts to the UI thread, where adapters are notified; the null check covers calls made before
	 * indicesDialog has created the adapter.
	 */
	public static void DisplayChart() {
		((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (Constants.indexAdapter != null) {

					Constants.indexAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	public static void UpdateIndicesBroadcast(int status) {

		((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (Constants.indexAdapter != null) {

					Constants.indexAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Appends one message under its type, creating the list on first use, and counts it as unread
	 * when isNew is true; msgDialog resets that count to zero.
	 */
	public static void AddNotification(final String type, final String msg, final Boolean isNew) {
		// The message lists back the screens' list adapters, so they change on the UI thread only.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Reposts the same call to the main thread and returns, so the work is done once,
			// there.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					AddNotification(type, msg, isNew);
				}
			});
			return;
		}
		try {
			if (Constants.Messagelst.containsKey(type)) {

			} else {
				Constants.Messagelst
						.put(type, new ArrayList<NotificationMsgDo>());
			}
			if (isNew == true) {
				Constants.MsgUnreadCnt += 1;
			}

			NotificationMsgDo notification = new NotificationMsgDo();
			notification.setMsg(msg);
			notification.setIsNew(isNew);
			Constants.Messagelst.get(type).add(notification);
		} catch (Exception e) {

		}

	}

	/**
	 * Turns nine characters of two-digit day, three-letter English month and four-digit year into
	 * DD-MM-YYYY: a month part of MAR gives Calendar month 2, printed as 03, and the day is
	 * reparsed and kept two digits. Shorter input throws StringIndexOutOfBoundsException, and a
	 * non-numeric day throws NumberFormatException.
	 */
	public static String convertDateFormat(String days) {

		String DD = days.substring(0, 2);

		String MMM = days.substring(2, 5);

		Date date = null;
		int MM = 01;
		try {
			date = new SimpleDateFormat("MMM", Locale.ENGLISH).parse(MMM);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar months count from 0, hence the + 1.
		MM = cal.get(Calendar.MONTH) + 1;

		String YYYY = days.substring(5, 9);

		return String.format("%02d", Integer.parseInt(DD)) + "-"
				+ String.format("%02d", MM) + "-" + YYYY;

	}

	/**
	 * Only the last entry of each list is checked. Missing lists are created empty first, so
	 * msgDialog finds all three.
	 */
	public static Boolean hasUnreadMsg() {

		for (String type : new String[] { "ChatMsg", "OrderMsg", "ExchangeMsg" })
			if (!Constants.Messagelst.containsKey(type))
				Constants.Messagelst.put(type, new ArrayList<NotificationMsgDo>());

		// Lists are checked in chat, order, exchange order, and the first whose last entry is new
		// returns true; an empty list counts as nothing unread.
		if (Constants.Messagelst.containsKey("ChatMsg")) {
			int size = Constants.Messagelst.get("ChatMsg").size();

			if (size != 0) {
				Boolean check = Constants.Messagelst.get("ChatMsg").get(
						size - 1).getIsNew();

				if (check == true) {
					return true;
				}
			}

		} else {
			Constants.Messagelst.put("ChatMsg",
					new ArrayList<NotificationMsgDo>());
		}

		if (Constants.Messagelst.containsKey("OrderMsg")) {
			int size = Constants.Messagelst.get("OrderMsg").size();
			if (size != 0) {
				Boolean check = Constants.Messagelst.get("OrderMsg").get(
						size - 1).getIsNew();
				if (check == true) {
					return true;

				}
			}

		} else {
			Constants.Messagelst.put("OrderMsg",
					new ArrayList<NotificationMsgDo>());
		}

		if (Constants.Messagelst.containsKey("ExchangeMsg")) {
			int size = Constants.Messagelst.get("ExchangeMsg").size();
			if (size != 0) {
				Boolean check = Constants.Messagelst.get("ExchangeMsg").get(
						size - 1).getIsNew();
				if (check == true) {
					return true;

				}
			}

		} else {
			Constants.Messagelst.put("ExchangeMsg",
					new ArrayList<NotificationMsgDo>());
		}
		return false;

	}
}
