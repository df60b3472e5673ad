/*
 * Screen for adding a new medication entry or editing an existing one, chosen by the "flag" extra.
 * onCreate reads the extras and wires the buttons and the name spinner. onStart opens the database
 * and fills the header for insert or update, and Save writes through insertDB or updateDB before
 * finishing. The chosen name survives a trip to the notes screen because onPause writes it to
 * DataStorage and each resume after the first puts it back, while onStart resets the header every
 * time. Notes text lives in noteContents until Save, filled from the database on update and from
 * MedsNotes results.
 */
package com.my.meds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.MedsData;
import com.my.utils.DateTimeUtils;

public class MedsDetails extends Activity{

    private TextView dateText;
    private EditText getMedsNameEditText;
    private TextView headMedsNameText;
    private Spinner getMedsNameSpinner;
    private String[] medsNamesList;
    private String noteContents;
    private Button notesButton;
    DatabaseHandler db;
    private String date;
    /**
     * Set to "fromNotePage" by a MedsNotes result. Once set, updateInitialize stops loading notes
     * from the database, so the edited text in noteContents is kept.
     */
    private String fromNotePage = "";
    /**
     * ADD_NOTES and NO_NOTES are the result codes MedsNotes sends back. CALL_NOTES is the request
     * code used when starting it.
     */
    static final int ADD_NOTES = 2;             
    static final int NO_NOTES = 1;               
    static final int CALL_NOTES = 5050;
    private String medsName;
    private String medsDataId;
    private ImageView noteImage;
    /**
     * Count strings from MedsList, parsed to number the entry in the header: insertCount is the
     * current list size and updateCount is the 1-based row that was tapped.
     */
    private String insertCount;
    private String updateCount;
    /**
     * True until the first onResume. Later resumes are returns from another screen, and only those
     * restore the saved name.
     */
    private boolean isOnCreate = true;
    boolean isNew;

    public MedsDetails(){
        date = "";
        insertCount = "";
        isNew = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.meds_details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Any flag other than "insert", including a missing one, is treated as an update of an
        // existing row.
        isNew = "insert".equalsIgnoreCase(getIntent().getExtras().getString("flag"));

        date = getIntent().getExtras().getString("date");
        insertCount = getIntent().getExtras().getString("insertCount");

        medsDataId = getIntent().getExtras().getString("medsDataId");
        updateCount = getIntent().getExtras().getString("updateCount");
        medsName = getIntent().getExtras().getString("medsName");

        dateText = (TextView)findViewById(R.id.medsSecondLineDate);
        headMedsNameText = (TextView) findViewById(R.id.medsecondLineMedsNameText);
        headMedsNameText.setText(medsName);

        Button cancelButton = (Button)findViewById(R.id.cancelTogoToMedsList);
        Button saveButton = (Button)findViewById(R.id.saveTogoToMedsList);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel reports NO_NOTES. Save below finishes without setting a result.
                setResult(NO_NOTES, new Intent());
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveMedsDetails();
                finish();
            }
        });

        noteImage = (ImageView)findViewById(R.id.moodSecondLineNotesText);

        notesButton = (Button) findViewById(R.id.goToMedsNotes);
        notesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MedsDetails.this, MedsNotes.class);
                Bundle bundle = new Bundle();
                // Passes the current notes so MedsNotes opens with them for editing.
                bundle.putString("noteContentsFromDetail", noteContents);
                bundle.putBoolean("isNew", true);
                bundle.putInt("Color", Color.rgb(227, 114, 34));
                intent.putExtras(bundle);
                startActivityForResult(intent, CALL_NOTES);
            }
        });

        medsNamesList = getMeds();

        getMedsNameSpinner = (Spinner)findViewById(R.id.getMedsNameFromSpinner);
        getMedsNameEditText = (EditText)findViewById(R.id.getMedsNameEditText);
        // TYPE_NULL keeps the soft keyboard from opening. Tapping the field only reveals the
        // spinner, and the spinner's selection fills the text.
        getMedsNameEditText.setInputType(InputType.TYPE_NULL);
        getMedsNameEditText.setCursorVisible(false);

        getMedsNameEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getMedsNameSpinner.setVisibility(View.VISIBLE);
            }
        });

        getMedsNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The header text is what insertDB and updateDB save, so the spinner pick becomes
                // the stored name.
                headMedsNameText.setText(medsNamesList[position]);
                getMedsNameEditText.setText(medsNamesList[position]);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, medsNamesList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getMedsNameSpinner.setAdapter(spinnerAdapter);
    }

    
    /**
     * Splits the saved names on a fixed separator. When nothing is saved, splitting "" gives one
     * empty element, so the spinner then holds a single blank entry.
     */
    private String[] getMeds(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MedsDetails.this);
        String savedMedsNames = sharedPreferences.getString("medsPref", null);
        
        if(null == savedMedsNames) {
            savedMedsNames = "";
        }
        return savedMedsNames.split("OV=I=XseparatorX=I=VO");
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new handler is opened on each start and closed in onStop, so db is only usable between
        // those two calls.
        db = new DatabaseHandler(this);
        try {
            db.open();
            if(isNew){
                insertInitialize();
            }else{
                updateInitialize();
            }
        }catch(SQLException sqlException){
            sqlException.printStackTrace();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        db.close();
    }

    private void saveMedsDetails(){
        if(isNew){
            insertDB();
        }else{
            updateDB();
        }
    }

    private int insertDB(){
        int returnValue;
        MedsData medsData = new MedsData();
        // Converts the shown date into the form the database stores before building the row.
        String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
        medsData.setEntryDate(dateYYYYMMDD);
        medsData.setMedName(headMedsNameText.getText().toString().trim());
        medsData.setNotes(noteContents);

        // A blank name is not saved and the method returns 100 without writing. A return of 200
        // means the row was inserted.
        if(headMedsNameText.getText().toString().trim().equalsIgnoreCase("")){
            returnValue = 100;
        }
        else{
            db.insertMedsData(medsData);
            returnValue = 200;
        }
        return returnValue;
    }

    private int updateDB(){
        int returnValue;
                
               
        // Loads the existing row by id, so its entry date and other stored fields are kept and
        // only the name and notes change.
        MedsData medsData = db.selectMedsDataById(Integer.parseInt(medsDataId));
        medsData.setMedName(headMedsNameText.getText().toString().trim());
        medsData.setNotes(noteContents);

        if(headMedsNameText.getText().toString().trim().equalsIgnoreCase("")){
            returnValue = 100;
        } else {
            db.updateMedsData(medsData);
            returnValue = 200;
        }
        return returnValue;
    }

            private void insertInitialize(){
        dateText.setText(date);
        TextView insertCountText = (TextView)findViewById(R.id.medsSecondLineCount);
        // Clears any name so a new entry starts blank. onResume may then put back a name saved on
        // pause.
        headMedsNameText.setText("");
        getMedsNameEditText.setText("");

        // Example: MedsList passes "3" when three entries exist, so the new entry is shown as
        // "4.". An empty count shows "1.".
        if(!insertCount.equalsIgnoreCase("")){
            int insertCountValue = Integer.parseInt(insertCount) + 1;
            insertCountText.setText(String.valueOf(insertCountValue) + ".");
        }
        else{
            insertCountText.setText("1.");
        }
    }

            private void updateInitialize(){
        TextView updateCountText = (TextView)findViewById(R.id.medsSecondLineCount);
        // updateCount is already 1-based from MedsList, so it is shown as is: "2" becomes "2.".
        int updateCountValue = Integer.parseInt(updateCount);
        updateCountText.setText(String.valueOf(updateCountValue) + ".");
        headMedsNameText.setText(medsName);
        getMedsNameEditText.setText(medsName);
        // On the first start the spinner shows the entry's name, so its first selection callback
        // keeps that name. Later starts leave the user's pick, which onResume puts back.
        for (int i = 0; isOnCreate && i < medsNamesList.length; i++) {
            if (medsNamesList[i].trim().equals(medsName)) {
                getMedsNameSpinner.setSelection(i);
            }
        }

        dateText.setText(date);

        if(!fromNotePage.equalsIgnoreCase("fromNotePage")){
            MedsData medsDataForChecking = db.selectMedsDataById(Integer.valueOf(medsDataId));
            
            // Only a non-empty stored note switches the icon and button to the edit state.
            // Otherwise the add state from the layout stays.
            if(null != medsDataForChecking.getNotes()){
                     if(!medsDataForChecking.getNotes().equalsIgnoreCase("")) {
                         noteContents = medsDataForChecking.getNotes();
                         noteImage.setVisibility(View.VISIBLE);
                         notesButton = (Button) findViewById(R.id.goToMedsNotes);
                         notesButton.setText(getString(R.string.editnotebtn));
                     }
            }
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before any change below, so the Cancel branch can tell whether a note already
        // existed.
        String noteButtonText = notesButton.getText().toString().trim();
        // MedsNotes passes ADD_NOTES to setResult for Done and NO_NOTES for Cancel.
        if (requestCode == CALL_NOTES && resultCode == ADD_NOTES) {
            if (data.hasExtra("noteContentsFromNotePage")) {
                noteContents = data.getStringExtra("noteContentsFromNotePage");

                // Done with an empty note returns the screen to its add state.
                if(noteContents.equalsIgnoreCase("")) {
                    noteImage.setVisibility(View.INVISIBLE);
                    notesButton.setText(getString(R.string.addnotebtn));
                } else {
                    noteImage.setVisibility(View.VISIBLE);
                    notesButton.setText(getString(R.string.editnotebtn));
                }
            }
            if (data.hasExtra("fromNotePage")) {
                fromNotePage = data.getStringExtra("fromNotePage");
            }

        } else if(requestCode == CALL_NOTES && resultCode == NO_NOTES){
            // On Cancel the icon is hidden unless the button already shows the edit label, which
            // means a note was there before.
            if(!noteButtonText.equalsIgnoreCase(getString(R.string.editnotebtn))){
                            noteImage.setVisibility(View.INVISIBLE);
                   }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the header name on every pause so it can be restored after onStart resets the
        // header.
        DataStorage.getStorage().setData(this, headMedsNameText.getText().toString().trim());
        

    }
    @Override
    protected void onResume() {
        super.onResume();
        if (isOnCreate) {
            isOnCreate = false;
        } else {
     // A missing or empty file leaves the name that onStart set.
     String savedName = DataStorage.getStorage().getData(this);

     if(null != savedName && !savedName.equalsIgnoreCase("")) {
        getMedsNameEditText.setText(savedName);
        headMedsNameText.setText(savedName);
     }
    }
    }
}
