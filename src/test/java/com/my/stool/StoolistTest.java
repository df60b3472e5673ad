/*
 * Drives the stool diary through add, edit and delete, and checks each list row as one string
 * built by row. The row string holds the four row texts in ROW order, then "day" or "night" from
 * the row's image, then "note" if the notes marker is visible. Entries are added through add,
 * which clicks the list's add button and opens StoolDetails from the list's controller. The notes
 * screen is in turn opened from the details controller. The assertions fix the scale mapping: bar
 * progress 80 shows as 8, and a bar left untouched shows 5.
 */
package com.my.stool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.Screens;
import com.my.data.StoolData;
import com.my.ibd.Notes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The stool diary, from its list through add (with a note), edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class StoolistTest {

	/**
	 * The order of these ids is the order of values in the row string, for example "1. 8 5 5" for
	 * count, consistency, urgency and blood.
	 */
	private static final int[] ROW = {R.id.stoolListCount, R.id.stoolListConsistencyText,
			R.id.stoolListUrgencyText, R.id.stoolListBloodText};

	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		boolean note = row.findViewById(R.id.stoolListNotesShow).getVisibility() == View.VISIBLE;
		// Only the pixelsday image counts as day, and any other image is reported as night.
		boolean day = Screens.image(row, R.id.stoolListDayNight) == R.drawable.pixelsday;
		return Screens.texts(row, ROW) + (day ? " day" : " night") + (note ? " note" : "");
	}

	private static ActivityController<StoolDetails> add(ActivityController<Stoolist> list) {
		list.get().findViewById(R.id.goToStoolDetails).performClick();
		return Screens.open(list, StoolDetails.class);
	}

	@Test
	public void addEditAndDeleteStoolEntries() {
		ActivityController<Stoolist> listCtrl = Robolectric.buildActivity(Stoolist.class).setup();
		Stoolist list = listCtrl.get();

		// A day entry (day is selected at start) with consistency 8 and a note.
		ActivityController<StoolDetails> details = add(listCtrl);
		((SeekBar) details.get().findViewById(R.id.stoolDetailConsistencySeekBar)).setProgress(80);
		// The note is written and the notes screen closed before the details are saved, so the
		// note becomes part of this entry.
		details.get().findViewById(R.id.goToStoolNotes).performClick();
		Notes notes = Screens.open(details, Notes.class).get();
		((EditText) notes.findViewById(R.id.stoolInputNote)).setText("after lunch");
		notes.findViewById(R.id.doneToStoolDetails).performClick();
		Screens.back(details, notes);
		details.get().findViewById(R.id.saveTogoToStoolList).performClick();
		Screens.back(listCtrl, details.get());

		// A night entry with blood 7.
		details = add(listCtrl);
		// The new details screen already numbers itself 2, one more than the entries stored so
		// far.
		assertEquals("2.", Screens.texts(details.get().getWindow().getDecorView(), R.id.stoolSecondLineCount));
		// Day is selected when the screen starts, so night has to be chosen by clicking before
		// saving.
		details.get().findViewById(R.id.stoolNightClickable).performClick();
		((SeekBar) details.get().findViewById(R.id.stoolDetailBloodSeekBar)).setProgress(70);
		details.get().findViewById(R.id.saveTogoToStoolList).performClick();
		Screens.back(listCtrl, details.get());

		ListView lv = list.getListView();
		assertEquals(2, lv.getCount());
		// In the first row, consistency 8 comes from progress 80. Urgency and blood were never
		// moved and show 5, and "note" appears because a note was saved.
		assertEquals("1. 8 5 5 day note", row(lv, 0));
		assertEquals("2. 5 5 7 night", row(lv, 1));
		assertEquals("2", ((TextView) list.findViewById(R.id.stoolsTimes)).getText().toString());

		// Edit the night entry: it opens with its values, urgency goes to 9.
		shadowOf(lv).performItemClick(1);
		details = Screens.open(listCtrl, StoolDetails.class);
		assertEquals("2. night 5 5 7", Screens.texts(details.get().getWindow().getDecorView(), R.id.stoolSecondLineCount,
				R.id.stoolSecondLineDayTime, R.id.stoolSecondLineConsistencyText, R.id.stoolSecondLineUrgencyText,
				R.id.stoolSecondLineBloodText));
		// The edit screen must restore the night choice as well as the numbers shown in the second
		// line.
		assertTrue(details.get().findViewById(R.id.stoolNightClickable).isSelected());
		((SeekBar) details.get().findViewById(R.id.stoolDetailUrgentSeekBar)).setProgress(90);
		details.get().findViewById(R.id.saveTogoToStoolList).performClick();
		Screens.back(listCtrl, details.get());
		// Urgency progress 90 is stored as 9. The other values and night are unchanged, and the
		// row keeps position 1.
		assertEquals("2. 5 9 7 night", row(lv, 1));

		// Delete the first by long press; the night entry is left, in the list and the database.
		Screens.delete(lv, 0);
		assertEquals(1, lv.getCount());
		assertEquals("1. 5 9 7 night", row(lv, 0));
		assertEquals("1", ((TextView) list.findViewById(R.id.stoolsTimes)).getText().toString());
		ArrayList<StoolData> stored = new DatabaseHandler(list).open()
				.selectStoolDataLists(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		assertEquals(1, stored.size());
		// The kept entry never had a note, so its notes field reads back as null.
		assertEquals("night 5 9 7 null", stored.get(0).getDaytime() + " " + stored.get(0).getConsistency() + " "
				+ stored.get(0).getUrgency() + " " + stored.get(0).getBlood() + " " + stored.get(0).getNotes());
	}
}
