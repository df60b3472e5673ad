/*
 * Exercises the main menu reached from the launcher. start clicks through the passcode screen with
 * nothing stored, and menu builds the started activity and drains the main looper so that anything
 * the menu posts has run before the test looks for dialogs. The dialog helpers find a showing
 * dialog by owner and title, or find the terms dialog by its WebView. A language choice finishes
 * and relaunches the menu, so restarted follows the intent a finishing menu leaves behind.
 * Agreement and localized strings live in statics, so they are reset after each test.
 */
package com.my.ibd;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import ca.telranex.myibd.R;
import com.my.history.HistoryGraph;
import com.my.stool.Stoolist;
import com.my.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's first run, terms of use, language switch and Info screen. */
@RunWith(RobolectricTestRunner.class)
public class MyIBDActivityTest {
	static final String EN_EULA = "file:///android_asset/www/en_eula.html";
	static final String FR_EULA = "file:///android_asset/www/fr_eula.html";
	/**
	 * The diary buttons that must be unclickable until the terms are agreed; the header is left
	 * out because it opens Info even before Agree.
	 */
	static final int[] LOCKED = {R.id.stoolmenu, R.id.foodmenu, R.id.painmenu, R.id.moodmenu, R.id.medstakemenu,
			R.id.othermenu, R.id.historymenu, R.id.academymenu, R.id.mypassportmenu};

	/**
	 * eulaSelected holds agreement across a restart, and DateTimeUtils and HistoryGraph keep
	 * localized constants such as FEBRUARY in static fields. Resetting them here stops one test's
	 * language or agreement from leaking into the next.
	 */
	@After
	public void resetStatics() {
		MyIBDActivity.eulaSelected = false;
		DateTimeUtils.dateVariables("");
		HistoryGraph.setVariables("");
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	static MyIBDActivity menu(Intent intent) {
		MyIBDActivity menu = Robolectric.buildActivity(MyIBDActivity.class, intent).setup().get();
		idle();
		return menu;
	}

	/** From the launcher screen, with no passcode stored. */
	static MyIBDActivity start() {
		AuthenticationActivity auth = Robolectric.setupActivity(AuthenticationActivity.class);
		auth.findViewById(R.id.start_button).performClick();
		return menu(shadowOf(auth).getNextStartedActivity());
	}

	static MyIBDActivity restarted(Activity old) {
		assertTrue(old.isFinishing());
		Intent intent = shadowOf(old).getNextStartedActivity();
		assertEquals(MyIBDActivity.class.getName(), intent.getComponent().getClassName());
		return menu(intent);
	}

	/** The showing dialog of owner with this title, or with the terms WebView when title is null. */
	static AlertDialog dialog(Activity owner, String title) {
		// getShownDialogs can include dismissed dialogs and dialogs of earlier activities, so only
		// showing ones whose base context is owner are kept. The last match wins, which is how the
		// second Name dialog is found over the first.
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			AlertDialog a = (AlertDialog) d;
			if (a.isShowing() && ((ContextWrapper) a.getContext()).getBaseContext() == owner && (title == null
					? shadowOf(a).getView() instanceof WebView : title.equals(String.valueOf(shadowOf(a).getTitle())))) {
				found = a;
			}
		}
		return found;
	}

	static String url(AlertDialog terms) {
		// The last URL the terms WebView loaded tells which language's terms are shown.
		return shadowOf((WebView) shadowOf(terms).getView()).getLastLoadedUrl();
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** A finger tap: unlike performClick it does nothing on a view that is not clickable. */
	static void tap(View view) {
		// Down then up at the same point sends the gesture through the view's touch handling,
		// which decides whether a click fires.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void firstRunAsksLanguageThenNameGenderAndMedications() {
		MyIBDActivity first = start();
		assertNull(dialog(first, "Name"));
		// The language question comes first; picking item 0 relaunches the menu, and only the
		// relaunched menu asks for the name.
		shadowOf(dialog(first, "Language")).clickOnItem(0);
		MyIBDActivity menu = restarted(first);
		assertNull(dialog(menu, "Language"));

		AlertDialog name = dialog(menu, "Name");
		ok(name);
		// OK with an empty name shows a toast and a new Name dialog, not the old one again.
		assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
		AlertDialog again = dialog(menu, "Name");
		assertNotSame(name, again);
		((EditText) shadowOf(again).getView()).setText(" Alex ");
		ok(again);

		ok(dialog(menu, "Gender"));
		assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());
		AlertDialog gender = dialog(menu, "Gender");
		// Item 1 is saved as "Female".
		shadowOf(gender).clickOnItem(1);
		ok(gender);

		AlertDialog meds = dialog(menu, "Medications");
		// Items 0, 3 and 5 are ticked and 5 is then unticked, so only 0 and 3 are saved, in list
		// order, each followed by the separator string.
		for (int item : new int[] {0, 3, 5, 5}) { // the last tick is taken back
			shadowOf(meds).clickOnItem(item);
		}
		ok(meds);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		assertEquals("Alex", prefs.getString("namePref", null));
		assertEquals("Female", prefs.getString("genderPref", null));
		assertEquals("5-ASA OV=I=XseparatorX=I=VOInfliximab OV=I=XseparatorX=I=VO", prefs.getString("medsPref", null));

		// With the preferences already set, a new start asks neither the language nor the name.
		MyIBDActivity later = start(); // asked once only
		assertNull(dialog(later, "Language"));
		assertNull(dialog(later, "Name"));
	}

	@Test
	public void termsLockTheDiaryButtonsUntilAgree() {
		MyIBDActivity menu = start();
		// A null title finds the terms dialog, which loads the English file by default.
		AlertDialog terms = dialog(menu, null);
		assertEquals(EN_EULA, url(terms));
		for (int id : LOCKED) {
			assertFalse(menu.findViewById(id).isClickable());
		}
		// Tapping a locked button starts nothing.
		tap(menu.findViewById(R.id.stoolmenu));
		assertNull(next(menu));

		ok(terms);
		for (int id : LOCKED) {
			assertTrue(menu.findViewById(id).isClickable());
		}
		tap(menu.findViewById(R.id.stoolmenu));
		assertEquals(Stoolist.class.getName(), next(menu));
	}

	@Test
	public void languageSpinnerRestartsTheMenuInFrench() {
		MyIBDActivity menu = start();
		menu.findViewById(R.id.imageButtonLanguage).performClick();
		((Spinner) menu.findViewById(R.id.spinner1)).setSelection(2);
		idle();
		MyIBDActivity french = restarted(menu);

		// After the relaunch the resources, the static localized strings and the terms file are
		// all French.
		assertEquals("Historique", french.findViewById(R.id.historymenu).getContentDescription());
		assertEquals("F\u00e9vrier", DateTimeUtils.FEBRUARY);
		assertEquals("App\u00e9tit", HistoryGraph.APPETITE);
		assertEquals(FR_EULA, url(dialog(french, null)));
	}

	@Test
	public void headerOpensInfoWhichShowsTheTermsAndGoesBack() {
		MyIBDActivity menu = start();
		// The header opens Info even before the terms are agreed.
		tap(menu.findViewById(R.id.menuheader)); // works before Agree
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Info.class.getName(), intent.getComponent().getClassName());
		Info info = Robolectric.buildActivity(Info.class, intent).setup().get();

		info.findViewById(R.id.infoEula).performClick();
		idle();
		AlertDialog terms = dialog(info, null);
		assertEquals(EN_EULA, url(terms));
		ok(terms);
		// Agreeing in Info also unlocks the buttons of the menu that is still open.
		assertTrue(menu.findViewById(R.id.stoolmenu).isClickable());

		info.findViewById(R.id.infoBack).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	@Config(qualifiers = "fr-rCA")
	public void agreementOutlastsOneRestartOnly() {
		MyIBDActivity menu = start();
		AlertDialog terms = dialog(menu, null);
		assertEquals(FR_EULA, url(terms));
		ok(terms);
		((Spinner) menu.findViewById(R.id.spinner1)).setSelection(1); // English
		idle();

		MyIBDActivity english = restarted(menu);
		assertEquals("Stool", english.findViewById(R.id.stoolmenu).getContentDescription());
		assertNull(dialog(english, null));
		tap(english.findViewById(R.id.stoolmenu));
		assertEquals(Stoolist.class.getName(), next(english));

		MyIBDActivity later = start();
		assertEquals(EN_EULA, url(dialog(later, null)));
		assertFalse(later.findViewById(R.id.stoolmenu).isClickable());
	}
}
