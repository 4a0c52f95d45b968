/*
 * Holds the app's process-wide state as public static fields that any class can read or replace
 * directly. The final fields are separators and preference keys. The mutable ones are flags, login
 * details, server endpoints, and collections of market, order, trade and position data. Nothing
 * here enforces an order of writes or any reset, so each value keeps its initializer until some
 * caller assigns it, and reference fields with no initializer, such as User or GlobalContext, are
 * null. Only the concurrent maps and synchronized lists carry locking of their own; the plain
 * lists and scalar flags do not.
 */
package com.dranetia.evermore.utils;

import android.app.AlarmManager;
import android.content.Context;

import com.dranetia.evermore.adapter.CustomeListview;
import com.dranetia.evermore.app.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import pojo.AlertSaveDo;
import pojo.BalanceDo;
import pojo.ContractdoRes;
import pojo.DPStockDo;
import pojo.DprDo;
import pojo.IndexBroadcastDo;
import pojo.IndexChartDo;
import pojo.MarketStatusDo;
import pojo.NetBookDo;
import pojo.NotificationMsgDo;
import pojo.OHLCDataDo;
import pojo.OrderBook_Do;
import pojo.OrderPairDo;
import pojo.SearchSymbolDo;
import pojo.SpotPriceDo;
import pojo.TradeBookDo;
import pojo.UserInfoDo;

/**
 * Has no methods and only the default constructor; every member is static, so an instance carries
 * no state.
 */
public class Constants {
	 public static final String PackSeperator = "#";
	 public static AlarmManager alaramManager;
	 /**
	  * Starts true while most flags here start false, so readers see true until some caller clears
	  * it.
	  */
	 public static boolean isNetcheckFirst = true;
	 public static boolean IsDPAllowGateway = false;
	 public static boolean changePasssword = false; 
	 public static boolean isFromChangePassword = false;
	 public static String NewPassword = "";
	 public static String Password = "";
	 public static String OTP = "";
	 /**
	  * A plain static int, so an increment from two threads is not atomic; updates from more than
	  * one thread need their own locking.
	  */
	 public static int MsgUnreadCnt = 0;
	 public static final String HeaderPackSeperator = "$";
	 public static String portfoliolist = "";
	 public static boolean IsChartDownload = false;
	 public static int TimerCountDown = 0;
	 /**
	  * Plain ArrayList with no synchronization, unlike the wrapped lists further down, so any
	  * locking is up to the callers that share it.
	  */
	 public static ArrayList<IndexBroadcastDo>IndexBroadcastlst = new ArrayList<IndexBroadcastDo>();
	 public static ArrayList<MarketStatusDo>MarketstatusLst = new ArrayList<MarketStatusDo>();
	 public static PullToRefreshListView Index_list;
	 public static boolean inMarket = false;
	 public static UserInfoDo User;
	 /**
	  * ConcurrentHashMap lets threads put and get without extra locking, but it rejects a null key
	  * or value with a NullPointerException.
	  */
	 public static ConcurrentHashMap<String, IndexChartDo> IndexChartMap = new ConcurrentHashMap<String, IndexChartDo>();
	 public static CustomeListview indexAdapter;
	 public static Context GlobalContext;
	 public static String depthSymbol;
	 public static String depthToken;
	 public static ArrayList<AlertSaveDo>Market_alertLst = new ArrayList<AlertSaveDo>();
	 public static String searchResonse = "";
	 public static boolean inChat = false;
	 public static String FromSearchSymbol = "";
	 public static int size =0;
     
	 public static String MarketPictureId = ""; 
	 public static String VERSION = "0";
	 
	//Session Timeout
	 public static int SessionTimeout = 5;
	 /**
	  * No initializer, so it reads as 0 until assigned.
	  */
	 public static int FlashInterval;
	 
	 //for Message Flash
	 public static String MessageFlashDate;
	 public static String IndicatorDate;
	 public static boolean IsSocketConnect = false;
	 
	 public static String phoneVersion;
	 public static int UniqueId;
	 public static String IMIENO = "";
	 
	//SharedPreferences keys
		
		public static final String PREF_PASSWORD = "password";
		public static final String PREF_CHECK = "remMe";
		public static final String PREF_LOGIN = "loginId";
	    public static String LoginId;
		public static final String PREF_CONTRACT = "prefContract";
		public static boolean isContractSend = true;
		public static final String SAVED_DATE = "contractDate";
		public static final String PREF_FLASH_INTERVAL = "flashIntrval";
		/***Flash Message****/
		public static final String PREF_FLASH_Enable = "flashEnable";
		
		/**
		 * Starts as a single space rather than an empty sequence.
		 */
		public static CharSequence tickerMessage = " ";
		public static boolean prefFlashEnable;
		
		//Broadcast ip and its port
		public static String BcastIP = "st.tradeserver.example";
		/**
		 * Non-final, so assigning a new value here changes what later readers use for the
		 * broadcast connection.
		 */
		public static int BcastPort = 9008;
		
		//Interactive ip and its port 
		public static String IntIP = "st.tradeserver.example";
		/**
		 * A separate host and port pair from the broadcast one above, also non-final.
		 */
		public static int IntPort = 9007;
		//Mail host and its port, for sending the log files
		public static String MailHost = "smtp.gmail.com";
		/**
		 * Kept as a String, so code that needs a numeric port must parse it.
		 */
		public static String MailPort = "465";
		//Mail account the log files are sent with
		public static String MailUser = "logs@mailer.example";
		public static String MailPassword = "PASSWORD_PLACEHOLDER";
		public static int IntOrdNo = 0;
		public static String currentTradeExchange = "";
		public static String FromTrade = "";
		public static String AllowNSEOrBSE = "";
		public static boolean boolFlashMsg;
		public static String flashMsg = "No Messasge";
		
		public static boolean IsMessageFlash = false;
		public static boolean IsIndicator = false;
		public static boolean IsRealtimeData = false;
		/**
		 * Unlike the other PREF_ keys this one is non-final, and it holds the text "false", not a
		 * boolean, so it must be compared as a string.
		 */
		public static String PREF_ISLOGIN = "false";
		public static boolean isForgotPassword;
		public static String UserType = "AM";
		public static String AccountType;
		public static String currentSelectedExchange = "";
		public static String currentSelectedPorfolio = "";
		public static String DOB = "";
		
		public static String AlertGateway = "";
		public static String MarketUpdateTime = "";
		public static String AllowedGateway = "";
		/**
		 * Declares four final message-type tags in one statement.
		 */
		public static final String MsgTypeOrder = "OrderMsg", MsgTypeAlert = "AlertMsg", MsgTypeExchange = "ExchangeMsg",MsgTypeChat = "ChatMsg";
		
		public static String BROADCAST_LOG_FILE = "Broadcast_Logfile";
		public static String INTERACTIVE_LOG_FILE = "Interactive_Logfile";
		public static final String TagBroadCast = "BroadCast";
		public static final String TagInteractive = "Interactive";
		public static int ChartDuration = 1;
		public static boolean isLoginReq = false; 
		public static boolean IsMinimized = false;
		/**
		 * A String holding "-1", not an int.
		 */
		public static String activeLoginMsg = "-1";
		public static int ChartPos = 0;
		public static boolean IsRevIndicator = false;
		public static final String PREF_LSTSCRIPT = "lstscript";
		public static String AddMarketWatch = "";
		//spot prices
		public static List<SpotPriceDo> SpotPriceLSt = Collections.synchronizedList(new ArrayList<SpotPriceDo>());
		//search symbols
		public static ArrayList<SearchSymbolDo> SearchSymbolLst = new ArrayList<SearchSymbolDo>();
				 
		//contracts
		public static      ConcurrentHashMap<String, ArrayList<ContractdoRes>> contract_map = new ConcurrentHashMap<String, ArrayList<ContractdoRes>>();
		
		//Dpr update for scrip....
		public static ConcurrentHashMap<String, DprDo>Dpr_updateMap = new ConcurrentHashMap<String, DprDo>();
		//Alert message list
		public static List<String> AlertMessageLSt = Collections.synchronizedList(new ArrayList<String>());
		
		//Messeage object
		public static ConcurrentHashMap<String,  ArrayList<NotificationMsgDo>>Messagelst = new  ConcurrentHashMap<String, ArrayList<NotificationMsgDo>>();
		
		//Balance summary object
		public static List<BalanceDo>BalanceLst = Collections.synchronizedList(new ArrayList<BalanceDo>());
				
		//Orderpair
		public static ArrayList<OrderPairDo> OrderPairLst = new ArrayList<OrderPairDo>();
		//Order Map
		public static ConcurrentHashMap<String,OrderBook_Do>OrderMap = new ConcurrentHashMap<String, OrderBook_Do>();
		//Trade Map
		public static ConcurrentHashMap<String, TradeBookDo> TradeMap = new ConcurrentHashMap<String, TradeBookDo>();
		//Net Position Map
		public static ConcurrentHashMap<String, NetBookDo> NetMap = new ConcurrentHashMap<String, NetBookDo>();
		
		
		//OHLC value
		public static List<OHLCDataDo> OHLCLst = Collections.synchronizedList(new ArrayList<OHLCDataDo>());
		/**
		 * A Collections.synchronizedList makes single calls thread-safe, but iterating it still
		 * requires holding the list's own lock for the whole loop.
		 */
		public static List<OHLCDataDo> TempOHLCLst = Collections.synchronizedList(new ArrayList<OHLCDataDo>());
		
		//for Temprorary objects
		public static OrderBook_Do orderTemp = new OrderBook_Do();
		/**
		 * Each temporary is one instance created when the class initializes and shared by every
		 * reader, so a change made through it is visible everywhere.
		 */
		public static ContractdoRes contractTemp = new ContractdoRes();
		public static TradeBookDo TradebookTemp = new TradeBookDo();
		public static NetBookDo NetbookTemp = new NetBookDo();
		public static ArrayList<ContractdoRes> FilterContract = new ArrayList<ContractdoRes>();
		public static ArrayList<DPStockDo> DpStockList = new ArrayList<DPStockDo>();
		
		/**
		 * A boxed Boolean, so if it is ever set to null, using it in a condition unboxes it and
		 * throws a NullPointerException.
		 */
		public static Boolean IsBroadcastConnected = true;
		
		/**
		 * Created when the class is first initialized, and a java.util.Timer starts its background
		 * thread on construction. After cancel() the same Timer rejects new tasks with an
		 * IllegalStateException, so scheduling again requires assigning a new Timer here.
		 */
		public static Timer sessionTimer = new Timer();
}
