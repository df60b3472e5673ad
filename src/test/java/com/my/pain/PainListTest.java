/*
 * Drives the pain diary end to end under Robolectric: it sets the gender preference, adds an entry
 * on the details screen by touching the torso and moving the scale bar, then checks the list row,
 * the stored database row and the reopened details screen. The assertions fix two conversions: bar
 * progress 70 becomes scale 7, and a touch at a quarter of the torso's width and half its height
 * is stored as position 25,50. In other words, the test expects positions as percentages of the
 * view's size. The list activity's controller is kept throughout so later screens can be opened
 * from it and returned to it.
 */
package com.my.pain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.PainData;
import com.my.data.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pain diary, a spot touched on the torso and a scale. */
@RunWith(RobolectricTestRunner.class)
public class PainListTest {

	@Test
	public void addPainEntryAtTouchedSpotAndReopenIt() {
		// The preference is committed before the list activity is built, so the details screen
		// reads "Female" and shows the torso_female background checked below.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("genderPref", "Female").commit();
		ActivityController<PainList> listCtrl = Robolectric.buildActivity(PainList.class).setup();
		PainList list = listCtrl.get();
		list.findViewById(R.id.goToPainDetails).performClick();
		PainDetails details = Screens.open(listCtrl, PainDetails.class).get();
		// Running the main looper's pending tasks lets queued work finish before the torso's size
		// is read for the touch.
		shadowOf(Looper.getMainLooper()).idle();
		TouchView torso = details.findViewById(R.id.torso_image);
		assertEquals(R.drawable.torso_female, shadowOf(torso.getBackground()).getCreatedFromResId());
		// The expected stored position 25,50 comes from these coordinates, a quarter of the width
		// (25) and half the height (50).
		torso.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				torso.getWidth() / 4f, torso.getHeight() / 2f, 0));
		((SeekBar) details.findViewById(R.id.painDetailPainScaleSeekBar)).setProgress(70);
		details.findViewById(R.id.saveTogoToPainList).performClick();
		Screens.back(listCtrl, details);

		ListView lv = list.getListView();
		assertEquals(1, lv.getCount());
		assertEquals("1. 7", Screens.texts(lv.getAdapter().getView(0, null, lv), R.id.painListCount, R.id.painListScaleText));
		// Stored rows are looked up by today's date in yyyy-MM-dd form, so the entry must have
		// been saved on the same day the query runs.
		PainData stored = new DatabaseHandler(list).open()
				.selectPainDataLists(new SimpleDateFormat("yyyy-MM-dd").format(new Date())).get(0);
		assertEquals("7 at 25,50", stored.getPainscale() + " at " + stored.getPositionX() + "," + stored.getPositionY());

		// Clicking the saved row reopens the details screen, which must be loaded with the stored
		// values rather than defaults.
		shadowOf(lv).performItemClick(0);
		details = Screens.open(listCtrl, PainDetails.class).get();
		assertEquals("7 at 25,50", details.getPainScale() + " at " + details.getPositionX() + "," + details.getPositionY());
		assertEquals(70, ((SeekBar) details.findViewById(R.id.painDetailPainScaleSeekBar)).getProgress());
		assertEquals("1. 7", Screens.texts(details.getWindow().getDecorView(), R.id.painSecondLineCount,
				R.id.painSecondLinePainScaleText));
	}
}
