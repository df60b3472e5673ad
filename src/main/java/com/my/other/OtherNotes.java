/*
 * Lets the user edit the note text for an OtherDetails entry, starting from the text in the
 * "noteContentsFromDetail" extra, and hands the result back to OtherDetails.
 */
package com.my.other;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import ca.telranex.myibd.R;

/**
 * Edits the note text. Done returns OtherDetails.ADD_NOTES with the text and Cancel returns
 * OtherDetails.NO_NOTES.
 */
public class OtherNotes extends Activity {
    EditText otherNoteEdit;
    String noteContentsFromDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.other_notes);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		otherNoteEdit= (EditText) findViewById(R.id.otherInputNote);
		// The launching intent must carry extras; the note may be null when the entry has none
		// yet.
		noteContentsFromDetail= getIntent().getExtras().getString("noteContentsFromDetail");	
		otherNoteEdit.setText(noteContentsFromDetail);

		Button cancelButton = (Button) findViewById(R.id.cancelToOtherDetails);
		Button doneButton = (Button) findViewById(R.id.doneToOtherDetails);
			
			cancelButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					setResult(OtherDetails.NO_NOTES, new Intent());
					finish();
				}
			});
			
			doneButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Trimmed, so a note of only spaces comes back empty and OtherDetails treats
					// it as no note.
					String notes = otherNoteEdit.getText().toString().trim();
					Intent data = new Intent();
					data.putExtra("noteContentsFromNotePage", notes);
					// OtherDetails stores this marker in fromNotePage and then stops reloading
					// notes from the database.
					data.putExtra("fromNotePage", "fromNotePage");
					setResult(OtherDetails.ADD_NOTES, data);
					finish();
					}
				
			});

	}

	/**
	 * Only call through to Activity; nothing is opened or released here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
