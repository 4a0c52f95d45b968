/*
 * Holds application-wide static state shared by screens and services: two customSocket
 * connections, each built around its own delegate, the broadcast and interactive handlers, three
 * timers, lookup tables for market status, order pairs, orders and trades, and references to
 * screen activities. Every field is public, static and mutable, so any class reads and replaces
 * them directly.
 */
package com.dranetia.evermore.utils;

import BelreDex.customSocket;

import com.dranetia.evermore.ActivityAccounts;
import com.dranetia.evermore.ActivityCharts;
import com.dranetia.evermore.ActivityNotification;
import com.dranetia.evermore.ActivityOrderStatus;
import com.dranetia.evermore.ActivityPosition;
import com.dranetia.evermore.ActivityPositionDetails;
import com.dranetia.evermore.ActivitySetting;
import com.dranetia.evermore.ActivityTrade;
import com.dranetia.evermore.ActivityTradeAck;
import com.dranetia.evermore.Activity_New_MarketWatch;
import com.dranetia.evermore.CommonActivity;
import com.dranetia.evermore.Login;
import com.dranetia.evermore.NewHome;
import com.dranetia.evermore.Quotes;
import com.dranetia.evermore.SearchSymbol;
import com.dranetia.evermore.services.BroadCastMain;
import com.dranetia.evermore.services.DelegateBroadcast;
import com.dranetia.evermore.services.DelegateInteractive;
import com.dranetia.evermore.services.InteractiveMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class Global {

	/**
	 * Static initializers run in text order, so each delegate exists before the socket declared
	 * after it is built with it.
	 */
	public static DelegateInteractive delegateInteractive = new DelegateInteractive();
	public static customSocket interactiveSocket = new customSocket(
			delegateInteractive);

	public static DelegateBroadcast delegateBroadcast = new DelegateBroadcast();
	public static customSocket broadcastSocket = new customSocket(
			delegateBroadcast);

	/**
	 * Both handlers are created once when Global is first loaded; GlobalFunctions.BcastSynch calls
	 * broadCastMain.init on a background thread.
	 */
	public static BroadCastMain broadCastMain = new BroadCastMain();
	public static InteractiveMain interactiveMain = new InteractiveMain();

	/**
	 * The timers stay null until assigned elsewhere; the cancel helpers in GlobalFunctions check
	 * for null first.
	 */
	public static Timer intCommTimer;
	public static Timer bCastTimer;

	public static Timer connectionTimer;

	public static HashMap<String, String> MarketStatusStorage = new HashMap<String, String>();

	/**
	 * Maps a String key to a list of validity type and book type pairs.
	 */
	public static HashMap<String, List<OrderPair>> OrderPairStorage = new HashMap<String, List<OrderPair>>();
	/**
	 * OrderData and TradeData both hold OrderReference records under Integer keys.
	 */
	public static HashMap<Integer, OrderReference> OrderData = new HashMap<Integer, OrderReference>();
	public static HashMap<Integer, OrderReference> TradeData = new HashMap<Integer, OrderReference>();

	public static ArrayList<String> ArrangedContractList = new ArrayList<String>();

	/**
	 * Each screen reference starts null until some code assigns it.
	 */
	public static ActivityNotification notification = null;
	public static Quotes quotes = null;
	public static ActivitySetting activitysettings = null;
	public static SearchSymbol searchsymbol = null;
	public static ActivityAccounts Accounts = null;
	public static ActivityTrade ActivityTrade = null;
	public static ActivityPosition ActivityPosition = null;
	public static ActivityOrderStatus orderStatus = null;
	public static ActivityCharts charts = null;
	public static Login login = null;
	public static ActivityPositionDetails activitypositiondetails = null;
	public static NewHome newhome = null;

	public static CommonActivity commonactivity = null;

	public static ActivityTradeAck activitytradeack = null;
	public static Activity_New_MarketWatch activity_new_marketwatch = null;

}
