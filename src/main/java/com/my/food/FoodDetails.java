/*
 * Screen for entering or editing one food-diary entry: appetite from a seek bar, one of three
 * nausea levels and one of three pain levels from mutually exclusive image buttons, plus optional
 * notes. onCreate reads the intent extras and wires every listener; onStart opens the
 * DatabaseHandler and fills the screen through insertInitialize or updateInitialize, and onStop
 * closes it. The header text views hold the current values: button and seek bar handlers write to
 * them, and saveFoodDetails reads them back into a FoodData row. onPause saves the three header
 * values to DataStorage, and onResume restores them on every resume after the first, after onStart
 * has re-run initialization.
 */
package com.my.food;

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
import com.my.data.FoodData;
import com.my.ibd.Notes;
import com.my.utils.DateTimeUtils;

public class FoodDetails extends Activity  
{
	/**
	 * Result code sent by the cancel button and expected from Notes when it returns without note
	 * text.
	 */
	static final int NO_NOTES =1; //result code: no notes were added
	/**
	 * Result code from Notes that onActivityResult treats as carrying note text and the
	 * "fromNotePage" marker.
	 */
	static final int ADD_NOTES = 2;
	/**
	 * Request code for the Notes activity; onActivityResult ignores results that don't carry it.
	 */
	static final int CALL_NOTES = 5050;
	
	/**
	 * Created and opened in onStart and closed in onStop, so database calls only work while the
	 * activity is between those two callbacks.
	 */
	DatabaseHandler db = null;
	
	Button notesButton;
	
	TextView dateText;
	
	SeekBar appetiteSeekBar;
	
	ImageButton noneNauseaImage;
	ImageButton smallNauseaImage;
	ImageButton alotNauseaImage;
	
	ImageButton nonePainImage;
	ImageButton normalPainImage;
	ImageButton highPainImage;
	
	/**
	 * The header texts are the single source of the saved values: insertDB and updateDB read
	 * appetite, nausea and pain from them, not from the buttons or seek bar.
	 */
	TextView headAppetiteText,headNauseaText,headPainText;
	ImageView headAppetiteImage,headNauseaImage,headPainImage;
	
	String date;
	/**
	 * All extras arrive as strings; appetite and the counts are parsed with Integer.parseInt
	 * later, so they must hold digits when used.
	 */
	String insertCount,appetite,nausea,pain;
    String foodDataId,updateCount;
    /**
     * Set to "fromNotePage" by a Notes result, after which updateInitialize stops reloading the
     * note from the database and keeps the text held in noteContents.
     */
    String  fromNotePage  =  "";
    
    String noteContents;
    ImageView noteImage;
    
    /**
     * Step the appetite seek bar progress is rounded to before dividing by 10 in
     * onProgressChanged.
     */
    int mInterval =  10;
	/* Is this the first resume after the Activity was created? */
    private boolean isOnCreate = true;
	
	

	/**
	 * True only when the "flag" extra equals "insert" in any case; it picks insert or update in
	 * both onStart and saveFoodDetails.
	 */
	boolean isNew = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)  
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.food_details);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// getExtras() must be non-null here; a missing or different flag puts the screen in edit
		// mode.
		this.isNew = "insert".equalsIgnoreCase(getIntent().getExtras().getString("flag"));
		this.date = getIntent().getExtras().getString("date");
		this.insertCount = getIntent().getExtras().getString("insertCount");
		this.foodDataId = getIntent().getExtras().getString("foodDataId");
		this.updateCount = getIntent().getExtras().getString("updateCount");
		appetite 		 = getIntent().getExtras().getString("appetite");
		nausea 			 = getIntent().getExtras().getString("nausea");
		pain 	 	     = getIntent().getExtras().getString("pain");
		
		Button cancelButton  = (Button)findViewById(R.id.cancelTogoToFoodList);
		Button saveButton    = (Button)findViewById(R.id.saveTogoToFoodList);

		dateText 	  = (TextView)findViewById(R.id.foodSecondLineDate);
		headAppetiteText = (TextView)findViewById(R.id.foodSecondLineAppetiteText);
		headNauseaText 	= (TextView)findViewById(R.id.foodSecondLineNauseaText);
		headPainText 	= (TextView)findViewById(R.id.foodSecondLinePainText);
		
		
		headAppetiteImage = (ImageView)findViewById(R.id.foodSecondLineAppetite);
		headNauseaImage   = (ImageView)findViewById(R.id.foodSecondLineNausea);
		headPainImage     = (ImageView)findViewById(R.id.foodSecondLinePain);
		
		noneNauseaImage = (ImageButton)findViewById(R.id.foodDetailsNauseaNone);
		smallNauseaImage = (ImageButton)findViewById(R.id.foodDetailsNausea);
		alotNauseaImage = (ImageButton)findViewById(R.id.foodDetailsFatigue);
		
		nonePainImage = (ImageButton)findViewById(R.id.foodDetailPainNone);
		normalPainImage =(ImageButton)findViewById(R.id.foodDetailPainAlittle);
		highPainImage = (ImageButton)findViewById(R.id.foodDetailPainAlot);
		
		
		// The three nausea buttons behave as a radio group: selecting one deselects the other two
		// and rewrites the header icon and text. Clicking an already selected button only
		// deselects it and leaves the header text, so the last chosen value is still what gets
		// saved.
		noneNauseaImage.setOnClickListener(new View.OnClickListener () {

			
			@Override
			public void onClick(View button) 
			{
				
				if(button.isSelected()) {
					
					button.setSelected(false);
					
				} else {
					
					button.setSelected(true);
					
					smallNauseaImage = (ImageButton)findViewById(R.id.foodDetailsNausea);
					alotNauseaImage = (ImageButton)findViewById(R.id.foodDetailsFatigue);
					
					smallNauseaImage.setSelected(false);
					alotNauseaImage.setSelected(false);
					
					// This header text is what gets stored, and updateInitialize and onResume
					// compare it with the same string resource to re-select this button.
					headNauseaImage.setImageResource(R.drawable.pixelsnauseanonenormal);
					headNauseaText.setText(getString(R.string.normal));
				}
			}
		
		});
		smallNauseaImage.setOnClickListener(new View.OnClickListener () {

			
			@Override
			public void onClick(View button) 
			{
				
				if(button.isSelected()) {
					
					button.setSelected(false);
					
				} else {
					
					button.setSelected(true);
					
					noneNauseaImage = (ImageButton)findViewById(R.id.foodDetailsNauseaNone);
					alotNauseaImage = (ImageButton)findViewById(R.id.foodDetailsFatigue);
					
					noneNauseaImage.setSelected(false);
					alotNauseaImage.setSelected(false);
					
					headNauseaImage.setImageResource(R.drawable.pixelsnausea);
					headNauseaText.setText(getString(R.string.nausea));
					
				}
				
			}
		
		});
		alotNauseaImage.setOnClickListener(new View.OnClickListener () {

			
			@Override
			public void onClick(View button) 
			{
				
                if(button.isSelected()) {
					
					button.setSelected(false);
					
				} else {
					
					button.setSelected(true);
					
					noneNauseaImage = (ImageButton)findViewById(R.id.foodDetailsNauseaNone);
					smallNauseaImage = (ImageButton)findViewById(R.id.foodDetailsNausea);
					
					noneNauseaImage.setSelected(false);
					smallNauseaImage.setSelected(false);
					
					headNauseaImage.setImageResource(R.drawable.pixelsvomit);
					headNauseaText.setText(getString(R.string.vomit));
					
				}
			}
		
		});

		// Same radio-group pattern as the nausea buttons, applied to the three pain buttons and
		// the pain header.
		nonePainImage.setOnClickListener(new View.OnClickListener () {

			
			@Override
			public void onClick(View button) 
			{

                if(button.isSelected()) 
                {

                    button.setSelected(false);

                } 
                else 
                {

                	button.setSelected(true);

                	normalPainImage = (ImageButton)findViewById(R.id.foodDetailPainAlittle);
                	highPainImage = (ImageButton)findViewById(R.id.foodDetailPainAlot);

                	normalPainImage.setSelected(false);
                	highPainImage.setSelected(false);

                	headPainImage.setImageResource(R.drawable.pixelspainaftereatingnone);
                	headPainText.setText(getString(R.string.none));

                }

			}

		});

		normalPainImage.setOnClickListener(new View.OnClickListener () {

			
			@Override
			public void onClick(View button) 
			{

                if(button.isSelected()) 
                {

                    button.setSelected(false);

                } 
                else 
                {

                	button.setSelected(true);

                	nonePainImage = (ImageButton)findViewById(R.id.foodDetailPainNone);
                	highPainImage = (ImageButton)findViewById(R.id.foodDetailPainAlot);

                	nonePainImage.setSelected(false);
                	highPainImage.setSelected(false);

                	headPainImage.setImageResource(R.drawable.pixelspainaftereatingsmall);
                	headPainText.setText(getString(R.string.moderate));


                }

			}

		});
		highPainImage.setOnClickListener(new View.OnClickListener () {

			
			@Override
			public void onClick(View button) 
			{

                if(button.isSelected()) 
                {

                    button.setSelected(false);

                } 
                else 
                {

					button.setSelected(true);

					nonePainImage = (ImageButton)findViewById(R.id.foodDetailPainNone);
					normalPainImage = (ImageButton)findViewById(R.id.foodDetailPainAlittle);

				 	nonePainImage.setSelected(false);
					normalPainImage.setSelected(false);

                	headPainImage.setImageResource(R.drawable.pixelspainaftereatingalot);
					headPainText.setText(getString(R.string.high));


                }

        	}

        });

		noteImage = (ImageView)findViewById(R.id.foodDetailsSecondLineMemo);
		
		notesButton = (Button)findViewById(R.id.goToFoodNotes);
		// Opens Notes with the current note text; onActivityResult handles the reply under
		// CALL_NOTES.
		notesButton.setOnClickListener(new View.OnClickListener () {

			

			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(FoodDetails.this, Notes.class);
            	 
	    	Bundle myData = new Bundle();
	    		myData.putString("noteContentsFromDetail",noteContents);
	    		myData.putBoolean("isNew", true);
	    		myData.putInt("Color", 0xFF3F9C35);
	    					
	    		i.putExtras(myData);
	    		startActivityForResult(i,FoodDetails.CALL_NOTES);
				
				
			}
		
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			          
           public void onClick(View v) 
           {
            	 
                // Cancel writes nothing to the database and reports NO_NOTES to the caller.
                setResult(NO_NOTES, new Intent());
                 
                finish();
                 
          				
            }
		
		  });
		saveButton.setOnClickListener(new View.OnClickListener() {
		          
		public void onClick(View v) 
		{
		    
			// Writes before finish() so the header values are read while the views still hold
			// them; no result code is set on this path.
			saveFoodDetails();
			
			finish();
			
		}    
		

      });

		appetiteSeekBar = (SeekBar)findViewById(R.id.foodDetailAppetiteSeekBar);
		// The listener turns seek bar progress into the appetite header text and icon.
		appetiteSeekBar.setOnSeekBarChangeListener(mAppetiteSeekBarChangeListener);
	}

	protected void onStart() 
	{
		super.onStart();

		// onStart runs again when returning from Notes, so initialization repeats each time;
		// onResume then runs after it and puts back the values saved in onPause. If open() throws
		// SQLException, the trace is printed and the screen is left uninitialized.
		this.db = new DatabaseHandler(this);
		try {
			this.db.open();

			if (this.isNew) {
				insertInitialize();
			} else {
				updateInitialize();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		

	}
	protected void onStop() {
		super.onStop();
		// Pairs with the open() in onStart.
		this.db.close();
	}
	
	private void saveFoodDetails() {
		
		if (this.isNew) {
			insertDB();
		} else {
			updateDB();
		}
		

	}
	private void insertDB() {
		FoodData data = new FoodData();
		 // The entry date is taken from the "date" extra, not from the current time.
		 data.setEntryDate(DateTimeUtils.getDateFromExpressionDate(this.date));
		 // Throws NumberFormatException if the appetite header text isn't an integer.
		 data.setAppetite(Integer.valueOf(headAppetiteText.getText().toString().trim()));
		 data.setNausea(headNauseaText.getText().toString().trim());
		 data.setPainAfterEating(headPainText.getText().toString().trim());
		 // Stays null when no note was returned from Notes and none was loaded.
		 data.setNotes(this.noteContents);
		 
		 Log.v("IBD", "before insert");
		 this.db.insertFoodData(data);
		 
	}
	private void updateDB() {
		 
		 // Reloads the stored row so fields this screen doesn't edit, such as the entry date, are
		 // kept when the row is written back.
		 int id = Integer.parseInt(this.foodDataId);
				 
		 FoodData data = this.db.selectFoodDataById(id);

		 data.setAppetite(Integer.parseInt(headAppetiteText.getText().toString().trim()));
		 data.setNausea(headNauseaText.getText().toString().trim());
		 data.setPainAfterEating(headPainText.getText().toString().trim());
		 data.setNotes(this.noteContents);
		 
		 this.db.updateFoodData(data);

	}


	private void insertInitialize() {
		dateText.setText(this.date);

		TextView insertCountText = (TextView)findViewById(R.id.foodSecondLineCount);

		// An empty insertCount means no entries yet and shows "1."; for example, "3" shows "4.". A
		// null extra would throw here.
		if (!this.insertCount.equalsIgnoreCase("")){
			insertCountText.setText((Integer.parseInt(this.insertCount) + 1) + ".");
		} else {
			insertCountText.setText("1.");
		}

		// Progress 50 maps to appetite 5 in the seek bar listener when the progress changes.
		appetiteSeekBar.setProgress(50);

		// Nausea "none" and pain "none" are the defaults for a new entry; selected state is what
		// the click handlers test.
		noneNauseaImage.setPressed(true);
		noneNauseaImage.setSelected(true);

		nonePainImage.setPressed(true);
		nonePainImage.setSelected(true);
	}
	private void updateInitialize() {
		

		TextView updateCountText = (TextView)findViewById(R.id.foodSecondLineCount);
		// Unlike insert, the count is shown as given, without adding 1.
		updateCountText.setText(Integer.parseInt(this.updateCount)  + ".");

		headAppetiteText.setText(this.appetite);
		headNauseaText.setText(this.nausea);
		headPainText.setText(this.pain);
		dateText.setText(this.date);

		// Appetite below 6 gets the small icon, so "5" is small and "6" is large, matching the
		// threshold in onProgressChanged.
		if (Integer.parseInt(this.appetite) < 6) {
			headAppetiteImage.setImageResource(R.drawable.pixelsappetitesmall);
		} else {
			headAppetiteImage.setImageResource(R.drawable.pixelsappetitelarge);
		}
	
		// Inverse of the listener's division by 10: appetite "7" sets progress 70.
		appetiteSeekBar.setProgress(Integer.parseInt(this.appetite) * 10);

		// Selects the button whose string resource matches the stored text; text matching none of
		// them leaves every nausea button unselected.
		if (this.headNauseaText.getText().toString().trim().equalsIgnoreCase(getString(R.string.normal))) {
			noneNauseaImage.setPressed(true);
			noneNauseaImage.setSelected(true);
		} else if (this.headNauseaText.getText().toString().trim().equalsIgnoreCase(getString(R.string.nausea))) {
			smallNauseaImage.setPressed(true);
			smallNauseaImage.setSelected(true);
		} else if (this.headNauseaText.getText().toString().trim().equalsIgnoreCase(getString(R.string.vomit))) {
			alotNauseaImage.setPressed(true);
			alotNauseaImage.setSelected(true);
		}

		if (this.headPainText.getText().toString().trim().equalsIgnoreCase(getString(R.string.none))) {
			nonePainImage.setPressed(true);
			nonePainImage.setSelected(true);
		} else if (this.headPainText.getText().toString().trim().equalsIgnoreCase(getString(R.string.moderate))) {
			normalPainImage.setPressed(true);
			normalPainImage.setSelected(true);
		} else if (this.headPainText.getText().toString().trim().equalsIgnoreCase(getString(R.string.high))) {
			highPainImage.setPressed(true);
			highPainImage.setSelected(true);
		}

		// Only loads the note from the database while Notes hasn't returned a result; otherwise
		// this would overwrite a note just edited and not yet saved.
		if(!this.fromNotePage.equalsIgnoreCase("fromNotePage")){

			FoodData noteData = this.db.selectFoodDataById(Integer.valueOf(this.foodDataId));
		
			// A non-empty stored note shows the memo icon and switches the button label to
			// editing.
			if (noteData.getNotes() != null && !noteData.getNotes().equalsIgnoreCase("")) {

				this.noteContents = noteData.getNotes();
				noteImage.setVisibility(View.VISIBLE);

				notesButton = (Button)findViewById(R.id.goToFoodNotes);
				notesButton.setText(getString(R.string.editnotebtn));
				
			}

		}

	}


@Override
protected void onActivityResult(int requestCode, int resultCode,
    Intent data)  {
    super.onActivityResult(requestCode, resultCode, data);
    // Read before either branch changes the label, so the NO_NOTES branch sees whether a note
    // already existed.
    String noteButtonText = notesButton.getText().toString().trim();
    
    if(requestCode == FoodDetails.CALL_NOTES && resultCode == FoodDetails.ADD_NOTES) {
    	

	    // data must be non-null on this path; Notes is expected to return an intent with its
	    // extras.
	    if (data.hasExtra("noteContentsFromNotePage")) {

			this.noteContents = data.getStringExtra("noteContentsFromNotePage");
			
			// An empty note hides the memo icon and the button goes back to adding. Any text
			// shows the icon and switches the button to editing.
			if (this.noteContents.equalsIgnoreCase("")) {
			
				noteImage.setVisibility(View.INVISIBLE);
				notesButton.setText(getString(R.string.addnotebtn));
				
			} else {

				noteImage.setVisibility(View.VISIBLE);
				notesButton.setText(getString(R.string.editnotebtn));
				
			}

		}

		// Stored so later onStart passes skip the database note reload in updateInitialize.
		if(data.hasExtra("fromNotePage")){

			this.fromNotePage = data.getStringExtra("fromNotePage");

		}
		
	} else if(requestCode == FoodDetails.CALL_NOTES && resultCode == FoodDetails.NO_NOTES) {

		// With no note attached yet, the button still shows the add label, so the memo icon is
		// hidden; an existing note keeps its icon.
		if (!noteButtonText.equalsIgnoreCase(getString(R.string.editnotebtn))) {

			noteImage.setVisibility(View.INVISIBLE);
				
		}

	}

}


protected void onPause() {
	super.onPause();

	String appetiteText = headAppetiteText.getText().toString().trim();
	String nauseaText = headNauseaText.getText().toString().trim();
	String painText = headPainText.getText().toString().trim();
	
	// Stored as three newline-separated lines, for example "5\nNausea\nNone", which onResume
	// splits back in that order.
	DataStorage.getStorage().setData(this, appetiteText+"\n"+nauseaText+"\n"+painText);
}

protected void onResume() {
	super.onResume();
		if (this.isOnCreate) {
			this.isOnCreate = false;
		} else {

			// Starts as three nulls so lines[0] can be tested when DataStorage has nothing.
			String[] lines = new String[3];

			String stored = DataStorage.getStorage().getData(this);
			if(stored != null) {
				lines = stored.split("\n");
			}
			// With nothing stored, lines stays an array of nulls and nothing is restored. Otherwise
			// the value must hold three non-empty lines.
			if(lines[0] != null) {
				appetite 		 = lines[0];
			    nausea 			 = lines[1];
			    pain 	 	     = lines[2];

				headAppetiteText.setText(appetite);
				headNauseaText.setText(nausea);
				headPainText.setText(pain);


				// Same small or large icon rule as updateInitialize, using the restored appetite.
				if (Integer.parseInt(this.appetite) < 6) {
					headAppetiteImage.setImageResource(R.drawable.pixelsappetitesmall);
				} else {
					headAppetiteImage.setImageResource(R.drawable.pixelsappetitelarge);
				}

				appetiteSeekBar.setProgress(Integer.parseInt(this.appetite) * 10);

				// Unlike updateInitialize, also clears the other two buttons, because they may
				// still hold the selection from insertInitialize or updateInitialize in the
				// onStart that just ran.
				if (this.headNauseaText.getText().toString().trim().equalsIgnoreCase(getString(R.string.normal))) {
					noneNauseaImage.setPressed(true);
					noneNauseaImage.setSelected(true);

					smallNauseaImage.setPressed(false);
					smallNauseaImage.setSelected(false);

					alotNauseaImage.setPressed(false);
					alotNauseaImage.setSelected(false);
				} else if (this.headNauseaText.getText().toString().trim().equalsIgnoreCase(getString(R.string.nausea))) {
					smallNauseaImage.setPressed(true);
					smallNauseaImage.setSelected(true);

					noneNauseaImage.setPressed(false);
					noneNauseaImage.setSelected(false);

					alotNauseaImage.setPressed(false);
					alotNauseaImage.setSelected(false);
				} else if (this.headNauseaText.getText().toString().trim().equalsIgnoreCase(getString(R.string.vomit))) {
					alotNauseaImage.setPressed(true);
					alotNauseaImage.setSelected(true);

					noneNauseaImage.setPressed(false);
					noneNauseaImage.setSelected(false);

					smallNauseaImage.setPressed(false);
					smallNauseaImage.setSelected(false);
				}

				if (this.headPainText.getText().toString().trim().equalsIgnoreCase(getString(R.string.none))) {
					nonePainImage.setPressed(true);
					nonePainImage.setSelected(true);

					normalPainImage.setPressed(false);
					normalPainImage.setSelected(false);

					highPainImage.setPressed(false);
					highPainImage.setSelected(false);
				} else if (this.headPainText.getText().toString().trim().equalsIgnoreCase(getString(R.string.moderate))) {
					normalPainImage.setPressed(true);
					normalPainImage.setSelected(true);

					nonePainImage.setPressed(false);
					nonePainImage.setSelected(false);

					highPainImage.setPressed(false);
					highPainImage.setSelected(false);


				} else if (this.headPainText.getText().toString().trim().equalsIgnoreCase(getString(R.string.high))) {
					highPainImage.setPressed(true);
					highPainImage.setSelected(true);

					nonePainImage.setPressed(false);
					nonePainImage.setSelected(false);

					normalPainImage.setPressed(false);
					normalPainImage.setSelected(false);

				}
			}
		}
}



//Food Seek Bar mAppetiteSeekBar
SeekBar.OnSeekBarChangeListener mAppetiteSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

// Reads getProgress() rather than the progress argument; both give the new value. Progress 47
// becomes 4.7, rounds to 5, snaps to 50 and gives appetite 5, while 44 gives 4. Only the header
// text is snapped; the seek bar itself keeps its exact position.
@Override
public void onProgressChanged(SeekBar seekBar, int progress,
	 boolean fromUser) {

	int snappedProgress = Math.round(((float)appetiteSeekBar.getProgress() / mInterval)) * mInterval;
		
	int result = snappedProgress / 10;
		
		headAppetiteText.setText(Integer.toString(result));
		
		// Results 0 to 5 show the small appetite icon and anything higher shows the large one.
		if (result >=0 && result < 6) {
			headAppetiteImage.setImageResource(R.drawable.pixelsappetitesmall);
		} else {
			headAppetiteImage.setImageResource(R.drawable.pixelsappetitelarge);			
		}
		
	}

	// Touch start and stop need no handling because every progress change already updates the
	// header.
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
       };




}
