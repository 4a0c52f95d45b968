/*
 * Turns a vector of quick-action details into item views for a popup. getView builds a fresh
 * vertical layout per position with the item's background, icon and title. It gives that layout
 * the size and margins last set through setItemMargin and setItemLayoutParams, so those setters
 * affect only views built afterwards. The adapter keeps the caller's vector itself, so changes to
 * it show in getCount and later getView calls.
 */
package com.dranetia.evermore.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * Builds one view per quick action: the icon and, when enabled, the title, on the item's
 * background. Views carry LinearLayout.LayoutParams with the size and margins set here.
 */
public class QuickActionAdapter extends BaseAdapter {

    private final Context context;
    private final Vector<QuickActionItemDetails> items;
    /**
     * Margins in pixels stay 0 until setItemMargin is called; the item size defaults to wrap
     * content on both axes.
     */
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int itemHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

    public QuickActionAdapter(Context context, Vector<QuickActionItemDetails> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setItemLayoutParams(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public QuickActionItemDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Uses the item's own enabled flag; QuickActionView checks this again at tap time before
        // calling its listener.
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuickActionItemDetails item = items.get(position);
        // convertView is never reused: each call builds a new layout with 6 dp padding on every
        // side, e.g. 12 px at density 2.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);

        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setGravity(Gravity.CENTER);
        itemLayout.setPadding(pad, pad, pad, pad);
        // A resource id of 0 is treated as having no background, and an icon id of 0 as having no
        // icon, so the setter is skipped.
        if (item.getBackground() != 0) {
            itemLayout.setBackgroundResource(item.getBackground());
        }
        if (item.isIconEnabled() && item.getIcon() != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.getIcon());
            itemLayout.addView(icon, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The title shows only when enabled and non-null, in white 12 sp text centred under the
        // icon.
        if (item.isTitleEnabled() && item.getTitle() != null) {
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextColor(0xFFFFFFFF);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            itemLayout.addView(title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        itemLayout.setEnabled(item.isEnabled());
        // Made clickable so the layout itself takes the tap; the enabled flag set just before only
        // changes its enabled state.
        itemLayout.setClickable(true);

        // LinearLayout params, because the popup adds these views to horizontal LinearLayout rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        itemLayout.setLayoutParams(params);
        return itemLayout;
    }
}
