package com.my.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Moves between the diary screens as the system does when one starts another for a result. */
public final class Screens {

	/** Opens the activity that from has just started; from is stopped meanwhile. */
	public static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> cls) {
		Intent intent = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		from.pause().stop();
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** Returns to the stopped caller with the result the finished activity set. */
	public static void back(ActivityController<?> to, Activity finished) {
		assertTrue(finished.isFinishing());
		to.restart();
		shadowOf(to.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		to.resume();
	}

	/** The texts of the given views, space-separated. */
	public static String texts(View view, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(s.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText().toString().trim());
		}
		return s.toString();
	}

	/** The drawable resource an image view shows. */
	public static int image(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A long press on a list row, then "DELETE" in the context menu it opens. */
	public static void delete(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
		list.showContextMenuForChild(row);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("DELETE", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu.getListView()).performItemClick(0);
	}
}
