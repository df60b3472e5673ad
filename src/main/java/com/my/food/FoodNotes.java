/*
 * Edits the free-text note of a food record for FoodDetails. It shows the note passed in the
 * "noteContentsFromDetail" extra. Cancel returns FoodDetails.NO_NOTES with an empty Intent. Done
 * returns FoodDetails.ADD_NOTES with the trimmed text in "noteContentsFromNotePage".
 */
package com.my.food;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import ca.telranex.myibd.R;

public class FoodNotes extends Activity {
	EditText foodNoteEdit;
	String noteContentsFromDetail;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);        
		setContentView(R.layout.food_notes);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
		
		foodNoteEdit = (EditText) findViewById(R.id.foodInputNote);
		
		Bundle extras = getIntent().getExtras();
		// The starting Intent must carry extras, because getExtras returns null without them.
		noteContentsFromDetail = extras.getString("noteContentsFromDetail");
		foodNoteEdit.setText(noteContentsFromDetail);
	
		Button cancelButton = (Button) findViewById(R.id.cancelToFoodDetails);
		Button doneButton = (Button)findViewById(R.id.doneToFoodDetails);
		
		cancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Cancelled, with no note. These codes are not RESULT_OK or RESULT_CANCELED.
				setResult(FoodDetails.NO_NOTES, new Intent());
				finish();
			}
		});//onclick
		
		doneButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The note is trimmed, and an empty note is still returned with ADD_NOTES.
				String notes = foodNoteEdit.getText().toString().trim();
				
				Intent data = new Intent();
				data.putExtra("noteContentsFromNotePage", notes);
				// This marker extra lets the receiving page tell that the result came from the
				// note page.
				data.putExtra("fromNotePage", "fromNotePage");
				setResult(FoodDetails.ADD_NOTES, data);
				finish();
			}//onclick
		});//onclick
	}//oncreate	
}
