package com.my.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ca.telranex.myibd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The other-symptoms diary. */
@RunWith(RobolectricTestRunner.class)
public class OtherDiaryTest {

	/** Opens the details screen the list just started, taps the symptom, picks one (or -1 for none) and severity, saves. */
	private static void details(ActivityController<OtherList> list, int symptom, int severity) {
		Intent intent = shadowOf(list.get()).getNextStartedActivityForResult().intent;
		list.pause().stop();
		OtherDetails d = Robolectric.buildActivity(OtherDetails.class, intent).setup().get();
		d.findViewById(R.id.getOtherNameEditText).performClick();
		if (symptom >= 0) {
			((Spinner) d.findViewById(R.id.getOtherNameFromSpinner)).setSelection(symptom);
		}
		shadowOf(getMainLooper()).idle();
		((SeekBar) d.findViewById(R.id.otherDetailSeveritySeekBar)).setProgress(severity);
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
		details(list, 2, 80);
		assertEquals(1, lv.getCount());
		assertEquals("Mouth ulcers 8", row(lv));

		shadowOf(lv).performItemClick(0);
		details(list, -1, 30);
		assertEquals(1, lv.getCount());
		assertEquals("Mouth ulcers 3", row(lv));
	}

	@Test
	public void untouchedEntryTakesTheFirstSymptomCancelAddsNothingAndEachDateHasItsOwnList() {
		ActivityController<OtherList> list = Robolectric.buildActivity(OtherList.class).setup();
		ListView lv = list.get().getListView();
		list.get().findViewById(R.id.otherHeadDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("Jan 05, 2024", ((TextView) list.get().findViewById(R.id.otherHeadDate)).getText().toString());

		list.get().findViewById(R.id.goToOtherDetails).performClick();
		Intent intent = shadowOf(list.get()).getNextStartedActivityForResult().intent;
		list.pause().stop();
		Robolectric.buildActivity(OtherDetails.class, intent).setup().get().findViewById(R.id.saveTogoToOtherList).performClick();
		list.restart().resume();
		assertEquals("Joint pain 5", row(lv));

		list.get().findViewById(R.id.goToOtherDetails).performClick();
		intent = shadowOf(list.get()).getNextStartedActivityForResult().intent;
		list.pause().stop();
		Robolectric.buildActivity(OtherDetails.class, intent).setup().get().findViewById(R.id.cancelTogoToOtherList).performClick();
		list.restart().resume();
		assertEquals(1, lv.getCount());

		assertEquals(0, Robolectric.buildActivity(OtherList.class).setup().get().getListView().getCount());
	}
}
