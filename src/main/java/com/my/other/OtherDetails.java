/*
 * Edits one symptom entry for a date, either a new one or an existing one picked from OtherList,
 * as chosen by the "flag" extra. onCreate reads the extras and wires up the views. Each onStart
 * opens the database and refills the screen through insertInitialize or updateInitialize, and
 * onStop closes it. The header TextViews for symptom and severity hold the working values: the
 * spinner and seek bar feed them, and saveOtherDetails writes them. Notes are edited in OtherNotes
 * and come back through onActivityResult, while onPause and onResume carry the symptom and
 * severity across a restart through DataStorage.
 */
package com.my.other;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.OtherData;
import com.my.utils.DateTimeUtils;

import java.util.Arrays;

public class OtherDetails extends Activity{
	/**
	 * Opened anew in each onStart and closed in onStop, so it is usable only between those two
	 * calls.
	 */
	DatabaseHandler db = null;
    /**
     * Read-only text showing the chosen symptom; tapping it reveals the spinner.
     */
    EditText getOtherNameEditText;
    Spinner getOtherNameSpinner;
	TextView headSymptomText;
	TextView dateText;
	TextView headSeverityText;
	Button notesButton;
	/**
	 * Note text passed to and returned from OtherNotes and written with the entry; it stays null
	 * until it is loaded from the stored entry or returned by OtherNotes.
	 */
	String noteContents;
	ImageView noteImage;
	/**
	 * Row numbers from OtherList as strings: updateCount is the entry's 1-based position, and
	 * insertCount is the number of entries already on the date.
	 */
	String updateCount;
	String insertCount;
	SeekBar severitySeekBar;
	/**
	 * Step of the severity seek bar; progress is rounded to a multiple of this and then divided by
	 * 10 for display.
	 */
	int mInterval=10;
	
	/**
	 * Result codes OtherNotes returns: NO_NOTES for Cancel, ADD_NOTES for Done.
	 */
	static final int NO_NOTES = 1;
	static final int ADD_NOTES = 2;
	/**
	 * Request code for OtherNotes, checked in onActivityResult.
	 */
	static final int CALL_NOTES = 5050;
	
	/**
	 * Set to "fromNotePage" once OtherNotes returns with Done; after that updateInitialize no
	 * longer reloads notes from the database, so edits made there are kept.
	 */
	String fromNotePage="";
	String flag="";
	String date="";
	String otherDataId;
	String otherSeverity;
	String otherSymptom;
	/**
	 * True until the first onResume; it separates the first start, which takes values from the
	 * extras, from later starts, which restore the values saved in onPause.
	 */
	private boolean isOnCreate = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.other_details);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Button cancelButton = (Button) findViewById(R.id.cancelTogoToOtherList);
		Button saveButton = (Button) findViewById(R.id.saveTogoToOtherList);

		noteImage = (ImageView) findViewById(R.id.otherDetailsSecondLineMemo);

		notesButton = (Button) findViewById(R.id.goToOtherNotes);
		notesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent= new Intent(OtherDetails.this, OtherNotes.class );
				Bundle extras = new Bundle();
				extras.putString("noteContentsFromDetail", noteContents);
				intent.putExtras(extras);
				// The current note, possibly null, prefills the editor, and the result comes back
				// to onActivityResult.
				startActivityForResult(intent,  CALL_NOTES);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// NO_NOTES and ADD_NOTES double as the cancel and save result codes for OtherList.
				setResult(NO_NOTES, new Intent());
				finish();
			}
		});
		// get data from Other List activity
	   	flag = getIntent().getExtras().getString("flag");
		date   =  getIntent().getExtras().getString("date");
		otherDataId = getIntent().getExtras().getString("otherDataId");
		updateCount = getIntent().getExtras().getString("updateCount");
		insertCount = getIntent().getExtras().getString("insertCount");
		otherSeverity= getIntent().getExtras().getString("otherSeverity");
		otherSymptom= getIntent().getExtras().getString("otherSymptom");
		
			
		dateText = (TextView) findViewById(R.id.otherSecondLineDate);
		headSymptomText = (TextView) findViewById(R.id.otherSecondLineSymptomText);
		headSeverityText = (TextView) findViewById(R.id.otherSecondLineSeverityText);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves before finishing so OtherList, which reloads in its onStart, shows the
				// change.
				saveOtherDetails();
				setResult(ADD_NOTES, new Intent());
				finish();
			}
		});
		getOtherNameEditText= (EditText) findViewById(R.id.getOtherNameEditText);
		// TYPE_NULL keeps the soft keyboard away, so the symptom can only change through the
		// spinner.
		getOtherNameEditText.setInputType(InputType.TYPE_NULL);
		getOtherNameEditText.setCursorVisible(false);
		
		//when click on edittext the spinner would be visible 
		getOtherNameEditText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getOtherNameSpinner.setVisibility(View.VISIBLE);
			}
		});
		getOtherNameSpinner=(Spinner)findViewById(R.id.getOtherNameFromSpinner);			
		getOtherNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {

				// Position indexes the same painArray the adapter is built from, so the spinner,
				// header and edit text stay in step.
				String[] otherSymptomList=getResources().getStringArray(R.array.painArray);
				headSymptomText.setText(otherSymptomList[position]);
				getOtherNameEditText.setText(otherSymptomList[position]);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		//Set spinner content
		String[] otherSymptomList=getResources().getStringArray(R.array.painArray);
		ArrayAdapter<String> spinnerAdapter =new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,otherSymptomList);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		getOtherNameSpinner.setAdapter(spinnerAdapter);
		
		severitySeekBar=(SeekBar)findViewById(R.id.otherDetailSeveritySeekBar);
		severitySeekBar.setOnSeekBarChangeListener(mSeveritySeekBarChangeListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		db = new DatabaseHandler(this);
		try {
			db.open();
			// Re-runs on every start, so after returning from another screen the view is rebuilt
			// from the extras before onResume puts back the user's values.
			if (flag.equalsIgnoreCase("insert")){
				insertInitialize();
			}else if(flag.equalsIgnoreCase("update")){
				updateInitialize();
			}
		} catch (SQLException e) {
			//Exception handling
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		db.close();
	}
	
	SeekBar.OnSeekBarChangeListener mSeveritySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Rounds to the nearest step and scales down: progress 47 gives 4.7, which rounds to
			// 5, times 10 is 50, and divided by 10 it shows 5.
			progress = Math.round((float) severitySeekBar.getProgress() / mInterval) * mInterval;
			progress = progress/10;
			headSeverityText.setText(Integer.toString(progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	
	//update or insert the database according to the flag
	private void saveOtherDetails() {
		if (flag.equalsIgnoreCase("insert")) {
			insertDB();
		}else if (flag.equalsIgnoreCase("update")) {
			updateDB();
		}
	}

	//insert sql
	private void insertDB() {
		OtherData otherData=new OtherData();
		// Convert localized date to that of yyyy-MM-dd
		String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
		otherData.setEntryDate(dateYYYYMMDD);
		otherData.setSymptom(headSymptomText.getText().toString().trim());
		// The severity header must hold a whole number, as the seek bar listener and the
		// initializers write it.
		otherData.setSeverity(Integer.valueOf(headSeverityText.getText().toString().trim()));
		otherData.setNotes(noteContents);
		// An entry with a blank symptom is built but not stored.
		if(! headSymptomText.getText().toString().trim().equalsIgnoreCase("")){
			db.insertOtherData(otherData);
		}
	}
	
	//update sql
	private int updateDB() {
		// Loads the stored row so that fields not edited here, such as the entry date, are kept
		// when it is written back.
		OtherData otherData=db.selectOtherDataById(Integer.parseInt(otherDataId));	
		otherData.setSymptom(headSymptomText.getText().toString().trim());
		otherData.setSeverity(Integer.valueOf(headSeverityText.getText().toString().trim()));
		otherData.setNotes(noteContents);
		// 100 means nothing was written and 200 that the update ran; these are the only two values
		// returned.
		int returnValue = 100;
		if(! headSymptomText.getText().toString().trim().equalsIgnoreCase("")){
			returnValue = 200;
			db.updateOtherData(otherData);
		}
		return returnValue;
	}
	
	
	private void insertInitialize(){
		dateText.setText(date);
		String[] painList = getResources().getStringArray(R.array.painArray); 
		headSymptomText.setText(painList[0]);
		getOtherNameEditText.setText(painList[0]);
		TextView insertCountText = (TextView) findViewById(R.id.otherSecondLineCount);
		if (!insertCount.equalsIgnoreCase("")){
			// Numbers the new row after the existing ones: an insertCount of 3 shows "4.".
			int insertCountValue = Integer.valueOf(insertCount)+1;
			insertCountText.setText(String.valueOf(insertCountValue)+".");
		}else {
			insertCountText.setText("1.");
		}
		// Starts the severity at progress 50, which the listener shows as 5.
		severitySeekBar.setProgress(50);
	}
	private void updateInitialize(){
		TextView updateCountText = (TextView) findViewById(R.id.otherSecondLineCount);
		// updateCount is the row's 1-based position in OtherList and is shown as it is.
		int updateCountValue=Integer.valueOf(updateCount);
		updateCountText.setText(String.valueOf(updateCountValue)+".");
		
		headSymptomText.setText(otherSymptom);
		headSeverityText.setText(otherSeverity);
		
		getOtherNameEditText.setText(otherSymptom);
		// On the first start the spinner shows the entry's symptom, so its first selection callback
		// keeps it. Later starts leave the user's pick, which onResume puts back.
		if (isOnCreate) {
			getOtherNameSpinner.setSelection(Arrays.asList(getResources().getStringArray(R.array.painArray)).indexOf(otherSymptom));
		}
		
		dateText.setText(date);
		// Scales the stored severity back to seek bar progress, so 4 becomes 40.
		severitySeekBar.setProgress(Integer.parseInt(otherSeverity)*10);
		
		// Shows the note marker and the "edit" label only when the stored entry has non-empty
		// notes.
		if (! fromNotePage.equalsIgnoreCase("fromNotePage")) {
			OtherData otherDataForChecking=db.selectOtherDataById(Integer.valueOf(otherDataId));
			if (otherDataForChecking.getNotes()!= null && !otherDataForChecking.getNotes().equalsIgnoreCase("") ) {
				noteContents=otherDataForChecking.getNotes();
				noteImage.setVisibility(View.VISIBLE);
				notesButton = (Button) findViewById(R.id.goToOtherNotes);
				notesButton.setText(getString(R.string.editnotebtn));
			}
		}
	}

	//get the data back from the notes page
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Read before any change below, so the NO_NOTES branch sees the label from before
		// OtherNotes opened.
		String noteButtonText = notesButton.getText().toString().trim();
		//if get the data from notes page
		if(requestCode == CALL_NOTES && resultCode == ADD_NOTES ){
			if (data.hasExtra("noteContentsFromNotePage")){
				noteContents = data.getStringExtra("noteContentsFromNotePage");
				// An empty note from Done resets the marker and label to the add state, and the
				// empty string is what gets saved as the notes.
				if(noteContents.equalsIgnoreCase("")){
					noteImage.setVisibility(View.INVISIBLE);
					notesButton.setText(getString(R.string.addnotebtn));
				}else{
					noteImage.setVisibility(View.VISIBLE);
					notesButton.setText(getString(R.string.editnotebtn));
				}
			}
			if (data.hasExtra("fromNotePage")){
				fromNotePage = data.getStringExtra("fromNotePage");
			}
		}
		
		else if(requestCode == CALL_NOTES && resultCode == NO_NOTES ){
			// Cancel hides the marker only when no note was showing, judged by the button label.
			if (!noteButtonText.equalsIgnoreCase(getString(R.string.editnotebtn))) {
				noteImage.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		String symptomValue= headSymptomText.getText().toString().trim();
		String severityValue= headSeverityText.getText().toString().trim();    
		// Saved as the symptom, a line break, then the severity (for example severity 5 ends in
		// "\n5"), for onResume to split.
		DataStorage.getStorage().setData(OtherDetails.this, symptomValue+"\n"+severityValue);
		
	}  
	@Override
	protected void onResume(){
		super.onResume();
		// The first resume keeps the values just set from the extras.
		if(isOnCreate){
			isOnCreate = false;
		}
		else{
			// Restore the symptom and severity saved in onPause
			String[] savedFields = new String[2];  
			String savedData = DataStorage.getStorage().getData(OtherDetails.this);
			// With nothing stored, savedFields stays {null, null} and nothing is restored.
			if(savedData != null){  
				savedFields = savedData.split("\n");
			}    
			if(savedFields[0] != null){
				getOtherNameEditText.setText(savedFields[0]);
				headSymptomText.setText(savedFields[0]);
				// Severity is restored through the seek bar, with 5 becoming progress 50, and the
				// seek bar's listener rewrites the header.
				severitySeekBar.setProgress(Integer.parseInt(savedFields[1])*10);
			}
		}
	}
	

}
