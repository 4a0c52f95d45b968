/*
 * Each run increments the shared Constants.TimerCountDown. Once it passes
 * Constants.SessionTimeout, the task logs off and disconnects through Global.interactiveMain, then
 * opens Login from Constants.GlobalContext and finishes that activity.
 */
package com.dranetia.evermore.utils;

import android.app.Activity;
import android.content.Intent;

import com.dranetia.evermore.Login;

import java.util.TimerTask;

public class TimerCountDown extends TimerTask {
	
	@Override
	public void run() {		
		
		Constants.TimerCountDown=Constants.TimerCountDown+1;
		
		if(Constants.TimerCountDown > Constants.SessionTimeout)
		{	
			    
				Global.interactiveMain.LogoffRequest();
				Global.interactiveMain.disconnect();
			
			Intent intLogin=new Intent(Constants.GlobalContext,  Login.class);
			// These flags start Login in a new task and clear the existing back stack.
			intLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			Constants.GlobalContext.startActivity(intLogin);
			 ((Activity) Constants.GlobalContext).finish();
		}		
		
	}
}
