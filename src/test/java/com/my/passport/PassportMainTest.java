/*
 * Tests the passport preference screen as it is reached from the main menu: the summaries it
 * shows, how they persist, and the passcode rules. openFromMenu starts the menu, closes its first
 * dialog with the positive button and builds PassportMain from the intent the menu started. The
 * tap helper finds the list row holding a given preference, clicks it, runs the main looper and
 * returns that preference's dialog, and ok and press close a dialog the same way. Every check
 * reads the one default SharedPreferences, so values written through one activity instance are
 * expected in later, freshly built instances.
 */
package com.my.passport;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import ca.telranex.myibd.R;

import com.my.ibd.AuthenticationActivity;
import com.my.ibd.MyIBDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The passport screen opened from the menu, and its passcode. */
@RunWith(RobolectricTestRunner.class)
public class PassportMainTest {

	/**
	 * This is the same default store the screens write to, so assertions on it see exactly what
	 * the dialogs saved.
	 */
	private final SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/** Starts the menu (past the first run), agrees to the terms and taps the passport button. */
	private ActivityController<PassportMain> openFromMenu() {
		prefs.edit().putBoolean("FIRST_RUN_LANG", true).commit();
		MyIBDActivity menu = Robolectric.setupActivity(MyIBDActivity.class);
		// getLatestAlertDialog gives null if the menu showed no dialog, and this line would then
		// throw before the passport button is reached.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		menu.findViewById(R.id.mypassportmenu).performClick();
		// The passport screen is built from the intent the menu actually started, so any extras it
		// carries reach the screen as they would on a device.
		return Robolectric.buildActivity(PassportMain.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	/** Taps the preference's row in the screen's list and returns the dialog it opens. */
	private static AlertDialog tap(PassportMain passport, String key) {
		ListView list = passport.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are matched by object identity with the Preference. If no row matches, nothing
			// is clicked and the preference has no dialog to return.
			if (list.getItemAtPosition(i) == passport.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
		// Running the looper to the end of its tasks makes the click's dialog show before
		// getDialog is read.
		shadowOf(getMainLooper()).runToEndOfTasks();
		return (AlertDialog) ((DialogPreference) passport.findPreference(key)).getDialog();
	}

	private static void ok(AlertDialog dialog) {
		press(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).runToEndOfTasks();
	}

	private static String summary(PassportMain passport, String key) {
		CharSequence summary = passport.findPreference(key).getSummary();
		// A missing summary stays null instead of turning into the text "null".
		return summary == null ? null : summary.toString();
	}

	@Test
	public void summariesShowTheValuesSetAndStored() {
		ActivityController<PassportMain> controller = openFromMenu();
		PassportMain passport = controller.get();
		// The dialog is opened before the text is set, and the value is saved only when ok presses
		// the positive button.
		AlertDialog name = tap(passport, "namePref");
		((EditTextPreference) passport.findPreference("namePref")).getEditText().setText("Sam");
		ok(name);
		// Item 1, the second entry in the diagnosis list, is expected to appear as "Ulcerative
		// colitis".
		shadowOf(tap(passport, "diagnosisPref")).clickOnItem(1);
		shadowOf(getMainLooper()).runToEndOfTasks();
		assertEquals("Sam", summary(passport, "namePref"));
		assertEquals("Ulcerative colitis", summary(passport, "diagnosisPref"));

		controller.pause().stop().destroy();
		// The new instance is built without the menu's intent, so both summaries must come from
		// the stored preferences alone.
		passport = Robolectric.buildActivity(PassportMain.class).setup().get();
		assertEquals("Sam", summary(passport, "namePref"));
		assertEquals("Ulcerative colitis", summary(passport, "diagnosisPref"));

		AlertDialog date = tap(passport, "dateOfBirthPref");
		((DatePicker) ((ViewGroup) date.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(2005, 4, 8);
		ok(date);
		assertEquals("May 08, 2005", prefs.getString("dateOfBirthPref", null));
		assertEquals("May 08, 2005", summary(passport, "dateOfBirthPref"));

		AlertDialog meds = tap(passport, "zmedsPref");
		shadowOf(meds).clickOnItem(0);
		shadowOf(meds).clickOnItem(3);
		ok(meds);
		// Items 0 and 3 are stored joined by ", " in list order, so the expected value is "5-ASA,
		// Infliximab".
		assertEquals("5-ASA, Infliximab", prefs.getString("zmedsPref", null));
		assertEquals("5-ASA, Infliximab", summary(passport, "zmedsPref"));
		passport = Robolectric.buildActivity(PassportMain.class).setup().get();
		assertEquals("5-ASA, Infliximab", summary(passport, "zmedsPref"));
		assertEquals("May 08, 2005", summary(passport, "dateOfBirthPref"));
		// Reopening the dialog on a new instance must check item 3 again, so the checked items are
		// rebuilt from the stored text.
		assertTrue(tap(passport, "zmedsPref").getListView().isItemChecked(3));
	}

	/**
	 * Fills both passcode fields, then closes the dialog with the given button, either positive or
	 * negative.
	 */
	private static void enterPasscode(PassportMain passport, String first, String second, int button) {
		AlertDialog dialog = tap(passport, "authenticationPref");
		((EditText) dialog.findViewById(R.id.initial_password)).setText(first);
		((EditText) dialog.findViewById(R.id.confirm_password)).setText(second);
		press(dialog, button);
	}

	private static Intent launch(String code) {
		AuthenticationActivity launcher = Robolectric.setupActivity(AuthenticationActivity.class);
		((EditText) launcher.findViewById(R.id.authentication_input)).setText(code);
		launcher.findViewById(R.id.start_button).performClick();
		// Returns null when pressing start launched no activity, which is what a wrong passcode is
		// expected to do.
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void passcodeIsStoredOnlyWhenFourCharactersTypedTwice() {
		PassportMain passport = openFromMenu().get();
		// "12" is too short and "1234"/"4321" do not match, so neither may be stored. After the
		// mismatch the summary shows the error message.
		enterPasscode(passport, "12", "12", AlertDialog.BUTTON_POSITIVE);
		enterPasscode(passport, "1234", "4321", AlertDialog.BUTTON_POSITIVE);
		assertNull(prefs.getString("authenticationPref", null));
		assertEquals("Invalid Password, re-enter", summary(passport, "authenticationPref"));

		enterPasscode(passport, "1234", "1234", AlertDialog.BUTTON_POSITIVE);
		assertEquals("1234", prefs.getString("authenticationPref", null));
		// The negative button discards the typed "9999", so the earlier "1234" stays stored.
		enterPasscode(passport, "9999", "9999", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("1234", prefs.getString("authenticationPref", null));
		// The summary masks the stored passcode, here four characters, as "****", and a new
		// instance masks it the same way.
		assertEquals("****", summary(passport, "authenticationPref"));
		assertEquals("****", summary(Robolectric.buildActivity(PassportMain.class).setup().get(), "authenticationPref"));
		assertNull(launch("4321"));
		assertEquals(MyIBDActivity.class.getName(), launch("1234").getComponent().getClassName());
	}
}
