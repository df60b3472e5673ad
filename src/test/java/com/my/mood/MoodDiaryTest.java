/*
 * Tests the mood diary's list and details screens. details opens the details screen the list just
 * started, hands it to a lambda that sets attendance and the seek bars, saves, and restarts the
 * list so it shows the change. Rows show each bar's progress as a single digit, for example 70 as
 * 7, and attendance is stored as a number. The tests add, edit and delete an entry, check the
 * defaults when nothing is touched, and check that choices made before visiting the notes page
 * outlive it.
 */
package com.my.mood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import ca.telranex.myibd.R;
import com.my.data.MoodData;
import com.my.data.Screens;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mood diary. */
@RunWith(RobolectricTestRunner.class)
public class MoodDiaryTest {

	/** Opens the details screen the list has just started, lets act work on it, saves and returns. */
	private static void details(ActivityController<MoodList> list, Consumer<ActivityController<MoodDetails>> act) {
		// Screens.open builds the details activity from the intent the list started.
		ActivityController<MoodDetails> d = Screens.open(list, MoodDetails.class);
		act.accept(d);
		d.get().findViewById(R.id.saveTogoToMoodList).performClick();
		list.restart().resume();
		// Drains main-looper tasks posted while saving or reloading before the test reads the
		// list.
		shadowOf(getMainLooper()).idle();
	}

	private static void slide(ActivityController<MoodDetails> d, int id, int progress) {
		((SeekBar) d.get().findViewById(id)).setProgress(progress);
	}

	private static String row(ListView lv, int id) {
		View row = lv.getAdapter().getView(0, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static MoodData first(ListView lv) {
		return (MoodData) lv.getItemAtPosition(0);
	}

	@Test
	public void addEditAndDeleteAnEntry() {
		ActivityController<MoodList> list = Robolectric.buildActivity(MoodList.class).setup();
		ListView lv = list.get().getListView();
		list.get().findViewById(R.id.goToMoodDetails).performClick();
		details(list, d -> {
			// Restricted attendance is stored as 2; decreased, as the second test shows, is 1.
			d.get().findViewById(R.id.moodAttendanceRestricted).performClick();
			slide(d, R.id.moodDetailFatigueSeekBar, 70);
			slide(d, R.id.moodDetailStressSeekBar, 20);
			slide(d, R.id.moodDetailWellBeingSeekBar, 90);
		});
		assertEquals(1, lv.getCount());
		assertEquals("7 2 9", row(lv, R.id.moodListFatigueText) + " " + row(lv, R.id.moodListStressText) + " "
				+ row(lv, R.id.moodListWellbeingText));
		assertEquals(2, first(lv).getAttendance());

		shadowOf(lv).performItemClick(0);
		// An edit replaces the entry: the count stays 1, and values left untouched, such as stress
		// and attendance, stay as they were.
		details(list, d -> slide(d, R.id.moodDetailFatigueSeekBar, 30));
		assertEquals(1, lv.getCount());
		assertEquals("3 2", row(lv, R.id.moodListFatigueText) + " " + row(lv, R.id.moodListStressText));
		assertEquals(2, first(lv).getAttendance());

		// populateItems lays out the rows so that getChildAt(0) exists for the long press; item 0
		// of the menu that appears deletes the entry, and a full pause, stop, restart cycle shows
		// the deletion is kept.
		shadowOf(lv).populateItems();
		lv.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, lv.getCount());
		list.pause().stop().restart().resume();
		assertEquals(0, lv.getCount());
	}

	@Test
	public void untouchedEntryKeepsDefaultsAndChoicesSurviveTheNotesPage() {
		ActivityController<MoodList> list = Robolectric.buildActivity(MoodList.class).setup();
		ListView lv = list.get().getListView();
		list.get().findViewById(R.id.goToMoodDetails).performClick();
		details(list, d -> { });
		MoodData saved = first(lv);
		// An untouched entry saves attendance 0 and every bar at 5.
		assertEquals("0 5 5 5", saved.getAttendance() + " " + saved.getFatigue() + " " + saved.getStress() + " "
				+ saved.getWellBeing());

		shadowOf(lv).performItemClick(0);
		details(list, d -> {
			d.get().findViewById(R.id.moodAttendanceDecreased).performClick();
			slide(d, R.id.moodDetailStressSeekBar, 80);
			d.get().findViewById(R.id.goToMoodNotes).performClick();
			MoodNotes notes = Screens.open(d, MoodNotes.class).get();
			((EditText) notes.findViewById(R.id.moodInputNote)).setText(" Missed maths ");
			notes.findViewById(R.id.doneToMoodDetails).performClick();
			Screens.back(d, notes);
		});
		saved = first(lv);
		// The note is saved with its surrounding spaces trimmed, and its row shows the notes
		// marker.
		assertEquals("1 5 8 Missed maths", saved.getAttendance() + " " + saved.getFatigue() + " " + saved.getStress()
				+ " " + saved.getNotes());
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.moodListNotesShow).getVisibility());
	}
}
