/*
 * Builds a patient preference screen from the my_preference XML and keeps typed references to its
 * preferences, so their summaries can show what is stored. onCreate loads the XML and looks each
 * preference up by key. onResume copies the current values into the summaries and then registers
 * the activity as a change listener, and onPause unregisters it. Change callbacks therefore arrive
 * only between onResume and onPause, and each one is routed by key to the matching field. Both
 * summary paths depend on the keys in the XML, in onCreate and in onSharedPreferenceChanged being
 * the same strings.
 */
package com.my.passport;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import ca.telranex.myibd.R;

/**
 * Preference screen where each summary mirrors the current value of its preference (the password
 * masked), refreshed on resume and again on every change.
 */
public class PassportMain extends PreferenceActivity implements OnSharedPreferenceChangeListener{

	/**
	 * Each field is set once in onCreate by key lookup and stays null if the screen has no
	 * preference under that key, which onResume checks before use.
	 */
	private EditTextPreference namePref;
	private AuthenticationPreference authenticationPref;
	private EditTextPreference extraintestinalPref;
	private EditTextPreference inCaseOfEmergencyPref;
	private EditTextPreference heightPref;
	private EditTextPreference weightPref;
	private ListPreference genderPref;
	private ListPreference diagnosisPref;
	private ListPreference familyHxPref;
	/**
	 * The date preferences get no summary in onResume; their summaries change only when the
	 * listener receives a new stored value.
	 */
	private DatePreference dateOfBirthPref;
	private DatePreference lastAdmissionDatePref;
	private DatePreference lastColonoscopyDatePref;
	private DatePreference imagingMRDatePref;
	private DatePreference imagingUSDatePref;
	private DatePreference dateCreatedPref;

	/**
	 * Their keys carry a leading z (zmedsPref, zaltMedsPref), unlike the field names, and the
	 * listener matches those same keys.
	 */
	private ListPreferenceMultiSelect medsPref;
	private ListPreferenceMultiSelect altMedsPref;

	private EditTextPreference paediatricianPref;
	private EditTextPreference giPedPref;
	private EditTextPreference giAdultPref;

	private EditTextPreference pharmacyPref;

	private EditTextPreference nursePref;
	private EditTextPreference nurseEmailPref;

	private ListPreference immunizationRoutinePref;
	private ListPreference tbStatusPref;
	private ListPreference boneStatusPref;
	private ListPreference hacaPref;
	private ListPreference coveragePref;
	
	/**
	 * Runs once per instance; the references set here are reused by onResume and the listener for
	 * the life of the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.setTitle(getString(R.string.app_name) + ": Preferences");
		
		// The lookups below need this screen loaded first; before it, getPreferenceScreen has no
		// screen to search.
		addPreferencesFromResource(R.xml.my_preference);
		// Requested on each creation, this holds the screen in portrait however the device is
		// turned.
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//retrieve all the entries
		authenticationPref = (AuthenticationPreference) getPreferenceScreen().findPreference("authenticationPref");
		// Each cast assumes the XML declares that class at the key; any other class there throws
		// ClassCastException when the activity starts.
		namePref = (EditTextPreference) getPreferenceScreen().findPreference("namePref");
		extraintestinalPref = (EditTextPreference) getPreferenceScreen().findPreference("extraintestinalPref");
		heightPref = (EditTextPreference) getPreferenceScreen().findPreference("heightPref");
		weightPref = (EditTextPreference) getPreferenceScreen().findPreference("weightPref");
		paediatricianPref = (EditTextPreference) getPreferenceScreen().findPreference("paediatricianPref");
		giPedPref = (EditTextPreference) getPreferenceScreen().findPreference("giPedPref");
		giAdultPref = (EditTextPreference) getPreferenceScreen().findPreference("giAdultPref");
		pharmacyPref = (EditTextPreference) getPreferenceScreen().findPreference("pharmacyPref");
		inCaseOfEmergencyPref = (EditTextPreference) getPreferenceScreen().findPreference("inCaseOfEmergencyPref");
		nursePref = (EditTextPreference) getPreferenceScreen().findPreference("nursePref");
		nurseEmailPref = (EditTextPreference) getPreferenceScreen().findPreference("nurseEmailPref");

		// List lookups; onResume reads their selected labels through getEntry.
		genderPref = (ListPreference) getPreferenceScreen().findPreference("genderPref");
		diagnosisPref = (ListPreference) getPreferenceScreen().findPreference("diagnosisPref");
		familyHxPref = (ListPreference) getPreferenceScreen().findPreference("familyHxPref");
		immunizationRoutinePref = (ListPreference) getPreferenceScreen().findPreference("immunizationRoutinePref");
		tbStatusPref =  (ListPreference) getPreferenceScreen().findPreference("tbStatusPref");
		boneStatusPref = (ListPreference) getPreferenceScreen().findPreference("boneStatusPref");
		hacaPref = (ListPreference) getPreferenceScreen().findPreference("hacaPref");
		coveragePref = (ListPreference) getPreferenceScreen().findPreference("coveragePref");

		medsPref = (ListPreferenceMultiSelect) getPreferenceScreen().findPreference("zmedsPref");
		altMedsPref = (ListPreferenceMultiSelect) getPreferenceScreen().findPreference("zaltMedsPref");
		
		dateOfBirthPref = (DatePreference) getPreferenceScreen().findPreference("dateOfBirthPref");
		lastAdmissionDatePref = (DatePreference) getPreferenceScreen().findPreference("lastAdmissionDatePref");
		lastColonoscopyDatePref = (DatePreference) getPreferenceScreen().findPreference("lastColonoscopyDatePref");
		imagingMRDatePref = (DatePreference) getPreferenceScreen().findPreference("imagingMRDatePref");
		imagingUSDatePref = (DatePreference) getPreferenceScreen().findPreference("imagingUSDatePref");
		dateCreatedPref = (DatePreference) getPreferenceScreen().findPreference("dateCreatedPref");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration at the end of onResume, so change callbacks that touch the
		// preference fields come only while the activity is resumed.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Text preferences show their trimmed text, so "  170 " becomes "170"; a null text, as
		// when nothing is stored and no default is set, leaves the XML summary in place.
		if((namePref!=null)&&(namePref.getText()!=null)) {
			namePref.setSummary(namePref.getText().trim());
		}
		// The summary shows the stored password masked, one * a character, as
		// AuthenticationPreference does after a valid entry.
		if((authenticationPref!=null)&&(authenticationPref.getText()!=null)) {
			authenticationPref.setSummary(AuthenticationPreference.masked(authenticationPref.getText().trim()));
		}
		if((extraintestinalPref!=null)&&(extraintestinalPref.getText()!=null)) {
			extraintestinalPref.setSummary(extraintestinalPref.getText().trim());
		}
		// Height and weight are stored as text and shown as typed, only trimmed; no unit is added.
		if((heightPref!=null)&&(heightPref.getText()!=null)) {
			heightPref.setSummary(heightPref.getText().trim());
		}
		if((weightPref!=null)&&(weightPref.getText()!=null)) {
			weightPref.setSummary(weightPref.getText().trim());
		}
		if((paediatricianPref!=null)&&(paediatricianPref.getText()!=null)) {
			paediatricianPref.setSummary(paediatricianPref.getText().trim());
		}
		if((giPedPref!=null)&&(giPedPref.getText()!=null)) {
			giPedPref.setSummary(giPedPref.getText().trim());
		}
		if((giAdultPref!=null)&&(giAdultPref.getText()!=null)) {
			giAdultPref.setSummary(giAdultPref.getText().trim());
		}
		if((pharmacyPref!=null)&&(pharmacyPref.getText()!=null)) {
			pharmacyPref.setSummary(pharmacyPref.getText().trim());
		}
		if((inCaseOfEmergencyPref!=null)&&(inCaseOfEmergencyPref.getText()!=null)) {
			inCaseOfEmergencyPref.setSummary(inCaseOfEmergencyPref.getText().trim());
		}
		if((nursePref!=null)&&(nursePref.getText()!=null)) {
			nursePref.setSummary(nursePref.getText().trim());
		}
		if((nurseEmailPref!=null)&&(nurseEmailPref.getText()!=null)) {
			nurseEmailPref.setSummary(nurseEmailPref.getText().trim());
		}
		
		// List preferences show the label of the selected entry, not its stored value; getEntry is
		// null when no value is stored or it matches no entry, and the summary then stays as it
		// was.
		if((genderPref!=null)&&(genderPref.getEntry()!=null)) {
			genderPref.setSummary(genderPref.getEntry().toString().trim());
		}
		if((diagnosisPref!=null)&&(diagnosisPref.getEntry()!=null)) {
			diagnosisPref.setSummary(diagnosisPref.getEntry().toString().trim());
		}
		if((familyHxPref!=null)&&(familyHxPref.getEntry()!=null)) {
			familyHxPref.setSummary(familyHxPref.getEntry().toString().trim());
		}
		if((immunizationRoutinePref!=null)&&(immunizationRoutinePref.getEntry()!=null)) {
			immunizationRoutinePref.setSummary(immunizationRoutinePref.getEntry().toString().trim());
		}
		if((tbStatusPref!=null)&&(tbStatusPref.getEntry()!=null)) {
			tbStatusPref.setSummary(tbStatusPref.getEntry().toString().trim());
		}
		if((boneStatusPref!=null)&&(boneStatusPref.getEntry()!=null)) {
			boneStatusPref.setSummary(boneStatusPref.getEntry().toString().trim());
		}
		if((hacaPref!=null)&&(hacaPref.getEntry()!=null)) {
			hacaPref.setSummary(hacaPref.getEntry().toString().trim());
		}
		if((coveragePref!=null)&&(coveragePref.getEntry()!=null)) {
			coveragePref.setSummary(coveragePref.getEntry().toString().trim());
		}
		// The two multi-select preferences use the same guarded getEntry step as the single lists.
		if((medsPref!=null)&&(medsPref.getEntry()!=null)) {
			medsPref.setSummary(medsPref.getEntry().toString().trim());
		}
		if((altMedsPref!=null)&&(altMedsPref.getEntry()!=null)) {
			altMedsPref.setSummary(altMedsPref.getEntry().toString().trim());
		}

		// Registered only after the summaries are filled, and removed again in onPause; from here
		// each stored change reaches onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Runs once for each changed key while the activity is registered, that is between onResume
	 * and onPause.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Keys must equal the strings used in onCreate; a key with no branch is ignored. This
		// reads the raw stored string, so list preferences show their stored value here rather
		// than the entry label set in onResume. Text values also appear untrimmed, unlike in
		// onResume; the password is masked.
		if(key.equals("dateOfBirthPref")) {
			// getString falls back to the default when the key has been removed, and throws
			// ClassCastException if the value stored under the key is not a String.
			dateOfBirthPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("lastAdmissionDatePref")) {
			// Each date branch shows the stored string as is, so the summary follows whatever text
			// DatePreference saves.
			lastAdmissionDatePref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("lastColonoscopyDatePref")) {
			lastColonoscopyDatePref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("imagingMRDatePref")) {
			imagingMRDatePref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("imagingUSDatePref")) {
			imagingUSDatePref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("dateCreatedPref")) {
			dateCreatedPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("namePref")) {
			namePref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("authenticationPref")) {
			// masked replaces every character, so a four-character value, the length
			// AuthenticationPreference's check requires, shows as ****.
			authenticationPref.setSummary(AuthenticationPreference.masked(sharedPreferences.getString(key, "")));
		} else if(key.equals("extraintestinalPref")) {
			extraintestinalPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("heightPref")) {
			heightPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("weightPref")) {
			weightPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("hacaPref")) {
			// hacaPref is a list preference, yet it sits among the text keys here; like the other
			// lists it shows its stored value.
			hacaPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("paediatricianPref")) {
			paediatricianPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("giPedPref")) {
			giPedPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("giAdultPref")) {
			giAdultPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("pharmacyPref")) {
			pharmacyPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("inCaseOfEmergencyPref")) {
			inCaseOfEmergencyPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("nursePref")) {
			nursePref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("nurseEmailPref")) {
			nurseEmailPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("genderPref")) {
			genderPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("diagnosisPref")) {
			diagnosisPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("familyHxPref")) {
			familyHxPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("zmedsPref")) {
			// The multi-select summary is the raw string that ListPreferenceMultiSelect stored,
			// shown as is.
			medsPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("zaltMedsPref")) {
			altMedsPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("immunizationRoutinePref")) {
			immunizationRoutinePref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("tbStatusPref")) {
			tbStatusPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("boneStatusPref")) {
			boneStatusPref.setSummary(sharedPreferences.getString(key, ""));
		} else if(key.equals("coveragePref")) {
			coveragePref.setSummary(sharedPreferences.getString(key, ""));
		}
	}

}
