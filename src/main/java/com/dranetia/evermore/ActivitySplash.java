/*
 * Start-up screen that loads the saved chart time and session timeout into Constants, sets the
 * version string and starts a frame animation and blinking text. A background thread then counts
 * to 100 with a 20 ms sleep per step, about two seconds in all. After that it stores the device's
 * ANDROID_ID in Constants.IMIENO, opens Login and finishes.
 */
package com.dranetia.evermore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Utils;

public class ActivitySplash extends Activity {

    private Utils utils;
    int ProgressStatus = 0;
    Handler handler = new Handler();
    TextView loadingText;
    ImageView progressImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        utils = new Utils(this);

        // The settings screen stores this as "1", "5", "10" or "15". Any non-empty value is parsed
        // back into ChartDuration.
        if (!utils.getPreference("chartTimeFilter").equals("")) {
            Constants.ChartDuration = Integer.valueOf(utils.getPreference("chartTimeFilter"));
        }
        try {
            // A value of 0 is treated as nothing saved, which keeps the default SessionTimeout.
            if (utils.getIntPrefrences("sessionTime") != 0) {
                Constants.SessionTimeout = utils.getIntPrefrences("sessionTime");
            }
        } catch (Exception e) {

        }

        try {
            Constants.phoneVersion = "0.0.0.2";
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingText = (TextView) findViewById(R.id.tvinit);
        progressImage = (ImageView) findViewById(R.id.imgprogress);

        // The cast only works if the imgprogress image drawable is an AnimationDrawable.
        AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getDrawable();

        //Start the animation
        frameAnimation.start();


        /**
         * Animating Text as.well..
         */

        new Thread() {
            public void run() {
                try {

                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(1000); //You can manage the blinking time with this parameter
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    // Views animate on the UI thread.
                    loadingText.post(() -> loadingText.startAnimation(anim));
                    // 100 steps of 20 ms each hold the splash screen for about two seconds.
                    while (ProgressStatus < 100) {
                        ProgressStatus++;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });

                        try {
                            Thread.sleep(20);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (ProgressStatus >= 100) {
                        Constants.IMIENO = Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID);

                        Intent login = new Intent(ActivitySplash.this, Login.class);
                        startActivity(login);
                        // Finishing takes the splash screen off the back stack, so pressing back
                        // from Login does not return to it.
                        ActivitySplash.this.finish();
                    }
                } catch (Exception e) {

                }
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
