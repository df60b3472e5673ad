/*
 * Screen for adding or editing one pain entry. Extras from PainList choose the mode, "insert" or
 * "update", and for updates they supply the record id, position and scale. A seek bar sets the
 * scale from 0 to 10 and redraws a TouchView, and notes are edited in PainNotes through
 * startActivityForResult. Saving goes through a DatabaseHandler that onStart opens and onStop
 * closes, so every database call must fall between the two. Position and scale survive a pause in
 * the DataStorage file as three newline-separated lines that onPause writes and onResume reads
 * back.
 */
package com.my.pain;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.PainData;
import com.my.utils.DateTimeUtils;

public class PainDetails extends Activity {

	private ImageView noteImage;
	// DB -related
	private DatabaseHandler db = null;
	
	// page parameters
	private String flag, date, painDataId, insertCount, updateCount, noteContents;	// from pain list page
	private int painScale, positionX, positionY;
	
	/**
	 * Holds the marker that PainNotes sends back on Done; once set, it stays set for the life of
	 * this screen.
	 */
	private String fromNotePage = "";
	
	// show view elements
	private TouchView touchView;
	private TextView dateText, painScaleText;
	private SeekBar painScaleSeekBar;
	private ImageView painScaleImage;
	
	/**
	 * Progress is snapped to multiples of this value and then divided by 10 to give the scale:
	 * progress 47 is 4.7 tens, which rounds to 5, giving 50 and scale 5.
	 */
	private static final int seekbarInterval = 10;  //set a minimum interval for pain scale seekbar
	
	/**
	 * The first onResume comes straight after onCreate, so it is skipped; this keeps the scale and
	 * position from the extras instead of the file.
	 */
	private boolean isOnCreate = true;
	
	private Button notesButton;
	
	//when user goes to PainNotes class and go back the button text changes. so we make a global button...
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Clears whatever an earlier entry left in the file; this screen writes its own values on
		// pause.
		DataStorage.getStorage().setData(this, "\n");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.pain_details);
		
		touchView = (TouchView) findViewById(R.id.torso_image);
		
		// get the parameters from PainList page 
		Bundle extras = getIntent().getExtras();
		// The flag must be present. Insert mode needs insertCount, which may be empty, and update
		// mode needs painDataId and updateCount as integers, or parsing in onStart throws.
		flag = extras.getString("flag");
		date = extras.getString("date");
		painDataId = extras.getString("painDataId");
		insertCount = extras.getString("insertCount");
		updateCount = extras.getString("updateCount");
		painScale = extras.getInt("painscale");
		positionX = extras.getInt("positionx");
		positionY = extras.getInt("positiony");
		
		// ui control initialization
		Button cancelButton = (Button)findViewById(R.id.cancelTogoToPainList);
		Button saveButton = (Button)findViewById(R.id.saveTogoToPainList);
		final Button goNoteButton = (Button)findViewById(R.id.goToPainNotes);
		
		// button controls
		cancelButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// NO_NOTES and ADD_NOTES double as result codes for PainList, which refreshes from
				// the database in its own onStart instead of reading them.
				setResult(NO_NOTES, new Intent());
				finish();
			}	
		});
		
		saveButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Saves before finish so the database opened in onStart is still open; onStop
				// closes it afterwards.
				savePainDetails();
				setResult(ADD_NOTES, new Intent());
				finish();
			}	
		});
		
		goNoteButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PainDetails.this, PainNotes.class);
				Bundle callNotesPage = new Bundle();
				
				callNotesPage.putString("painDataId", painDataId);
				
				intent.putExtras(callNotesPage);
				startActivityForResult(intent, CALL_NOTES);
			}
			
		});
		
		painScaleText = (TextView)findViewById(R.id.painSecondLinePainScaleText);
		dateText = (TextView)findViewById(R.id.painSecondLineDate);
		painScaleImage = (ImageView)findViewById(R.id.painSecondLinePain);
		painScaleSeekBar = (SeekBar) findViewById(R.id.painDetailPainScaleSeekBar);
		painScaleSeekBar.setOnSeekBarChangeListener(mPainScaleSeekBarChangeListener);
		
		noteImage = (ImageView)findViewById(R.id.painDetailsSecondLineMemo);
		notesButton = (Button)findViewById(R.id.goToPainNotes);
		
		notesButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PainDetails.this, PainNotes.class);
				Bundle callNotesPage = new Bundle();
				
				// noteContents stays null until notes are loaded in update mode or returned by
				// PainNotes.
				callNotesPage.putString("noteContentsFromDetail", noteContents);
				
				intent.putExtras(callNotesPage);
				startActivityForResult(intent, CALL_NOTES);
			}
			
		});
		

	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// A fresh handler is made on every start, including returns from PainNotes, so update mode
		// reads the record again each time.
		db = new DatabaseHandler(this);
		
		try {
			db.open();
			
			// A flag other than insert or update leaves the screen unfilled.
			if(flag.equalsIgnoreCase("insert")){
			insertInitialize();
			}else if(flag.equalsIgnoreCase("update")){
				updateInitialize();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		db.close();
	}
	
	static final int NO_NOTES = 1;
	static final int ADD_NOTES = 2;
	
	private final static int CALL_NOTES = 5050;
	
	private void insertInitialize() {
		dateText.setText(date);
		final TextView insertCountText = (TextView)findViewById(R.id.painSecondLineCount);
		// insertCount is the number of entries the date already has, so "3" is shown as "4." and
		// an empty value as "1.".
		if(!insertCount.equalsIgnoreCase("")){
			int insertRecord = Integer.parseInt(insertCount)+1;
			insertCountText.setText(String.valueOf(insertRecord)+".");
		}else{
			insertCountText.setText("1.");
		}
		// When this differs from the current progress, the seek bar listener sets painScale to 5
		// and picks its image.
		painScaleSeekBar.setProgress(50);
	}
	
	private void updateInitialize(){
		TextView updatecountText = (TextView)findViewById(R.id.painSecondLineCount);
		updatecountText.setText(Integer.parseInt(updateCount)+".");
		
		painScaleText.setText(" "+painScale);
		dateText.setText(date);
		// Scale 7 becomes progress 70, which the listener snaps back to scale 7.
		painScaleSeekBar.setProgress(painScale*10);
		
		if(!fromNotePage.equalsIgnoreCase("fromNotePage")){
			// Expects painDataId to name a stored record, since its notes are read straight from
			// the result.
			PainData pdForCheckingNotes = db.selectPainDataById(Integer.valueOf(painDataId));
			
			// Null and empty notes both count as no note, leaving the icon and the button text as
			// the layout sets them.
			if((pdForCheckingNotes.getNotes()!=null) && (!pdForCheckingNotes.getNotes().equalsIgnoreCase(""))){
				noteContents = pdForCheckingNotes.getNotes();
				noteImage.setVisibility(View.VISIBLE);
				
				notesButton = (Button)findViewById(R.id.goToPainNotes);
				notesButton.setText(this.getString(R.string.editnotebtn));
			}
		}
	}
	
	private void savePainDetails() {
		if(flag.equalsIgnoreCase("insert")){
			insertDB();
		}else if(flag.equalsIgnoreCase("update")){
			updateDB();
		}
		
	}
	
	private void insertDB(){
		final PainData pd = new PainData();
		// Turns the display date back into a stored date; notes stay null when none were written.
		pd.setEntryDate(DateTimeUtils.getDateFromExpressionDate(this.date));
		pd.setPainscale(painScale);
		pd.setPositionX(positionX);
		pd.setPositionY(positionY);
		pd.setNotes(noteContents);
		Log.v("IBD", "before insert");
		db.insertPainData(pd);
	}
	
	private void updateDB(){
		// Starts from the stored row so fields not set here, such as the entry date, keep their
		// saved values.
		PainData pd = db.selectPainDataById(Integer.parseInt(painDataId));
		pd.setPainscale(painScale);
		pd.setPositionX(positionX);
		pd.setPositionY(positionY);
		pd.setNotes(noteContents);
		db.updatePainData(pd);
	}
	
	OnSeekBarChangeListener mPainScaleSeekBarChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			//	    		set the minimum interval into 10
			int multiples = Math.round((float)painScaleSeekBar.getProgress() / seekbarInterval) * seekbarInterval;

			painScale = multiples/10;
			painScaleText.setText(" "+painScale);
			// The cut-off of 60 is scale 6, the same boundary PainList uses for its row images.
			if(multiples < 60){
				painScaleImage.setImageResource(R.drawable.pixelspainaftereatingnone);
			}else{
				painScaleImage.setImageResource(R.drawable.pixelspainaftereatingalot);
			}
			updatePainImage();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	
	
	// For PainNotes

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The label is read before this result changes it, so the NO_NOTES branch sees the earlier
		// state.
		final Button noteButton = (Button)findViewById(R.id.goToPainNotes);
		String noteButtonText = noteButton.getText().toString().trim();
		//save notes for request code of notecall and result code of addnote
		if(requestCode == CALL_NOTES && resultCode == ADD_NOTES){
			
			if (data.hasExtra("noteContentsFromNotePage")) {
				noteContents = data.getStringExtra("noteContentsFromNotePage");
				
				// An empty note hides the icon and sets the button back to the add text.
				if(noteContents.equalsIgnoreCase("")){
					noteImage.setVisibility(View.INVISIBLE);
					noteButton.setText(this.getString(R.string.addnotebtn));

				}else{
					noteImage.setVisibility(View.VISIBLE);
					noteButton.setText(this.getString(R.string.editnotebtn));

				}
			}
			if (data.hasExtra("fromNotePage")) {
				fromNotePage = data.getStringExtra("fromNotePage");
				
			}

		}else if(requestCode == CALL_NOTES && resultCode == NO_NOTES){
			// Hides the icon unless the button already shows the edit text, which it does only
			// while a note is attached.
			if(!noteButtonText.equalsIgnoreCase(this.getString(R.string.editnotebtn))){
				noteImage.setVisibility(View.INVISIBLE);
			}
			
		}
		
	}
	
	// For TouchView
	
	@Override
    protected void onResume() {
        super.onResume();
        if(isOnCreate){
            isOnCreate = false;
        } else {
            // get the x and y coordinates stored from previous save...
            try {
                String stored = DataStorage.getStorage().getData(this);
                // Expects the x, y and scale lines that onPause writes.
                String[] storedLines=stored.split("\n");
                // An empty first line means nothing is stored. A missing line or a non-number
                // throws, and the catch below keeps the current values.
                if(!storedLines[0].equalsIgnoreCase("")){
                        positionX=Integer.parseInt(storedLines[0]);
                        positionY=Integer.parseInt(storedLines[1]);
                        painScale=Integer.parseInt(storedLines[2]);
                        
                        painScaleSeekBar.setProgress(painScale*10);
                        updatePainImage();
                }
            } catch (Exception e) {}
        }
        
      
    }
	
	protected void updatePainImage(){
		touchView.invalidate();
	}
	
	@Override
    protected void onPause() {
        super.onPause();

        // An empty scale label means the seek bar listener never ran, so 5 is stored, the same
        // scale insertInitialize sets with progress 50.
        if(painScaleText.getText().toString().trim().equalsIgnoreCase("")){
        	DataStorage.getStorage().setData(this, positionX+"\n"+positionY+"\n"+5);
        }else{
            DataStorage.getStorage().setData(this, positionX+"\n"+positionY+"\n"+painScale);
        }
                
    }
	
	public int getPositionX() {
		return positionX;
	}

	public int getPositionY() {
		return positionY;
	}

	public int getPainScale() {
		return painScale;
	}
	
	/**
	 * Replaces both coordinates; they reach the database only on Save and reach the file on the
	 * next pause.
	 */
	public void setPosition(int x, int y) {
		positionX = x;
		positionY = y;
	}
	
	public boolean isMale(){
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String gender = sharedPreferences.getString("genderPref", null);
		// Any value but "Female" in any letter case, including an unset preference, counts as
		// male.
		return !"Female".equalsIgnoreCase(gender);
	}
}
