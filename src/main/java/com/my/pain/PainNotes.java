/*
 * Edits the note text of one pain entry for PainDetails. The editor is filled from the
 * "noteContentsFromDetail" extra. Done returns the trimmed text with ADD_NOTES and a marker.
 * Cancel finishes without a result, so the caller gets RESULT_CANCELED and leaves its notes as
 * they were.
 */
package com.my.pain;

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

public class PainNotes extends 	Activity {
	EditText painNoteEdit;
	String noteContentsFromDetail;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.pain_notes);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        painNoteEdit = (EditText)findViewById(R.id.painInputNote);
        // getString gives null when PainDetails has no note yet.
        noteContentsFromDetail = getIntent().getExtras().getString("noteContentsFromDetail");
        painNoteEdit.setText(noteContentsFromDetail);
        
        Button cancelButton = (Button)findViewById(R.id.cancelToPainDetails);
        Button doneButton = (Button)findViewById(R.id.doneToPainDetails);
                
        cancelButton.setOnClickListener(new OnClickListener() {
        	
            @Override
            public void onClick(View v) {
                // Without setResult, the result code matches neither NO_NOTES nor ADD_NOTES, so
                // PainDetails changes nothing.
                finish();
            }
        });
        
        doneButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Trimming turns a note of only spaces into "", which PainDetails treats as
				// removing the note.
				String notes = painNoteEdit.getText().toString().trim();
				
				Intent data = new Intent();
				data.putExtra("noteContentsFromNotePage", notes);
				data.putExtra("fromNotePage", "fromNotePage");
				// The "fromNotePage" marker stops updateInitialize from reloading the notes from the
				// database.
				setResult(PainDetails.ADD_NOTES, data);
				finish();
			}
        	
        });
    }
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
