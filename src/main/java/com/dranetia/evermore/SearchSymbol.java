/*
 * Lets the user find and pick a tradable instrument in four linked steps. The user picks an
 * exchange from a popup built from the allowed gateway list and types at least two characters. The
 * search is sent on a background thread behind a progress dialog with a 20 second timeout. The
 * rows in Constants.SearchSymbolLst fill the symbol, instrument and strike wheels and the expiry
 * list, each narrowed by the choices above it; scrolling a wheel clears and rebuilds every level
 * below it. The done button checks the selection and sends exchange, symbol, instrument, strike,
 * expiry and series through sendScript, while the static pdProgress is closed by filldata,
 * ShowError, the timeout or a failed send.
 */
package com.dranetia.evermore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.adapter.custom_searchsymbol;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;
import com.dranetia.evermore.utils.Utils;
import com.dranetia.evermore.wheel.ArrayWheelAdapter;
import com.dranetia.evermore.wheel.OnWheelChangedListener;
import com.dranetia.evermore.wheel.OnWheelScrollListener;
import com.dranetia.evermore.wheel.WheelView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pojo.SearchSymbolDo;

public class SearchSymbol extends CommonActivity {
	TextView groupSpinner;

	
	/**
	 * Exchange names come from Constants.AllowedGateway split on commas, so "NSECM,BSE" gives two
	 * entries; each one is trimmed where it is used, and setview makes the first one the initial
	 * selectedExchange.
	 */
	String[] exchanges = Constants.AllowedGateway.split(",");// Exchange Array
	final String[] cities = { "Item 1", "Item 2", "Item 3", "Item 4",
			"Item 5", "Item 6", "Item 7", "Item 8", " Item 9", "Item 10" };

	TextView symbolText, strikeText, securityText;
	ImageView searchBtn, menuRightImgBtn3;
	ImageView MainMenu;
	Button callBtn, putBtn;
	LinearLayout tabs;
	WheelView symbolDrum, typeDrum, strikeDrum;
	ListView expiryListView;
	EditText symbolEdit;
	TextView heading;
	String fromActivity;

	/**
	 * Static and shared by both request tasks: each task's onPreExecute replaces it with a new
	 * dialog, and filldata, ShowError, the search timeout and a failed send dismiss whichever
	 * dialog is current.
	 */
	public static ProgressDialog pdProgress,pdProgressSearchReq;

	/**
	 * Stays empty until setview picks the first exchange, and changes when a popup item is chosen;
	 * both the search request and the done button read it.
	 */
	String selectedExchange = "";
	/**
	 * Set only by tapping a row of the expiry list, and cleared by Reset and by every wheel
	 * scroll, so the done button can tell that no expiry has been picked.
	 */
	String selecteddate = "";
	/**
	 * Backing lists for the symbol, instrument and strike wheels and the expiry list; each holds
	 * distinct values drawn from Constants.SearchSymbolLst, narrowed by the choices on the levels
	 * above it.
	 */
	ArrayList<String> symbollst = new ArrayList<String>();
	ArrayList<String> instrumentlst = new ArrayList<String>();
	ArrayList<String> strikePricelst = new ArrayList<String>();
	ArrayList<String> expirylst = new ArrayList<String>();

	custom_searchsymbol searchAdapter;

	/**
	 * Filled by the done button from the current wheel positions and read by sendScript on a
	 * background thread.
	 */
	String ExchangeName;
	String Symbol;
	String Instrument;
	String StrikePrice;
	String ExpiryDate;

	private Utils UTILS;
	int task = 0;
	PopupMenu exchangePopupMenu;
	public static Timer searchTimeout;
	/**
	 * Inflates the search layout into CommonActivity's frame_container, binds views through
	 * setview and registers this screen in Constants.GlobalContext and Global.searchsymbol; the
	 * listeners below need the views that setview looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getLayoutInflater().inflate(R.layout.symbol_search, frame_container);
		setview();
		Constants.GlobalContext = SearchSymbol.this;
		Global.searchsymbol = SearchSymbol.this;
		MainMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Puts back the plain drawer icon, which clears the highlighted icon that
				// MsgReceived sets, then toggles the drawer.
				MainMenu.setImageResource(R.drawable.ic_drawer);
				if(mDrawerLayout.isDrawerOpen(mDrawerList))
				{
					mDrawerLayout.closeDrawer(mDrawerList);
				}
				else
				{
					mDrawerLayout.openDrawer(mDrawerList);
				}
			
				
			}
		});

		symbolEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters just inserted, so typing one character at a
				// time keeps the error shown; only a multi-character insert, such as a paste,
				// clears it.
				if (count > 1) {
					symbolEdit.setError(null);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// getCurrentFocus returns null when no view has focus, so this call can throw;
					// the empty catch lets the search go on anyway.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				try {

					task = 1;
					// The length test alone already rejects empty and one-character input: "A"
					// gets the error and "AB" passes. Reset runs first so that no wheel or expiry
					// from an earlier search survives into the new results.
					if (symbolEdit.getText().toString().trim().equals("")
							|| symbolEdit.getText().toString().trim().length() < 2) {
						symbolEdit.setError("At least 2 charcter Required");
					} else {

						Reset();
						// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
						// instead of waiting behind them on the serial executor.
						new sendSearchScriptRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

				} catch (Exception e) {
				}
			}
		});

		// Tapping a row marks it in the adapter for highlighting and records its value; the done
		// button reads selecteddate only when expirylst is non-empty.
		expiryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				try {
					searchAdapter.setSelectedIndex(pos);
					searchAdapter.notifyDataSetChanged();
					selecteddate = expirylst.get(pos);

				} catch (Exception e) {
				}
			}
		});
		
		heading.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Click callbacks already run on the UI thread, where runOnUiThread executes the
				// Runnable at once.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						GlobalFunctions.indicesDialog();
					}
				});
			}
		});
		
		

		menuRightImgBtn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Checks the current selection and sends it only after every check passes;
					// each failed check shows a toast and returns before sendScript starts.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Wheel positions are read as indexes into the backing lists; an empty
							// list leaves its value as "".
							Constants.currentSelectedExchange = selectedExchange;
							ExchangeName = selectedExchange;
							if(symbolEdit.getText().toString().isEmpty())
							{
								Toast.makeText(SearchSymbol.this, "Please Serach any Symbol", Toast.LENGTH_LONG).show();
								return;
							}

							Symbol = "";
							if (symbollst.size() > 0) {
								Symbol = symbollst.get(symbolDrum
										.getCurrentItem());
							}

							Instrument = "";
							if (instrumentlst.size() > 0) {
								Instrument = instrumentlst.get(typeDrum
										.getCurrentItem());
							}
							
							StrikePrice = "";
							if (strikePricelst.size() > 0) {
								StrikePrice = strikePricelst.get(strikeDrum
										.getCurrentItem());
							}

							ExpiryDate = "";
							if (expirylst.size() > 0) {
								ExpiryDate = selecteddate.trim();
							}
							
							// The put and call row is visible only for an instrument containing
							// "OPT", so this check requires CE or PE for options before the
							// exchange-specific checks run.
							if(tabs.getVisibility() == View.VISIBLE)
							{
				     		if(Series.equals(""))
				     		{
				     			Toast.makeText(SearchSymbol.this, "Please Select Put Or Call Option", Toast.LENGTH_LONG).show();
				     			return;
				     		}
							}


							if (expirylst.size() > 0) {
								if(ExpiryDate.equals(""))
								{

								
					     			Toast.makeText(SearchSymbol.this, "Please Select one Expity Data", Toast.LENGTH_LONG).show();
					     			return;
									
								}
							}
							
							
							// NSECM and BSE need only a symbol. Any other exchange needs an
							// instrument and an expiry, plus a strike and a series when the
							// instrument contains "OPT". For example, an instrument without "OPT"
							// and no picked expiry stops at the expiry toast.
							if (!ExchangeName.trim().equals("NSECM") && !ExchangeName.trim().equals("BSE")) {
								if (Instrument.isEmpty()) {
									Toast.makeText(SearchSymbol.this, "Please Select Instrument Type", Toast.LENGTH_LONG).show();
									return;
								} else {
									if (Instrument.contains("OPT")) {
										if (StrikePrice.isEmpty()) {
											Toast.makeText(SearchSymbol.this, "Please Select one StrikePrice",
													Toast.LENGTH_LONG).show();
											return;
										}

										if (ExpiryDate.isEmpty()) {
											Toast.makeText(SearchSymbol.this, "Please Select one Expiry Data",
													Toast.LENGTH_LONG).show();
											return;
										}

										if (Series.isEmpty()) {
											Toast.makeText(SearchSymbol.this, "Please Select Put Or Call Option",
													Toast.LENGTH_LONG).show();
											return;
										}
									} else {

										if (ExpiryDate.isEmpty()) {
											Toast.makeText(SearchSymbol.this, "Please Select one Expity Data",
													Toast.LENGTH_LONG).show();
											return;
										}
									}
								}
							}
							new sendScript().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					});

				} catch (Exception e) {
				}
			}
		});
		
		callBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				callBtn.setBackgroundResource(R.drawable.btn_green);
				putBtn.setBackgroundResource(R.drawable.wheel_val);
				// Series holds the option side sent with the script request: "CE" here and "PE"
				// from the put button; the green or red background marks the chosen side.
				Series = "CE";
			}
		});
		
		putBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				
				putBtn.setBackgroundResource(R.drawable.btn_red);
				callBtn.setBackgroundResource(R.drawable.wheel_val);
				Series = "PE";
			}
		});

	}

	/**
	 * Empties every list, rebinds the wheels and expiry list to them and hides the wheels and the
	 * put and call row. The tapped expiry goes too. Series is not cleared here; the fill and scroll
	 * paths clear it.
	 */
	public void Reset() {

		ExchangeName = "";
		Symbol = "";
		Instrument = "";
		StrikePrice = "";
		ExpiryDate = "";
		selecteddate = "";
		
		symbolDrum.setVisibility(View.GONE);
		symbolText.setVisibility(View.GONE);
		typeDrum.setVisibility(View.GONE);
		securityText.setVisibility(View.GONE);
		strikeDrum.setVisibility(View.GONE);
		tabs.setVisibility(View.GONE);
		strikeText.setVisibility(View.GONE);

		symbollst.clear();
		initWheel(R.id.symbolDrum, symbollst);

		instrumentlst.clear();
		initWheel(R.id.typeDrum, instrumentlst);

		strikePricelst.clear();
		initWheel(R.id.strikeDrum, strikePricelst);

		expirylst.clear();
		searchAdapter = new custom_searchsymbol(this, R.drawable.ic_drawer,
				expirylst);
		expiryListView.setAdapter(searchAdapter);

		callBtn.setBackgroundResource(R.drawable.wheel_val);
		putBtn.setBackgroundResource(R.drawable.wheel_val);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Closes the current progress dialog on the UI thread and shows a short toast that names the
	 * typed text as not found.
	 */
	public void ShowError() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pdProgress.dismiss();

				Toast.makeText(
						SearchSymbol.this,
						symbolEdit.getText().toString() + " Symbol Not Found",
						Toast.LENGTH_SHORT).show();
				Log.i("Error::","Symbol Not Found");
			}
		});
	}

	String Series="";
	/**
	 * Binds views and builds the exchange popup. The listeners after the try rely on
	 * exchangePopupMenu having been created inside it.
	 */
	public void setview() {
		
		try {
			// getStringExtra returns null when the launching intent has no "fromActivity" extra,
			// so Constants.FromSearchSymbol can become null.
			Constants.FromSearchSymbol = getIntent().getStringExtra("fromActivity");
		} catch (Exception e) {
		}

		try {

			MainMenu = (ImageView)findViewById(R.id.newmainMenu);

			UTILS = new Utils(SearchSymbol.this);
			groupSpinner = (TextView) findViewById(R.id.groupSpinner);

			symbolDrum = (WheelView) findViewById(R.id.symbolDrum);
			typeDrum = (WheelView) findViewById(R.id.typeDrum);
			strikeDrum = (WheelView) findViewById(R.id.strikeDrum);
			expiryListView = (ListView) findViewById(R.id.expiryListView);

			heading = (TextView) findViewById(R.id.heading);

			menuRightImgBtn3 = (ImageView) findViewById(R.id.newmenuRightImgBtn3);
			menuRightImgBtn3.setImageResource(R.drawable.done_normal);
			searchBtn = (ImageView) findViewById(R.id.searchBtn);

			symbolEdit = (EditText) findViewById(R.id.symbolEdit);

			strikeText = (TextView) findViewById(R.id.strikeText);
			symbolText = (TextView) findViewById(R.id.symbolText);
			securityText = (TextView) findViewById(R.id.securityText);
			tabs=(LinearLayout)findViewById(R.id.srtabs);
			callBtn=(Button)findViewById(R.id.srcallBtn);
			putBtn=(Button)findViewById(R.id.srputBtn);

			// Every wheel starts hidden; filldata and the helper methods show each wheel only when
			// its list is non-empty.
			strikeDrum.setVisibility(View.GONE);
			strikeText.setVisibility(View.GONE);

			symbolDrum.setVisibility(View.GONE);
			typeDrum.setVisibility(View.GONE);

			Log.i("Page", "Search Symbol PAge Load");

			
			try {
				if (exchanges.length != 0) {
					exchangePopupMenu = new PopupMenu(SearchSymbol.this, groupSpinner);
					exchangePopupMenu.getMenuInflater().inflate(R.menu.popup_menu_exchange,exchangePopupMenu.getMenu());
					// The inflated items are removed and replaced by the entries of exchanges.
					exchangePopupMenu.getMenu().clear();
					
					
					for (int i = 0; i < exchanges.length; i++) {
						exchangePopupMenu.getMenu().add(exchanges[i].trim());
					}
					
					// The first configured exchange is shown and selected before the user opens
					// the popup.
					groupSpinner.setText(exchanges[0].trim());
					selectedExchange = exchanges[0].trim();
				}
				

				Log.i("Exchange", exchanges.toString());

			} catch (Exception e) {
				e.printStackTrace();
				Log.i("Exchange", e.getMessage());
			}

		} catch (Exception e) {
		}

		
		exchangePopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Switching exchange clears the earlier results and the typed text, which were
				// fetched for the old exchange.
				Reset();
				symbolEdit.setText("");
				symbolEdit.requestFocus();
				groupSpinner.setText(item.getTitle().toString().trim());
				selectedExchange = item.getTitle().toString().trim();
				return true;
			}
		});
		
		groupSpinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exchangePopupMenu.show();
			}
		});

		
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				// Opening the drawer also clears the highlighted icon.
				MainMenu.setImageResource(R.drawable.ic_drawer);
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
		
	}

	@Override
	public void onBackPressed() {
		// CommonActivity's Back starts the home screen with from set to Market and finishes this
		// screen.
		super.onBackPressed();
	}

	/**
	 * Sends the symbol search. Its dialog stays up until filldata, ShowError or the timeout
	 * dismisses it, because onPostExecute does nothing.
	 */
	private class sendSearchScriptRequest extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			
			 pdProgress = new ProgressDialog(SearchSymbol.this);
			 pdProgress.setMessage("Processing Request...");
			 pdProgress.setIndeterminate(false);
			 pdProgress.setCancelable(false);
			 pdProgress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Constants.searchResonse= "";
				
				// One-shot timeout of 20000 ms. It acts only while searchTimeout is still non-null and then
				// nulls searchTimeout, so it dismisses the dialog and toasts at most once per timer.
				searchTimeout = new Timer();
				searchTimeout.schedule(new TimerTask() {

					@Override
					public void run() {
						 if(searchTimeout!=null){
							 searchTimeout.cancel();
							 searchTimeout=null;
							 pdProgress.dismiss();
							 UTILS.Toast("Low Network Connection Request Cannot send");
						 }
						
					}
				}, 20000);
				
				
				// The exchange and the typed text are read here on the background thread, after
				// onPreExecute has shown the dialog; any exception is swallowed, and the timeout
				// is left to close the dialog.
				Global.interactiveMain.SymbolRequest(selectedExchange.trim(),
						symbolEdit.getText().toString().trim());

			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}

	/**
	 * Sends the picked script with the fields the done button filled; as with the search,
	 * onPostExecute does not close its dialog.
	 */
	private class sendScript extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			 pdProgress = new ProgressDialog(SearchSymbol.this);
			 pdProgress.setMessage("Processing Request...");
			 pdProgress.setIndeterminate(false);
			 pdProgress.setCancelable(false);
			 pdProgress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				
				Global.interactiveMain.SendScriptSearchRequest(ExchangeName,
				Symbol, Instrument, StrikePrice, ExpiryDate,Series);
				Log.i("Send Script Search Request::",ExchangeName+" "+Symbol+Instrument+StrikePrice+ExpiryDate);
			} catch (Exception e) {
				// No reply will close the dialog; as the search's timeout does, close it here.
				pdProgress.dismiss();
				UTILS.Toast("Request Cannot send");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}
	
	
	/**
	 * Rebuilds the cascade from Constants.SearchSymbolLst on the UI thread. Distinct symbols come
	 * first: rows (ABC, X), (ABC, Y) and (XYZ, Z) give [ABC, XYZ]. The symbol at the wheel's
	 * current position feeds securtyTypeData; if that yields instruments, the selected instrument
	 * feeds StrikePriceData and then Expiry.
	 */
	public void filldata() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					symbollst.clear();
					task = 2;

					for (SearchSymbolDo ssd : Constants.SearchSymbolLst) {
						if (!symbollst.contains(ssd.getSymbol()))
							symbollst.add(ssd.getSymbol());
					}

					if (symbollst.size() != 0) {
						symbolDrum.setVisibility(View.VISIBLE);
						symbolText.setVisibility(View.VISIBLE);
						// This Runnable is already on the UI thread, so securtyTypeData's
						// runOnUiThread runs its body at once, and instrumentlst is rebuilt before
						// the next line tests it.
						securtyTypeData(symbollst.get(symbolDrum
								.getCurrentItem()));

						if (instrumentlst.size() != 0) {
							StrikePriceData(symbollst.get(symbolDrum
									.getCurrentItem()),
									instrumentlst.get(typeDrum
											.getCurrentItem()));
							
							// The put and call row appears only for instruments whose name
							// contains "OPT"; in both branches Series is emptied so that a side
							// picked earlier is not sent.
							if(instrumentlst.get(typeDrum.getCurrentItem()).contains("OPT"))
				     		{
								tabs.setVisibility(View.VISIBLE);
								Series="";
				     		}
				     		else
				     		{
				     			Series="";
				     			tabs.setVisibility(View.GONE);
				     		}
							
							// With no strikes on the wheel, Expiry gets a fixed strike value:
							// "0.00000" when the exchange name contains "ttfix" in any case,
							// otherwise "-1.00000". These are the same two values that
							// StrikePriceData keeps off the strike wheel.
							if (strikePricelst.size()==0) {

								task = 31;
								String symbol="";
								String instrument="";
								symbol = symbollst.get(symbolDrum.getCurrentItem());
								instrument = instrumentlst.get(typeDrum.getCurrentItem());
								
								if(selectedExchange.trim().toLowerCase().contains("TTFIX".toLowerCase()))
								{
								Expiry(symbol, instrument,"0.00000");

								}
								else
								{
									Expiry(symbol, instrument,"-1.00000");
								}
										
							} else {
								String symbol="";
								String instrument="";
								String strikeprice="";
									symbol = symbollst.get(symbolDrum.getCurrentItem());
									instrument = instrumentlst.get(typeDrum.getCurrentItem());
									strikeprice = strikePricelst.get(strikeDrum.getCurrentItem());
									
									Expiry(symbol, instrument,strikeprice);
							}
						}
					} else {
						symbolDrum.setVisibility(View.GONE);
						symbolText.setVisibility(View.GONE);
					}

					// The dialog is dismissed whether or not any symbol was found.
					pdProgress.dismiss();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Fills the instrument wheel with the distinct non-blank instruments of rows for the given
	 * symbol and moves it to the first entry; when there are none, it hides the wheel and its
	 * label.
	 */
	public void securtyTypeData(final String Symbol) {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					instrumentlst.clear();

					for (SearchSymbolDo ssd : Constants.SearchSymbolLst) {

						if (ssd.getSymbol().equals(Symbol)) {
							if (!instrumentlst.contains(ssd.getInstrument())) {
								// Both "" and a single space count as no instrument and are
								// skipped.
								if (!ssd.getInstrument().equals("")
										&& !ssd.getInstrument().equals(" ")) {
									instrumentlst.add(ssd.getInstrument());
								}
							}

						}
					}

					if (instrumentlst.size() != 0) {
						initWheel(R.id.typeDrum, instrumentlst);
						typeDrum.setVisibility(View.VISIBLE);
						typeDrum.setCurrentItem(0);
						securityText.setVisibility(View.VISIBLE);
					} else {
						typeDrum.setVisibility(View.GONE);
						securityText.setVisibility(View.GONE);
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Collects the distinct strikes of rows that match both symbol and instrument. When the list
	 * is empty, the wheel and its label are hidden and callers pass a fixed strike to Expiry.
	 */
	public void StrikePriceData(final String Symbol, final String Instrumentstr) {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					strikePricelst.clear();
	
					for (SearchSymbolDo ssd : Constants.SearchSymbolLst) {

						if (ssd.getSymbol().equals(Symbol)
								&& ssd.getInstrument().equals(Instrumentstr)) {
							if (!strikePricelst.contains(ssd.getStrikePrice())) {
								if (!ssd.getStrikePrice().equals("")) {
									
									
									// "-1.00000" and "0.00000" are never offered as strikes; the
									// test uses the trimmed value, but the untrimmed value is
									// stored.
									if(ssd.getStrikePrice().trim().equals("-1.00000") || ssd.getStrikePrice().trim().equals("0.00000") )
									{
									}
									else
									{
										strikePricelst.add(ssd.getStrikePrice());
									}
								
								}
							}
						}
					}

					if (strikePricelst.size() != 0) {
						initWheel(R.id.strikeDrum, strikePricelst);
						strikeDrum.setVisibility(View.VISIBLE);
						strikeText.setVisibility(View.VISIBLE);
					} else {
						strikeDrum.setVisibility(View.GONE);
						strikeText.setVisibility(View.GONE);
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Collects the distinct expiry dates of rows that match symbol and instrument, skipping a date
	 * that is a single space, and binds them through a new adapter in single-choice mode.
	 */
	public void Expiry(final String symbol, final String Instrument,
			final String strikePrice) {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					expirylst.clear();

						for (SearchSymbolDo ssd : Constants.SearchSymbolLst) {

							if (ssd.getSymbol().equals(symbol)
									&& ssd.getInstrument().equals(Instrument)) {
								if (!expirylst.contains(ssd.getExpiryDate())) {
									if (!ssd.getExpiryDate().equals(" ")) {
										expirylst.add(ssd.getExpiryDate());
									}
								}
							}
						}
						

					// When no date matches, the list view keeps the adapter it had; the scroll
					// paths set it to null beforehand.
					if (expirylst.size() != 0) {
					
						searchAdapter = new custom_searchsymbol(
							SearchSymbol.this, R.drawable.ic_drawer, expirylst);
					expiryListView.setAdapter(searchAdapter);
					expiryListView.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
					expiryListView.setVisibility(View.VISIBLE);
					}
				}
			});

		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	

	/**
	 * When a wheel stops, every level below it is rebuilt: the symbol wheel rebuilds instruments,
	 * strikes and expiries; the instrument wheel rebuilds strikes and expiries; the strike wheel
	 * rebuilds only expiries. Each path first clears the picked expiry so that an old date is not
	 * sent.
	 */
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = true;
		}

		public void onScrollingFinished(WheelView wheel) {
			try {
				wheelScrolled = false;
				if (wheel.getId() == R.id.symbolDrum) {
					task = 2;
					
					Instrument = "";
					StrikePrice = "";
					ExpiryDate = "";
					selecteddate = "";
					

					strikeDrum.setVisibility(View.GONE);
					strikeText.setVisibility(View.GONE);
					
					tabs.setVisibility(View.GONE);

					strikeText.setVisibility(View.GONE);
					tabs.setVisibility(View.GONE);
					
					
					// Rebinds the strike wheel to its list and moves it back to position 0 before
					// the new strikes are loaded.
					initWheel(R.id.strikeDrum, strikePricelst);

					expirylst.clear();
					expiryListView.setAdapter(null);

					try {
						securtyTypeData(symbollst.get(symbolDrum
								.getCurrentItem()));
						
						// When this runs on the UI thread, securtyTypeData has already reset the
						// type wheel to 0, so these strikes belong to the new symbol's first
						// instrument.
						StrikePriceData(symbollst.get(symbolDrum
								.getCurrentItem()),
								instrumentlst.get(typeDrum.getCurrentItem()));
						
						if(instrumentlst.get(typeDrum.getCurrentItem()).contains("OPT"))
			     		{
							// After a scroll neither side looks chosen, which matches the emptied
							// Series.
							callBtn.setBackgroundResource(R.drawable.wheel_val);
							putBtn.setBackgroundResource(R.drawable.wheel_val);
							tabs.setVisibility(View.VISIBLE);
							Series="";
			     		}
			     		else
			     		{
			     			Series="";
			     			tabs.setVisibility(View.GONE);
			     		}

						if (strikePricelst.size()==0) {

							task = 31;
							String symbol="";
							String instrument="";
							symbol = symbollst.get(symbolDrum.getCurrentItem());
							instrument = instrumentlst.get(typeDrum.getCurrentItem());
							
							if(selectedExchange.trim().toLowerCase().contains("TTFIX".toLowerCase()))
							{
							Expiry(symbol, instrument,"0.00000");

							}
							else
							{
								Expiry(symbol, instrument,"-1.00000");
							}
									
						} else {
							String symbol="";
							String instrument="";
							String strikeprice="";
								symbol = symbollst.get(symbolDrum.getCurrentItem());
								instrument = instrumentlst.get(typeDrum.getCurrentItem());
								strikeprice = strikePricelst.get(strikeDrum.getCurrentItem());
								
								Expiry(symbol, instrument,strikeprice);
						}
						
					} catch (Exception e) {
						// An empty list makes get throw IndexOutOfBoundsException; the catch logs
						// it, and the lower levels stay as cleared above.
						Log.i("Search Symbol", e.getMessage());
					}
				}

				if (wheel.getId() == R.id.typeDrum) {

					selecteddate = "";
					StrikePrice = "";
					ExpiryDate = "";

					task = 3;
					expirylst.clear();

					expiryListView.setAdapter(null);
					tabs.setVisibility(View.GONE);
					try {

						StrikePriceData(symbollst.get(symbolDrum
								.getCurrentItem()),
								instrumentlst.get(typeDrum.getCurrentItem()));

						if(instrumentlst.get(typeDrum.getCurrentItem()).contains("OPT"))
			     		{
							callBtn.setBackgroundResource(R.drawable.wheel_val);
							putBtn.setBackgroundResource(R.drawable.wheel_val);
							tabs.setVisibility(View.VISIBLE);
							Series="";
			     		}
			     		else
			     		{
			     			Series="";
			     			tabs.setVisibility(View.GONE);
			     		}
						
						
						if (strikePricelst.size()==0) {

							task = 31;
							String symbol="";
							String instrument="";
							symbol = symbollst.get(symbolDrum.getCurrentItem());
							instrument = instrumentlst.get(typeDrum.getCurrentItem());
							
							if(selectedExchange.trim().toLowerCase().contains("TTFIX".toLowerCase()))
							{
							Expiry(symbol, instrument,"0.00000");

							}
							else
							{
								Expiry(symbol, instrument,"-1.00000");
							}

						} else {
							String symbol="";
							String instrument="";
							String strikeprice="";
								symbol = symbollst.get(symbolDrum.getCurrentItem());
								instrument = instrumentlst.get(typeDrum.getCurrentItem());
								strikeprice = strikePricelst.get(strikeDrum.getCurrentItem());
								
								Expiry(symbol, instrument,strikeprice);
						}
						
						
					} catch (Exception e) {
						Log.i("Search Symbol", e.getMessage());
					}
				}

				// Moving the strike wheel keeps symbol and instrument and refreshes only the
				// expiries.
				if (wheel.getId() == R.id.strikeDrum) {
					try {
						selecteddate = "";
						
						task = 4;
						ExpiryDate = "";
						expirylst.clear();
						expiryListView.setAdapter(null);
						
						String symbol="";
						String instrument="";
						String strikeprice="";
							symbol = symbollst.get(symbolDrum.getCurrentItem());
							instrument = instrumentlst.get(typeDrum.getCurrentItem());
							strikeprice = strikePricelst.get(strikeDrum.getCurrentItem());
					
							Expiry(symbol, instrument,strikeprice);
						
					
					} catch (Exception e) {
						Log.i("Search Symbol", e.getMessage());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	/**
	 * True from the start to the end of a wheel scroll; changedListener reads it.
	 */
	private boolean wheelScrolled = false;

	/**
	 * Wheel changed listener
	 */
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (!wheelScrolled) {
		
			}
		}
	};

	/**
	 * Initializes wheel
	 * 
	 * @param id
	 *            the wheel widget Id
	 */
	private void initWheel(int id, ArrayList<String> items) {
		// Each call binds a new adapter over the given list and moves the wheel to its first item;
		// Reset uses it with emptied lists to blank the wheels.
		try {
			ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
					this, items);
			WheelView wheel = getWheel(id);
			wheel.setViewAdapter(adapter);
			wheel.setCurrentItem(0);
			wheel.setVisibleItems(7);
			wheel.setClickable(true);
			wheel.addChangingListener(changedListener);
			wheel.addScrollingListener(scrolledListener);
			wheel.setCyclic(false);
			wheel.setEnabled(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns wheel by Id
	 * 
	 * @param id
	 *            the wheel Id
	 * @return the wheel with passed Id
	 */
	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	/**
	 * Mixes wheel
	 * 
	 * @param id
	 *            the wheel id
	 */
	private void mixWheel(int id) {
		// The offset lies between -350 and -301, because Math.random() returns a value in [0, 1);
		// the scroll lasts 2000 ms.
		getWheel(id).scroll(
				-350 + (int) (Math.random() * 50), 2000);
	}

	/**
	 * Returning to this screen makes it Constants.GlobalContext again and restarts the inactivity
	 * countdown.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Constants.GlobalContext = SearchSymbol.this;
		Constants.TimerCountDown = 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// every event is passed on; down, up and move also reset the inactivity countdown
		if (ev.getAction() != MotionEvent.ACTION_DOWN
				&& ev.getAction() != MotionEvent.ACTION_UP
				&& ev.getAction() != MotionEvent.ACTION_MOVE)
			return super.dispatchTouchEvent(ev);
		Constants.TimerCountDown = 0;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Updates the drawer on the UI thread: the menu icon is highlighted, the drawer entry at index
	 * 7 shows Constants.MsgUnreadCnt as its counter, and the drawer adapter redraws.
	 */
	@Override
	public void MsgReceived() {
		try {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MainMenu.setImageResource(R.drawable.ic_drawer_selected);
					
					navDrawerItems.get(7).setCounterVisibility(true);
					navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception ex) {

		}
	}



}
