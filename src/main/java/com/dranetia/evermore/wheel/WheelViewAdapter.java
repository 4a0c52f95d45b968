package com.dranetia.evermore.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	
    /**
     * A type nested in an interface is implicitly public and static, so implementers and callers
     * refer to it as WheelViewAdapter.OnItemClickListener without an outer instance. Its callback
     * has the same signature as the platform AdapterView click callback, so existing list click
     * handlers can forward to it directly.
     */
    interface OnItemClickListener {


        /**
         * 点击监听
         */
        void onItemClick(AdapterView<?> list, View view, int position, long id);
    }

	
    /**
     * Returns wheel items count
     * @return the items count
     */
    public int getItemsCount();
    
   
    /**
     * Get a wheel item view by index
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 用来填充当前滑轮位置的视图
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
