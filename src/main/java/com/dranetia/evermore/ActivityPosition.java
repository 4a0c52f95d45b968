/*
 * Shows the user's net positions in three swipeable tabs, Equity, F&O and Currency, built from the
 * shared Constants.NetMap. setview sorts each map entry by its trimmed exchange into one of three
 * synchronized filter lists. It binds each list to its own adapter that holds the same list
 * object, and starts a background task that sends one LTP request per position. Pull-to-refresh
 * rebuilds only the pulled tab's list, updateAdapter rebinds one on-screen row of the current tab
 * by net id, and a long press hands the chosen entry to ActivityPositionDetails through
 * Constants.NetbookTemp. onCreate must call setview before attaching listeners, because setview
 * creates the three list views.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetia.evermore.TabIndicator.TabPageIndicator;
import com.dranetia.evermore.adapter.MyPagerAdapter;
import com.dranetia.evermore.app.PullToRefreshListView;
import com.dranetia.evermore.app.PullToRefreshListView.OnRefreshListener;
import com.dranetia.evermore.scroll.ScrollingTextView;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pojo.NetBookDo;

public class ActivityPosition extends Activity {
	
	TextView ErrorTextView;
	int currentpage = 0;
	ViewPager PositionsViewPager;
	TabPageIndicator pager_title_strip;
	TextView errorTextViewPosition;
	PullToRefreshListView EquityPosition;
	PullToRefreshListView futurePosition;
	PullToRefreshListView CurrencyPosition;
	custom_adapter_Position EquityAdapter;
	custom_adapter_Future_Position FutureAdapter;
	custom_adapter_Currency_Position CurrencyAdapter;
	/**
	 * Filled by setview and the refresh handlers. Each adapter keeps this same list object as its
	 * data, so clearing and refilling the list changes what that tab shows. Row order follows the
	 * iteration order of Constants.NetMap.
	 */
	private List<NetBookDo> EquityFilter = Collections.synchronizedList(new ArrayList<NetBookDo>());
	private List<NetBookDo> FutureFilter = Collections.synchronizedList(new ArrayList<NetBookDo>());
	private List<NetBookDo> CurrencyFilter = Collections.synchronizedList(new ArrayList<NetBookDo>());


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.positions_screen);	
		// setview has to run first, since it creates the three list views that the listeners below
		// are attached to; before it they are null.
		setview();
		// Publishes this instance in a static field, which onDestroy sets back to null.
		Global.ActivityPosition = this;

		// A long press puts the pressed F&O entry into Constants.NetbookTemp, the hand-off to the
		// details screen, and opens that screen with From set to "position". An index the list
		// doesn't have throws inside the try, so nothing opens. Returning true marks the long
		// press as handled in every case.
		futurePosition.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					Constants.NetbookTemp=null;
					Constants.NetbookTemp =FutureFilter.get(position);
					Intent intent = new Intent(ActivityPosition.this,ActivityPositionDetails.class);
					intent.putExtra("From", "position");
					startActivity(intent);
				}catch(Exception e){}
				return true;
			}
		});
		// Same as the F&O handler, reading the currency list.
		CurrencyPosition.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					Constants.NetbookTemp=null;
					Constants.NetbookTemp =CurrencyFilter.get(position);
					Intent intent = new Intent(ActivityPosition.this,ActivityPositionDetails.class);
					intent.putExtra("From", "position");
					startActivity(intent);		
				}catch(Exception e){}
				return true;
			}
		});

		// Same again for the equity list.
		EquityPosition.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					Constants.NetbookTemp=null;
					Constants.NetbookTemp =EquityFilter.get(position);
					Intent intent = new Intent(ActivityPosition.this,ActivityPositionDetails.class);
					intent.putExtra("From", "position");
					startActivity(intent);		
				}catch(Exception e){}


				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset to 0 on every resume, as each touch does below. On a first start setview has
		// already sent one LTP round from onCreate, so this line sends a second round.
		Constants.TimerCountDown = 0;
		Global.ActivityPosition = this;
		new sendLTPReqest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only down, up and move reset the shared countdown. Every action, cancel and a second
		// pointer too, reaches the views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
		{
			Constants.TimerCountDown = 0;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference that onCreate and onResume set.
		Global.ActivityPosition = null;

	}
	/**
	 * Builds all three tabs, the pager and the refresh listeners. Each call creates fresh list
	 * views, so listeners set on views from an earlier call do not carry over.
	 */
	public void setview(){

		pager_title_strip = (TabPageIndicator) findViewById(R.id.pager_title_strip);
		PositionsViewPager = (ViewPager) findViewById(R.id.positionsViewPager);

		// Each tab is its own inflated copy of the same layout, and the ids below are looked up
		// inside that copy. findViewById on the activity would not reach them, since the copy is
		// not yet attached.
		View inflatedView=LayoutInflater.from(this).inflate(R.layout.listview_layout_order, null, false);

		EquityPosition=(PullToRefreshListView)inflatedView.findViewById(R.id.Neworderstatus_list);
		errorTextViewPosition=(TextView)inflatedView.findViewById(R.id.NewlsterrorTextView);
		TextView orderHeadItemSymbol=(TextView)inflatedView.findViewById(R.id.orhead1);
		TextView orderHeadItemQty=(TextView)inflatedView.findViewById(R.id.orhead2);
		TextView orderHeadItemPrice=(TextView)inflatedView.findViewById(R.id.orhead3);
		TextView orderHeadItemMkt=(TextView)inflatedView.findViewById(R.id.orhead4);
		TextView orderHeadItemMTM=(TextView)inflatedView.findViewById(R.id.orhead5); 


		orderHeadItemSymbol.setText("Symbol");
		// The symbol header gets the same 0.6 weight that each row gives its symbol cell in
		// getView, so the header lines up with the column beneath it.
		LayoutParams orderHeadItemSymbolParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,(float) 0.6);
		orderHeadItemSymbol.setGravity(Gravity.CENTER);
		orderHeadItemSymbol.setLayoutParams(orderHeadItemSymbolParams);
		orderHeadItemQty.setText("Qty"); 
		orderHeadItemQty.setGravity(Gravity.CENTER_HORIZONTAL);
		orderHeadItemPrice.setText( "Price");
		orderHeadItemMkt.setText("Mkt");
		orderHeadItemMTM.setText("MTM");
		// Removes compound drawables from the first two headers, so they show text only.
		orderHeadItemSymbol.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		orderHeadItemQty.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);   
		// Cleared first so that a repeat call of setview does not append a second copy of each
		// entry.
		EquityFilter.clear();
		CurrencyFilter.clear();
		FutureFilter.clear();
		// Sort by trimmed exchange: "NSECM" and "BSE" go to Equity, "NSECD" and "BSECD" to
		// Currency, and every other value to F&O. For example " BSECD " trims to "BSECD" and lands
		// in Currency. A null exchange or value throws, the catch ends the loop, and entries not
		// yet reached are left out of all three lists.
		try{
			for(Map.Entry<String, NetBookDo> entry : Constants.NetMap.entrySet()) {
				if(entry.getValue().getExchange().trim().equals("NSECM")||entry.getValue().getExchange().trim().equals("BSE")) {
					EquityFilter.add(entry.getValue());
				} 
				else if(entry.getValue().getExchange().trim().equals("NSECD")||entry.getValue().getExchange().trim().equals("BSECD")) {
					CurrencyFilter.add(entry.getValue());
				}	
				else {
					FutureFilter.add(entry.getValue());
				}
			}
		}catch(Exception e){}

		try{
			// A non-empty list gets a fresh adapter and is shown; an empty one is hidden and the
			// tab's error text shows "No Data Found" instead.
			if(EquityFilter.size()!=0){
				EquityPosition.setVisibility(View.VISIBLE);
				errorTextViewPosition.setVisibility(View.GONE);
				EquityAdapter= new custom_adapter_Position(ActivityPosition.this,EquityFilter);
				EquityPosition.setAdapter(EquityAdapter);
				EquityAdapter.notifyDataSetChanged();
			}
			else{
				EquityPosition.setVisibility(View.GONE);
				errorTextViewPosition.setVisibility(View.VISIBLE);
				errorTextViewPosition.setText("No Data Found");
			}
		}catch(Exception e){}

		// The F&O tab repeats the equity setup on a second copy of the layout.
		View future=LayoutInflater.from(this).inflate(R.layout.listview_layout_order, null, false);

		futurePosition=(PullToRefreshListView)future.findViewById(R.id.Neworderstatus_list);
		TextView futureErrorTextView=(TextView)future.findViewById(R.id.NewlsterrorTextView);
		TextView orderHeadItemSymbolFuture=(TextView)future.findViewById(R.id.orhead1);
		TextView orderHeadItemQtyFuture=(TextView)future.findViewById(R.id.orhead2);
		TextView orderHeadItemPriceFuture=(TextView)future.findViewById(R.id.orhead3);
		TextView orderHeadItemMktFuture=(TextView)future.findViewById(R.id.orhead4);
		TextView orderHeadItemMTMFuture=(TextView)future.findViewById(R.id.orhead5); 

		orderHeadItemSymbolFuture.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,(float) 0.6));
		orderHeadItemSymbolFuture.setGravity(Gravity.CENTER);

		orderHeadItemSymbolFuture.setText("Symbol");
		orderHeadItemQtyFuture.setText("Qty");
		orderHeadItemQtyFuture.setGravity(Gravity.CENTER_HORIZONTAL);
		orderHeadItemPriceFuture.setText("Price");
		orderHeadItemMktFuture.setText("Mkt");
		orderHeadItemMTMFuture.setText("MTM");
		orderHeadItemSymbolFuture.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		orderHeadItemQtyFuture.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);   

		try{
			if(FutureFilter.size()!=0){
				futurePosition.setVisibility(View.VISIBLE);
				futureErrorTextView.setVisibility(View.GONE);

				FutureAdapter= new custom_adapter_Future_Position(ActivityPosition.this,FutureFilter);
				futurePosition.setAdapter(FutureAdapter);
				FutureAdapter.notifyDataSetChanged();
			}
			else{
				futureErrorTextView.setVisibility(View.VISIBLE);
				futureErrorTextView.setText("No Data Found");
				futurePosition.setVisibility(View.GONE);
			}
		}catch(Exception e){}

		// The Currency tab repeats it on a third copy.
		View Currency=LayoutInflater.from(this).inflate(R.layout.listview_layout_order, null, false);

		CurrencyPosition=(PullToRefreshListView)Currency.findViewById(R.id.Neworderstatus_list);
		TextView currencyErrorTextView=(TextView)Currency.findViewById(R.id.NewlsterrorTextView);

		TextView orderHeadItemSymbolCurrency=(TextView)Currency.findViewById(R.id.orhead1);
		TextView orderHeadItemQtyCurrency=(TextView)Currency.findViewById(R.id.orhead2);
		TextView orderHeadItemPriceCurrency=(TextView)Currency.findViewById(R.id.orhead3);
		TextView orderHeadItemMktCurrency=(TextView)Currency.findViewById(R.id.orhead4);
		TextView orderHeadItemMTMCurrency=(TextView)Currency.findViewById(R.id.orhead5);

		orderHeadItemSymbolCurrency.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,(float) 0.6));
		orderHeadItemSymbolCurrency.setGravity(Gravity.CENTER);
		orderHeadItemSymbolCurrency.setText("Symbol");
		orderHeadItemQtyCurrency.setText("Qty"); 
		orderHeadItemQtyCurrency.setGravity(Gravity.CENTER_HORIZONTAL);
		orderHeadItemPriceCurrency.setText( "Price");

		orderHeadItemMktCurrency.setText("Mkt");
		orderHeadItemMTMCurrency.setText("MTM");
		orderHeadItemSymbolCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		orderHeadItemQtyCurrency.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);   

		try{
			if(CurrencyFilter.size()!=0){
				CurrencyPosition.setVisibility(View.VISIBLE);
				currencyErrorTextView.setVisibility(View.GONE);
				CurrencyAdapter= new custom_adapter_Currency_Position(ActivityPosition.this,CurrencyFilter);
				CurrencyPosition.setAdapter(CurrencyAdapter);
				CurrencyAdapter.notifyDataSetChanged();
			}
			else{
				CurrencyPosition.setVisibility(View.GONE);
				currencyErrorTextView.setVisibility(View.VISIBLE);
				currencyErrorTextView.setText("No Data Found");
			}
		}catch(Exception e){}

		// The page order here, Equity then F&O then Currency, matches the titles below.
		// updateAdapter relies on it when it maps pager index 0 to Equity, 1 to F&O and any other
		// index to Currency.
		ArrayList<View> viewlist=new ArrayList<View>();
		viewlist.add(inflatedView);
		viewlist.add(future);
		viewlist.add(Currency);

		ArrayList<String> StringList=new ArrayList<>();
		StringList.add("Equity");
		StringList.add("F&O");
		StringList.add("Currency");


		MyPagerAdapter adapter = new MyPagerAdapter(viewlist, StringList,ActivityPosition.this);

		PositionsViewPager.setAdapter(adapter);

		pager_title_strip.setViewPager(PositionsViewPager);

		// setview is called from onCreate on the main thread, where runOnUiThread runs the block
		// at once. The task then sends its requests off that thread on the pool executor.
		runOnUiThread(new Runnable() {
			public void run() {
				new sendLTPReqest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		// Pulling the Equity list rebuilds only the equity list from Constants.NetMap, with the
		// same exchange rule as the first sort. The other two tabs keep their lists until they are
		// pulled themselves.
		EquityPosition.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				EquityFilter.clear();

				try{
					for(Map.Entry<String, NetBookDo> entry : Constants.NetMap.entrySet()) {
						if(entry.getValue().getExchange().trim().equals("NSECM")||entry.getValue().getExchange().trim().equals("BSE"))
							EquityFilter.add(entry.getValue());
					}
				}catch(Exception e){}

				try{
					if(EquityFilter.size()!=0){
						EquityPosition.setVisibility(View.VISIBLE);
						errorTextViewPosition.setVisibility(View.GONE);
						// A new adapter is set on each refresh, though it wraps the same list
						// object as the one before.
						EquityAdapter= new custom_adapter_Position(ActivityPosition.this,EquityFilter
								);
						EquityPosition.setAdapter(EquityAdapter);
						EquityAdapter.notifyDataSetChanged();
					}
					else{
						EquityPosition.setVisibility(View.GONE);
						errorTextViewPosition.setVisibility(View.VISIBLE);
						errorTextViewPosition.setText("No Data Found");
					}
				}catch(Exception e){}

				// Reached on both the empty and the non-empty path, so the list always leaves its
				// refreshing state.
				EquityPosition.onRefreshComplete();
			}
		});

		// The negated test keeps just the entries that match none of the four exchanges. That is
		// the same set the first sort's final else sends to F&O.
		futurePosition.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				FutureFilter.clear();
				// As in the initial sort, an entry whose exchange is null stops the loop.
				try{
					for(Map.Entry<String, NetBookDo> entry : Constants.NetMap.entrySet()) {
						if(!entry.getValue().getExchange().trim().equals("NSECM")&&!entry.getValue().getExchange().trim().equals("BSE") && !entry.getValue().getExchange().trim().equals("NSECD")&&!entry.getValue().getExchange().trim().equals("BSECD"))
							FutureFilter.add(entry.getValue());
					}
				}catch(Exception e){}
				try{
					if(FutureFilter.size()!=0){
						futurePosition.setVisibility(View.VISIBLE);
						futureErrorTextView.setVisibility(View.GONE);
						FutureAdapter= new custom_adapter_Future_Position(ActivityPosition.this,FutureFilter);
						futurePosition.setAdapter(FutureAdapter);
						FutureAdapter.notifyDataSetChanged();
					}
					else{
						futureErrorTextView.setVisibility(View.VISIBLE);
						futureErrorTextView.setText("No Data Found");
						futurePosition.setVisibility(View.GONE);
					}
				}catch(Exception e){}

				futurePosition.onRefreshComplete();
			}
		});

		// Currency refresh keeps only "NSECD" and "BSECD" entries, as the first sort does.
		CurrencyPosition.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				CurrencyFilter.clear();

				try{
					for(Map.Entry<String, NetBookDo> entry : Constants.NetMap.entrySet()) {
						if(entry.getValue().getExchange().trim().equals("NSECD")||entry.getValue().getExchange().trim().equals("BSECD"))
							CurrencyFilter.add(entry.getValue()); 
					}
				}catch(Exception e){}

				try{
					if(CurrencyFilter.size()!=0){
						CurrencyPosition.setVisibility(View.VISIBLE);
						currencyErrorTextView.setVisibility(View.GONE);
						CurrencyAdapter= new custom_adapter_Currency_Position(ActivityPosition.this,CurrencyFilter);
						CurrencyPosition.setAdapter(CurrencyAdapter);

						CurrencyAdapter.notifyDataSetChanged();
					}
					else{
						CurrencyPosition.setVisibility(View.GONE);
						currencyErrorTextView.setVisibility(View.VISIBLE);
						currencyErrorTextView.setText("No Data Found");
					}
				}catch(Exception e){}

				CurrencyPosition.onRefreshComplete();
			}
		});	    
	}

	@Override
	public void onBackPressed() {
		// Sends the LTP delete request, then passes the back press to the parent activity that
		// hosts this one instead of finishing this activity.
		Global.broadCastMain.BoradcastLTPDelReq();
		getParent().onBackPressed();
	}
	/**
	 * Can be called off the main thread, because the work is posted with runOnUiThread before it
	 * touches the list views. Only the tab now shown in the pager is searched, so a matching
	 * position on another tab is not redrawn.
	 */
	public void updateAdapter(final String netId) {

		runOnUiThread(new Runnable() {

			public void run() {
				// Rebinds the visible row of the position with the given net id on the current tab
				try{
					// Pager index 0 is Equity, 1 is F&O, and any other index is Currency,
					// following the page order set in setview.
					if(PositionsViewPager.getCurrentItem()==0){
						if(EquityFilter.size()!=0){
							int position=-1;
							Boolean ok=false;
							for(NetBookDo nbd:EquityFilter){
								position+=1;
								if(nbd.getNetId().equals(netId)){
									ok=true;
									break;
								}
							}
							// The loop leaves position at the index of the match in the filter
							// list (for example 3 for the fourth entry), and ok stays false when
							// no entry has that net id, so nothing is redrawn. The list's row n
							// counts its header rows first. getChildAt counts only the rows now
							// on screen, so n is shifted by the first visible position.
							if(ok){
								int n = position + EquityPosition.getHeaderViewsCount();
								View v = EquityPosition.getChildAt(n - EquityPosition.getFirstVisiblePosition());
								// Passing the on-screen row as the convert view makes the adapter
								// rewrite that row's cells in place. The returned view is not
								// used.
								EquityPosition.getAdapter().getView(n, v, EquityPosition);
							}
						}
					}
					else if(PositionsViewPager.getCurrentItem()==1){
						if(FutureFilter.size()!=0){
							int position=-1;
							Boolean ok=false;
							for(NetBookDo nbd:FutureFilter){
								position+=1;
								if(nbd.getNetId().equals(netId)){
									ok=true;
									break;
								}
							}
							if(ok){
								int n = position + futurePosition.getHeaderViewsCount();
								View v = futurePosition.getChildAt(n - futurePosition.getFirstVisiblePosition());
								futurePosition.getAdapter().getView(n, v, futurePosition);
							}
						}
					}
					else{

						if(CurrencyFilter.size()!=0){
							int position=-1;
							Boolean ok=false;
							for(NetBookDo nbd:CurrencyFilter){
								position+=1;
								if(nbd.getNetId().equals(netId)){
									ok=true;
									break;
								}
							}
							if(ok){
								int n = position + CurrencyPosition.getHeaderViewsCount();
								View v = CurrencyPosition.getChildAt(n - CurrencyPosition.getFirstVisiblePosition());
								CurrencyPosition.getAdapter().getView(n, v, CurrencyPosition);
							}
						}
					}
				}catch(Exception e){}
			}
		});
	}
	/**
	 * Runs on the pool executor so that the per-position requests don't block the main thread. The
	 * pre and post hooks add nothing to the defaults.
	 */
	private class sendLTPReqest extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {

			try{

				// The keys are copied into an array first, and each request looks its entry up by
				// key again. For each net id it passes the gateway id, exchange, token number and
				// price divisor. An exception in any request ends the loop, so the ids after it
				// get no request in that round.
				String[] netIds = Constants.NetMap.keySet().toArray(new String[Constants.NetMap.size()]);
				for(int i=0;i<netIds.length;i++){
					Global.broadCastMain.BoradcastLTPRequest(Constants.NetMap.get(netIds[i]).getGatewayId(),Constants.NetMap.get(netIds[i]).getExchange(), Constants.NetMap.get(netIds[i]).getTokenNo(), Constants.NetMap.get(netIds[i]).getPriceDivisor());
				}
			}catch(Exception e){}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * getCount and getView both read NetBooklst, which the constructor sets to the caller's list,
	 * so the adapter shows the activity's filter list as it changes. The base adapter's own item
	 * list stays empty. getView is overridden and inflates its own row layout.
	 */
	public class custom_adapter_Position extends ArrayAdapter<NetBookDo> {
		String s=null;

		Context con;

		List<NetBookDo> NetBooklst = Collections.synchronizedList(new ArrayList<NetBookDo>());
		public custom_adapter_Position(Context context, List<NetBookDo> list) {
			super(context,R.drawable.icon);
			con=context;
			NetBooklst=list;

		}
		@Override
		public int getCount() {
			return NetBooklst.size();
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {

			// Rows are reused: a null convertView inflates a new row, and a reused one has its
			// cells overwritten.
			LayoutInflater inflater=((Activity) con).getLayoutInflater();	
			if(convertView==null)
				convertView=inflater.inflate(R.layout.listview_row_order, null, false);

			ScrollingTextView Symbol=(ScrollingTextView)convertView.findViewById(R.id.col1);
			Symbol.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,(float) 0.6));
			TextView Qty=(TextView)convertView.findViewById(R.id.col2);
			TextView Avg=(TextView)convertView.findViewById(R.id.col3);
			TextView Price=(TextView)convertView.findViewById(R.id.col4);
			TextView M2M=(TextView)convertView.findViewById(R.id.col5);

			try{
				// The symbol is joined to the first three characters of the exchange, so "ABC" on
				// "NSECM" shows "ABC_NSE". An exchange shorter than three characters throws, and
				// the catch leaves the remaining cells as they were.
				Symbol.setText(NetBooklst.get(position).getSymbol() +"_"+ NetBooklst.get(position).getExchange().substring(0, 3));	

				Qty.setText(NetBooklst.get(position).getCFQty());	
				Qty.setGravity(Gravity.CENTER_HORIZONTAL);
				Avg.setText(NetBooklst.get(position).getCFAvg());		

				Price.setText(NetBooklst.get(position).getMarketPrice());	
				M2M.setText(NetBooklst.get(position).getM2M());				

				// M2M is colored only when daily M2M is non-empty, and the sign then comes from
				// M2M, not from daily M2M: "-12.5" gives red, while "0" or "4.2" gives green. A
				// non-numeric M2M throws in Double.valueOf and is caught. With an empty daily M2M
				// no color is set, so a reused row keeps the color it had.
				if(!(NetBooklst.get(position).getDailyM2M() == null || NetBooklst.get(position).getDailyM2M().isEmpty())){


					if(Double.valueOf(NetBooklst.get(position).getM2M())<0){
						M2M.setTextColor(getResources().getColor(R.color.red));
					}
					else{
						M2M.setTextColor(getResources().getColor(R.color.green));
					}
				}

			}catch (Exception e){}
			return convertView;
		}
	}
	/**
	 * Binds rows the same way as the equity adapter, except that the symbol cell's layout params
	 * are set inside the try here.
	 */
	public class custom_adapter_Future_Position extends ArrayAdapter<NetBookDo> {
		String s=null;

		Context con;

		List<NetBookDo> NetBooklst = Collections.synchronizedList(new ArrayList<NetBookDo>());
		public custom_adapter_Future_Position(Context context, List<NetBookDo> list) {
			super(context,R.drawable.icon);
			con=context;
			NetBooklst=list;

		}
		@Override
		public int getCount() {
			return NetBooklst.size();
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {

			LayoutInflater inflater=((Activity) con).getLayoutInflater();	
			if(convertView==null)
				convertView=inflater.inflate(R.layout.listview_row_order, null, false);

			ScrollingTextView Symbol=(ScrollingTextView)convertView.findViewById(R.id.col1);
			TextView Qty=(TextView)convertView.findViewById(R.id.col2);
			TextView Avg=(TextView)convertView.findViewById(R.id.col3);
			TextView Price=(TextView)convertView.findViewById(R.id.col4);
			TextView M2M=(TextView)convertView.findViewById(R.id.col5);

			try{
				Symbol.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,(float) 0.6));
				Symbol.setText(NetBooklst.get(position).getSymbol() +"_"+ NetBooklst.get(position).getExchange().substring(0, 3));	

				Qty.setGravity(Gravity.CENTER_HORIZONTAL);
				Qty.setText(NetBooklst.get(position).getCFQty());	
				Avg.setText(NetBooklst.get(position).getCFAvg());	

				Price.setText(NetBooklst.get(position).getMarketPrice());	
				M2M.setText(NetBooklst.get(position).getM2M());		


				if(!(NetBooklst.get(position).getDailyM2M() == null || NetBooklst.get(position).getDailyM2M().isEmpty())){
					if(Double.valueOf(NetBooklst.get(position).getM2M())<0){
						M2M.setTextColor(getResources().getColor(R.color.red));
					}
					else{
						M2M.setTextColor(getResources().getColor(R.color.green));
					}
				}


			}catch (Exception e){}
			return convertView;
		}
	}
	/**
	 * Same binding again, except that a null price or M2M clears its cell.
	 */
	public class custom_adapter_Currency_Position extends ArrayAdapter<NetBookDo> {
		String s=null;

		Context con;

		List<NetBookDo> NetBooklst = Collections.synchronizedList(new ArrayList<NetBookDo>());
		public custom_adapter_Currency_Position(Context context, List<NetBookDo> list) {
			super(context,R.drawable.icon);
			con=context;
			NetBooklst=list;

		}
		@Override
		public int getCount() {
			return NetBooklst.size();
		}

		@Override
		public View getView(int position, View convertView,	ViewGroup parent) {

			LayoutInflater inflater=((Activity) con).getLayoutInflater();	
			if(convertView==null)
				convertView=inflater.inflate(R.layout.listview_row_order, null, false);
			ScrollingTextView Symbol=(ScrollingTextView)convertView.findViewById(R.id.col1);
			TextView Qty=(TextView)convertView.findViewById(R.id.col2);
			TextView Avg=(TextView)convertView.findViewById(R.id.col3);
			TextView Price=(TextView)convertView.findViewById(R.id.col4);
			TextView M2M=(TextView)convertView.findViewById(R.id.col5);


			try{
				Symbol.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,(float) 0.6));
				Symbol.setText(NetBooklst.get(position).getSymbol()+"_"+ NetBooklst.get(position).getExchange().substring(0, 3));	

				Qty.setText(NetBooklst.get(position).getCFQty());	
				Qty.setGravity(Gravity.CENTER_HORIZONTAL);
				Avg.setText(NetBooklst.get(position).getCFAvg());

				// When the price or M2M is null, the cell is cleared, so a recycled row shows
				// nothing of the position it showed before.
				if(NetBooklst.get(position).getMarketPrice() != null){
					Price.setText(NetBooklst.get(position).getMarketPrice());	
				}
				else{
					Price.setText("");
				}

				if(NetBooklst.get(position).getM2M() != null){
					M2M.setText(NetBooklst.get(position).getM2M());	
				}
				else{
					M2M.setText("");
				}

				// A null M2M with a non-empty daily M2M makes Double.valueOf throw. The catch
				// absorbs it and leaves the cell's color unchanged.
				if(!(NetBooklst.get(position).getDailyM2M() == null || NetBooklst.get(position).getDailyM2M().isEmpty())){
					if(Double.valueOf(NetBooklst.get(position).getM2M())<0){
						M2M.setTextColor(getResources().getColor(R.color.red));
					}
					else{
						M2M.setTextColor(getResources().getColor(R.color.green));
					}
				}

			}catch (Exception e){}
			return convertView;
		}
	}
}
