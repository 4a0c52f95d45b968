/*
 * Draws and drives a vertical picker wheel. The adapter supplies item views, and onDraw lays them
 * out at rows around the middle, shifted by offset. Drags, flings, taps and scroll() all feed
 * pixel deltas into doScroll(). doScroll() moves offset and, through changeCurrent(), steps
 * currentItem each time a neighbour crosses half a row, telling the changing listeners. Animated
 * moves use a Scroller polled by animationStep on the main-thread handler; if one ends between
 * rows, justify() animates the rest. finishScrolling() then reports the end, paired with
 * startScrolling() through scrollingPerformed.
 */
package com.dranetia.evermore.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker drum. It draws the adapter's item views for the visible rows with the current
 * item in the marked middle row, and moves by dragging, flinging, tapping a row or scroll().
 * getCurrentItem() always stays inside the adapter's range.
 */
public class WheelView extends View {

    /**
     * Delay between animation polls, about one frame at 60 fps; justify and tap animations last
     * 200 and 300 ms.
     */
    private static final int FRAME_MS = 16;
    private static final int JUSTIFY_MS = 200;
    private static final int TAP_SCROLL_MS = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;

    // Pixels the rows are moved from their resting place; positive moves them down, towards the
    // previous item. Kept within half a row of zero.
    private int offset = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Scroller Y already applied; every animation starts the Scroller at 0 and resets this to 0
     * with it, so each poll applies only the difference.
     */
    private int lastScrollerY;
    /**
     * Set between startScrolling() and finishScrolling(), so listeners hear one start and one
     * finish per gesture or chain of animations.
     */
    private boolean scrollingPerformed;

    private VelocityTracker velocityTracker;
    private float downY, lastTouchY;
    private boolean dragging;
    private final int touchSlop, minFlingVelocity, maxFlingVelocity;

    private final Paint bandPaint = new Paint();
    private final Paint linePaint = new Paint();
    /**
     * Views kept per drawn row slot and handed back to the adapter as convertView on the next
     * draw.
     */
    private View[] itemViews = new View[0];
    private final float density;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            // Returns false once the Scroller has reached its end, but that final position is
            // still applied below.
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            // A frame with no movement skips doScroll, so it never counts as clamped.
            boolean clamped = delta != 0 && doScroll(delta);
            // Keeps polling while the Scroller runs and no end item has stopped the move; a clamp
            // ends a fling at once.
            if (running && !clamped) {
                handler.postDelayed(this, FRAME_MS);
            } else {
                scroller.forceFinished(true);
                // A fling or tap can stop between rows; justify() then starts a short animation to
                // the nearest row, and finishing is left to the end of that animation.
                if (offset != 0) {
                    justify();
                } else {
                    finishScrolling();
                }
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        density = context.getResources().getDisplayMetrics().density;
        bandPaint.setColor(0x333A6EA5);
        linePaint.setColor(0xFF3A6EA5);
        // The line is 1 dp wide, but never thinner than 1 px.
        linePaint.setStrokeWidth(Math.max(1, density));
        // The item texts are dark, so the drum is light unless the layout gives a background.
        if (getBackground() == null) {
            setBackgroundColor(0xFFF2F2F2);
        }
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Cached views came from the previous adapter, so they are not offered to the new one as
        // convertView.
        itemViews = new View[0];
        onDataChanged();
    }

    private void onDataChanged() {
        offset = 0;
        // Re-applies the clamped index, so a shrunk list moves currentItem back into range and the
        // listeners hear of it.
        changeCurrent(getCurrentItem());
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * The current item, inside [0, count-1] (0 when there are no items), even when the adapter's
     * list shrank without telling the wheel.
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        // e.g. with 3 items a stored currentItem of 7 reads as 2.
        if (count == 0 || currentItem < 0) {
            return 0;
        }
        return Math.min(currentItem, count - 1);
    }

    /**
     * Shows the given item in the middle row: clamped to the items (wrapped when cyclic).
     */
    public void setCurrentItem(int index) {
        offset = 0;
        changeCurrent(index);
        invalidate();
    }

    /** Sets the current item, wrapped or clamped to the items, and tells the listeners. */
    private void changeCurrent(int index) {
        int count = getItemsCount();
        if (count == 0) {
            index = 0;
        } else if (cyclic) {
            // The double modulo keeps the result non-negative; e.g. with 5 items, -1 gives 4 and 6
            // gives 1.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            // Iterates a copy, so a listener can add listeners during the call without breaking
            // the loop.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setVisibleItems(int count) {
        // At least 1, since getItemHeight() divides by it.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // Screens set up the same wheel again for new data; a listener is kept once.
        if (!changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        if (!scrollingListeners.contains(listener)) {
            scrollingListeners.add(listener);
        }
    }

    /**
     * Scrolls by the given number of items (negative moves to earlier items) over timeMs
     * milliseconds, telling the scrolling listeners when it starts and ends.
     */
    public void scroll(int itemsToScroll, int timeMs) {
        if (getItemsCount() == 0) {
            return;
        }
        stopAnimation();
        startScrolling();
        // Pixels to move, negative for later items, minus the current offset so the move ends
        // exactly on a row; e.g. 2 items, h = 40, offset 10 gives -90, so offset reaches -80 and
        // doScroll steps twice back to 0.
        int distance = -itemsToScroll * getItemHeight() - offset;
        // A zero or negative time applies the whole move in one doScroll call instead of
        // animating.
        if (timeMs <= 0) {
            doScroll(distance);
            offset = 0;
            invalidate();
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, timeMs);
        handler.post(animationStep);
    }

    private void fling(float velocityY) {
        lastScrollerY = 0;
        // The very wide Y limits let the fling run until it slows down or doScroll reports a
        // clamp; the sign matches dragging, so a downward fling moves to earlier items.
        scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        handler.post(animationStep);
    }

    /** Brings the nearest item exactly into the middle row. */
    private void justify() {
        if (offset == 0) {
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        // Animates by -offset so offset ends at 0; doScroll steps the item if the move crosses
        // half a row.
        scroller.startScroll(0, 0, 0, -offset, JUSTIFY_MS);
        handler.post(animationStep);
    }

    private void stopAnimation() {
        // Removing the posted runnable as well as stopping the Scroller keeps an old animation
        // from applying one more frame.
        handler.removeCallbacks(animationStep);
        scroller.forceFinished(true);
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        invalidate();
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Moves the rows by delta pixels, stepping the current item each time a neighbour passes the
     * middle. Returns true when the first or last item stopped the move (not cyclic).
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        int h = getItemHeight();
        // Writes back the clamped index so the loops below step from a valid item.
        currentItem = getCurrentItem();
        offset += delta;
        // Each pass moves one row, so a large delta steps several items; e.g. h = 40, offset 0,
        // delta 65 gives 25 and one item back, then -15 and another. A non-cyclic wheel stops at
        // the first or last item.
        while (offset > h / 2 && (cyclic || currentItem > 0)) {
            offset -= h;
            changeCurrent(currentItem - 1);
        }
        while (offset < -h / 2 && (cyclic || currentItem < count - 1)) {
            offset += h;
            changeCurrent(currentItem + 1);
        }
        boolean clamped = false;
        // At an end item the rows may not move past the middle, so offset is zeroed and the caller
        // learns the move was cut.
        if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
            offset = 0;
            clamped = true;
        }
        invalidate();
        return clamped;
    }

    /** Height of one row: the view's height shared by the visible rows, or one item's height. */
    private int getItemHeight() {
        int inner = getHeight() - getPaddingTop() - getPaddingBottom();
        if (inner > 0) {
            // e.g. 280 px of inner height with 7 visible rows gives 40 px rows; before layout the
            // height is 0 and the first item's own height is used.
            return Math.max(1, inner / visibleItems);
        }
        return Math.max(1, measureItem(false));
    }

    /** Measures the first item (or returns a default) for the wanted height or width. */
    private int measureItem(boolean width) {
        if (getItemsCount() > 0) {
            // Builds a new first-item view on each call and measures it without limits; 80 dp wide
            // or 40 dp high is used when there is no item or it has no size.
            View item = viewAdapter.getItem(0, null, null);
            if (item != null) {
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                item.measure(unspecified, unspecified);
                int size = width ? item.getMeasuredWidth() : item.getMeasuredHeight();
                if (size > 0) {
                    return size;
                }
            }
        }
        return (int) ((width ? 80 : 40) * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = getPaddingLeft() + getPaddingRight() + measureItem(true);
        // Asks for room for visibleItems rows of the first item's height; resolveSize then applies
        // the parent's limits.
        int wantedHeight = getPaddingTop() + getPaddingBottom() + measureItem(false) * visibleItems;
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = getItemHeight();
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int centerY = (top + bottom) / 2;

        // The marked middle row holds the current item.
        canvas.drawRect(left, centerY - h / 2f, right, centerY + h / 2f, bandPaint);
        canvas.drawLine(left, centerY - h / 2f, right, centerY - h / 2f, linePaint);
        canvas.drawLine(left, centerY + h / 2f, right, centerY + h / 2f, linePaint);
        if (count == 0 || right <= left) {
            return;
        }

        // One extra row beyond each visible edge, so a row sliding in while offset is non-zero is
        // already drawn; e.g. 5 visible rows give half = 3 and 7 slots, k = -3 to 3.
        int half = visibleItems / 2 + 1;
        if (itemViews.length != 2 * half + 1) {
            itemViews = new View[2 * half + 1];
        }
        int current = getCurrentItem();
        int widthSpec = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int k = -half; k <= half; k++) {
            int index = current + k;
            // Without cyclic, indices before 0 or past the end keep their value and get the
            // adapter's empty item below.
            if (cyclic) {
                index = ((index % count) + count) % count;
            }
            int slot = k + half;
            View item;
            if (index >= 0 && index < count) {
                item = viewAdapter.getItem(index, itemViews[slot], null);
            } else {
                item = viewAdapter.getEmptyItem(itemViews[slot], null);
            }
            itemViews[slot] = item;
            if (item == null) {
                continue;
            }
            // Items are never attached to the window, so they are measured and laid out by hand to
            // the row size before drawing.
            item.measure(widthSpec, heightSpec);
            item.layout(0, 0, right - left, h);
            canvas.save();
            // Row k sits k rows below the middle one, moved by offset; parts outside the padding
            // are cut off by the clipRect above.
            canvas.translate(left, centerY - h / 2f + k * h + offset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any animation where it is; scrollingPerformed stays set so the
                // release can still justify and report the finish.
                stopAnimation();
                downY = y;
                lastTouchY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement counts as a drag only past the touch slop, so small jitter stays a tap.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastTouchY = y;
                    startScrolling();
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the vertical drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // delta is truncated to whole pixels and lastTouchY advances only by that
                    // much, so the leftover fraction carries into the next move.
                    int delta = (int) (y - lastTouchY);
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Velocity in pixels per second, capped at the system maximum; below the
                    // minimum the wheel just settles on the nearest row.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        fling(velocity);
                    } else {
                        justify();
                    }
                } else {
                    performClick();
                    // A tap on another row brings that row to the middle.
                    int h = getItemHeight();
                    int centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
                    // Rounds the tap's distance from the middle row to whole rows; e.g. centre
                    // 100, h = 40, offset 0 and a tap at y = 185 give round(2.125) = 2, two items
                    // later.
                    int rows = Math.round((y - centerY - offset) / (float) h);
                    if (rows != 0) {
                        scroll(rows, TAP_SCROLL_MS);
                    } else if (scrollingPerformed) {
                        justify();
                    }
                }
                releaseTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel settles a half-moved wheel instead of leaving offset between rows.
                if (dragging || scrollingPerformed) {
                    justify();
                }
                releaseTracker();
                break;
        }
        return true;
    }

    private void releaseTracker() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the posted animation so the handler stops scheduling frames for a detached view.
        stopAnimation();
    }
}
