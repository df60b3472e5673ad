/*
 * Walks the food diary through adding an entry and then editing it, moving between FoodList,
 * FoodDetails and Notes with Screens. Each caller is stopped while the next screen is open and
 * then receives its result. The list row, the details screen's summary line and the stored row are
 * each compared as one space-joined string, so every shown value is checked in a single assertion.
 */
package com.my.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.FoodData;
import com.my.data.Screens;
import com.my.ibd.Notes;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The food diary, add and edit. */
@RunWith(RobolectricTestRunner.class)
public class FoodListTest {

	/**
	 * Renders the first row afresh through the adapter. The word note is appended when the notes
	 * marker is visible, so the row string also tells whether a note was saved.
	 */
	private static String row(ListView list) {
		View row = list.getAdapter().getView(0, null, list);
		boolean note = row.findViewById(R.id.foodListNotesShow).getVisibility() == View.VISIBLE;
		return Screens.texts(row, R.id.foodListCount, R.id.foodListAppetiteText, R.id.foodListNauseaText,
				R.id.foodListPainText) + (note ? " note" : "");
	}

	@Test
	public void addAndEditFoodEntry() {
		ActivityController<FoodList> listCtrl = Robolectric.buildActivity(FoodList.class).setup();
		FoodList list = listCtrl.get();
		list.findViewById(R.id.goToFoodDetails).performClick();
		FoodDetails details = Screens.open(listCtrl, FoodDetails.class).get();
		((SeekBar) details.findViewById(R.id.foodDetailAppetiteSeekBar)).setProgress(30);
		// Seek bar progress 30 shows as appetite 3 in the list. The fatigue and a-lot buttons are
		// the ones the list then shows as Vomit and High.
		details.findViewById(R.id.foodDetailsFatigue).performClick();
		details.findViewById(R.id.foodDetailPainAlot).performClick();
		details.findViewById(R.id.saveTogoToFoodList).performClick();
		Screens.back(listCtrl, details);

		ListView lv = list.getListView();
		assertEquals(1, lv.getCount());
		// The row reads as count, appetite, nausea and pain. No note was added, so the note marker
		// is absent.
		assertEquals("1. 3 Vomit High", row(lv));
		View shown = lv.getAdapter().getView(0, null, lv);
		assertEquals(R.drawable.pixelsvomit, Screens.image(shown, R.id.foodListNausea));
		assertEquals(R.drawable.pixelspainaftereatingalot, Screens.image(shown, R.id.foodListPain));

		// Edit: the entry opens with its choices selected; a note is added, nausea changed.
		shadowOf(lv).performItemClick(0);
		ActivityController<FoodDetails> edit = Screens.open(listCtrl, FoodDetails.class);
		details = edit.get();
		// Editing reopens the saved choices as selected buttons, so saving without touching them
		// keeps them.
		assertTrue(details.findViewById(R.id.foodDetailsFatigue).isSelected());
		assertTrue(details.findViewById(R.id.foodDetailPainAlot).isSelected());
		details.findViewById(R.id.goToFoodNotes).performClick();
		Notes notes = Screens.open(edit, Notes.class).get();
		((EditText) notes.findViewById(R.id.stoolInputNote)).setText("spicy");
		notes.findViewById(R.id.doneToStoolDetails).performClick();
		// After Notes returns, the details screen still shows the entry's values and the small
		// appetite picture; the note has not been saved yet.
		Screens.back(edit, notes);
		View screen = details.getWindow().getDecorView();
		assertEquals("3 Vomit High", Screens.texts(screen, R.id.foodSecondLineAppetiteText,
				R.id.foodSecondLineNauseaText, R.id.foodSecondLinePainText));
		assertEquals(R.drawable.pixelsappetitesmall, Screens.image(screen, R.id.foodSecondLineAppetite));
		// The nausea button replaces Vomit with Nausea, while appetite and pain keep the values
		// the edit loaded.
		details.findViewById(R.id.foodDetailsNausea).performClick();
		details.findViewById(R.id.saveTogoToFoodList).performClick();
		Screens.back(listCtrl, details);

		assertEquals("1. 3 Nausea High note", row(lv));
		// The stored row is looked up under today's date in yyyy-MM-dd form, the form the details
		// screen saved it in. It must hold the note typed in Notes as well as the changed nausea.
		FoodData stored = new DatabaseHandler(list).open()
				.selectFoodDataLists(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).get(0);
		assertEquals("3 Nausea High spicy", stored.getAppetite() + " " + stored.getNausea() + " "
				+ stored.getPainAfterEating() + " " + stored.getNotes());
	}
}
