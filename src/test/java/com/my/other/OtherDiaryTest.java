/*
 * Tests the other-symptoms diary. details drives one visit to the details screen the list started:
 * it taps the symptom field so the spinner shows, picks a symptom and a severity, optionally
 * writes a note on the notes screen, then saves and restarts the list. Rows show the symptom and
 * the severity as a single digit, for example 80 as 8. The tests cover adding, editing without a
 * new pick, a pick kept through the notes page, an untouched entry, cancel, and a date-bound list.
 */
package com.my.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ca.telranex.myibd.R;
import com.my.data.OtherData;
import com.my.data.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The other-symptoms diary. */
@RunWith(RobolectricTestRunner.class)
public class OtherDiaryTest {

	/** Opens the details screen the list just started, taps the symptom, picks one (or -1 for none) and severity, writes a note (or null for none), saves. */
	private static void details(ActivityController<OtherList> list, int symptom, int severity, String note) {
		ActivityController<OtherDetails> dc = Screens.open(list, OtherDetails.class);
		OtherDetails d = dc.get();
		// The field is tapped even when nothing is picked, so an edit without a pick shows whether
		// the old symptom is kept.
		d.findViewById(R.id.getOtherNameEditText).performClick();
		if (symptom >= 0) {
			((Spinner) d.findViewById(R.id.getOtherNameFromSpinner)).setSelection(symptom);
		}
		// Lets the spinner's selection be handled before the severity is set.
		shadowOf(getMainLooper()).idle();
		((SeekBar) d.findViewById(R.id.otherDetailSeveritySeekBar)).setProgress(severity);
		if (note != null) {
			d.findViewById(R.id.goToOtherNotes).performClick();
			OtherNotes notes = Screens.open(dc, OtherNotes.class).get();
			((EditText) notes.findViewById(R.id.otherInputNote)).setText(note);
			notes.findViewById(R.id.doneToOtherDetails).performClick();
			Screens.back(dc, notes);
			shadowOf(getMainLooper()).idle();
		}
		d.findViewById(R.id.saveTogoToOtherList).performClick();
		list.restart().resume();
	}

	private static String row(ListView lv) {
		View row = lv.getAdapter().getView(0, null, lv);
		return ((TextView) row.findViewById(R.id.otherSymptomText)).getText() + " "
				+ ((TextView) row.findViewById(R.id.otherSeverityText)).getText();
	}

	@Test
	public void addAndEditAnEntry() {
		ActivityController<OtherList> list = Robolectric.buildActivity(OtherList.class).setup();
		ListView lv = list.get().getListView();
		list.get().findViewById(R.id.goToOtherDetails).performClick();
		// Position 2 is Mouth ulcers, and severity 80 shows as 8.
		details(list, 2, 80, null);
		assertEquals(1, lv.getCount());
		assertEquals("Mouth ulcers 8", row(lv));

		shadowOf(lv).performItemClick(0);
		// No pick keeps Mouth ulcers while the severity changes to 3.
		details(list, -1, 30, null);
		assertEquals(1, lv.getCount());
		assertEquals("Mouth ulcers 3", row(lv));

		// A symptom picked while editing is kept through the notes page.
		shadowOf(lv).performItemClick(0);
		details(list, 4, 30, "left eye");
		OtherData saved = (OtherData) lv.getItemAtPosition(0);
		assertEquals("Eye pain left eye", saved.getSymptom() + " " + saved.getNotes());
	}

	@Test
	public void untouchedEntryTakesTheFirstSymptomCancelAddsNothingAndEachDateHasItsOwnList() {
		ActivityController<OtherList> list = Robolectric.buildActivity(OtherList.class).setup();
		ListView lv = list.get().getListView();
		list.get().findViewById(R.id.otherHeadDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so 0 is January; the positive button applies the
		// date to the list's header.
		picker.updateDate(2024, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("Jan 05, 2024", ((TextView) list.get().findViewById(R.id.otherHeadDate)).getText().toString());

		list.get().findViewById(R.id.goToOtherDetails).performClick();
		// Saving an untouched entry takes the first symptom, Joint pain, at severity 5.
		Screens.open(list, OtherDetails.class).get().findViewById(R.id.saveTogoToOtherList).performClick();
		list.restart().resume();
		assertEquals("Joint pain 5", row(lv));

		list.get().findViewById(R.id.goToOtherDetails).performClick();
		// Cancel returns to the list without adding an entry.
		Screens.open(list, OtherDetails.class).get().findViewById(R.id.cancelTogoToOtherList).performClick();
		list.restart().resume();
		assertEquals(1, lv.getCount());

		// A newly built list, not moved to the picked date, shows none of that date's entries.
		assertEquals(0, Robolectric.buildActivity(OtherList.class).setup().get().getListView().getCount());
	}
}
