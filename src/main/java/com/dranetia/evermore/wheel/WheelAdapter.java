package com.dranetia.evermore.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
    
    /**
     * Gets wheel items count
     * @return the wheel items count
     */
    int getItemsCount();
    
    /**
     * Gets a value item
     * @param index the item index
     * @return the item or null
     */
    String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width 
     * If -1 is returned there will be used the default wheel width 
     * @return the maximum item length or -1
     */
    int getMaximumLength();
}
