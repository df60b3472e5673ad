/*
 * Checks the medication diary. The list starts a details screen whose name spinner is filled from
 * the names saved at first run in "medsPref"; the details screen may go through a notes screen
 * before it saves back to the list. details drives one visit: Screens.open builds the activity a
 * screen has just started, and Screens.back returns from notes. The list is then restarted so its
 * ListView shows the save. The tests cover a save with no name picked, a picked name, and a name
 * that must survive an edit and the notes page.
 */
package com.my.meds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ca.telranex.myibd.R;
import com.my.data.MedsData;
import com.my.data.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The medication diary, its names from the first-run medication choice. */
@RunWith(RobolectricTestRunner.class)
public class MedsDiaryTest {

	/**
	 * Two names, each followed by the separator, as the first-run choice writes them; spinner
	 * positions 0 and 1 then give Mesalamine and Azathioprine.
	 */
	@Before
	public void twoMedicationsChosenAtFirstRun() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("medsPref", "Mesalamine OV=I=XseparatorX=I=VOAzathioprine OV=I=XseparatorX=I=VO").commit();
	}

	/** Fills the details screen the list just started; pick is the spinner position chosen (-1: none), note a note to write or null. */
	private static void details(ActivityController<MedsList> list, int pick, String note) {
		ActivityController<MedsDetails> dc = Screens.open(list, MedsDetails.class);
		MedsDetails d = dc.get();
		if (pick >= 0) {
			// Tapping the name field shows the spinner, and the idle lets the selection be handled
			// before anything else happens.
			d.findViewById(R.id.getMedsNameEditText).performClick();
			((Spinner) d.findViewById(R.id.getMedsNameFromSpinner)).setSelection(pick);
			shadowOf(getMainLooper()).idle();
		}
		if (note != null) {
			d.findViewById(R.id.goToMedsNotes).performClick();
			MedsNotes notes = Screens.open(dc, MedsNotes.class).get();
			((EditText) notes.findViewById(R.id.medsInputNote)).setText(note);
			notes.findViewById(R.id.doneToMedsDetails).performClick();
			// Screens.back returns from notes to the details controller, so the note reaches the
			// details screen before it is saved.
			Screens.back(dc, notes);
			shadowOf(getMainLooper()).idle();
		}
		d.findViewById(R.id.saveTogoToMedsList).performClick();
		// Restarting and resuming the list is what makes its ListView count and items reflect the
		// save.
		list.restart().resume();
	}

	@Test
	public void addsTheChosenMedicationAndNotABlankOne() {
		ActivityController<MedsList> list = Robolectric.buildActivity(MedsList.class).setup();
		ListView lv = list.get().getListView();
		list.get().findViewById(R.id.goToMedsDetails).performClick();
		// Saving with no name picked adds nothing, so a blank medication is never listed.
		details(list, -1, null);
		assertEquals(0, lv.getCount());
		list.get().findViewById(R.id.goToMedsDetails).performClick();
		details(list, 1, null);
		assertEquals(1, lv.getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Azathioprine", ((TextView) row.findViewById(R.id.medsListNameText)).getText().toString());

		// Editing it, a tap on the name shows the spinner, which keeps the entry's name.
		shadowOf(lv).performItemClick(0);
		// The item click starts details for the saved entry; tapping the name without picking must
		// keep Azathioprine rather than take the spinner's first name.
		MedsDetails d = Screens.open(list, MedsDetails.class).get();
		d.findViewById(R.id.getMedsNameEditText).performClick();
		shadowOf(getMainLooper()).idle();
		d.findViewById(R.id.saveTogoToMedsList).performClick();
		list.restart().resume();
		assertEquals("Azathioprine", ((MedsData) lv.getItemAtPosition(0)).getMedName());
	}

	@Test
	public void nameSurvivesTheNotesPageAndAnEdit() {
		ActivityController<MedsList> list = Robolectric.buildActivity(MedsList.class).setup();
		ListView lv = list.get().getListView();
		list.get().findViewById(R.id.goToMedsDetails).performClick();
		details(list, 0, "After breakfast");
		MedsData saved = (MedsData) lv.getItemAtPosition(0);
		assertEquals("Mesalamine After breakfast", saved.getMedName() + " " + saved.getNotes());

		shadowOf(lv).performItemClick(0);
		MedsDetails d = Screens.open(list, MedsDetails.class).get();
		assertEquals("Mesalamine", ((TextView) d.findViewById(R.id.getMedsNameEditText)).getText().toString().trim());
		// An entry with a note shows its notes line when it is reopened.
		assertEquals(View.VISIBLE, d.findViewById(R.id.moodSecondLineNotesText).getVisibility());
		d.findViewById(R.id.saveTogoToMedsList).performClick();
		list.restart().resume();
		assertEquals(1, lv.getCount());
		assertEquals("Mesalamine", ((MedsData) lv.getItemAtPosition(0)).getMedName());

		// A name picked while editing is kept through the notes page.
		shadowOf(lv).performItemClick(0);
		// An edit picks position 1 and then writes a note; the new name and the note must both
		// survive the notes round trip.
		details(list, 1, "Evening dose");
		saved = (MedsData) lv.getItemAtPosition(0);
		assertEquals("Azathioprine Evening dose", saved.getMedName() + " " + saved.getNotes());
	}
}
