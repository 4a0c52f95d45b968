/*
 * Shows the adapter's quick actions in a popup anchored to a view. show() creates new popup
 * content, hides its arrows and fills its item layout with the adapter's views in rows. It then
 * opens the content as a drop-down from the anchor. Taps are passed to the DialogInterface
 * listener with the item's position, and nothing dismisses the popup after a tap. Closing is left
 * to dismiss() or cancel(), which do the same.
 */
package com.dranetia.evermore.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A popup below (or above, when there is no room) the anchor view, showing the adapter's items in
 * rows of numColumns. Tapping an enabled item calls the click listener with this view as the
 * DialogInterface and the item's position.
 */
public class QuickActionView implements DialogInterface {

    private final View anchor;
    private final QuickActionAdapter adapter;
    private int layoutBG = 0xCC000000;
    private int numColumns = 1;
    private DialogInterface.OnClickListener onClickListener;
    private PopupWindow popupWindow;

    public QuickActionView(View anchor, QuickActionAdapter adapter) {
        this.anchor = anchor;
        this.adapter = adapter;
    }

    public void setLayoutBG(int color) {
        layoutBG = color;
    }

    public void setNumColumns(int numColumns) {
        // At least 1, so the i % numColumns in show() never divides by zero.
        this.numColumns = Math.max(1, numColumns);
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void show() {
        Context context = anchor.getContext();
        QuickActionPopupWindow content = new QuickActionPopupWindow(context);
        // The window has no arrow images; only the scroller with the items shows.
        content.findViewById(QuickActionPopupWindow.ARROWUP_ID).setVisibility(View.GONE);
        content.findViewById(QuickActionPopupWindow.ARROWDOWN_ID).setVisibility(View.GONE);
        LinearLayout itemsLayout = (LinearLayout) content.findViewById(QuickActionPopupWindow.LAYOUT_ID);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackgroundColor(layoutBG);

        LinearLayout rowLayout = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new row starts every numColumns items; e.g. 5 items in 2 columns give rows of 2, 2
            // and 1.
            if (i % numColumns == 0) {
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemsLayout.addView(rowLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            // The row is passed as parent; the adapter already sets LinearLayout params on each
            // view, which the row then honours.
            View itemView = adapter.getView(i, null, rowLayout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the adapter at tap time, so a disabled item reports nothing.
                    if (onClickListener != null && adapter.isEnabled(position)) {
                        onClickListener.onClick(QuickActionView.this, position);
                    }
                }
            });
            rowLayout.addView(itemView);
        }

        // Closes the popup from an earlier show() before the reference is replaced, so it cannot
        // stay open with no way to reach it.
        dismiss();
        // The last argument makes the popup focusable, so it receives key events such as Back.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup, or Back, close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        // Does nothing before the first show() or when the popup is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void cancel() {
        dismiss();
    }
}
