package com.dranetia.evermore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * Preferences, toasts and process helpers. Every instance uses the same preferences file, so a
 * value written through one instance is read by all the others.
 */
public class Utils {

	private static final String PREFS_NAME = "evermore_prefs";

	private Context context;
	private SharedPreferences prefs;

	public Utils(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
		prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" when the key was never stored.
	 */
	public String getPreference(String key) {
		try {
			return prefs.getString(key, "");
		} catch (ClassCastException e) {
			return "";
		}
	}

	public void setPreference(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public boolean getBoolPref(String key) {
		try {
			return prefs.getBoolean(key, false);
		} catch (ClassCastException e) {
			return false;
		}
	}

	public void setBoolPrefrences(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	/**
	 * Returns 0 when the key was never stored.
	 */
	public int getIntPrefrences(String key) {
		try {
			return prefs.getInt(key, 0);
		} catch (ClassCastException e) {
			return 0;
		}
	}

	public void setIntPrefrences(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	/**
	 * Safe from any thread: the toast is posted to the main looper.
	 */
	public void Toast(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_LONG).show();
			}
		});
	}

	public boolean isNetConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Finishes ctx when it is an Activity, then ends the process, both on the main thread.
	 */
	public void killProcess(final Context ctx) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ctx instanceof Activity)
					((Activity) ctx).finish();
				Process.killProcess(Process.myPid());
			}
		});
	}
}
