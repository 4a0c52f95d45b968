/*
 * Shows the text held in Constants.flashMsg under a fixed heading and closes when its button is
 * pressed.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;

public class FlashMessageActivity extends Activity {
	
	private TextView messageView;
	private TextView TextHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash_alert);
		messageView = (TextView) findViewById(R.id.flashMessage);
		TextHeader=(TextView)findViewById(R.id.alertHeading);
		TextHeader.setText("SmartTouch Message");
		try
		{
		// A failure here is swallowed, and the view keeps its layout text.
		messageView.setText(Constants.flashMsg);
		}
		catch(Exception e)
		{
			
		}
		
		findViewById(R.id.btnFlashMessage).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// Closing also sets the shared Constants.inChat flag to false.
					finish();
					Constants.inChat=false;

				} catch (Exception e) {

				}

			}

		});
		
	}

}
