package com.dranetia.evermore.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that calls its OnRefreshListener when the user pulls down while the list is at its
 * top. No header view is added, so adapter positions are the same as in a plain ListView; the
 * pull hint is drawn over the top of the list instead.
 */
public class PullToRefreshListView extends ListView {

    /**
     * Called when the user releases a pull that went far enough.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private OnRefreshListener onRefreshListener;
    private int state = STATE_IDLE;
    // Y of the touch when the list was first seen at its top during this gesture; -1 when none.
    private float pullStartY = -1;
    private final float pullThreshold;
    private final float bandHeight;
    private final Paint bandPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        pullThreshold = 60 * density;
        bandHeight = 32 * density;
        bandPaint.setColor(0xCC333333);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Ends a refresh and hides the hint. Does nothing when no refresh is running.
     */
    public void onRefreshComplete() {
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    /** True when the first row is fully shown, or there are no rows. */
    private boolean isAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched here, before the list handles the event, so the list keeps its own scrolling,
        // clicks and long clicks.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_REFRESHING) {
                    break;
                }
                if (pullStartY < 0 && isAtTop()) {
                    pullStartY = ev.getY();
                }
                if (pullStartY >= 0) {
                    float distance = ev.getY() - pullStartY;
                    if (distance <= 0 || !isAtTop()) {
                        pullStartY = isAtTop() ? ev.getY() : -1;
                        setState(STATE_IDLE);
                    } else {
                        setState(distance >= pullThreshold ? STATE_RELEASE : STATE_PULLING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                pullStartY = -1;
                if (state == STATE_RELEASE) {
                    setState(STATE_REFRESHING);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    } else {
                        setState(STATE_IDLE);
                    }
                } else if (state == STATE_PULLING) {
                    setState(STATE_IDLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                if (state != STATE_REFRESHING) {
                    setState(STATE_IDLE);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (state == STATE_IDLE) {
            return;
        }
        String text;
        if (state == STATE_PULLING) {
            text = "Pull down to refresh";
        } else if (state == STATE_RELEASE) {
            text = "Release to refresh";
        } else {
            text = "Loading...";
        }
        canvas.drawRect(0, 0, getWidth(), bandHeight, bandPaint);
        float baseline = bandHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
