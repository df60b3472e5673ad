package com.my.ibd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import ca.telranex.myibd.R;

/**
 * The screen opened from the menu's header: a short text about the app, a back button and a
 * button that shows the terms of use again.
 */
public class Info extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info);

		Button backButton = (Button) findViewById(R.id.infoBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button eulaButton = (Button) findViewById(R.id.infoEula);
		eulaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyIBDActivity.viewEula(Info.this);
			}
		});
	}
}
