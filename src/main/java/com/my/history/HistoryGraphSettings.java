/*
 * Lets the user pick which history chart category (stool, food, pain or mood) to graph and which
 * of its series to show, then hands that choice back to the calling screen as a result bundle.
 * onCreate reads the chart type and per-series ON/OFF strings from the launching extras and wires
 * a category spinner and four toggle rows. onStart turns those strings into boolean flags once and
 * redraws the rows for the current type through the matching initialize method. Toggle taps write
 * into whichever flag a row stands for under the current chartType, and the spinner also sets the
 * static HistoryGraph.SELECTION. getOut packs chartType and that type's flags back into ON/OFF
 * strings, sets RESULT_OK and finishes; it is reached from the back button or from picking a
 * non-blank spinner entry.
 */
package com.my.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import ca.telranex.myibd.R;

/**
 * All state lives in instance fields that the anonymous listeners read and write directly, so a
 * tap always acts on the chartType current at that moment.
 */
public class HistoryGraphSettings extends Activity{
																// values stored in the bundle
	private static final String ON = "ON";
	/**
	 * ON and OFF are the only strings getOut writes; onStart compares against ON ignoring case, so
	 * any other value, OFF included, reads as false.
	 */
	private static final String OFF = "OFF";
	/**
	 * Stands for the blank spinner entry; every branch that tests chartType treats it exactly like
	 * stool.
	 */
	private static final String EMPTY_STR = "";
	/**
	 * Made non-null in onCreate and changed afterwards only by the spinner listener, so the equals
	 * calls on it below never see null.
	 */
	String chartType = "";
	EditText graphTitleEditText;
	Spinner menuContentSpinner;

	/**
	 * Raw strings from the launching extras, null when the caller left a key out; onStart consumes
	 * them once and then clears them.
	 */
	String timeOfDaySetting ;
	String consistencySetting;
	String urgencySetting ;
	String bloodSetting ;
	String appetiteSetting;
	String nauseaSetting ;
	String painSetting ;
	String severitySetting;
	String attendanceSetting ;
	String fatigueSetting ;
	String stressSetting ;
	String wellbeingSetting ;
	
	/**
	 * They start true, so a series whose key is missing from the extras is shown; getOut reads
	 * only the flags of the current chartType.
	 */
	boolean timeOfDayFlag = true;
	boolean consistencyFlag = true;
	boolean urgencyFlag = true;
	boolean bloodFlag = true;
	boolean appetiteFlag = true;
	boolean nauseaFlag = true;
	boolean painFlag = true;
	boolean severityFlag = true;
	boolean attendanceFlag = true;
	boolean fatigueFlag = true;
	boolean stressFlag = true;
	boolean wellbeingFlag = true;
	
	/**
	 * Four screen rows, each a layout with a label, progress bar and toggle; the widgets numbered
	 * n form row n and are shown, hidden and relabeled together.
	 */
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	LinearLayout layout4;
	TextView textView1;
	TextView textView2;
	TextView textView3;
	TextView textView4;
	ProgressBar progressBar1;
	ProgressBar progressBar2;
	ProgressBar progressBar3;
	ProgressBar progressBar4;
	ToggleButton toggleButton1;
	ToggleButton toggleButton2;
	ToggleButton toggleButton3;
	ToggleButton toggleButton4;	
	
	
	// flag to know first selection from a spinner
	boolean isFirstTime = true; 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, otherwise the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.history_graph_show);
	    
	    // get intent and bundle data
		chartType =  this.getIntent().getExtras().getString("chartType");
		// A missing chartType extra becomes the blank type, which the rest of the class handles as
		// stool.
		if (chartType == null)
			chartType ="";
		// These keys match the ones getOut writes, so a bundle this screen returned can be passed
		// straight back in.
		timeOfDaySetting = this.getIntent().getExtras().getString(HistoryGraph.TIME_OF_DAY);
		consistencySetting = this.getIntent().getExtras().getString(HistoryGraph.CONSISTENCY);
		urgencySetting = this.getIntent().getExtras().getString(HistoryGraph.URGENCY);
		bloodSetting = this.getIntent().getExtras().getString(HistoryGraph.BLOOD);
		appetiteSetting = this.getIntent().getExtras().getString(HistoryGraph.APPETITE);
		nauseaSetting = this.getIntent().getExtras().getString(HistoryGraph.NAUSEA);
		painSetting = this.getIntent().getExtras().getString(HistoryGraph.PAINS);
		severitySetting = this.getIntent().getExtras().getString(HistoryGraph.SEVERITY);
		attendanceSetting = this.getIntent().getExtras().getString(HistoryGraph.ATTENDANCE);
		fatigueSetting = this.getIntent().getExtras().getString(HistoryGraph.FATIGUE);
		stressSetting = this.getIntent().getExtras().getString(HistoryGraph.STRESS);
		wellbeingSetting = this.getIntent().getExtras().getString(HistoryGraph.WELLBEING);
				
		// strings to be shown in the spinner
		final String[] menuContents = {
				"",
				getString(R.string.stoolmenu),
				getString(R.string.foodmenu),
				getString(R.string.painmenu),
				getString(R.string.moodmenu)
		};
		// back to graph
		Button button = (Button) findViewById(R.id.backToMenuFromHistoryGraphShow);
		// The back button does not cancel: it returns RESULT_OK with the current chartType and
		// flags, just as a spinner pick does.
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				getOut();
			} // end onClick
	    }); // end OnClickListener
		
		// show menu content 
		this.menuContentSpinner = (Spinner) findViewById(R.id.historyGraphShowMenuSpinner);
		// The adapter comes first: setting it resets the selection.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,  menuContents); 
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 this.menuContentSpinner.setAdapter(spinnerAdapter);
		
		// Matching here is case-sensitive, unlike the equalsIgnoreCase tests elsewhere, so a
		// chartType differing from HistoryGraph.FOOD only in letter case still gets the food rows
		// in onStart but no spinner position is set for it. Index n is the n-th entry of
		// menuContents.
		if (chartType.equals("")){
			this.menuContentSpinner.setSelection(0);
		}else if (chartType.equals(HistoryGraph.STOOL)){
			this.menuContentSpinner.setSelection(1);
		}else if (chartType.equals(HistoryGraph.FOOD)){
			this.menuContentSpinner.setSelection(2);
		}else if (chartType.equals(HistoryGraph.PAIN)){
			this.menuContentSpinner.setSelection(3);
		}else if (chartType.equals(HistoryGraph.MOOD)){
			this.menuContentSpinner.setSelection(4);
		} // end else if
		
		// show graph title name
		graphTitleEditText = (EditText) findViewById(R.id.getGraphTitleNameEditText);
		// TYPE_NULL keeps the soft keyboard from opening, so the field acts as a tappable title
		// rather than an input.
		graphTitleEditText.setInputType(InputType.TYPE_NULL); // disable soft inputs
				
		// Tapping the title makes the spinner visible; nothing in this class ever hides it again.
		graphTitleEditText.setOnClickListener(new OnClickListener(){ 
			@Override
			public void onClick(View v) {
				menuContentSpinner.setVisibility(View.VISIBLE);
			}			
		});
		
		// Starts out showing the raw chartType key; after a spinner pick it shows the localized
		// menu label instead.
		graphTitleEditText.setText(chartType);
		
		// go back to graph with the selected category
		menuContentSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){            
	        @Override
	        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	        	// Stays empty for the blank entry, and that empty label is what SELECTION
	        	// receives.
	        	String selectedLabel = "";
	        	
	        	// On the first screen setup these will get called but we dont want to process
	        	if (isFirstTime) {
	        		// The spinner reports its initial selection once after setup; skipping that
	        		// first callback keeps the screen from closing at once when chartType
	        		// preselects entries 1 to 4.
	        		isFirstTime = false;
	        	} else {
	        		switch (position){
	        			// Picking the blank entry keeps this screen open: chartType becomes empty
	        			// and the rows are redrawn from the stool flags, even if a food, pain or
	        			// mood chart was shown before.
	        			case 0:
	        				chartType = EMPTY_STR;
	        				// The blank entry counts as stool, so the rows show stool's lines.
	        				initializeStoolScreen();
	        				selectedLabel = EMPTY_STR;
	        				HistoryGraph.SELECTION = selectedLabel;
		            		break;
	        			// Entries 1 to 4 set chartType and the static HistoryGraph.SELECTION, a
	        			// static field that outlives this activity.
	        			case 1:
		            		chartType = HistoryGraph.STOOL;
		            		selectedLabel = getString(R.string.stoolmenu);
		            		HistoryGraph.SELECTION = selectedLabel;
		            		break;
		            	case 2:
		            		chartType = HistoryGraph.FOOD;
		            		selectedLabel = getString(R.string.foodmenu);
		            		HistoryGraph.SELECTION = selectedLabel;
		            		break;
		            	case 3:	            		
		            		chartType = HistoryGraph.PAIN;
		            		selectedLabel = getString(R.string.painmenu);
		            		HistoryGraph.SELECTION = selectedLabel;
		            		break;
		            	case 4:
		            		chartType = HistoryGraph.MOOD;
		            		selectedLabel = getString(R.string.moodmenu);
		            		HistoryGraph.SELECTION = selectedLabel;
		            		break;
	        		} // end switch
	        		// Only non-blank picks close the screen, and the rows are not redrawn first,
	        		// so getOut sends the new type's flags as they stand. Example: launched as
	        		// stool, picking food returns APPETITE, NAUSEA and PAINS all "ON", because
	        		// those flags were never set.
	        		if (position > 0) {
	        			graphTitleEditText.setText(selectedLabel);
	        			HistoryGraph.SELECTION = selectedLabel;
	        			getOut();
	        		}
	        	} // end else
	        } // end onItemSelected
	        
	        @Override
	        public void onNothingSelected(AdapterView<?> parentView) { }	           
	    }); // end OnItemSelectedListener
		
		
		// linear layout
		layout1 = (LinearLayout) findViewById(R.id.show_graph_first_line);
		layout2 = (LinearLayout) findViewById(R.id.show_graph_second_line);
		layout3 = (LinearLayout)findViewById(R.id.show_graph_third_line);
		layout4 = (LinearLayout) findViewById(R.id.show_graph_fourth_line);
		textView1 = (TextView) findViewById(R.id.show_graph_first_line_text);
		textView2 = (TextView) findViewById(R.id.show_graph_second_line_text);
		textView3 = (TextView) findViewById(R.id.show_graph_third_line_text);
		textView4 = (TextView) findViewById(R.id.show_graph_fourth_line_text);
		progressBar1 = (ProgressBar) findViewById(R.id.show_graph_first_line_progress_bar);
		progressBar2 = (ProgressBar) findViewById(R.id.show_graph_second_line_progressBar);
		progressBar3 = (ProgressBar) findViewById(R.id.show_graph_third_line_progressBar);
		progressBar4 = (ProgressBar) findViewById(R.id.show_graph_fourth_line_progressBar);
		toggleButton1 = (ToggleButton) findViewById(R.id.show_graph_first_line_toggle_button);
		toggleButton2 = (ToggleButton) findViewById(R.id.show_graph_second_line_toggle_button);
		toggleButton3 = (ToggleButton) findViewById(R.id.show_graph_third_line_toggle_button);
		toggleButton4 = (ToggleButton) findViewById(R.id.show_graph_fourth_line_toggle_button);	
		
		
		// Row 1 maps to timeOfDay for stool or blank, appetite for food, severity for pain and
		// attendance for mood; this mapping must stay in step with the initialize methods and
		// getOut. The setChecked calls in those methods do not fire this OnClickListener, so only
		// real taps change the flags.
		toggleButton1.setOnClickListener(new OnClickListener(){
																
			@Override
			public void onClick(View v){
					if (toggleButton1.isChecked()){
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR)){
							timeOfDayFlag = true;
						} // end if
						else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD))
							appetiteFlag = true;
						else if (chartType.equalsIgnoreCase(HistoryGraph.PAIN))
							severityFlag = true;
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD)) 
							attendanceFlag = true;
						} // end if 
					else {
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR))
							timeOfDayFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD))
							appetiteFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.PAIN))
							severityFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD)) 
							attendanceFlag = false;
						} // end else
				} // end onClick
		}); // end OnClickListener
		
		// Row 2 maps to consistency, nausea or fatigue and has no pain branch, because the pain
		// screen hides this row.
		toggleButton2.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) 
				{
					if (toggleButton2.isChecked()){
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR)){
							consistencyFlag = true;
						} // end if
						else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD))
							nauseaFlag = true;
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD)) 
							fatigueFlag = true;
						} // end if 
					else {
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR))
							consistencyFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD))
							nauseaFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD))
							fatigueFlag = false;
						} // end else
					
				} // end onClick
			}); // end OnClickListener
		
		// Row 3 maps to urgency, pain or stress; the food branch sets painFlag, the food chart's
		// PAINS series, which is unrelated to the pain chart's severity.
		toggleButton3.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) 
				{
					if (toggleButton3.isChecked()){
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR))
							urgencyFlag = true;
						else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD))
							painFlag = true;
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD))
							stressFlag = true;
						} // end if 
					else {
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR))
							urgencyFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD))
							painFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD))
							stressFlag = false;
						} // end else
					
				} // end onClick
			}); // end OnClickListener
		
		
		// Row 4 serves only stool (blood) and mood (wellbeing); the food and pain screens hide it,
		// so a tap never reaches those types.
		toggleButton4.setOnClickListener(new OnClickListener(){
				
				@Override
				public void onClick(View v) 
				{
					if (toggleButton4.isChecked()){
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR)){
							bloodFlag = true;
						} // end if
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD))
							wellbeingFlag = true;
						} // end if 
					else {
						if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR))
							bloodFlag = false;
						else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD))
							wellbeingFlag = false;
						} // end else
					
				} // end onClick
			}); // end OnClickListener
		
		
	}// end onCreate
	
	/**
	 * This runs on every start; the launching extras set the flags only on the first, so toggles
	 * changed since survive a return to the screen.
	 */
	@Override
	protected void onStart(){
		super.onStart();
		// Only the current type's settings are applied; the rest are discarded when all settings
		// are cleared below. Example: launched as food with NAUSEA "OFF", nauseaFlag becomes false
		// while the stool flags stay true.
		if (chartType == null || chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR)){
			// A null check per key lets the caller send only some settings; a missing key leaves
			// that flag as it was.
			if (timeOfDaySetting != null)
				timeOfDayFlag = (timeOfDaySetting.equalsIgnoreCase(ON));
			if (consistencySetting != null)
				consistencyFlag = (consistencySetting.equalsIgnoreCase(ON));
			if (urgencySetting != null)
				urgencyFlag = (urgencySetting.equalsIgnoreCase(ON));
			if (bloodSetting != null)
				bloodFlag = (bloodSetting.equalsIgnoreCase(ON));
			
			// Redrawing after the flags are set is what makes the toggles start in the states that
			// were passed in.
			initializeStoolScreen();
		} // end if
		else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD)){
			if (appetiteSetting != null)
				appetiteFlag = ( appetiteSetting.equalsIgnoreCase(ON));
			if (nauseaSetting != null)
				nauseaFlag = (nauseaSetting.equalsIgnoreCase(ON));
			if (painSetting != null)
				painFlag = (painSetting.equalsIgnoreCase(ON));
			initializeFoodScreen();
		}
		else if (chartType.equalsIgnoreCase(HistoryGraph.PAIN)){
			if (severitySetting != null)
				severityFlag = (severitySetting.equalsIgnoreCase(ON));
			initializePainScreen();
		}
		else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD)){
			if (attendanceSetting != null)
				attendanceFlag = (attendanceSetting.equalsIgnoreCase(ON));
			if (fatigueSetting != null)
				fatigueFlag = (fatigueSetting.equalsIgnoreCase(ON));
			if (stressSetting != null)
				stressFlag = (stressSetting.equalsIgnoreCase(ON));
			if (wellbeingSetting != null)
				wellbeingFlag = (wellbeingSetting.equalsIgnoreCase(ON));
			initializeMoodScreen();
		}
		// All twelve settings are cleared, not only the current type's, so any later onStart
		// redraws from the flags alone.
		timeOfDaySetting = consistencySetting = urgencySetting = bloodSetting = appetiteSetting = nauseaSetting = null;
		painSetting = severitySetting = attendanceSetting = fatigueSetting = stressSetting = wellbeingSetting = null;
	} //end method
	
	/**
	 * Shows all four rows and binds them to the four stool series; the spinner's blank entry uses
	 * it too.
	 */
	private void initializeStoolScreen(){
		//  enable/disable layout which shows toggle buttons and text show categories on chart
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.VISIBLE);
		textView1.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.VISIBLE);
		textView3.setVisibility(View.VISIBLE);
		textView4.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.VISIBLE);
		progressBar3.setVisibility(View.VISIBLE);
		progressBar4.setVisibility(View.VISIBLE);
		toggleButton1.setVisibility(View.VISIBLE);
		toggleButton2.setVisibility(View.VISIBLE);
		toggleButton3.setVisibility(View.VISIBLE);
		toggleButton4.setVisibility(View.VISIBLE);
		
		// set toggle button of each category from its flag
		toggleButton1.setChecked(timeOfDayFlag);
		
		toggleButton2.setChecked(consistencyFlag);
		
		toggleButton3.setChecked(urgencyFlag);
		
		toggleButton4.setChecked(bloodFlag);
		
		// set text show categories on chart
		textView1.setText(HistoryGraph.TIME_OF_DAY);
		// The HistoryGraph keys double as the visible row labels, so renaming a key changes both
		// what the user sees and what getOut writes.
		textView2.setText(HistoryGraph.CONSISTENCY);
		textView3.setText(HistoryGraph.URGENCY);
		textView4.setText(HistoryGraph.BLOOD);
	} // end method

	/**
	 * Food uses three rows; INVISIBLE rather than GONE keeps row 4's space, so the rows above do
	 * not shift.
	 */
	private void initializeFoodScreen(){
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.INVISIBLE);
		textView1.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.VISIBLE);
		textView3.setVisibility(View.VISIBLE);
		textView4.setVisibility(View.INVISIBLE);
		progressBar1.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.VISIBLE);
		progressBar3.setVisibility(View.VISIBLE);
		progressBar4.setVisibility(View.INVISIBLE);
		toggleButton1.setVisibility(View.VISIBLE);
		toggleButton2.setVisibility(View.VISIBLE);
		toggleButton3.setVisibility(View.VISIBLE);
		toggleButton4.setVisibility(View.INVISIBLE);
		// Row 4's toggle keeps whatever checked state it had, but it is hidden and no food branch
		// reads it.
		toggleButton1.setChecked(appetiteFlag);
		
		toggleButton2.setChecked(nauseaFlag);
		
		
		toggleButton3.setChecked(painFlag);
		
		// set text show categories on chart
		textView1.setText(HistoryGraph.APPETITE);
		textView2.setText(HistoryGraph.NAUSEA);
		textView3.setText(HistoryGraph.PAINS);
	} // end method
	
	/**
	 * Pain uses row 1 alone, bound to severity; rows 2 to 4 keep their old labels and checked
	 * states while invisible.
	 */
	private void initializePainScreen(){
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.INVISIBLE);
		layout3.setVisibility(View.INVISIBLE);
		layout4.setVisibility(View.INVISIBLE);
		textView1.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.INVISIBLE);
		textView3.setVisibility(View.INVISIBLE);
		textView4.setVisibility(View.INVISIBLE);
		progressBar1.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.INVISIBLE);
		progressBar3.setVisibility(View.INVISIBLE);
		progressBar4.setVisibility(View.INVISIBLE);
		toggleButton1.setVisibility(View.VISIBLE);
		toggleButton2.setVisibility(View.INVISIBLE);
		toggleButton3.setVisibility(View.INVISIBLE);
		toggleButton4.setVisibility(View.INVISIBLE);
		toggleButton1.setChecked(severityFlag);
		textView1.setText(HistoryGraph.SEVERITY);
	} // end method
	
	/**
	 * Mood, like stool, uses all four rows, bound in order to attendance, fatigue, stress and
	 * wellbeing.
	 */
	private void initializeMoodScreen(){
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
		layout4.setVisibility(View.VISIBLE);
		textView1.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.VISIBLE);
		textView3.setVisibility(View.VISIBLE);
		textView4.setVisibility(View.VISIBLE);
		progressBar1.setVisibility(View.VISIBLE);
		progressBar2.setVisibility(View.VISIBLE);
		progressBar3.setVisibility(View.VISIBLE);
		progressBar4.setVisibility(View.VISIBLE);
		toggleButton1.setVisibility(View.VISIBLE);
		toggleButton2.setVisibility(View.VISIBLE);
		toggleButton3.setVisibility(View.VISIBLE);
		toggleButton4.setVisibility(View.VISIBLE);
		toggleButton1.setChecked(attendanceFlag);
		
		toggleButton2.setChecked(fatigueFlag);
		
		toggleButton3.setChecked(stressFlag);
		
		toggleButton4.setChecked(wellbeingFlag);
		// set text show categories on chart
		textView1.setText(HistoryGraph.ATTENDANCE);
		textView2.setText(HistoryGraph.FATIGUE);
		textView3.setText(HistoryGraph.STRESS);
		textView4.setText(HistoryGraph.WELLBEING);
	} // end method
	
	/**
	 * Builds the result: chartType, a fixed "part" value under INCLUDE_ALL, and ON/OFF strings for
	 * the current type's series only, so the other types' keys are absent. Example: food with
	 * nausea toggled off gives APPETITE "ON", NAUSEA "OFF", PAINS "ON".
	 */
	private void getOut(){
		Intent intent =  new Intent(HistoryGraphSettings.this , HistoryGraph.class);
		Bundle bundle = new Bundle();
		bundle.putString("chartType", chartType);
		bundle.putString(HistoryGraph.INCLUDE_ALL, "part");
		// Blank and stool send the same four keys, matching the stool rows shown for both.
		if (chartType.equalsIgnoreCase(HistoryGraph.STOOL) || chartType.equalsIgnoreCase(EMPTY_STR)){
			bundle.putString(HistoryGraph.TIME_OF_DAY, toOnOff(timeOfDayFlag));
			bundle.putString(HistoryGraph.CONSISTENCY, toOnOff(consistencyFlag));
			bundle.putString(HistoryGraph.URGENCY, toOnOff(urgencyFlag));
			bundle.putString(HistoryGraph.BLOOD, toOnOff(bloodFlag));
		} // end if 
		else if (chartType.equalsIgnoreCase(HistoryGraph.FOOD)){
			bundle.putString(HistoryGraph.APPETITE, toOnOff(appetiteFlag));
			bundle.putString(HistoryGraph.NAUSEA, toOnOff(nauseaFlag));
			bundle.putString(HistoryGraph.PAINS, toOnOff(painFlag));
		}
		else if (chartType.equalsIgnoreCase(HistoryGraph.PAIN)){
			bundle.putString(HistoryGraph.SEVERITY, toOnOff(severityFlag));
		}
		else if (chartType.equalsIgnoreCase(HistoryGraph.MOOD)){
			bundle.putString(HistoryGraph.ATTENDANCE, toOnOff(attendanceFlag));
			bundle.putString(HistoryGraph.FATIGUE, toOnOff(fatigueFlag));
			bundle.putString(HistoryGraph.STRESS, toOnOff(stressFlag));
			bundle.putString(HistoryGraph.WELLBEING, toOnOff(wellbeingFlag));
		}
		intent.putExtras(bundle);
		// The caller's onActivityResult gets this intent only if it started this screen for a
		// result; finish then closes the screen.
		setResult(RESULT_OK, intent);
		finish();	
	} // end method
	
	/**
	 * The inverse of the equalsIgnoreCase(ON) test in onStart, so a returned bundle passed back in
	 * restores the same flags.
	 */
	private String toOnOff(boolean flag){
		String selectionStatus = OFF;
		if (flag){
			selectionStatus = ON;
		}
		return selectionStatus;
	}

} // end class
