/*
 * Receives a flash-message broadcast and stores its text in Constants.flashMsg when one is
 * present. It then launches FlashMessageActivity and sets Constants.boolFlashMsg to true.
 */
package com.dranetia.evermore.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dranetia.evermore.FlashMessageActivity;
import com.dranetia.evermore.utils.Constants;

public class FlashMsgBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println(":::::: flash come ::::::");
            // The text to show comes with the broadcast; without it the last message stays.
            if (intent.getStringExtra("flashMsg") != null)
                Constants.flashMsg = intent.getStringExtra("flashMsg");
            Intent newIntent = new Intent(context, FlashMessageActivity.class);
            // A receiver's context is not an activity, so Android requires this flag before an
            // activity can be started from it.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);

        Constants.boolFlashMsg = true;

    }
}
