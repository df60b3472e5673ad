/*
 * Editor for one entry's notes, opened by MedsDetails with the current text. Cancel returns
 * NO_NOTES with no data. Done returns ADD_NOTES with the trimmed text and a marker extra. Both
 * buttons close the screen.
 */
package com.my.meds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import ca.telranex.myibd.R;

public class MedsNotes extends Activity {

    EditText medsNoteEdit;
    String noteContentsFromDetail;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.meds_notes);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        medsNoteEdit = (EditText) findViewById(R.id.medsInputNote);
        noteContentsFromDetail = getIntent().getExtras().getString("noteContentsFromDetail");
        // Prefills with the text MedsDetails passed, so Done returns an edited version of it.
        medsNoteEdit.setText(noteContentsFromDetail);

        Button cancelButton = (Button)findViewById(R.id.cancelToMedsDetails);
        Button doneButton = (Button)findViewById(R.id.doneToMedsDetails);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(MedsDetails.NO_NOTES, new Intent());
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a note of only spaces comes back empty and MedsDetails shows its add
                // state.
                String notes = medsNoteEdit.getText().toString().trim();

                Intent data = new Intent();
                data.putExtra("noteContentsFromNotePage", notes);
                data.putExtra("fromNotePage", "fromNotePage");
                // The "fromNotePage" extra stops MedsDetails from reloading notes from the database.
                setResult(MedsDetails.ADD_NOTES, data);
                finish();
            }
        });
    }
}
