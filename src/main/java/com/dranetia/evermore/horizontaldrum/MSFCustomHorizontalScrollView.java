/*
 * HorizontalScrollView that detects when scrolling stops and forwards scroll and size events to
 * one listener. onScrollChanged records the latest x and marks that movement occurred. A
 * background IsFinished thread compares positions every 300 ms. The stop event is sent through
 * messageHandler, so the listener runs on the thread whose looper the Handler was bound to at
 * construction rather than on the poll thread.
 */
package com.dranetia.evermore.horizontaldrum;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MSFCustomHorizontalScrollView extends HorizontalScrollView {

	private int currentX;
	/**
	 * Set by each scroll change and cleared when the stop is reported, so one stop produces one
	 * event.
	 */
	private boolean scrollFinished = false;
	private HorizontalScrollViewListener scrollViewListener = null;
	private IsFinished isFinished = new IsFinished();
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(scrollViewListener!=null)
				scrollViewListener.onScrollFinished(MSFCustomHorizontalScrollView.this);
		}
	};

	public MSFCustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public MSFCustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MSFCustomHorizontalScrollView(Context context) {
		super(context);
	}
	

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		scrollFinished = true;
		currentX = l;
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (scrollViewListener != null) {
			scrollViewListener.onSizeChanged(w, h, oldw, oldh);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-setting the same listener restarts the polling thread if an earlier detach ended it.
		if (scrollViewListener != null)
			setScrollViewListener(scrollViewListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The poll ends with the view; attaching it again starts a new one.
		isFinished.interrupt();
		super.onDetachedFromWindow();
	}

	// Polls the scroll position; an unchanged position after a scroll counts as finished and is
	// reported once
	class IsFinished extends Thread{
		private int previousX = -1;
		public void run() {
			while (!isInterrupted()) {
				// A position unchanged across one 300 ms interval after movement counts as
				// stopped.
				if(previousX==currentX && scrollFinished){
					scrollFinished = false;
					messageHandler.sendEmptyMessage(0);
				}
				previousX = currentX;
				try{
					Thread.sleep(300);
				}catch (InterruptedException e) {
					return;
				}
			}
		}
	}


	/**
	 * Only one polling thread runs at a time; a new one starts only when the previous one has
	 * ended.
	 */
	public void setScrollViewListener(
			HorizontalScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
		if (!isFinished.isAlive()) {
			isFinished = new IsFinished();
			isFinished.start();
		}
	}

}
