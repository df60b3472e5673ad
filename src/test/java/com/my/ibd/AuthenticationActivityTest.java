/*
 * Drives the passcode screen through Robolectric: enter builds a fresh activity, types a code and
 * presses start, and each test then checks where the screen went. With nothing stored under
 * "authenticationPref", even an empty entry leads to the menu and the screen finishes. Once a code
 * is stored, a wrong entry keeps the screen open and shows a dialog, and only the stored code
 * moves on.
 */
package com.my.ibd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import ca.telranex.myibd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The passcode screen that the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

	/**
	 * Each call sets up a new activity, so a preference written before the call is in place when
	 * the screen handles the click.
	 */
	private AuthenticationActivity enter(String code) {
		AuthenticationActivity activity = Robolectric.setupActivity(AuthenticationActivity.class);
		((EditText) activity.findViewById(R.id.authentication_input)).setText(code);
		activity.findViewById(R.id.start_button).performClick();
		return activity;
	}

	@Test
	public void noPasscodeStoredOpensTheMenu() {
		AuthenticationActivity activity = enter("");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyIBDActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storedPasscodeIsRequired() {
		// commit writes synchronously, so the stored code is already there when enter builds the
		// next screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("authenticationPref", "1234").commit();

		AuthenticationActivity wrong = enter("0000");
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertFalse(wrong.isFinishing());
		// A wrong code starts nothing; the latest dialog must be showing, titled with the
		// incorrectPassword string.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(wrong.getString(R.string.incorrectPassword), shadowOf(dialog).getTitle());

		AuthenticationActivity right = enter("1234");
		assertEquals(MyIBDActivity.class.getName(),
				shadowOf(right).getNextStartedActivity().getComponent().getClassName());
	}
}
