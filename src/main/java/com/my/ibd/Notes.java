package com.my.ibd;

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
 * Takes users to a new page to add notes.
 * Shows the note passed in (noteContentsFromDetail) and returns the user's input as the result.
 * 
 */
public class Notes extends Activity {

    String noteContentsFromDetail;
    EditText noteEdit;
    
    @Override
    protected void onPause()
	{
		super.onPause();
	}
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stool_notes);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View mainView = findViewById(R.id.TableLayout);
        
        Intent intent = getIntent();
        // The caller must supply extras holding "Color" (int), "isNew" (boolean) and
        // "noteContentsFromDetail" (string), or getExtras() has nothing to read.
        int color = intent.getExtras().getInt("Color");
        mainView.setBackgroundColor(color);
        boolean isNew = intent.getExtras().getBoolean("isNew");
        
        noteEdit = 	(EditText)findViewById(R.id.stoolInputNote);
        // When opened for an existing note (isNew false), the field cannot take focus, so the note
        // is view-only.
        noteEdit.setFocusable(isNew);
        
        
        intent = getIntent();
        noteContentsFromDetail = intent.getExtras().getString("noteContentsFromDetail");            
        noteEdit.setText(noteContentsFromDetail); 
        
        Button cancelButton = (Button) findViewById(R.id.cancelToStoolDetails);
        Button doneButton = (Button) findViewById(R.id.doneToStoolDetails);
        
        
        if (!isNew) { // done button gets disappeared from pop out note page if from detail page
        	// INVISIBLE keeps the button's space in the layout, so the cancel button does not
        	// shift.
        	doneButton.setVisibility(View.INVISIBLE);       	
        } 
        
        
        cancelButton.setOnClickListener(new View.OnClickListener() {        	
        	public void onClick(View v) {
                // Custom result codes: 1 means cancelled with no data, and 2 means done with a
                // note. The caller must check for these values rather than RESULT_OK.
                setResult(1, new Intent()); 		
                finish();  // finish the current activity
        	}
        });
        
        doneButton.setOnClickListener(new View.OnClickListener() {        	
        	public void onClick(View v) {
        		// take the note user input, pass back to detail activity to save note
            	String note = noteEdit.getText().toString().trim();     
            	Intent data = new Intent();                	
            	data.putExtra("noteContentsFromNotePage", note);
            	// A marker extra so the receiving activity can tell the result came from this
            	// page.
            	data.putExtra("fromNotePage", "fromNotePage");				            	
                setResult(2, data); 
                finish();  // finish the current activity
        	}
        });
        
    }
    
}
