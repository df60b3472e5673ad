/*
 * Shows and edits one stool entry with a day/night choice and three 0-level sliders, then inserts
 * or updates it through DatabaseHandler. The intent extras decide the mode and supply the starting
 * values. onStart opens the database and fills the screen for that mode. The slider listeners keep
 * each level text and icon in step with its slider. Save reads those texts back into a StoolData
 * record. onPause saves the visible values to the "stool" preferences, and onResume restores them
 * on every resume after the first.
 */
package com.my.stool;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.my.data.StoolData;
import com.my.ibd.Notes;
import com.my.utils.DateTimeUtils;

public class StoolDetails extends Activity {
	
	/**
	 * ADD_NOTES and NO_NOTES are result codes exchanged with the notes screen, and CALL_NOTES is
	 * the request code for opening it; cancel also returns NO_NOTES to this screen's caller.
	 */
	static final int ADD_NOTES = 2, NO_NOTES = 1, CALL_NOTES = 5050;
	
	DatabaseHandler db = null;
	TextView consistencyText, urgencyText, bloodText, dayTimeText, dateText;
	/**
	 * Set from the notes screen's reply; once it holds "fromNotePage", updateInitialize stops
	 * reloading notes from the database, so notes edited on that screen are not overwritten.
	 */
	String fromNotePage = "";
	SeekBar consistencySeekBar, urgencySeekBar, bloodSeekBar;  
	ImageView dayNightImage, noteImage, consistencyImage, urgencyImage, bloodImage;
	ImageButton stoolDayButton, stoolNightButton;		
	/**
	 * Slider step size; progress is snapped to a multiple of this before it is divided by 10 to
	 * give the level.
	 */
	int mInterval = 10;
	/**
	 * True only until the first onResume, which must keep the values from onStart instead of
	 * restoring saved preferences.
	 */
	private boolean isOnCreate = true;
	Button notesButton;
	/**
	 * Notes text that is written with the record on save; it comes from the stored record in
	 * update mode or from the notes screen.
	 */
	String noteContents;
	
	boolean isNew = true;
	
	String date = "";
	String stoolDataId = ""; 
	
	/**
	 * Counts arrive as strings in the extras; insert mode shows insertCount plus one and update
	 * mode shows updateCount as is.
	 */
	String updateCount="";
	String insertCount="";
	
	/**
	 * Starting values from the extras in update mode, replaced by the saved preference values on
	 * later resumes; the three levels must parse as integers.
	 */
	String daytime = "";
	String consistency = "";
	String urgency = "";
	String blood = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stool_details); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Insert mode only when the "flag" extra equals "insert", ignoring case; any other value,
		// or none, means update mode.
		isNew = "insert".equalsIgnoreCase(getIntent().getExtras().getString("flag"));
		date = getIntent().getExtras().getString("date");

		stoolDataId = getIntent().getExtras().getString("stoodDataId");
		insertCount =  getIntent().getExtras().getString("insertCount");
		updateCount =  getIntent().getExtras().getString("updateCount");
		daytime = getIntent().getExtras().getString("daytime");
		consistency = getIntent().getExtras().getString("consistency");
		urgency = getIntent().getExtras().getString("urgency");
	    blood = getIntent().getExtras().getString("blood");
		Button cancelButton = (Button)findViewById(R.id.cancelTogoToStoolList);
		Button saveButton = (Button)findViewById(R.id.saveTogoToStoolList);
		Button goNoteButton = (Button)findViewById(R.id.goToStoolNotes);
		consistencyText = (TextView)findViewById(R.id.stoolSecondLineConsistencyText);
		urgencyText = (TextView)findViewById(R.id.stoolSecondLineUrgencyText);
		bloodText  = (TextView)findViewById(R.id.stoolSecondLineBloodText);
		
		dayTimeText  = (TextView)findViewById(R.id.stoolSecondLineDayTime);
		dateText  = (TextView)findViewById(R.id.stoolSecondLineDate);
		
		
		dayNightImage = (ImageView)findViewById(R.id.stoolSecondLineDayNight);
		stoolDayButton = (ImageButton)findViewById(R.id.stoolDayClickable);
		stoolNightButton = (ImageButton)findViewById(R.id.stoolNightClickable);
		consistencyImage = (ImageView)findViewById(R.id.stoolSecondLineConsistency);
		urgencyImage = (ImageView)findViewById(R.id.stoolSecondLineUrgency);
		bloodImage = (ImageView)findViewById(R.id.stoolSecondLineBlood);
		
		consistencySeekBar = (SeekBar)findViewById(R.id.stoolDetailConsistencySeekBar);
		urgencySeekBar = (SeekBar)findViewById(R.id.stoolDetailUrgentSeekBar);  
		bloodSeekBar = (SeekBar)findViewById(R.id.stoolDetailBloodSeekBar); 
		
		consistencySeekBar.setOnSeekBarChangeListener(mConsistencySeekBarChangeListener);
		urgencySeekBar.setOnSeekBarChangeListener(mUrgencySeekBarChangeListener);
		bloodSeekBar.setOnSeekBarChangeListener(mBloodSeekBarChangeListener);
		
		notesButton = (Button)findViewById(R.id.goToStoolNotes);
		noteImage = (ImageView)findViewById(R.id.stoolSecondLineMemo);
		
		 stoolDayButton.setClickable(true);
		 stoolNightButton.setClickable(true);
		 // Clicking a selected button only clears it and leaves the day/night text unchanged;
		 // clicking an unselected one selects it, clears the night button, and switches the icon
		 // and text to "day".
		 stoolDayButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View b) {
				if (b.isSelected()){ 
                	b.setSelected(false); 
                } else{
                	b.setSelected(true);
                	stoolNightButton = (ImageButton)findViewById(R.id.stoolNightClickable);
                 	stoolNightButton.setSelected(false);	
                 	dayNightImage.setImageResource(R.drawable.pixelsday);
                 	dayTimeText.setText("day");
                 }

			}
		});
		// Mirror of the day button: selecting night clears day and sets the icon and text to
		// "night".
		stoolNightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View b) {
				if (b.isSelected()){ 
                	b.setSelected(false); 
                } else{
                	b.setSelected(true);
                	stoolDayButton  = (ImageButton)findViewById(R.id.stoolDayClickable);
                 	stoolDayButton.setSelected(false);	
                 	dayNightImage.setImageResource(R.drawable.pixelsnight);
                 	dayTimeText.setText("night");
                 }

			}
		});
		
		
		cancelButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				StoolDetails.this.setResult(NO_NOTES, new Intent());
				StoolDetails.this.finish();
			}
		});
		
		// Save finishes without setting a result, unlike cancel, which returns NO_NOTES.
		saveButton.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				saveStoolDetails();
				StoolDetails.this.finish();
			}
		});
		
		// Opens the notes screen with the current notes text; the reply is handled in
		// onActivityResult under CALL_NOTES.
		goNoteButton.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(StoolDetails.this, Notes.class);
				Bundle bundle = new Bundle();
				bundle.putString("noteContentsFromDetail", noteContents);
				bundle.putBoolean("isNew", true);
				bundle.putInt("Color", 0xFFD4BA00);
				intent.putExtras(bundle);
				
				StoolDetails.this.startActivityForResult(intent, CALL_NOTES);
			}
      
		});

	}
	
    /**
     * A new handler is opened on every start and closed in onStop, so the screen is set up again
     * each time it becomes visible, including after returning from the notes screen. A
     * SQLException is only printed, leaving the screen without its initial values.
     */
    @Override
	protected void onStart(){
    	super.onStart();
    	db = new DatabaseHandler(this);
    	try {
			db.open();
			if (isNew){
				insertInitialize();
			}
			else{
				updateInitialize();
			}
        } catch (SQLException e) {
           e.printStackTrace();
        } 
    }
	
    @Override
    protected void onStop(){
    	super.onStop();
    	db.close();
    }

	/**
	 * Sets each slider to 50, which through the listeners shows level 5 with the lower icon when
	 * the progress changes. Day is selected by default; the text views are what insertDB later
	 * reads back.
	 */
	private void insertInitialize() {
		dateText.setText(date);
		TextView insertCountText = (TextView)findViewById(R.id.stoolSecondLineCount);
	
		// An empty count shows "1."; otherwise, for example, "3" is shown as "4.".
		if (!insertCount.equalsIgnoreCase("") ){
			insertCountText.setText((Integer.parseInt(insertCount) + 1) + ".");
		}
		else{
			insertCountText.setText("1.");
		}
		
		consistencySeekBar.setProgress(50);
		urgencySeekBar.setProgress(50);
		bloodSeekBar.setProgress(50);
		stoolDayButton.setPressed(true);
		stoolDayButton.setSelected(true);

	}

	/**
	 * Fills the screen from the extras; updateCount, consistency, urgency and blood must parse as
	 * integers, and stoolDataId is needed for the notes lookup.
	 */
	private void updateInitialize(){
		TextView updateCountText = (TextView)findViewById(R.id.stoolSecondLineCount);
		updateCountText.setText(Integer.parseInt(updateCount) + ".");
		
		consistencyText.setText(consistency);
		urgencyText.setText(urgency);
		bloodText.setText(blood);
		
		dayTimeText.setText(daytime);
		dateText.setText(date);
		
		// A daytime that is neither "day" nor "night", ignoring case, leaves the icon and both
		// buttons as they are.
		if (daytime.equalsIgnoreCase("day")) {
		  dayNightImage.setImageResource(R.drawable.pixelsday);
		}else if (daytime.equalsIgnoreCase("night")){
			dayNightImage.setImageResource(R.drawable.pixelsnight);
		}	
		
		if (daytime.equalsIgnoreCase("day")) {
			stoolDayButton.setPressed(true);
			stoolDayButton.setSelected(true);
			stoolNightButton.setPressed(false);
			stoolNightButton.setSelected(false);
		}else if (daytime.equalsIgnoreCase("night")){
			stoolNightButton.setPressed(true);
			stoolNightButton.setSelected(true);
			stoolDayButton.setPressed(false);
			stoolDayButton.setSelected(false);
		}	
		
		// Levels 0 to 5 use the first icon and 6 and above the second, the same split that the
		// slider listeners use.
		if (Integer.parseInt(consistency) < 6) {
			consistencyImage.setImageResource(R.drawable.pixelsconsistencyfirm);
		}else{
			consistencyImage.setImageResource(R.drawable.pixelsconsistencyloose);
		}
		
		if (Integer.parseInt(urgency)<6) {
			urgencyImage.setImageResource(R.drawable.pixelsemergencynone);
		}else{
			urgencyImage.setImageResource(R.drawable.pixelsemergencyalot);
		}
		
		if (Integer.parseInt(blood)<6){
			bloodImage.setImageResource(R.drawable.pixelsbloodalittle);
		}else{
			bloodImage.setImageResource(R.drawable.pixelsbloodalot);
		}
		// Levels map back to progress times 10, so level 7 becomes 70; this also runs the
		// listeners, which set the texts again.
		consistencySeekBar.setProgress(Integer.parseInt(consistency)*10);
		urgencySeekBar.setProgress(Integer.parseInt(urgency)*10);
		bloodSeekBar.setProgress(Integer.parseInt(blood)*10);
		
		// Notes from the stored record are used only when they are non-null and non-empty; the
		// icon is then shown and the button switches to its edit label.
		if (!fromNotePage.equalsIgnoreCase("fromNotePage")){
			StoolData stoolDataForChecking  = db.selectStoolDataById(Integer.valueOf(stoolDataId));
			if (null != stoolDataForChecking.getNotes() && !stoolDataForChecking.getNotes().equalsIgnoreCase("") ){
				noteContents = stoolDataForChecking.getNotes();
				noteImage.setVisibility(View.VISIBLE);
				notesButton  = (Button)findViewById(R.id.goToStoolNotes);
				notesButton.setText(getString(R.string.editnotebtn));		
			}
		}
	}

	/**
	 * Reads the slider's own progress and snaps it: 47 becomes 4.7, rounds to 5, gives 50 and
	 * level 5, so the first icon; 55 becomes 5.5, rounds to 6, gives 60 and level 6, so the
	 * second.
	 */
	SeekBar.OnSeekBarChangeListener mConsistencySeekBarChangeListener 
		= new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			progress = Math.round((float) consistencySeekBar.getProgress() / mInterval) * mInterval;
			int level = progress/10;
			consistencyText.setText(Integer.toString(level));
			if(level>=0 && level < 6){
				consistencyImage.setImageResource(R.drawable.pixelsconsistencyfirm);
			} else{
				consistencyImage.setImageResource(R.drawable.pixelsconsistencyloose);
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	};

	/**
	 * Same snapping and 0 to 5 versus 6+ split as the consistency listener, applied to urgency.
	 */
	SeekBar.OnSeekBarChangeListener mUrgencySeekBarChangeListener
			= new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			progress = Math.round((float) urgencySeekBar.getProgress() / mInterval) * mInterval;
			int level = progress/10;
			urgencyText.setText(Integer.toString(level));
			if(level>=0 && level < 6){
				urgencyImage.setImageResource(R.drawable.pixelsemergencynone);
			} else{
				urgencyImage.setImageResource(R.drawable.pixelsemergencyalot);
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	};
	
	/**
	 * Same snapping and 0 to 5 versus 6+ split, applied to blood.
	 */
	SeekBar.OnSeekBarChangeListener mBloodSeekBarChangeListener
			= new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			progress = Math.round((float) bloodSeekBar.getProgress() / mInterval) * mInterval;
			int level = progress/10;
			bloodText.setText(Integer.toString(level));
			if(level>=0 && level < 6){
				bloodImage.setImageResource(R.drawable.pixelsbloodalittle);
			} else{
				bloodImage.setImageResource(R.drawable.pixelsbloodalot);
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
	};
	
	
	/**
	 * The mode chosen in onCreate decides between a new row and changing the existing one.
	 */
	private void saveStoolDetails(){
		if (isNew){
			insertDB();
		}else{
			updateDB();
		}
	}
	
	/**
	 * Builds the record from the visible texts, not the sliders; each level text must parse as an
	 * integer. The shown date is converted by DateTimeUtils before it is stored.
	 */
	private void insertDB(){
		StoolData stoolData = new StoolData();
	
		String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
		
		stoolData.setDaytime(dayTimeText.getText().toString());
		stoolData.setEntryDate(dateYYYYMMDD);
		stoolData.setConsistency(Integer.valueOf(consistencyText.getText().toString()));
		stoolData.setUrgency(Integer.valueOf(urgencyText.getText().toString()));
		stoolData.setBlood(Integer.valueOf(bloodText.getText().toString()));
		stoolData.setNotes(noteContents);
		
		Log.v("IBD", "before insert");
		db.insertStoolData(stoolData);
		
	}
	
	/**
	 * Loads the stored record by id and overwrites daytime, levels and notes, so fields not set
	 * here, such as the entry date, keep their stored values.
	 */
	private void updateDB() {
		
		StoolData stoolData = db.selectStoolDataById(Integer.parseInt(stoolDataId));

		stoolData.setDaytime(dayTimeText.getText().toString().trim());
		stoolData.setConsistency(Integer.parseInt(consistencyText.getText().toString().trim()));
		stoolData.setUrgency(Integer.parseInt(urgencyText.getText().toString().trim()));
		stoolData.setBlood(Integer.parseInt(bloodText.getText().toString().trim()));
		stoolData.setNotes(noteContents);
		
		db.updateStoolData(stoolData);
		
	}
	
	/**
	 * The button label is read before any change, so the NO_NOTES branch sees the label as it was
	 * before the notes screen replied.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		
		String noteButtonText = notesButton.getText().toString().trim();
		
				// An ADD_NOTES reply replaces the notes text; an empty text hides the icon and
				// restores the add label, and anything else shows the icon with the edit label.
				if (requestCode == CALL_NOTES && resultCode == ADD_NOTES ){
					 if (data.hasExtra("noteContentsFromNotePage")){
						 noteContents = data.getStringExtra("noteContentsFromNotePage");
						
					 	 if (noteContents.equalsIgnoreCase("") ){
					 	 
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
				}else if (requestCode == CALL_NOTES && resultCode == NO_NOTES){
					if (!noteButtonText.equalsIgnoreCase(getString(R.string.editnotebtn))){
						 noteImage.setVisibility(View.INVISIBLE);
					}
				}
		}
	
	/**
	 * Saves what is on screen so that the next onResume can put it back after onStart has reset
	 * the screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//Save programmatically values
		SharedPreferences pref = getSharedPreferences("stool",MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("daytime", dayTimeText.getText().toString().trim());
		editor.putString("consistency", consistencyText.getText().toString().trim());
		editor.putString("urgency", urgencyText.getText().toString().trim());
		editor.putString("blood", bloodText.getText().toString().trim());
		editor.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Later resumes overwrite the onStart values with the saved ones, defaulting to "day" and
		// level 5 when a key is missing.
		if (isOnCreate){
			isOnCreate = false;
		}else{
			//Retrieve programmatically values.
			SharedPreferences pref = getSharedPreferences("stool",MODE_PRIVATE);
			daytime = pref.getString("daytime", "day");
			consistency = pref.getString("consistency", "5");
			urgency =  pref.getString("urgency", "5");
			blood = pref.getString("blood", "5");
			
			
			if (daytime.equalsIgnoreCase("day")) {
			  dayNightImage.setImageResource(R.drawable.pixelsday);
			}else if (daytime.equalsIgnoreCase("night")){
				dayNightImage.setImageResource(R.drawable.pixelsnight);
			}	
			
			if (daytime.equalsIgnoreCase("day")) {
				stoolDayButton.setPressed(true);
				stoolDayButton.setSelected(true);
				stoolNightButton.setPressed(false);
				stoolNightButton.setSelected(false);
			}else if (daytime.equalsIgnoreCase("night")){
				stoolNightButton.setPressed(true);
				stoolNightButton.setSelected(true);
				stoolDayButton.setPressed(false);
				stoolDayButton.setSelected(false);
			}	
			
			if (Integer.parseInt(consistency) < 6) {
				consistencyImage.setImageResource(R.drawable.pixelsconsistencyfirm);
			}else{
				consistencyImage.setImageResource(R.drawable.pixelsconsistencyloose);
			}
			
			if (Integer.parseInt(urgency)<6) {
				urgencyImage.setImageResource(R.drawable.pixelsemergencynone);
			}else{
				urgencyImage.setImageResource(R.drawable.pixelsemergencyalot);
			}
			
			if (Integer.parseInt(blood)<6){
				bloodImage.setImageResource(R.drawable.pixelsbloodalittle);
			}else{
				bloodImage.setImageResource(R.drawable.pixelsbloodalot);
			}
			// Setting the progress fires the listeners, which rewrite the level texts that save
			// reads.
			consistencySeekBar.setProgress(Integer.parseInt(consistency)*10);
			urgencySeekBar.setProgress(Integer.parseInt(urgency)*10);
			bloodSeekBar.setProgress(Integer.parseInt(blood)*10);			
		}
		
	}

}//end of class
