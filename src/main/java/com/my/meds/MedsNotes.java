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
        medsNoteEdit.setText(noteContentsFromDetail);

        Button cancelButton = (Button)findViewById(R.id.cancelToMedsDetails);
        Button doneButton = (Button)findViewById(R.id.doneToMedsDetails);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent();
                setResult(1,it);
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a note of only spaces returns as "", which MedsDetails
                // treats as no note.
                String getNotes = medsNoteEdit.getText().toString().trim();

                Intent data = new Intent();
                data.putExtra("noteContentsFromNotePage", getNotes);
                data.putExtra("fromNotePage", "fromNotePage");
                // 2 and 1 are the ADD_NOTES and NO_NOTES codes MedsDetails checks. The
                // "fromNotePage" extra stops it from reloading notes from the database.
                setResult(2, data);
                finish();
            }
        });
    }
}
