package com.my.ibd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ca.telranex.myibd.R;

/**
 * This class defines authentication screen for user to input password
 * 
 * @title       AuthenticationActivity.java
 * @package     com.my.ibd
 */
public class AuthenticationActivity extends Activity implements View.OnClickListener{

	// Declaring widgets
	private Button start;
	private TextView inputMSG;
	private EditText inputAuthentication;


	private String passportAuthentication;


	/**
	 * This method is called when the activity is started.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set authentication layout
		setContentView(R.layout.authentication_screen);
		
		//Initialize widgets
		start = (Button) findViewById(R.id.start_button);
		start.setText(this.getString(R.string.enterbtn));
		start.setOnClickListener(this);
		
		inputMSG = (TextView) findViewById(R.id.authentication_input_msg);
		inputMSG.setText(this.getString(R.string.authpassreq));
		
		inputAuthentication = (EditText) findViewById(R.id.authentication_input);
		
		passportAuthentication = PreferenceManager.getDefaultSharedPreferences(this).getString("authenticationPref", null);
		
	}
	
	/**
	 * This method is used to react when a widget is clicked
	 * 
	 * @param view - view clicked
	 */
	@Override
	public void onClick(View view) {
		String inputPassword = inputAuthentication.getText().toString().trim();
		String passportPassword = null;
		if (passportAuthentication != null) {
			passportPassword = passportAuthentication.trim();
		}

		if (inputPassword.equals(passportPassword)
				|| (passportAuthentication == null)
				|| (passportAuthentication.length() == 0)) {
			// Create Intent to start MyIBDActivity class
			Intent startMyIBDActivityIntent = new Intent(
					getApplicationContext(), MyIBDActivity.class);

			// Start MyIBD activity
			startActivity(startMyIBDActivityIntent);

			// Close this activity
			finish();
		}

		else {

			Dialog incorrectPassword = new Dialog(AuthenticationActivity.this);
			incorrectPassword.setContentView(R.layout.error_dialog);
			
			incorrectPassword.setTitle(this.getString(R.string.incorrectPassword));
			
			incorrectPassword.setCanceledOnTouchOutside(true);

			incorrectPassword.show();

		}
	}
	

}
