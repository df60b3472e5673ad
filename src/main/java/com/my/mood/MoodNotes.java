/*
 * Edits the free-text note for a mood record: it shows the note passed in by the caller and hands
 * back either a cancel result or the trimmed text.
 */
package com.my.mood;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import ca.telranex.myibd.R;

public class MoodNotes extends Activity {	
	
	EditText moodNoteEdit;
	
	String noteContentsFromDetail;
	
	protected void onCreate (Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mood_notes);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		moodNoteEdit = (EditText) findViewById (R.id.moodInputNote);
		
		// Expects the starting intent to carry extras with this key.
		noteContentsFromDetail = this.getIntent().getExtras().getString("noteContentsFromDetail");
		moodNoteEdit.setText(noteContentsFromDetail);
		
		Button cancelButton = (Button) findViewById(R.id.cancelToMoodDetails);
		Button doneButton = (Button) findViewById(R.id.doneToMoodDetails);
		
		cancelButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Cancel and Done return different result codes, RESULT_FIRST_USER and
				// RESULT_FIRST_USER + 1, so the caller can tell them apart; cancel carries no
				// extras.
				setResult(RESULT_FIRST_USER, new Intent());
				finish();
			}
		});
		
		doneButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Leading and trailing whitespace is dropped, so a blank note comes back as an
				// empty string.
				String notes = moodNoteEdit.getText().toString().trim();
				
				Intent data = new Intent();
				data.putExtra("noteContentsFromNotePage", notes);
				data.putExtra("fromNotePage", "fromNotePage");
				
				setResult(RESULT_FIRST_USER + 1, data);
				finish();
			}

		});
		
		
	}

	protected void onStart() {
		super.onStart();
	}
		
	protected void onStop() {
		super.onStop();
	}
}
