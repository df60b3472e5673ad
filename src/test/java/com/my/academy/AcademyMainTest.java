/*
 * Drives the academy screen the way a user reaches it. The menu activity starts, its terms dialog
 * is agreed to and the academy button is clicked, and the intent that click started is used to
 * build the academy activity. Each link button is then expected to start an ACTION_VIEW intent
 * with its address, and the back button to finish the screen with result code 1.
 */
package com.my.academy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import ca.telranex.myibd.R;
import com.my.ibd.MyIBDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** IBD Academy from the menu. */
@RunWith(RobolectricTestRunner.class)
public class AcademyMainTest {

	/**
	 * Clicks the button and takes the activity it started from the shadow. The ACTION_VIEW
	 * assertion fails the test if the button starts anything else, so only the address is left to
	 * compare.
	 */
	private static String link(AcademyMain academy, int button) {
		academy.findViewById(button).performClick();
		Intent intent = shadowOf(academy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void buttonsOpenTheLinksAndBackCloses() {
		MyIBDActivity menu = Robolectric.setupActivity(MyIBDActivity.class);
		shadowOf(getMainLooper()).idle();
		// Agreeing closes the terms dialog the menu shows on start, so the academy button is
		// clicked with no dialog over the menu.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Agree
		shadowOf(getMainLooper()).idle();
		menu.findViewById(R.id.academymenu).performClick();
		AcademyMain academy = Robolectric.buildActivity(AcademyMain.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();

		assertEquals("http://www.hospital.example/IBDacademy/Education/Videos/Videos.html",
				link(academy, R.id.academyVideoButton));
		assertEquals("http://www.hospital.example/ibdacademy/", link(academy, R.id.academyWebButton));

		academy.findViewById(R.id.backToMenuFromAcademy).performClick();
		assertTrue(academy.isFinishing());
		assertEquals(1, shadowOf(academy).getResultCode());
	}
}
