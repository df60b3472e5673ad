package com.my.ibd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import ca.telranex.myibd.R;

import com.my.academy.AcademyMain;
import com.my.food.FoodList;
import com.my.history.HistoryBetweenTimeList;
import com.my.history.HistoryGraph;
import com.my.meds.MedsList;
import com.my.mood.MoodList;
import com.my.other.OtherList;
import com.my.pain.PainList;
import com.my.passport.PassportMain;
import com.my.stool.Stoolist;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Locale;

/**************************************************************************
 * The main activity of the application. Shows the main menu with all of the buttons.
 * Responsible for language settings
 *
 ***************************************************************************/
public class MyIBDActivity extends Activity {
	static final String TAG = "MyIBDActivity";
	Locale myLocale;
	ImageButton infoButton;
	
	public static SharedPreferences settings;
	boolean languageChosen, askForName;
	
	 // current locale, used to pick the date and graph formats and the eula language
	static String locale; 
	
	// viewEula and Agree to Terms of Service functionality
	static boolean eulaSelected = false;
	static ImageButton medTakeButton, stoolButton, foodButton, painButton, moodButton, otherButton, historyButton, ibdAcademyButton, passportButton, languageButton;
	static int height;
	/**
	 * Index 0 is a placeholder, and the branches below compare against these exact entries.
	 * Reordering or renaming them means changing the onItemSelected code as well.
	 */
	String[] languages = {"-----", "English", "Français"}; //needs to manually change the order of list items
	/**
	 * Positions must match chooseLanguage: 0 selects the default locale ("") and 1 selects "fr".
	 */
	final CharSequence[] lang_radio ={ "English" , "Français" };
	boolean genSelected = false;
	String medString = "";

	/**************************************************************************
	 * Overriden onCreate from Activity
	 *
	 **************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu);
        
		// Set screen orientation to portrait only:
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
     // Set height equal to the screen height
		DisplayMetrics displaymetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
      height = displaymetrics.heightPixels;
		
		
        infoButton = (ImageButton) findViewById(R.id.menuheader);
		stoolButton = (ImageButton) findViewById(R.id.stoolmenu);
		foodButton = (ImageButton) findViewById(R.id.foodmenu);
		painButton = (ImageButton) findViewById(R.id.painmenu);
		moodButton = (ImageButton) findViewById(R.id.moodmenu);
		medTakeButton = (ImageButton) findViewById(R.id.medstakemenu);
		otherButton = (ImageButton) findViewById(R.id.othermenu);
		historyButton = (ImageButton) findViewById(R.id.historymenu);
		ibdAcademyButton = (ImageButton) findViewById(R.id.academymenu);
		passportButton = (ImageButton) findViewById(R.id.mypassportmenu);
		languageButton = (ImageButton) findViewById(R.id.imageButtonLanguage);
		
		final Spinner languageSpinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, languages);
		languageSpinner.setAdapter(ad);		
		
		// reads the first-run, name and eula flags
		settings = PreferenceManager.getDefaultSharedPreferences(MyIBDActivity.this);
		languageChosen = settings.getBoolean("FIRST_RUN_LANG", false);
		askForName = settings.getBoolean("SET_NAME", false);
		
		// The stored agreement is read here, before it is cleared further down, so this run still
		// sees a value written earlier.
		eulaSelected = settings.getBoolean("eulaPref", false);
		
		Locale currentLocale = getResources().getConfiguration().locale;
        locale = currentLocale.toString();
        Log.d(TAG, "locale: " + locale);
		
        SharedPreferences.Editor edt = settings.edit();    
		// Stores the locale the activity actually started with. After setLocale or setLocaleFirst
		// restarts the activity, this holds the newly chosen language.
		edt.putString("currentLocale", locale);
		edt.commit();
        // The graph and date formats are set from the locale on every start, so they follow a
        // language change made through the restart.
        HistoryGraph.setVariables(locale);
        DateTimeUtils.dateVariables(locale);
		
		// On the first run, asks for the language and flags the name prompt for the next start
		if (!languageChosen) {
			SharedPreferences.Editor firstRunEditor = settings.edit();
			firstRunEditor.putBoolean("FIRST_RUN_LANG", true);
			firstRunEditor.putBoolean("SET_NAME", true);
			firstRunEditor.commit();
			chooseLanguage();
		}
		
		if (askForName) {
			enterName();
		}
		
		
		
		// Clears the stored agreement on every start. An agreement written by Agree lets only the
		// next onCreate skip the dialog, for example the restart caused by a language change.
		edt.putBoolean("eulaPref", false);
		edt.commit();
		// view eula on start up
		Log.d(TAG, "eulaSelected: " + eulaSelected);
		// viewEula reads the static locale and height fields, so it must stay after both are set
		// above.
		if (!eulaSelected) {
		 viewEula(MyIBDActivity.this);}
		
		
		
		languageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				languageSpinner.performClick();
			}
		});

		
		// A Spinner reports its initial selection, position 0, when it is laid out. That
		// placeholder matches no branch, so no restart happens and the activity does not loop.
		languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			
			 @Override
			    public void onItemSelected(AdapterView<?> parent, 
			      View view, int position, long id) {
				 int index = languageSpinner.getSelectedItemPosition();
				 if(index != 0){
					    Toast.makeText(getBaseContext(), 
								languages[index], Toast.LENGTH_SHORT).show();
				 }
				 // == compares references. It matches only because both sides are the same string
				 // literal, so array entries built at run time, such as from resources, would
				 // never match.
				 if(languages[index] == "English"){
					setLocale("");
				}
				 if(languages[index] == "Français"){
					setLocale("fr");
				}
			    }

			    public void onNothingSelected(AdapterView<?> parent) {}
			    
			    
			    // Updates the resource configuration, then starts a fresh instance and finishes
			    // this one, so every layout and string is reloaded in the new language.
			    public void  setLocale(String lang)
				{
					
				   myLocale = new Locale(lang);
				   Resources res = getResources();
				   DisplayMetrics dm = res.getDisplayMetrics();
				   Configuration conf = res.getConfiguration();
				   conf.locale = myLocale;
				   res.updateConfiguration(conf, dm);
				   Intent refresh = new Intent(MyIBDActivity.this, MyIBDActivity.class);
				   startActivity(refresh);
				   finish();
				}
		});

		passportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, PassportMain.class));
			}
		});
		
		/*********
		 * Starts up the IBDAcademy activity
		 *********/
		ibdAcademyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, AcademyMain.class));
			}
		});
		
		infoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, Info.class));
			}
		});
		
		/*****************
		 * Opens stool list activity.
		 ****************/
		stoolButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, Stoolist.class));			
			}
		});
		
		/******************
		 * Opens food list activity.
		 *******************/
		foodButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, FoodList.class));
			}
		});

		painButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, PainList.class));
			}
		});
		
		/******************
		 * Opens mood list activity.
		 *******************/
		moodButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, MoodList.class));
			}
		});
		
		/******************
		 * Opens medication list activity.
		 *******************/
		medTakeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, MedsList.class));
			}
		});

		otherButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, OtherList.class));
			}
		});

		historyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyIBDActivity.this, HistoryBetweenTimeList.class));
			}
		});
		// After the listeners, as setOnClickListener makes a view clickable: the menu buttons stay
		// unclickable until the EULA is agreed to (an agreement kept over a restart keeps them on).
		setButtons(eulaSelected);
	}
	
	/**
	 * Same as the spinner's setLocale but callable from chooseLanguage. The restart means any
	 * dialog open in this instance goes away.
	 */
	public  void setLocaleFirst(String lang)
	{
		
	   myLocale = new Locale(lang);
	   Resources res = getResources();
	   DisplayMetrics dm = res.getDisplayMetrics();
	   Configuration conf = res.getConfiguration();
	   conf.locale = myLocale;
	   res.updateConfiguration(conf, dm);
	   Intent refresh = new Intent(this, MyIBDActivity.class);
	   startActivity(refresh);
	   finish();
	}
	
	/**
	 * First step of the chain enterName, chooseGender, chooseMeds. Only chooseMeds clears
	 * SET_NAME, so if the user leaves this chain early, the prompt comes back on the next start.
	 */
	private void enterName() {
		
		AlertDialog.Builder nameBuilder = new AlertDialog.Builder(this);
		
		nameBuilder.setTitle(getString(R.string.nametxt));
		nameBuilder.setMessage(R.string.nametxt);
		
		final EditText input = new EditText(this);
		input.setSingleLine(); // make text appears on one text line
		input.setText("");
		nameBuilder.setView(input);
		
		nameBuilder.setPositiveButton(getString(R.string.okbtn),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						//OK button code goes here
						// If no name is entered, do this
						String name = input.getText().toString().trim(); // Get user's name input
						// After trim, a name made only of whitespace also counts as empty. Each OK
						// closes the dialog, so the prompt is shown again.
						if (name.matches("")) { // user did not enter their name
							Toast.makeText(getBaseContext(), getString(R.string.enterName), Toast.LENGTH_LONG).show(); // Tell user that they must enter their name
							enterName(); // re-enter the function to make user enter name information
						} 					
						// Name is entered, do this
						else {					
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("namePref", name);
							editor.commit();
							chooseGender(); // Code to choose user's gender
						}
					}
				});
		
		AlertDialog nameDialog = nameBuilder.create();
		nameDialog.show();
	}
	
	private void chooseLanguage()
	{		
			AlertDialog.Builder lanBuilder = new AlertDialog.Builder(this);
			lanBuilder.setTitle(getString(R.string.language));
			
			  // -1 leaves no item checked. Tapping either item restarts the activity at once, with
			  // no OK button.
			  lanBuilder.setSingleChoiceItems(lang_radio, -1, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			            // user checked an item
			            if (id == 0) {
			            	setLocaleFirst("");
			            }
			            if(id==1){
			            	setLocaleFirst("fr");
			            }
			    }
			});
			
			   lanBuilder.show();
	}
	
	/**************************************************************************
	 * Allows the user, via a popup menu,
	 * to check which medication(s) they have taken
	 *
	 **************************************************************************/
	
	private void chooseMeds() 
	{	
	final String[] medList = getResources().getStringArray(R.array.Meds);
	final ArrayList<String> medsSelected = new ArrayList<String>();
	
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(getString(R.string.medstakenmenu));
	
	// A null checked array starts with every medication unchecked.
	builder.setMultiChoiceItems(R.array.Meds, null,
         new DialogInterface.OnMultiChoiceClickListener() {
     public void onClick(DialogInterface dialog, int indexSelected,
             boolean isChecked) {
         if (isChecked) {
             // If the user checked the item, add it to the selected items
         	medsSelected.add(medList[indexSelected]);
         	
         } else if (medsSelected.contains(medList[indexSelected])) {
             // Else, if the item is already in the array, remove it 
         	medsSelected.remove(medList[indexSelected]);
         	
         }
     }
 })
	
	// OK button code goes here
			.setPositiveButton(getString(R.string.okbtn),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,	int id) {
							{
								Object[] medStringArray = medsSelected.toArray();
								for (int i = 0; i < medStringArray.length; i++) {
									// Every name is followed by the separator token, the last one
									// included. For example, A and B give "A
									// OV=I=XseparatorX=I=VO" followed by "B
									// OV=I=XseparatorX=I=VO". Anything reading medsPref must split
									// on this exact token.
									medString=medString+	medStringArray[i]+ " OV=I=XseparatorX=I=VO";
								}
								
								SharedPreferences.Editor editor = settings.edit();
								editor.putString("medsPref", medString);
								editor.commit();
								}
						}
					});
		
		AlertDialog dialog = builder.create();
		
    	dialog.show();
    	
		// show() does not block, so SET_NAME is cleared as soon as the medication dialog appears,
		// before OK is pressed.
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("SET_NAME", false);
		editor.commit();
		
	}
	
	/**************************************************************************
	 * Allows the user to set their gender from a popup menu
	 * Does not allow the user to continue until gender has been selected
	 *
	 **************************************************************************/
	
	private void chooseGender()
	{
		AlertDialog.Builder genBuilder = new AlertDialog.Builder(this);
		genBuilder.setTitle(getString(R.string.gender));
		
		// OK button code goes here
		genBuilder.setPositiveButton(getString(R.string.okbtn), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//OK button code goes here
				if (!genSelected){ // user has not selected their gender
					Toast.makeText(getBaseContext(), getString(R.string.selectGender), Toast.LENGTH_LONG).show(); // Tell user that they must select a gender
					chooseGender();
				} 				
				else { // Code to choose user's meds
				
					chooseMeds();
				}
			}
		});
		
		// Positions 0 and 1 map to the stored values "Male" and "Female". These fixed strings are
		// saved whatever the display language.
		final CharSequence[] gen_radio ={ getString(R.string.male) , getString(R.string.Female) };
		genBuilder.setSingleChoiceItems(gen_radio, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
	        {	  	           
				if(which == 0) // Male 
	            {
	            	SharedPreferences.Editor editor = settings.edit();
					editor.putString("genderPref", "Male");
					editor.commit();	
					genSelected = true;
	            }
		        if(which == 1) // Female
		        {
		           	 SharedPreferences.Editor editor = settings.edit();
		   			editor.putString("genderPref", "Female");
		   			editor.commit();
		   			genSelected = true;
		       }  
	        }
		});
		
		genBuilder.show();
		
	}
	
	/**************************************************************************
	 * Shows the user the License Agreement (Terms of Service)
	 * Does not allow the user to continue until terms of service have been agreed too
	 *
	 **************************************************************************/
	public static void viewEula(final Context context)
	{
		
		// Static, so it relies on settings, height, locale and the button fields that onCreate has
		// already set.
		final SharedPreferences.Editor editor  = settings.edit();
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
	 	// Not cancelable, so Back does not close the dialog; only Agree does.
	 	alert.setCancelable(false);
	 	WebView wv = new WebView(context);
	 	wv.setVerticalScrollBarEnabled(true);
	 	// Sized to the full screen height in pixels, so the agreement text takes the whole dialog
	 	// and scrolls.
	 	wv.setMinimumHeight(height);
		
	 	// Only "fr" and "fr_CA" (case-insensitive) get the French text. Any other locale string,
	 	// for example "fr_FR", gets the English file.
	 	if(locale.equalsIgnoreCase("fr"))
	 	{
	 		wv.loadUrl("file:///android_asset/www/fr_eula.html");
	 	}
	 	else if (locale.equalsIgnoreCase("fr_CA"))
	 	{
	 		wv.loadUrl("file:///android_asset/www/fr_eula.html");
	 	}
	 	else {
	 		wv.loadUrl("file:///android_asset/www/en_eula.html");
	 	}
	 	
	 	
	 	alert.setIcon(R.drawable.icon);
	 	
	    alert.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				
				editor.putBoolean("eulaPref", true);
				editor.commit();
				
				eulaSelected = true;
				// Acts on the static buttons from the most recent onCreate.
				setButtons(true);
				Log.d(TAG, "Agree: " + eulaSelected);
			}
	    });
	    
	    
	    
	    alert.setView(wv);
	    alert.show();
	}
	
	/**************************************************************************
	 * Toggles the menu button clickability
	 * true makes buttons clickable, false does not
	 *
	 **************************************************************************/
	
	public static void setButtons(boolean bSetClickable) {
		
		// The language and info buttons are left out, so they work before the agreement.
		stoolButton.setClickable(bSetClickable);
    	foodButton.setClickable(bSetClickable);
    	painButton.setClickable(bSetClickable);
    	moodButton.setClickable(bSetClickable);
    	medTakeButton.setClickable(bSetClickable);
    	otherButton.setClickable(bSetClickable);
    	historyButton.setClickable(bSetClickable);
    	ibdAcademyButton.setClickable(bSetClickable);
    	passportButton.setClickable(bSetClickable);
	}

}
