/*
 * A TextView that behaves as if it always has focus: isFocused always returns true, and both focus
 * callbacks pass only gains of focus to TextView, so losing view or window focus never reaches it.
 */
package com.dranetia.evermore.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {
	public ScrollingTextView (Context context)
    {
        super(context);
    }
    public ScrollingTextView (Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public ScrollingTextView (Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
    @Override
    public void onWindowFocusChanged(boolean focused)
    {
        if (focused)
            super.onWindowFocusChanged(focused);
    }
    /**
     * Returning true whatever the real focus is makes TextView's focus-dependent behaviour act as
     * though the view held focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
