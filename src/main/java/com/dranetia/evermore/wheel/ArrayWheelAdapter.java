package com.dranetia.evermore.wheel;

import android.content.Context;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private ArrayList<String> items;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, ArrayList<String> items) {
        // The list is kept by reference, so later changes to it show up in the wheel without
        // building a new adapter.
        super(context);
        this.items=items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside 0..size-1 yields null instead of throwing. Items are always Strings
        // here, so the CharSequence branch returns them unchanged.
        if (index >= 0 && index < items.size()) {
            Object item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
    
   
}
