/*
 * Shows the academy menu screen with three buttons: one hands result code 1 back to the caller and
 * closes the screen, and the other two open fixed web pages in whichever app handles the link.
 */
package com.my.academy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import ca.telranex.myibd.R;

public class AcademyMain extends Activity {
 
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				
				// Window features have to be requested before setContentView, because Android
				// throws if they are requested after content is set.
				getWindow().requestFeature(Window.FEATURE_PROGRESS);
				requestWindowFeature(Window.FEATURE_NO_TITLE); 
				setContentView(R.layout.academy_main);	
				// The listeners below are attached without null checks, so these ids must exist in
				// the academy_main layout.
				Button backToMenuButton = (Button)findViewById(R.id.backToMenuFromAcademy);
				Button showVideoButton = (Button)findViewById(R.id.academyVideoButton);
				Button showWebSiteButton = (Button)findViewById(R.id.academyWebButton);
				
				

				backToMenuButton.setOnClickListener(new OnClickListener() {
			      public void onClick(View v) {
				  
					//request to go back to menu
					// Result code 1 asks the calling activity to go back to the menu; the intent
					// carries no extras.
					setResult(1, new Intent());
					// setResult comes first so the code reaches the caller when this activity
					// finishes.
					finish();
				  }
				});
				showVideoButton.setOnClickListener(new OnClickListener() {
			      public void onClick(View v) {
				  
					Uri uri = Uri.parse("http://www.hospital.example/IBDacademy/Education/Videos/Videos.html");  
					// This activity stays on the back stack, so pressing back in the viewer
					// returns here.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
					startActivity(intent);
				  }
				});
				showWebSiteButton.setOnClickListener(new OnClickListener() {
			      public void onClick(View v) {
				  
					Uri uri = Uri.parse("http://www.hospital.example/ibdacademy/");  
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
					startActivity(intent); 
				  }
				});
		}
}
