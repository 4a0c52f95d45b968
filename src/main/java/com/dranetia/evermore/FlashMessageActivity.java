package com.dranetia.evermore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;

/**
 * Shows Constants.flashMsg under a fixed heading until the button is pressed.
 */
public class FlashMessageActivity extends Activity {
	
	private TextView TextView;
	private TextView TextHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_alert);
		TextView = (TextView) findViewById(R.id.flashMessage);
		TextHeader=(TextView)findViewById(R.id.alertHeading);
		LinearLayout l=(LinearLayout)findViewById(R.id.flasid);
		TextHeader.setText("SmartTouch Message");
		try
		{
		TextView.setText(Constants.flashMsg);
		}
		catch(Exception e)
		{
			
		}
		
		findViewById(R.id.btnFlashMessage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					finish();
					// finish() does not return early, so the inChat flag is still cleared after
					// the close is requested.
					Constants.inChat=false;

				} catch (Exception e) {

				}

			}

		});
		
	}

}
