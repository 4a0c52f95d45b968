/*
 * Builds the app's modal dialogs on a given Context, which the exit and login paths cast to
 * Activity. logOut asks for confirmation, then closes the activity, disconnects
 * Global.interactiveMain and goes to the home screen. setAlert gathers an alert type, direction
 * and price. changepassword runs on the UI thread of Constants.GlobalContext and validates three
 * password fields in a fixed order. On success it either sends a password-change request or stores
 * the new credentials and restarts the connection on a background thread, depending on
 * Constants.changePasssword.
 */
package com.dranetia.evermore.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dranetia.evermore.Login;
import com.dranetia.evermore.R;
import com.dranetia.evermore.utils.Constants;
import com.dranetia.evermore.utils.Global;
import com.dranetia.evermore.utils.GlobalFunctions;
import com.dranetia.evermore.utils.Utils;

public class Dialogs {

	public AnimationDrawable animationDrawable;
	public Dialog dialogAlert,dialogError,dialogChange,dialogLogout;
	private Context context;
	/**
	 * Hold the latest spinner choices from setAlert; they are null until a spinner reports a
	 * selection.
	 */
	private String selectedType,selectedDirection;
	public Dialogs(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Opens Login and closes the current screen; the context must be an Activity, or the cast
	 * throws.
	 */
	public void finish()
	{
		((Activity) context).startActivity(new Intent(context, Login.class));
		((Activity) context).finish();
	}
	
	public void logOut(){
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialogLogout = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		dialogLogout.setContentView(R.layout.custom_logout);
		dialogLogout.setCancelable(false);
		dialogLogout.setCanceledOnTouchOutside(false);
		
		Button yes = (Button) dialogLogout.findViewById(R.id.logout_yes);
		Button no = (Button) dialogLogout.findViewById(R.id.logout_no);
		TextView message = (TextView) dialogLogout.findViewById(R.id.warningmessage);
		message.setText("Do you want to exit?");
		
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception in the exit sequence is printed and the remaining steps are
				// skipped.
				try {
					((Activity) context).finish();
					Global.interactiveMain.disconnect();
					Intent i= new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					// NEW_TASK is set because the home intent is started from
					// Constants.GlobalContext rather than from the dialog's own activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Constants.GlobalContext.startActivity(i);
		        	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogLogout.dismiss();
			}
		});
		
		dialogLogout.show();
	}
	
	public void setAlert(){
		dialogAlert = new Dialog(context);
		dialogAlert.setContentView(R.layout.set_alert_dialog);
		String[] types = new String[] { "LTP","BuyPrice", "SellPrice" };
		String[] direction = new String[] { "<",">", "=" };
		Button btnOk = (Button) dialogAlert.findViewById(R.id.btn_alert_ok);
		Button btnCancel = (Button) dialogAlert.findViewById(R.id.btn_alert_cancel);
		
		Spinner spnType = (Spinner) dialogAlert.findViewById(R.id.spin_alert_type);
		Spinner spnDirection = (Spinner) dialogAlert.findViewById(R.id.spin_alert_direction);
		
		final EditText edtPrice = (EditText) dialogAlert.findViewById(R.id.edt_alert_price);
		edtPrice.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		
		
		ArrayAdapter adapterType = new ArrayAdapter(context,  android.R.layout.simple_spinner_dropdown_item, types);
		ArrayAdapter adapterDirection = new ArrayAdapter(context,  android.R.layout.simple_spinner_dropdown_item, direction);
		spnType.setAdapter(adapterType);
		spnDirection.setAdapter(adapterDirection);
		
		spnType.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position,
					long id) {
				selectedType = adapter.getItemAtPosition(position).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
				
			}
		});
		
		spnDirection.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int position,long id) {
				selectedDirection = adapter.getItemAtPosition(position).toString();

			}
			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
				
			}
		});
		
		btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String price = edtPrice.getText().toString();
				
				// Only the exact strings "0" and empty are rejected; "0.0" or "00" pass and close
				// the dialog.
				if(price.equals("0") || price.equals("")){
					edtPrice.setError("Price not proper");
				}else{
					dialogAlert.dismiss();
				}
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogAlert.dismiss();
			}
		});
		
		
		dialogAlert.show();
	}
	
	public void changepassword()
	{
		((Activity) Constants.GlobalContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
		 dialogChange = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialogChange.setContentView(R.layout.change_password);
		Button submit = (Button) dialogChange.findViewById(R.id.submitBtn);
		
		ImageView mainmenu = (ImageView) dialogChange.findViewById(R.id.mainMenu);
		mainmenu.setVisibility(View.GONE);
		
		final EditText edtCurrePass = (EditText) dialogChange.findViewById(R.id.currentPass);
		final EditText edtnewPass = (EditText) dialogChange.findViewById(R.id.newPass);
		final EditText edtConfirmPass = (EditText) dialogChange.findViewById(R.id.confirmPass);
		TextView tvPwdPolicy = (TextView) dialogChange.findViewById(R.id.tvPwdPolicy);
		
		// Each field's error mark clears as soon as its text changes.
		edtCurrePass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edtCurrePass.setError(null);
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
		});
		edtnewPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edtnewPass.setError(null);
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
		});
		edtConfirmPass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edtConfirmPass.setError(null);
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
		});
		
		tvPwdPolicy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setTitle("Password Policy")
				.setMessage("a.\tUser ID and password should not be same \nb.\tOld Password and new password should not be same.\n" +
						"c.\tPassword should be Alphanumeric\n" +
						"d.\tPassword should length of 6-12 characters\n" +
						"e.  Current password should be different from your Last 3 password\n" +
						"f.  Password will expire after 15 days." 		)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.show();
			}
		});
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Boolean isValid;
				// Computed before the checks below; a true result rejects the new password as not
				// alphanumeric.
				isValid=GlobalFunctions.checkInValidPassword(edtnewPass.getText().toString());
				String currentPass = edtCurrePass.getText().toString();
				String newPass = edtnewPass.getText().toString();
				String confirmPass = edtConfirmPass.getText().toString();
				// Checks run in order and only the first failure is shown: empty fields, wrong
				// current password, reuse of the old password, length outside 6 to 12, the
				// alphanumeric rule, then a confirmation mismatch.
				if (currentPass.equals(""))
					edtCurrePass.setError("Fill details");
				else if (newPass.equals(""))
					edtnewPass.setError(null);
				else if (confirmPass.equals(""))
					edtConfirmPass.setError(null);
				else if (!currentPass
						.equals(Constants.Password)) {
					edtCurrePass.setError("Old Password is wrong");
				}
				else if (newPass.equals(currentPass))
					edtnewPass.setError("New Password is same as OLD Password");
				else if ((newPass.length() < 6 || newPass.length() > 12)) {
				
					edtConfirmPass.setText("");
					edtnewPass.setText("");
					edtnewPass.setError("Password Length must be 6 to 12 character");
				} 
				else if (isValid) {
					edtConfirmPass.setText("");
					edtnewPass.setText("");
					edtnewPass.setError("Password Must be AlphaNumeric");
				}  
				else if (!newPass.equals(confirmPass)) {
					edtConfirmPass.setText("");
					edtConfirmPass.setError("Confirm Password is not same as New Password");
				}

				else {
					// The current connection is closed before either path below, so each path
					// needs a fresh request or init.
					Global.interactiveMain.disconnect();
					
					// The flag chooses between an in-session change request, which then resets the
					// flag, and storing credentials for a new login through
					// Global.interactiveMain.init().
					if (Constants.changePasssword) {
						
						Global.interactiveMain.PasswordChangeRequest(currentPass, newPass);

						Constants.changePasssword = false;
						dialogChange.dismiss();
					} 
					else {
						Log.i("Login Id::", new Utils(context)
								.getPreference("loginId"));
						Constants.LoginId  = new Utils(
								context)
								.getPreference("loginId");

						
						Constants.Password = currentPass;
						Constants.NewPassword = newPass;
						Constants.isLoginReq = true;

						// At this point confirmPass equals newPass, so the saved preference holds
						// the new password.
						new Utils(context).setPreference("password",
								confirmPass);
						dialogChange.dismiss();
						// init runs off the UI thread.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								Global.interactiveMain.init();
							}
						}).start();
						
					}
				}
			
			}
		});

		dialogChange.show();
			}
		});
	}

}
