/*
 * Shows the result of an order that the preview has just sent: a tick image, a success message and
 * the order number, with new-order or modify text chosen by the Type extra. For a new order it
 * displays Constants.IntOrdNo and then advances it, unless the screen is being recreated. Both
 * buttons leave for another screen and finish this one. The drawer icon switches to a highlighted
 * form when MsgReceived reports unread messages, and back when the drawer is opened.
 */
package com.dranetia.evermore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;

public class ActivityTradeAck extends CommonActivity
{
	Button OrderBookBtn,NewOrderBtn;
	Bitmap TickBitmap;
	TextView OrderStatusMessage,OrderStatusDetailMessage,OrderId,heading;
	ImageView OrderStatusImage,MainMenu;
	/**
	 * Value of the Type extra; only the exact text "Modify" selects the modify messages, anything
	 * else counts as a new order.
	 */
	String TypeOfOrder;
	boolean Recreated;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set again after a rotation: the order was acknowledged and counted already.
		Recreated = savedInstanceState != null;
		// The layout goes into the inherited frame_container and setview then looks up its views,
		// so inflation must come first, and Recreated must be set before setview reads it.
		getLayoutInflater().inflate(R.layout.trade_ack, frame_container);
		setview();
		Constants.GlobalContext = this;
		Global.activitytradeack=this;
		heading.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						GlobalFunctions.indicesDialog();
					}
				});
			}
		});
		NewOrderBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				try
				{
					runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							// onClick already runs on the main thread, so runOnUiThread runs this
							// body at once; finish removes the acknowledgement so back from the
							// new order entry does not return to it.
							Intent NewScreen = new Intent(ActivityTradeAck.this,ActivityTrade.class);
							NewScreen.putExtra("FromActivity", "activity_Trade_ack");
							startActivity(NewScreen);
							finish();
						}
					});
				}catch(Exception ex)
				{
					
				}		
			}
		});
		MainMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears the unread highlight set by MsgReceived before toggling the drawer.
				MainMenu.setImageResource(R.drawable.ic_drawer);

				if (mDrawerLayout.isDrawerOpen(mDrawerList)) 
				{
					mDrawerLayout.closeDrawer(mDrawerList);
				}
				else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
			}
		});
		OrderBookBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				try
				{
					runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							Intent ToDashBoard = new Intent(ActivityTradeAck.this,NewHome.class);
							ToDashBoard.putExtra("from", "order");
							startActivity(ToDashBoard);
							finish();
						}
					});
				}
				catch(Exception ex)
				{
					
				}
				
						
			}
		});
}
	public void setview()
	{
		try {
			// Without extras getExtras returns null, the call throws and TypeOfOrder stays null.
			TypeOfOrder=getIntent().getExtras().getString("Type");
		}catch(Exception ex){}

		heading=(TextView)findViewById(R.id.heading);
		MainMenu=(ImageView)findViewById(R.id.newmainMenu);
		
		OrderStatusImage = (ImageView)findViewById(R.id.orderStatusImage);
		OrderStatusMessage = (TextView)findViewById(R.id.orderStatusMessage);
		OrderStatusDetailMessage = (TextView)findViewById(R.id.orderStatusDetailMessage);
		OrderId = (TextView)findViewById(R.id.orderId);
		
		OrderBookBtn = (Button)findViewById(R.id.orderBookBtn);
		NewOrderBtn = (Button)findViewById(R.id.newOrderBtn);
		
		// Decoded on each creation and recycled in onDestroy, so each instance frees its own
		// bitmap.
		TickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tick);
		OrderStatusImage.setImageBitmap(TickBitmap);
		// Default shown if the branch below throws before it sets the number; a null TypeOfOrder
		// makes equals throw, which leaves both messages blank and the counter unchanged.
		OrderId.setText(String.valueOf(Constants.IntOrdNo));
		try
		{
			if(!TypeOfOrder.equals("Modify"))
			{
				OrderStatusMessage.setText("Order Place Successfully");
				OrderStatusDetailMessage.setText(getResources().getString(R.string.order_successfull));
				// Shows the number the preview sent, then advances it for the next new order. For
				// example, an order sent as 5 is shown as 5 and the counter becomes 6. Recreated, the
				// screen shows 5 again and leaves the counter at 6.
				if (Recreated) {
					OrderId.setText(String.valueOf(Constants.IntOrdNo - 1));
				} else {
					OrderId.setText(String.valueOf(Constants.IntOrdNo));
					Constants.IntOrdNo++;
				}
			}else
			{
				OrderStatusMessage.setText("Order Modify Successfully");
				OrderStatusDetailMessage.setText("We have Successfully Modified your order. Please check the Order Status screen for further details.");
				OrderId.setText(Constants.orderTemp.getIntOrderNo());
			}
		}catch(Exception ex)
		{
			
		}
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() 
		{
			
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
		
	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers this screen again in the shared references, which other screens may have
		// replaced, and counts the return to front as activity, like a touch.
		Constants.GlobalContext = this;
		Constants.TimerCountDown=0;
		Global.activitytradeack=this;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Any touch resets the inactivity timer
		if (ev.getAction() == MotionEvent.ACTION_DOWN|| ev.getAction() == MotionEvent.ACTION_UP|| ev.getAction() == MotionEvent.ACTION_MOVE) 
		{
			Constants.TimerCountDown=0;
		}
		// Actions other than down, up and move, cancel and second pointers, reach the views too.
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		TickBitmap.recycle();
	}
	
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	@Override
	public void MsgReceived()
	{
		try
		{
			// Views and the drawer adapter are touched here, so the update is posted to the main
			// thread.
			runOnUiThread(new Runnable()
			{
				
				@Override
				public void run() {
					MainMenu.setImageResource(R.drawable.ic_drawer_selected);
					// Drawer entry 7 shows Constants.MsgUnreadCnt as its counter;
					// notifyDataSetChanged redraws the list with it.
					navDrawerItems.get(7).setCounterVisibility(true);
					navDrawerItems.get(7).setCount(String.valueOf(Constants.MsgUnreadCnt));
					adapter.notifyDataSetChanged();	
				}
			});
			
		}catch(Exception ex)
		{
			
		}
		
	}
}
