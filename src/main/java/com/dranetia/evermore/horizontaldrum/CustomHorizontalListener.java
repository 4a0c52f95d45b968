/*
 * Callback that reports the item a drum scroll settled on.
 */
package com.dranetia.evermore.horizontaldrum;

import android.widget.TextView;

public interface  CustomHorizontalListener {
	public void onScrollFinished(int position,String time,TextView textView);
}
