/*
 * Exercises the history screens on a database filled through DatabaseHandler, with every entry
 * dated a number of days before today. Each screen is built from the intent its caller started, as
 * the menu and list buttons start them. The date list, the one-day view, the graphs and their
 * settings, the JPEG and PDF export and the pain map are checked by their shown text, series
 * values, toasts and started intents. AsyncTasks normally run their background part at once on the
 * calling thread, so idling the main looper is enough to deliver a fetch's result.
 */
package com.my.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.FoodData;
import com.my.data.MoodData;
import com.my.data.PainData;
import com.my.data.StoolData;
import com.my.ibd.MyIBDActivity;
import com.my.ibd.Notes;
import com.my.utils.DateTimeUtils;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The history screens, opened as the menu's history button opens them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private DatabaseHandler db;

	@Before
	public void openDb() {
		// AsyncTasks run their background part at once, their result when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		db = new DatabaseHandler(app).open();
	}

	@After
	public void closeDb() {
		// Each test opens its own handler in openDb, and this closes it after the test.
		db.close();
	}

	/** The date a number of days back, in the stored form yyyy-MM-dd. */
	private static String day(int back) {
		// Dates come from the clock at run time, so each test's entries stay the same number of
		// days from today whatever day the tests run.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -back);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/**
	 * Inserts a stool entry the given number of days back. The values are stored exactly as
	 * passed; this helper does no range check.
	 */
	private void stool(int back, String daytime, int consistency, int urgency, int blood, String note) {
		StoolData s = new StoolData();
		s.setEntryDate(day(back));
		s.setDaytime(daytime);
		s.setConsistency(consistency);
		s.setUrgency(urgency);
		s.setBlood(blood);
		s.setNotes(note);
		db.insertStoolData(s);
	}

	private void food(int back, int appetite, String nausea, String painAfterEating) {
		FoodData f = new FoodData();
		f.setEntryDate(day(back));
		f.setAppetite(appetite);
		f.setNausea(nausea);
		f.setPainAfterEating(painAfterEating);
		db.insertFoodData(f);
	}

	/**
	 * The date in the longer form the history date list shows, for comparing with its rows.
	 */
	private static String longDate(int back) {
		return DateTimeUtils.getLongerExpressionFromYearMonthDay(day(back));
	}

	/**
	 * Every pain entry shares one torso position, so only the day and the scale vary between
	 * entries.
	 */
	private void pain(int back, int scale) {
		PainData p = new PainData();
		p.setEntryDate(day(back));
		p.setPainscale(scale);
		p.setPositionX(40);
		p.setPositionY(60);
		db.insertPainData(p);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The history date list, opened from the menu's history button, its fetch task started. */
	private ActivityController<HistoryBetweenTimeList> historyFromMenu() {
		// Both preferences are written before the menu activity is set up, so they are in place
		// when it is created.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_RUN_LANG", true)
				.putBoolean("eulaPref", true).commit();
		MyIBDActivity menu = Robolectric.setupActivity(MyIBDActivity.class);
		menu.findViewById(R.id.historymenu).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// The list is built from the intent the menu's history button started, so it gets that
		// button's extras. Its fetch task has started, but the result is not yet delivered.
		return Robolectric.buildActivity(HistoryBetweenTimeList.class, intent).setup();
	}

	/** The history date list, its fetch task done. */
	private HistoryBetweenTimeList openHistory() {
		HistoryBetweenTimeList list = historyFromMenu().get();
		// Idling delivers the fetch task's result to the list on the main thread.
		idle();
		return list;
	}

	/**
	 * Asserts that from started an activity of the given class, then builds that activity from the
	 * same intent through its whole setup.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The series (title: values) the graph screen shows. */
	private static String series(HistoryGraph graph) {
		// The graph screen puts its chart view as the first child of this row. A row with no child
		// means no chart was drawn.
		TableRow row = (TableRow) graph.findViewById(R.id.historyGraphMainRow);
		if (row.getChildCount() == 0) {
			return "none";
		}
		XYMultipleSeriesDataset data = ((GraphicalView) row.getChildAt(0)).getDataset();
		StringBuilder out = new StringBuilder();
		for (XYSeries s : data.getSeries()) {
			out.append(s.getTitle()).append(':');
			for (int i = 0; i < s.getItemCount(); i++) {
				// Y values are truncated to int to keep the expected strings short.
				out.append(' ').append((int) s.getY(i));
			}
			out.append("; ");
		}
		return out.toString();
	}

	@Test
	public void listsTheDatesWithEntriesInTheDefaultWeek() {
		// Entries one and three days back fall in the default period; the one twenty days back
		// falls outside it. The list has one row per date with entries, the earlier date first.
		stool(1, "day", 3, 4, 5, null);
		food(3, 5, "Normal", "None");
		pain(20, 5);

		ListView list = openHistory().getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(longDate(3), text(list.getAdapter().getView(0, null, list), R.id.historyDate));
		assertEquals(longDate(1), text(list.getAdapter().getView(1, null, list), R.id.historyDate));
	}

	@Test
	public void aFetchOnItsOwnThreadOutlivesLeavingTheList() throws Exception {
		stool(1, "day", 3, 4, 5, null);
		// A blocking task is queued on the serial executor first. The list's fetch then waits
		// behind it and is still pending when the activity is paused and stopped.
		CountDownLatch gate = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		// From here on AsyncTasks use the real serial executor, so their background part runs on
		// its own thread instead of at once.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.SERIAL_EXECUTOR);
		ActivityController<HistoryBetweenTimeList> controller = historyFromMenu();
		// Stopping the list while its fetch is blocked is the case under test; the fetch must
		// still finish afterwards.
		controller.pause().stop();
		gate.countDown();
		// The serial executor runs tasks one at a time in queue order. A task queued after the
		// fetch therefore counts down only once the fetch's background part is done.
		CountDownLatch drained = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
		assertTrue(drained.await(20, TimeUnit.SECONDS));
		ListView list = controller.get().getListView();
		// The shown list changes on the UI thread only.
		assertEquals(0, list.getAdapter().getCount());
		// The result posted from the worker thread is delivered by this idle, even though the
		// activity was stopped before the fetch finished.
		idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void showsOneDayByKindWithArrowsAndReadOnlyNotes() {
		// Two entries are three days back and one is a day back. The day view opens on the first
		// listed date, the earlier one.
		stool(3, "night", 7, 2, 0, "Ate late");
		food(3, 5, "Normal", "None");
		stool(1, "day", 2, 2, 2, null);
		HistoryBetweenTimeList list = openHistory();
		shadowOf(list.getListView()).performItemClick(0);
		HistoryByTimeList dayView = next(list, HistoryByTimeList.class);
		idle();

		ListView entries = (ListView) dayView.findViewById(R.id.historyListView);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			View row = entries.getAdapter().getView(i, null, entries);
			TextView title = (TextView) row.findViewById(R.id.historyListTitle);
			// Section headers carry a title view. Other rows are told apart by whether they have
			// the stool count view, so each row reads as its kind and one key value.
			shown.append(title != null ? title.getText() : row.findViewById(R.id.stoolListCount) != null
					? "stool " + text(row, R.id.stoolListConsistencyText) : "food " + text(row, R.id.foodListAppetiteText))
					.append(", ");
		}
		// Every kind keeps its header even with no entries that day, and each kind's entries
		// follow its header.
		assertEquals("Stool, stool 7, Food, food 5, Pain, Mood, Medications, Other symptoms, ", shown.toString());
		assertEquals(app.getString(R.string.detailsFor) + " " + longDate(3), text(dayView, R.id.historyDateByTime));

		// Position 1 is the stool row with the note. Clicking it opens Notes with the stored text
		// and isNew false, so the note is shown as an existing one.
		entries.performItemClick(null, 1, 1);
		Intent note = shadowOf(dayView).getNextStartedActivity();
		assertEquals(Notes.class.getName(), note.getComponent().getClassName());
		assertEquals("Ate late", note.getStringExtra("noteContentsFromDetail"));
		assertFalse(note.getBooleanExtra("isNew", true));

		// The right arrow moves to the next date with entries, here one day back, so the empty day
		// between is skipped. The arrow hides on the last date.
		dayView.findViewById(R.id.rightArrow).performClick();
		assertEquals(app.getString(R.string.detailsFor) + " " + longDate(1), text(dayView, R.id.historyDateByTime));
		assertEquals(View.INVISIBLE, dayView.findViewById(R.id.rightArrow).getVisibility());
		// After the move the same list view is refilled, so its row 1 now holds that day's stool.
		assertEquals("2", text(entries.getAdapter().getView(1, null, entries), R.id.stoolListConsistencyText));
	}

	@Test
	public void graphShowsTheEntriesAndFollowsTheSettings() {
		// Three stool entries on consecutive days give three points on each line, in date order.
		stool(3, "day", 7, 2, 0, null);
		stool(2, "night", 3, 5, 1, null);
		stool(1, "day", 5, 8, 9, null);
		food(2, 6, "Vomit", "High");
		HistoryBetweenTimeList list = openHistory();
		list.findViewById(R.id.historyGraph).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		ActivityController<HistoryGraph> controller = Robolectric.buildActivity(HistoryGraph.class, intent).setup();
		HistoryGraph graph = controller.get();
		// Time of day is drawn as 0 for day and 10 for night, and the other lines show the stored
		// values.
		assertEquals("Time of Day: 0 10 0; Consistency: 7 3 5; Urgency: 2 5 8; Blood: 0 1 9; ", series(graph));

		HistoryGraphSettings settings = settings(graph);
		// Toggling the second line removes Consistency, the second title, and leaves the other
		// lines as they were.
		settings.findViewById(R.id.show_graph_second_line_toggle_button).performClick();
		settings.findViewById(R.id.backToMenuFromHistoryGraphShow).performClick();
		back(controller, settings);
		assertEquals("Time of Day: 0 10 0; Urgency: 2 5 8; Blood: 0 1 9; ", series(graph));

		settings = settings(graph);
		((Spinner) settings.findViewById(R.id.historyGraphShowMenuSpinner)).setSelection(2);
		// Spinner item 2 switches the settings to the food chart. Idling lets the selection
		// listener run before the result is returned.
		idle();
		back(controller, settings);
		// Vomit and High are both drawn as 10, and the single food entry gives one point on each
		// line.
		assertEquals("Appetite: 6; Nausea: 10; Pain: 10; ", series(graph));

		// A graph opened again starts on stool, and so do its settings.
		graph.findViewById(R.id.historyChart).performClick();
		// Going back to the list and opening the graph again builds a new graph. Its settings show
		// the stool chart's first line, not the food choice made above.
		list = next(graph, HistoryBetweenTimeList.class);
		idle();
		list.findViewById(R.id.historyGraph).performClick();
		settings = settings(next(list, HistoryGraph.class));
		assertEquals(HistoryGraph.TIME_OF_DAY, text(settings, R.id.show_graph_first_line_text));
	}

	/** Opens the graph settings from the gear button. */
	private static HistoryGraphSettings settings(HistoryGraph graph) {
		graph.findViewById(R.id.graphSettingsButton).performClick();
		HistoryGraphSettings settings = next(graph, HistoryGraphSettings.class);
		idle();
		return settings;
	}

	/** Returns from the finished settings screen in Android's order: onStart, result, onResume. */
	private static void back(ActivityController<HistoryGraph> controller, HistoryGraphSettings settings) {
		assertTrue(settings.isFinishing());
		// The graph is paused and stopped only here, because the helpers that opened the settings
		// screen did not stop it.
		controller.pause().stop().restart();
		shadowOf(controller.get()).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		controller.resume();
	}

	@Test
	public void writesTheGraphAsJpegAndPdf() throws Exception {
		// The default period has no entries, so the PDF button writes nothing and only shows a
		// toast.
		HistoryBetweenTimeList list = openHistory();
		list.findViewById(R.id.historyGraph).performClick();
		HistoryGraph graph = next(list, HistoryGraph.class);
		graph.findViewById(R.id.pdfButton).performClick();
		assertEquals(app.getString(R.string.nothingtoprint), ShadowToast.getTextOfLatestToast());

		// The entry is added after the graph opened. Confirming the end-date picker unchanged
		// makes the graph read the period again and draw it.
		stool(1, "day", 5, 5, 5, null);
		graph.findViewById(R.id.historyGraphHeadDateSecond).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		graph.findViewById(R.id.pdfButton).performClick();
		idle();
		// Both files go to the app's external files directory, named after the chart type.
		File dir = graph.getExternalFilesDir(null);
		assertTrue(new File(dir, "Stool.jpg").length() > 0);
		byte[] pdf = Files.readAllBytes(new File(dir, "Stool.PDF").toPath());
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
		// The PDF is written even with no viewer installed, and the toast then reports that
		// nothing can open it.
		assertEquals(app.getString(R.string.noPfdReader), ShadowToast.getTextOfLatestToast());

		// Registering an activity for application/pdf lets the next export start that viewer with
		// the file's path.
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "pdf.viewer";
		viewer.activityInfo.name = "pdf.viewer.View";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
		graph.findViewById(R.id.pdfButton).performClick();
		idle();
		Intent view = shadowOf(graph).getNextStartedActivity();
		assertEquals("application/pdf", view.getType());
		assertEquals(new File(dir, "Stool.PDF").getPath(), view.getData().getPath());

		// A PDF, or a picture, that cannot be written is reported, and nothing is opened.
		assertTrue(new File(dir, "Stool.PDF").delete() && new File(dir, "Stool.PDF").mkdir());
		// A directory in the PDF's place makes writing the PDF fail. The failure is shown in a
		// toast and no viewer is started.
		graph.findViewById(R.id.pdfButton).performClick();
		idle();
		assertNull(shadowOf(graph).getNextStartedActivity());
		assertEquals(app.getString(R.string.creationError), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "Stool.PDF").delete() && new File(dir, "Stool.jpg").delete());
		// With a directory where the picture goes, the picture fails and no PDF is written at all,
		// which shows the picture is made before the PDF.
		assertTrue(new File(dir, "Stool.jpg").mkdir());
		ShadowToast.reset();
		graph.findViewById(R.id.pdfButton).performClick();
		idle();
		assertFalse(new File(dir, "Stool.PDF").exists());
		assertEquals(app.getString(R.string.creationError), ShadowToast.getTextOfLatestToast());
		// The failed export leaves the latest dialog closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void painMapGetsThePeriodsPainOnlyWithAGender() {
		// Two entries fall in the default period; the one twenty days back lies outside it.
		pain(2, 3);
		pain(5, 8);
		pain(20, 9);
		HistoryBetweenTimeList list = openHistory();
		list.findViewById(R.id.historyPainTracker).performClick();
		// With no gender stored, the button starts nothing and shows a dialog asking for one
		// instead.
		assertNull(shadowOf(list).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.nullGender), shadowOf(dialog).getTitle());

		// Once a gender is stored, the same button opens the map with the period's entries and the
		// female torso.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("genderPref", "Female").commit();
		list.findViewById(R.id.historyPainTracker).performClick();
		HistoryPain map = next(list, HistoryPain.class);
		ArrayList<Integer> scales = new ArrayList<Integer>();
		for (PainData p : ((HistoryPainTouchView) map.findViewById(R.id.history_torso_image)).getPainDataList()) {
			scales.add(p.getPainscale());
		}
		// Sorted, since only which scales arrive is checked, not their order.
		Collections.sort(scales);
		assertEquals("[3, 8]", scales.toString());
		assertFalse(map.isMale());
	}

	@Test
	public void eachGraphKeepsItsLinesValuesWithALineTurnedOff() {
		// One entry of each kind two days back, so each graph has a single point on each line.
		food(2, 4, "Nausea", "Moderate");
		MoodData m = new MoodData();
		m.setEntryDate(day(2));
		m.setAttendance(1);
		m.setFatigue(3);
		m.setStress(6);
		m.setWellBeing(8);
		db.insertMoodData(m);
		pain(2, 7);
		// Each graph drops only the line marked OFF, and Moderate is drawn as 5. The pain graph
		// has just one line, so turning it off leaves no chart at all.
		assertEquals("Appetite: 4; Pain: 5; ", series(graph("Food", HistoryGraph.NAUSEA, HistoryGraph.APPETITE, HistoryGraph.PAINS)));
		assertEquals("Attendance: 1; Stress: 6; Wellbeing: 8; ", series(graph("Mood", HistoryGraph.FATIGUE,
				HistoryGraph.ATTENDANCE, HistoryGraph.STRESS, HistoryGraph.WELLBEING)));
		assertEquals("none", series(graph("Pain", HistoryGraph.SEVERITY)));
	}

	/** A graph of the last week as the settings screen returns it: the line off, the others on. */
	private HistoryGraph graph(String type, String off, String... on) {
		// The extras stand in for the settings screen's result. A non-null INCLUDE_ALL makes
		// addTitle take only the titles marked ON.
		Intent intent = new Intent(app, HistoryGraph.class).putExtra("dateFirst", day(7)).putExtra("dateSecond", day(0))
				.putExtra("chartType", type).putExtra(HistoryGraph.INCLUDE_ALL, "part").putExtra(off, "OFF");
		for (String title : on) {
			intent.putExtra(title, "ON");
		}
		return Robolectric.buildActivity(HistoryGraph.class, intent).setup().get();
	}

	@Test
	public void aPickedPeriodIsListedAndPassedOn() {
		// The entry twenty days back is outside the default period, and a start date 25 days back
		// brings it in.
		pain(20, 6);
		pain(2, 3);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("genderPref", "Male").commit();
		HistoryBetweenTimeList list = openHistory();
		assertEquals(1, list.getListView().getAdapter().getCount());
		list.findViewById(R.id.historyHeadDateFirst).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DAY_OF_MONTH, -25);
		// DatePickerDialog takes the Calendar month, which is zero-based like its own.
		picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, list.getListView().getAdapter().getCount());

		list.findViewById(R.id.historyPainTracker).performClick();
		HistoryPain map = next(list, HistoryPain.class);
		// The pain map gets the picked period too, so both entries reach it.
		assertEquals(2, ((HistoryPainTouchView) map.findViewById(R.id.history_torso_image)).getPainDataList().size());
		assertTrue(map.isMale());
		map.findViewById(R.id.historyGraph).performClick();
		HistoryGraph graph = next(map, HistoryGraph.class);
		// The graph opened from the map shows the picked start date in the shorter form.
		assertEquals(DateTimeUtils.getExpressionFromYearMonthDay(day(25)),
				text(graph, R.id.historyGraphHeadDateFirst));
	}

}
