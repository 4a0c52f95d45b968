/*
 * Shows the pending order from Constants.orderTemp as a two-column table and lets the user confirm
 * or cancel it. Confirming starts one of two AsyncTasks on the thread pool: a new order is first
 * recorded in Constants.OrderMap by Fillorder under the current Constants.IntOrdNo and then sent
 * through Global.interactiveMain, while a modification is sent under the number already held in
 * orderTemp. On success both open ActivityTradeAck with the same Type extra. Cancelling returns to
 * the screen named by Constants.FromTrade. The shared Constants objects must be filled before this
 * screen starts, since setview reads them at once.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranetia.evermore.structures.LogFile;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import pojo.OrderBook_Do;

public class ActivityTradePreview extends Activity
{
	Button noButton,YesButton;
	/**
	 * Count of rows added so far; createpositionRow shades the cells of rows whose index is odd.
	 */
	int rowIndex =0;
	/**
	 * InterOrderNo is Constants.IntOrdNo captured as text in setview and sent as the order's
	 * internal number; Ltp and OrderTypeSelected come from the LTP and OrderType extras.
	 */
	String TypeOfOder,BookType="",Ltp,InterOrderNo,OrderTypeSelected;
	TextView Heading,SymbolName,BuySell;
	LinearLayout TradeDetailTableLayout,Row;
	ImageView mainMenu;
	/**
	 * Static, so shared by every instance; each new-order send replaces it with a fresh dialog.
	 */
	public static ProgressDialog PdProgress;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_preview);
		setview();
		Constants.GlobalContext=this;
		

		noButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// Each known origin opens its screen with CLEAR_TOP, which removes activities
				// above an existing instance of it, and NO_HISTORY, which keeps the opened screen
				// out of the back stack once the user leaves it. A value matching none of these
				// opens nothing and the preview stays.
				if (Constants.FromTrade.equals("chart")) {
					Intent chart = new Intent(ActivityTradePreview.this,
							ActivityCharts.class);
					chart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(chart);
					finish();

				} else if (Constants.FromTrade.equals("marketwatch")) {
					Intent marketWatch = new Intent(ActivityTradePreview.this,
							NewHome.class);
					marketWatch.putExtra("from", "Market");
					marketWatch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(marketWatch);
					finish();

				} else if (Constants.FromTrade.equals("PositionDetails")) {
					Intent orderbook = new Intent(ActivityTradePreview.this,
							ActivityPositionDetails.class);
					orderbook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					orderbook.putExtra("From", "Order");
					startActivity(orderbook);
					finish();

				} else if (Constants.FromTrade.equals("Trade")) {
					Intent TradeBook = new Intent(ActivityTradePreview.this,
							ActivityPositionDetails.class);
					TradeBook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					TradeBook.putExtra("From", "Trade");
					startActivity(TradeBook);
					finish();

				} else if (Constants.FromTrade.equals("holdings")) {
					// Holdings and position open the same screen on the position; Trade on the
					// trade.
					Intent Holding = new Intent(ActivityTradePreview.this,
							ActivityPositionDetails.class);
					Holding.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					Holding.putExtra("From", "position");
					startActivity(Holding);
					finish();

				} else if (Constants.FromTrade.equals("position")) {
					Intent Position = new Intent(ActivityTradePreview.this,
							ActivityPositionDetails.class);
					Position.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					Position.putExtra("From", "position");
					startActivity(Position);
					finish();

				}else if (Constants.FromTrade.equals("Notification")) {
					Intent Notification = new Intent(ActivityTradePreview.this,
							ActivityNotification.class);
					Notification.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(Notification);
					finish();

				}else if (Constants.FromTrade.equals("Quotes")) {
					Intent Quotes = new Intent(ActivityTradePreview.this,
							Quotes.class);
					Quotes.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					Quotes.putExtra("From", "Trade");
					startActivity(Quotes);
					finish();

				}

			}
		});
		YesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// Only the exact text "Modify" picks the modify request; anything else sends a
					// new order. A missing Type makes equals throw before either task starts, so
					// nothing is sent.
					if(TypeOfOder.equals("Modify"))
					{
						// executeOnExecutor runs the task in parallel with other AsyncTasks
						// instead of on the default serial queue.
						new sendTradeModifyRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else
					{
						new sendTradeRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} catch(Exception ex)
				{
					Log.i("PAge Redirect Error", ex.getMessage());
				}	
			}
		});
	}
	public void setview()
	{
		try 
		{
			// All three extras are read in one try: without extras getExtras returns null and all
			// three stay null.
			Ltp=getIntent().getExtras().getString("LTP");
			TypeOfOder=getIntent().getExtras().getString("Type");
			OrderTypeSelected=getIntent().getExtras().getString("OrderType");
			} 
		catch (Exception ex)
		{
			
		}
		noButton = (Button)findViewById(R.id.noButton);
		YesButton = (Button)findViewById(R.id.yesButton);
		Heading=(TextView)findViewById(R.id.heading);
		Heading.setText(getResources().getString(R.string.order_preview));
		Heading.setCompoundDrawables(null, null, null, null);
		SymbolName=(TextView)findViewById(R.id.trpresymbolName);
		// Unlike the rows below, these lines sit outside any try, so Constants.orderTemp must not
		// be null when this screen opens.
		SymbolName.setText(Constants.orderTemp.getExchange()+" "+Constants.orderTemp.getSymbol());
		BuySell=(TextView)findViewById(R.id.buySell);
		BuySell.setText(Constants.orderTemp.getBuySell());
		mainMenu=(ImageView)findViewById(R.id.mainMenu);
		mainMenu.setVisibility(View.GONE);
		BuySell.setTextColor(getResources().getColor(R.color.sell_text));
		TradeDetailTableLayout=(LinearLayout)findViewById(R.id.tradeDetailTableLayout);
		try {
			// Both this text and the key Fillorder stores come from Constants.IntOrdNo; they agree
			// as long as the counter is unchanged between opening the preview and confirming.
			InterOrderNo = String.valueOf(Constants.IntOrdNo);
		} catch (Exception ex) {
		}
		try
		{
			// Rows appear in call order; if a getter throws, the rows already added stay and the
			// rest are skipped.
			createpositionRow("EXCHANGE",Constants.orderTemp.getExchange());
			createpositionRow("SYMBOL",Constants.orderTemp.getSymbol());
			createpositionRow("ACTION",Constants.orderTemp.getBuySell());
			createpositionRow("QUANTITY",Constants.orderTemp.getQty());
			// A stored "0" is shown as N.A.; any other text, such as "100", is shown as it is.
			if(Constants.orderTemp.getQtyDisclosed().equals("0"))
			{
				createpositionRow("QUANTITY DISCLOSED", "N.A.");
			}else
			{
				createpositionRow("QUANTITY DISCLOSED", Constants.orderTemp.getQtyDisclosed());
			}
			// Taken from the OrderType extra rather than orderTemp, so it is null when that extra
			// is missing.
			createpositionRow("ORDER TYPE",OrderTypeSelected);
			createpositionRow("PRICE",Constants.orderTemp.getOrderPrice());
			// Same rule as the disclosed quantity: "0" means there is no trigger.
			if(Constants.orderTemp.getTriggerPrice().equals("0"))
			{
				createpositionRow("TRIGGER PRICE", "N.A.");
			}else
			{
				createpositionRow("TRIGGER PRICE", Constants.orderTemp.getTriggerPrice());
			}
			
			createpositionRow("VALIDITY",Constants.orderTemp.getValidityType());
			createpositionRow("CLIENT CODE",Constants.orderTemp.getClientCode());
		}catch(Exception ex){}
	}
	/**
	 * Appends one key/value line to the details table. Both cells are MATCH_PARENT wide with
	 * weight 1 in a horizontal LinearLayout, which splits the width equally: in a 300-pixel row
	 * each asks for 300, the 300 too many are taken back by weight, and each ends at 150.
	 */
	public void createpositionRow(String Key,String Value)
	{
		// Row is reassigned on each call, so the field only ever refers to the latest line.
		Row = new LinearLayout(this);         
		TextView keyCell=new TextView(this);
		keyCell.setPadding(5,5,5,5); 
		keyCell.setText(Key);
		int size = 12;
		keyCell.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		keyCell.setTextColor(getResources().getColor(R.color.white));
		keyCell.setLayoutParams(new android.widget.TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		keyCell.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
		// TableRow.LayoutParams extends the LinearLayout ones, and getLayoutParams returns the
		// object just set, so changing its weight and margin here takes effect without setting it
		// again.
		android.widget.TableRow.LayoutParams keyParams = (android.widget.TableRow.LayoutParams) keyCell.getLayoutParams();
		keyParams.weight = 1.0f;
		keyParams.bottomMargin = 1;
		
		TextView valueCell = new TextView(this);
		valueCell.setPadding(5,5,5,5);
		valueCell.setText(Value);
		valueCell.setGravity(Gravity.LEFT);
		valueCell.setTypeface(Typeface.create("Arial",Typeface.NORMAL));
		valueCell.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
		valueCell.setTextColor(getResources().getColor(R.color.white));
		valueCell.setLayoutParams(new android.widget.TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		android.widget.TableRow.LayoutParams valueParams = (android.widget.TableRow.LayoutParams) valueCell.getLayoutParams();
		valueParams.weight = 1.0f;
		valueParams.bottomMargin = 1;
		
		
		Row.addView(keyCell);
		Row.addView(valueCell);
		
		TradeDetailTableLayout.addView(Row);
		// Shading goes on the cells, not the row: rowIndex 0 (EXCHANGE) stays plain, 1 (SYMBOL) is
		// shaded, 2 is plain, and so on.
		if(rowIndex%2!=0)
		{
			keyCell.setBackgroundColor(getResources().getColor(R.color.lst_bg));
			valueCell.setBackgroundColor(getResources().getColor(R.color.lst_bg));
		}
		rowIndex=rowIndex+1;
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Taking the front again re-registers this screen as the shared context and counts as
		// activity, like a touch.
		Constants.TimerCountDown = 0;
		Constants.GlobalContext=this;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Any touch resets the inactivity timer; every event, cancel and second pointers too, reaches
		// the views
		if (ev.getAction() == MotionEvent.ACTION_DOWN|| ev.getAction() == MotionEvent.ACTION_UP|| ev.getAction() == MotionEvent.ACTION_MOVE) 
		{
			Constants.TimerCountDown=0;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
		
	private class sendTradeModifyRequest extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * Set only when the send throws; onPostExecute then shows a message and opens nothing.
		 */
		boolean Failed;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			try 
			{
				// Joins the same eight values with '#', in the order the call below passes them.
				LogFile.InteractivelogMessage("Modify Order Request Send::"+Constants.orderTemp.getIntOrderNo()+"#"+Constants.orderTemp.getQty()+"#"+Constants.orderTemp.getQtyDisclosed()+"#"+Constants.orderTemp.getOrderPrice()+"#"+Constants.orderTemp.getTriggerPrice()+"#"+Constants.orderTemp.getBookType()+"#"+Constants.orderTemp.getValidityType()+"#"+Constants.orderTemp.getGtdTime());
				// Uses the order number stored in orderTemp rather than Constants.IntOrdNo, and
				// records nothing in OrderMap.
				Global.interactiveMain.SendOrderModifyRequest(Constants.orderTemp.getIntOrderNo(),Constants.orderTemp.getQty(),Constants.orderTemp.getQtyDisclosed(),Constants.orderTemp.getOrderPrice(),Constants.orderTemp.getTriggerPrice(),Constants.orderTemp.getBookType(),Constants.orderTemp.getValidityType(),Constants.orderTemp.getGtdTime());
			} catch (Exception ex) {
				Failed = true;
				LogFile.InteractiveErrorlogMessage(getClass().getSimpleName() + "Send order Modify Request ", ex);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A request that was not sent is no modification: the preview stays open to try again.
			if (Failed) {
				Toast.makeText(ActivityTradePreview.this, "Modify Request Cannot send", Toast.LENGTH_LONG).show();
				return;
			}
			try 
			{
				// The preview is not finished here, unlike after a new order, so back from the
				// acknowledgement returns to it.
				Intent NewScreen = new Intent(ActivityTradePreview.this,ActivityTradeAck.class);
				NewScreen.putExtra("Type", TypeOfOder);
				startActivity(NewScreen);
			}catch(Exception ex){}
			
		}

	}
	private class sendTradeRequest extends AsyncTask<Void, Void, Void>
	{
		boolean Failed;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// Not cancelable, so the user cannot dismiss it while the request is being sent;
			// onPostExecute closes it.
			PdProgress = new ProgressDialog(ActivityTradePreview.this);
			PdProgress.setMessage("Processing Request...");
			PdProgress.setIndeterminate(false);
			PdProgress.setCancelable(false);
			PdProgress.show();
			// Stored before the request goes out, so the server's first reply (152/153, then 200)
			// finds the order; it must also run before the acknowledgement screen advances
			// Constants.IntOrdNo, so the stored key matches the number sent.
			Fillorder();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Sixteen values joined with '#', in the same order as the SendOrderRequest
				// arguments below.
				LogFile.InteractivelogMessage(
						"Order Request Send::"
								+ Constants.contractTemp.getGateway() + "#"
								+ Constants.contractTemp.getSymbol() + "#"
								+ Constants.contractTemp.getTokenNo() + "#"
								+ Constants.orderTemp.getBuySell() + "#"
								+ Constants.orderTemp.getQty() + "#"
								+ Constants.orderTemp.getOrderPrice() + "#"
								+ Constants.orderTemp.getQtyDisclosed() + "#"
								+ Constants.orderTemp.getBookType() + "#"
								+ Constants.orderTemp.getValidityType() + "#"
								+ Constants.orderTemp.getTriggerPrice() + "#"
								+ Constants.orderTemp.getGtdTime() + "#"
								+ Constants.orderTemp.getClientCode() + "#"
								+ "0" + "#" + "STWT" + "#" + InterOrderNo + "#"
								+ Ltp);

				// Gateway, symbol and token come from contractTemp, the rest from orderTemp plus
				// two fixed values, InterOrderNo and the LTP extra.
				Global.interactiveMain.SendOrderRequest(
						Constants.contractTemp.getGateway(),
						Constants.contractTemp.getSymbol(),
						Constants.contractTemp.getTokenNo(),
						Constants.orderTemp.getBuySell(),
						Constants.orderTemp.getQty(),
						Constants.orderTemp.getOrderPrice(),
						Constants.orderTemp.getQtyDisclosed(),
						Constants.orderTemp.getBookType(),
						Constants.orderTemp.getValidityType(),
						Constants.orderTemp.getTriggerPrice(),
						Constants.orderTemp.getGtdTime(),
						Constants.orderTemp.getClientCode(), "0", "STWT",
						InterOrderNo, Ltp);

			}
			catch (Exception ex) 
			{
				// Nothing was sent: onPostExecute drops the order recorded already and opens no
				// acknowledgement.
				Failed = true;
				LogFile.InteractiveErrorlogMessage(getClass().getSimpleName()
						+ "Send order Request ", ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			// A preview recreated (e.g. rotated) while sending took the dialog's window with it.
			if (!isDestroyed())
				PdProgress.dismiss();
			if (Failed) {
				// Stored by Fillorder under this number, which no acknowledgement has advanced.
				Constants.OrderMap.remove(String.valueOf(Constants.IntOrdNo));
				Toast.makeText(ActivityTradePreview.this, "Order Request Cannot send", Toast.LENGTH_LONG).show();
				return;
			}
			try 
			{
				// finish removes the preview, so back from the acknowledgement does not offer the
				// sent order for confirming again.
				Intent NewScreen = new Intent(ActivityTradePreview.this,ActivityTradeAck.class);
				NewScreen.putExtra("Type", TypeOfOder);
				startActivity(NewScreen);
				finish();
			} catch (Exception ex) 
			{
				
			}
		}

	}
	
	/************************************** Fill Order Method *****************************************/
	private void Fillorder()
	{
		// Without both a contract and an order nothing is stored and only a log line is written.
		if(Constants.contractTemp!=null&&Constants.orderTemp!=null)
		{
		// Builds the order-book entry before the server reports on it: status Submitted, remaining
		// quantities equal to the full ones, traded counts at zero.
		OrderBook_Do obd = new OrderBook_Do();
		try
		{
			obd.setGatewayId(Constants.contractTemp.getGateway());
			obd.setExchange(Constants.contractTemp.getExchange());
			// The key the order is stored under, and the one a failed send removes: IntOrdNo 5
			// stores under "5".
			obd.setIntOrderNo(String.valueOf(Constants.IntOrdNo));
			obd.setTokenNo(Constants.contractTemp.getTokenNo());
			obd.setSymbol(Constants.contractTemp.getSymbol());
			obd.setExpiryDate(Constants.contractTemp.getExpiryDate());
			obd.setStrikePrice(Constants.contractTemp.getStrikePrice());
			// Series has its own try, so a failure there leaves the series unset but still stores
			// the order.
			try {
				obd.setSeries(Constants.contractTemp.getSeries());
			} catch (Exception ex) {
			}
			
			obd.setOrderStatus("Submitted");
			obd.setGtdTime(Constants.orderTemp.getGtdTime());
			obd.setInstrumentName(Constants.contractTemp.getInstrumentName());
			obd.setBookType(Constants.orderTemp.getBookType());
			obd.setValidityType(Constants.orderTemp.getValidityType());
			obd.setBuySell(Constants.orderTemp.getBuySell());
			obd.setOrderPrice(Constants.orderTemp.getOrderPrice());
			obd.setTriggerPrice(Constants.orderTemp.getTriggerPrice());
			obd.setQty(Constants.orderTemp.getQty());
			obd.setQtyRemaining(Constants.orderTemp.getQty());
			obd.setQtyDisclosed(Constants.orderTemp.getQtyDisclosed());
			obd.setQtyDiscRemaining(Constants.orderTemp.getQtyDisclosed());
			obd.setQtyTraded("0");
			obd.setQtyTradedTotal("0");
			obd.setMarketProtection("0");
			obd.setPriceTick(Constants.contractTemp.getPriceTick());
			obd.setLotsize(Constants.contractTemp.getLotSize());
			obd.setDprLow(Constants.contractTemp.getDprLow());
			obd.setDprHigh(Constants.contractTemp.getDprHigh());
			obd.setUniqueId(String.valueOf(Constants.UniqueId));
			obd.setMultiplier(Constants.contractTemp.getMultiplier());
			Log.i("SetMultiplier", Constants.contractTemp.getMultiplier());
			obd.setClientCode(Constants.orderTemp.getClientCode().trim());
			// The put comes last, so an exception in any step above stores nothing; an entry
			// already under the same number is replaced.
			Constants.OrderMap.put(obd.getIntOrderNo(), obd);
		} catch (Exception ex)
		{

		}
		}else
		{
			Log.i("Oder Not add", "Problem class null");
		}
	}
}
