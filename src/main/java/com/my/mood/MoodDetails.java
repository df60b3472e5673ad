/*
 * Screen that creates a mood entry or edits an existing one; the "flag" extra ("insert" or
 * "update") chooses which, and the other extras carry the entry's values. onStart opens the
 * database and fills the views from those extras. Three seek bars and three mutually exclusive
 * attendance buttons then write the current scores into text views, and saveMoodDetails reads
 * those text views to build the MoodData row. Notes are edited in MoodNotes, started for a result,
 * and kept in noteContents. onPause writes the displayed values to DataStorage and onResume
 * restores them, so returning from MoodNotes keeps the user's edits.
 */
package com.my.mood;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.MoodData;
import com.my.utils.DateTimeUtils;

/**
 * This activity is used to create a new entry or update an existing one
 *
 */
public class MoodDetails extends Activity {
	/**
	 * Opened in onStart and closed in onStop, so database calls, including the one made by the
	 * save button, only work between those two callbacks.
	 */
	DatabaseHandler db = null;
	String fromNotePage = ""; // to receive whether the note page if coming back   
	
	TextView attendanceText;
	TextView fatigueText;
	TextView stressText;	
	TextView wellbeingText;
	SeekBar fatigueSeekBar;
	SeekBar stressSeekBar;
	SeekBar wellbeingSeekBar;
	ImageButton attendanceAlotButton; 
	ImageButton attendanceDecreasedButton;
	ImageButton attendanceRestrictedButton; 	
	ImageView attendanceImage; 
	ImageView fatigueImage; 
	ImageView stressImage; 
	ImageView wellbeingImage;
	TextView dateText;
	ImageView noteImage;
	Button notesButton;
	
	String noteContents; // used to get note content from MoodNotes page

	/**
	 * NO_NOTES is returned on cancel and ADD_NOTES after saving; onActivityResult matches the same
	 * two values as MoodNotes' result codes.
	 */
	static final int NO_NOTES = 1;
	static final int ADD_NOTES = 2;
	/**
	 * Request code for MoodNotes; onActivityResult ignores results that carry any other request
	 * code.
	 */
	static final int CALL_NOTES = 5050;

	// by setting an interval, onProgressChanged rounds the progress
	//		to a multiple of 10 and shows it divided by 10 (example, 50 -> 5).
	int mInterval = 10;

	/**
	 * Stays true only until the first onResume, which then skips the restore from DataStorage so a
	 * file left by an earlier session doesn't overwrite the values just loaded from the intent.
	 */
	private boolean isOnCreate = true; 
	/**
	 * Decides both how onStart fills the screen and whether saving inserts or updates; any value
	 * other than "insert" or "update" (case-insensitive) does neither.
	 */
	String flag = "";
	/**
	 * Filled from intent extras as strings; the scores are whole numbers that updateInitialize
	 * multiplies by 10 for the seek bars, and attendance is a code 0, 1 or 2.
	 */
	String date = "";
	String moodDataId = "";
	String updateCount = "";
	String insertCount = "";
	String attendance = "";
	String fatigue = "";
	String stress = "";
	String wellbeing = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which is why this call comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.mood_details);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// get flag to indicate the activity call whether update or insert DB
		flag = getIntent().getExtras().getString("flag");
		// Each extra is read through getExtras(), so the launching intent must carry a bundle; any
		// extra it omits comes back null.
		date = getIntent().getExtras().getString("date");
		moodDataId = getIntent().getExtras().getString("moodDataId");
		insertCount = getIntent().getExtras().getString("insertCount");
		updateCount = getIntent().getExtras().getString("updateCount");			
		attendance = getIntent().getExtras().getString("attendance");
		fatigue = getIntent().getExtras().getString("fatigue");
		stress = getIntent().getExtras().getString("stress");
		wellbeing = getIntent().getExtras().getString("wellbeing");
		
		Button cancelButton = (Button) findViewById(R.id.cancelTogoToMoodList);
		Button saveButton = (Button) findViewById(R.id.saveTogoToMoodList);
		Button goNoteButton = (Button) findViewById(R.id.goToMoodNotes);

		attendanceText = (TextView) findViewById(R.id.moodSecondLineAttendanceText);
		fatigueText = (TextView) findViewById(R.id.moodSecondLineFatigueText);
		stressText = (TextView) findViewById(R.id.moodSecondLineStressText);		
		wellbeingText = (TextView) findViewById(R.id.moodSecondLineWellBeingText);
		dateText = (TextView) findViewById(R.id.moodSecondLineDate);
		attendanceImage = (ImageView) findViewById(R.id.moodSecondLineAttendance);
		fatigueImage = (ImageView) findViewById(R.id.moodSecondLineFatigue); 
		stressImage = (ImageView) findViewById(R.id.moodSecondLineStress); 
		wellbeingImage = (ImageView) findViewById(R.id.moodSecondLineWellBeing);
	
		fatigueSeekBar = (SeekBar) findViewById(R.id.moodDetailFatigueSeekBar);
		stressSeekBar = (SeekBar) findViewById(R.id.moodDetailStressSeekBar);
		wellbeingSeekBar = (SeekBar) findViewById(R.id.moodDetailWellBeingSeekBar);
		
		attendanceAlotButton = (ImageButton) findViewById(R.id.moodAttendanceAlot);  
		attendanceDecreasedButton = (ImageButton) findViewById(R.id.moodAttendanceDecreased);
		attendanceRestrictedButton = (ImageButton) findViewById(R.id.moodAttendanceRestricted);
		
		// The three attendance buttons act as a radio group. Selecting one deselects the other
		// two, sets the summary image and writes its code into attendanceText, which is the value
		// that gets saved: 0 here, 1 for decreased, 2 for restricted. Clicking a button that is
		// already selected only deselects it and leaves the code unchanged.
		attendanceAlotButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.isSelected()){ 
			        v.setSelected(false); 
			    } else { 
			        v.setSelected(true); 
			        attendanceDecreasedButton = (ImageButton) findViewById(R.id.moodAttendanceDecreased);
					attendanceRestrictedButton = (ImageButton) findViewById(R.id.moodAttendanceRestricted);
					attendanceDecreasedButton.setSelected(false);
					attendanceRestrictedButton.setSelected(false);
					attendanceImage.setImageResource(R.drawable.attendancealot);
					attendanceText.setText(String.valueOf(0));
			    } 
			}});
		
		attendanceDecreasedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.isSelected()){ 
			        v.setSelected(false); 
			    } else { 
			        v.setSelected(true); 
			        attendanceAlotButton = (ImageButton) findViewById(R.id.moodAttendanceAlot);
					attendanceRestrictedButton = (ImageButton) findViewById(R.id.moodAttendanceRestricted);
					attendanceAlotButton.setSelected(false);
					attendanceRestrictedButton.setSelected(false);
					attendanceImage.setImageResource(R.drawable.attendancedecreased);
					attendanceText.setText(String.valueOf(1));
			    } 			
			}});
			
		attendanceRestrictedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.isSelected()){ 
			        v.setSelected(false); 
			    } else { 
			        v.setSelected(true); 
			        attendanceAlotButton = (ImageButton) findViewById(R.id.moodAttendanceAlot);
			    	attendanceDecreasedButton = (ImageButton) findViewById(R.id.moodAttendanceDecreased);
			    	attendanceAlotButton.setSelected(false);
			    	attendanceDecreasedButton.setSelected(false);
			        attendanceImage.setImageResource(R.drawable.attendancerestricted);
			        attendanceText.setText(String.valueOf(2));	        
			    } 			
			}});
		
		// Each listener rewrites its score text from its seek bar, so these text views hold the
		// numbers that saving parses.
		fatigueSeekBar.setOnSeekBarChangeListener(mFatigueSeekBarChangeListener);	
		stressSeekBar.setOnSeekBarChangeListener(mStressSeekBarChangeListener);
		wellbeingSeekBar.setOnSeekBarChangeListener(mWellbeingSeekBarChangeListener);
				
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Return to the calling activity without saving
				MoodDetails.this.setResult(NO_NOTES, new Intent());
				finish();
			}
		});

		// saveMoodDetails runs before finish, while the database opened in onStart is still open;
		// onStop closes it afterwards.
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save and return to the calling activity
				saveMoodDetails();
				MoodDetails.this.setResult(ADD_NOTES, new Intent());
				finish();
			}
		});

		goNoteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Open the MoodNotes activity
				Intent intent = new Intent(MoodDetails.this, MoodNotes.class);
				Bundle bundle = new Bundle();
				bundle.putString("moodDataId", moodDataId);
				intent.putExtras(bundle);
				startActivityForResult(intent, CALL_NOTES);
			}
		});
		
		noteImage = (ImageView) findViewById(R.id.moodSecondLineNotesText);
		notesButton = (Button) findViewById(R.id.goToMoodNotes);
		notesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Open the MoodNotes activity with the current note contents
				Intent intent = new Intent(MoodDetails.this, MoodNotes.class);
				Bundle bundle = new Bundle();
				// Passes the notes held so far, which are null when none were loaded or returned,
				// so MoodNotes can start from them.
				bundle.putString("noteContentsFromDetail", noteContents);
				intent.putExtras(bundle);
				startActivityForResult(intent, CALL_NOTES);
			}
		});
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new handler is opened and the matching initializer runs on every start, including
		// after returning from MoodNotes. onResume, which follows onStart, then overwrites the
		// seek bars and attendance with the values saved in onPause.
		db = new DatabaseHandler(this);
		try {
			db.open();		
			if (flag.equalsIgnoreCase("insert")){
				insertInitialize();	
			}
			else if (flag.equalsIgnoreCase("update")){
				updateInitialize();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the open in onStart.
		db.close();
	}
	
	private void insertInitialize(){		
		dateText.setText(date);
		TextView insertCountText = (TextView) findViewById(R.id.moodSecondLineCount);
		// The count shown is the existing count plus one, so insertCount "3" shows "4." and an
		// empty count shows "1.".
		if(!insertCount.equalsIgnoreCase("")){
			int insertCountValue = Integer.valueOf(insertCount)+1;
			insertCountText.setText(String.valueOf(insertCountValue) + "."); // add count by one
		}
		else{
			insertCountText.setText("1."); 
		}		
		// setProgress notifies the listeners when the value changes, so each score text becomes 5
		// (50 / 10).
		fatigueSeekBar.setProgress(50);
		stressSeekBar.setProgress(50);
		wellbeingSeekBar.setProgress(50);
		attendanceAlotButton.setPressed(true);
		attendanceAlotButton.setSelected(true);
	}
	
	private void updateInitialize(){
		TextView updateCountText = (TextView) findViewById(R.id.moodSecondLineCount);
		// The count arrives as text and must parse as an integer, or a NumberFormatException ends
		// onStart.
		int updateCountValue = Integer.valueOf(updateCount);
		updateCountText.setText(String.valueOf(updateCountValue) + "."); 
		attendanceText.setText(attendance);
		fatigueText.setText(fatigue);
		stressText.setText(stress);
		wellbeingText.setText(wellbeing);
		dateText.setText(date);	
		
		// Codes 0, 1 and 2 select the three images; any other code leaves the image as it was.
		if (Integer.valueOf(attendance) == 0){
			attendanceImage.setImageResource(R.drawable.attendancealot);
		}
		else if (Integer.valueOf(attendance) == 1){
			attendanceImage.setImageResource(R.drawable.attendancedecreased);
		}
		else if (Integer.valueOf(attendance) == 2){
			attendanceImage.setImageResource(R.drawable.attendancerestricted);	
		}
		// Each seek bar holds ten times the score: fatigue "7" sets progress 70, which the
		// listener turns back into 7 in fatigueText.
		fatigueSeekBar.setProgress(Integer.parseInt(fatigue)*10);
		stressSeekBar.setProgress(Integer.parseInt(stress)*10);
		wellbeingSeekBar.setProgress(Integer.parseInt(wellbeing)*10);
		if (Integer.valueOf(attendance) == 0){
			attendanceAlotButton.setPressed(true);
			attendanceAlotButton.setSelected(true);
		}
		else if (Integer.valueOf(attendance) == 1){
			attendanceDecreasedButton.setPressed(true);
			attendanceDecreasedButton.setSelected(true);
		}
		else if (Integer.valueOf(attendance) == 2){
			attendanceRestrictedButton.setPressed(true);
			attendanceRestrictedButton.setSelected(true);
		}
		
		// fromNotePage equals "fromNotePage" once onActivityResult has stored that marker from
		// MoodNotes; from then on, the notes already edited there are not replaced by the stored
		// ones.
		if (!fromNotePage.equalsIgnoreCase("fromNotePage")){ 
		// only query the database from the first entry of the activity
		// fromNotePage is not "" when MoodDetails is resuming and coming back from
		// MoodNotes
			MoodData moodDataForChecking = db.selectMoodDataById(Integer.valueOf(moodDataId));
			
			// A null or empty stored note leaves noteContents, the icon and the button label
			// untouched.
			if (moodDataForChecking.getNotes() != null && !moodDataForChecking.getNotes().equalsIgnoreCase("")){
				noteContents = moodDataForChecking.getNotes();
				noteImage.setVisibility(View.VISIBLE);
				notesButton = (Button) findViewById(R.id.goToMoodNotes);
				notesButton.setText(getString(R.string.editnotebtn));
			}		
		}
	}
	
	private void saveMoodDetails(){
		// Uses the same flag as onStart; with any other flag nothing is written, although the save
		// button still returns ADD_NOTES.
		if (flag.equalsIgnoreCase("insert")){
			insertDB();
		}
		else if (flag.equalsIgnoreCase("update")){
			updateDB();
		}
	
	}
	
	private void insertDB(){
		MoodData moodData = new MoodData();
		// The on-screen date goes through DateTimeUtils before storing. Each score is parsed from
		// the text that the listeners and attendance buttons wrote, so those views must hold plain
		// integers.
		String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date); 
		moodData.setEntryDate(dateYYYYMMDD);
		moodData.setAttendance(Integer.valueOf(attendanceText.getText().toString()));
		moodData.setFatigue(Integer.valueOf(fatigueText.getText().toString()));
		moodData.setStress(Integer.valueOf(stressText.getText().toString()));
		moodData.setWellBeing(Integer.valueOf(wellbeingText.getText().toString()));
		moodData.setNotes(noteContents);
		Log.v ("IBD", "before insert");
		db.insertMoodData(moodData);
	
	}
	
	private void updateDB(){
		// Loads the stored row first so that fields this screen doesn't edit, such as the entry
		// date, keep their values; only the scores and notes are overwritten, and each text is
		// trimmed before parsing.
		MoodData moodData = db.selectMoodDataById(Integer.parseInt(moodDataId));

		moodData.setAttendance(Integer.valueOf(attendanceText.getText().toString().trim()));
		moodData.setFatigue(Integer.parseInt(fatigueText.getText().toString().trim()));
		moodData.setStress(Integer.parseInt(stressText.getText().toString().trim()));
		moodData.setWellBeing(Integer.parseInt(wellbeingText.getText().toString().trim()));		
		moodData.setNotes(noteContents);
		db.updateMoodData(moodData);		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Read before any change, so the NO_NOTES branch sees the label as it was when MoodNotes
		// returned.
		String noteButtonText = notesButton.getText().toString().trim();
		// ADD_NOTES from MoodNotes carries the edited text. Empty text hides the note icon and
		// labels the button for adding; any other text shows the icon and labels it for editing.
		if (requestCode == CALL_NOTES && resultCode == ADD_NOTES) {						
			if(data.hasExtra("noteContentsFromNotePage")){
				noteContents = data.getStringExtra("noteContentsFromNotePage");
				if (noteContents.equalsIgnoreCase("")){
					noteImage.setVisibility(View.INVISIBLE);
					notesButton.setText(getString(R.string.addnotebtn));
				}
				else {		
					noteImage.setVisibility(View.VISIBLE);	
					notesButton.setText(getString(R.string.editnotebtn));
				}
			}
			// Stores the marker that makes later updateInitialize calls skip the database read and
			// keep noteContents.
			if(data.hasExtra("fromNotePage")){
				fromNotePage = data.getStringExtra("fromNotePage"); // if coming back from the MoodNotes Page
			}
		} 
		else if (requestCode == CALL_NOTES && resultCode == NO_NOTES ){
			// With NO_NOTES the icon is hidden unless the button already offers editing, meaning
			// the entry already had notes.
			if (!noteButtonText.equalsIgnoreCase(getString(R.string.editnotebtn))){
				noteImage.setVisibility(View.INVISIBLE);		
			}
		}
	}

	//when the activity is going on pause mode (for example, move to the MoodNotes activity)
	protected void onPause(){
		super.onPause();
		// Writes five newline-separated lines in a fixed order (date, attendance, fatigue, stress,
		// wellbeing), which onResume reads back by position; the date is only checked there and
		// never restored.
		String dateValue = dateText.getText().toString().trim();
		String attendanceValue = attendanceText.getText().toString().trim();
		String fatigueValue = fatigueText.getText().toString().trim();
		String stressValue = stressText.getText().toString().trim();
		String wellbeingValue = wellbeingText.getText().toString().trim();
		DataStorage.getStorage().setData(this, dateValue
        + "\n" + attendanceValue
        + "\n" + fatigueValue
        + "\n" + stressValue
        + "\n" + wellbeingValue);
	}

	protected void onResume() {
		super.onResume();
		if(isOnCreate) {
			isOnCreate = false;
		} else {
			// With no stored file, savedFields stays five nulls and the restore below is skipped.
			String[] savedFields = new String[5];
	        // getData returns null when the file can't be opened, and the five-null array is then
	        // kept.
	        String savedData = DataStorage.getStorage().getData(this);
	        if (savedData != null) {
	        // check if previous data have for the filed names
	            savedFields = savedData.split("\n");
	        }
	        if (savedFields[0] != null) {
	        	// Index 0 is the date and indices 1 to 4 are attendance, fatigue, stress and
	        	// wellbeing. Only attendanceText is set directly; the three score texts follow
	        	// from setProgress through the listeners.
	        	attendance = savedFields[1];
	        	attendanceText.setText(attendance);
				fatigue = savedFields[2];
				stress = savedFields[3];
				wellbeing = savedFields[4];

				if (Integer.valueOf(attendance) == 0){
					attendanceImage.setImageResource(R.drawable.attendancealot);
				}
				else if (Integer.valueOf(attendance) == 1){
					attendanceImage.setImageResource(R.drawable.attendancedecreased);
				}
				else if (Integer.valueOf(attendance) == 2){
					attendanceImage.setImageResource(R.drawable.attendancerestricted);	
				}
				fatigueSeekBar.setProgress(Integer.parseInt(fatigue)*10);
				stressSeekBar.setProgress(Integer.parseInt(stress)*10);
				wellbeingSeekBar.setProgress(Integer.parseInt(wellbeing)*10);
				// Each branch also clears the other two buttons, because the buttons may still
				// hold the selection made by the initializer that just ran in onStart.
				if (Integer.valueOf(attendance) == 0){
					attendanceAlotButton.setPressed(true);
					attendanceAlotButton.setSelected(true);
					attendanceDecreasedButton.setPressed(false);
					attendanceDecreasedButton.setSelected(false);
					attendanceRestrictedButton.setPressed(false);
					attendanceRestrictedButton.setSelected(false);
				}
				else if (Integer.valueOf(attendance) == 1){
					attendanceDecreasedButton.setPressed(true);
					attendanceDecreasedButton.setSelected(true);
					attendanceAlotButton.setPressed(false);
					attendanceAlotButton.setSelected(false);
					attendanceRestrictedButton.setPressed(false);
					attendanceRestrictedButton.setSelected(false);
				}
				else if (Integer.valueOf(attendance) == 2){
					attendanceRestrictedButton.setPressed(true);
					attendanceRestrictedButton.setSelected(true);
					attendanceAlotButton.setPressed(false);
					attendanceAlotButton.setSelected(false);
					attendanceDecreasedButton.setPressed(false);
					attendanceDecreasedButton.setSelected(false);					
				}
			}       
		}
	}

	/** Listener called when SeekBar progress changes */
	SeekBar.OnSeekBarChangeListener mFatigueSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) 
		{
			// Snaps to the nearest multiple of mInterval, then divides by 10. Progress 47 gives
			// 4.7, which rounds to 5, times 10 is 50, shown as 5; progress 44 shows 4.
			int fatigueProgress = ( Math.round( (float)fatigueSeekBar.getProgress()/mInterval) * mInterval);
			int result = fatigueProgress/10;
			fatigueText.setText(Integer.toString(result));			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			// unused
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			// unused
		}
	};
	
	SeekBar.OnSeekBarChangeListener mStressSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) 
		{
			// Same rounding as the fatigue listener, applied to the stress seek bar.
			int stressProgress = ( Math.round( (float)stressSeekBar.getProgress()/mInterval) * mInterval);
			int result = stressProgress/10;
			stressText.setText(Integer.toString(result));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			// unused
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			// unused
		}
	};
		
	
	SeekBar.OnSeekBarChangeListener mWellbeingSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) 
		{
			// Same rounding again; with mInterval at 10, the result is the number of whole
			// interval steps.
			int wellbeingProgress = ( Math.round( (float)wellbeingSeekBar.getProgress()/mInterval) * mInterval);
			int result = wellbeingProgress/10;
			wellbeingText.setText(Integer.toString(result));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			// unused
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			// unused
		}
	};
	
	
}
