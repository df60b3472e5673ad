/*
 * Builds each screen from an intent, finds the activity class by reflection from the intent's
 * component name and prints the view tree of its window, then the view tree of every dialog that
 * is still showing. The printed tree is walked depth first. A visible view prints its text, or its
 * content description when it has no text, and hidden views are skipped together with their
 * children. The launcher's intent comes from the package manager, and the second screen's intent
 * is the one the start button's click started.
 */
package com.my.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, run by the README's start command (mvn -q test -Dtest=Start): opens the
 * launcher activity the way Android does, prints its screen, presses Enter with no passcode stored
 * and prints the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity launcher = show(launch);
		launcher.findViewById(ca.telranex.myibd.R.id.start_button).performClick();
		// If the click started no activity, this intent is null and activityClass throws a
		// NullPointerException.
		show(shadowOf(launcher).getNextStartedActivity());
	}

	private static Activity show(Intent intent) {
		Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		// The shown-dialogs list can still hold dialogs that were shown earlier and are now
		// dismissed, which is why isShowing is checked.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("-- dialog");
				print(dialog.getWindow().getDecorView());
			}
		}
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A component name with no matching class is reported as an IllegalStateException, so
			// the test fails instead of printing a partial screen.
			throw new IllegalStateException(e);
		}
	}

	private static void print(View view) {
		// Returning here skips the whole subtree, so children of an invisible or gone parent are
		// never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A TextView with empty text falls through to its content description, if it has one.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
