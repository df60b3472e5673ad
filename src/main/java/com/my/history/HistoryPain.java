/*
 * Shows the pain entries recorded between two chosen dates on a HistoryPainTouchView. The range
 * arrives as "dateFirst" and "dateSecond" intent extras, is converted to display expressions with
 * DateTimeUtils in onStart, and is shown in two read-only fields whose taps open date pickers;
 * each pick rewrites its field and reloads the entries. Reloading queries the DatabaseHandler,
 * which is opened in onStart and closed in onStop, so reloads rely on the activity being started.
 * The chart and graph buttons pass the current range, converted back with DateTimeUtils, to the
 * other history screens and finish this one.
 */
package com.my.history;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.HistoryData;
import com.my.data.PainData;
import com.my.utils.Constants;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This is HistoryPain class which shows the recorded pain data of a selected period on a picture.
 */
public class HistoryPain extends Activity implements Constants
{

	/** The touch view. */
	HistoryPainTouchView touchView;

	/** The expression date for the first button. */
	String fromExpressionDate = "";

	/** The expression date for the second button. */
	String toExpressionDate = "";

	/** The date passed in as dateFirst. */
	String passedDateFirst = "";

	/** The date passed in as dateSecond. */
	String passedDateSecond = "";

	/** The from date field. */
	EditText fromDateField;

	/** The to date field. */
	EditText toDateField;

	/** The bottom chart image. */
	ImageButton bottomChartImage;

	/** The bottom graph image. */
	ImageButton bottomGraphImage;

	/** The bottom pain image. */
	ImageButton bottomPainImage;

	/** The pain data list. */
	ArrayList<PainData> painDataList;

	/** The db. */
	DatabaseHandler db = null;

	/** The from calendar. */
	Calendar fromCalendar = Calendar.getInstance();

	/** The date set listener for first button. */
	OnDateSetListener fromDateSetListener = new OnDateSetListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			// Keeping fromCalendar in step means the next picker opens on the date just chosen.
			fromCalendar.set(Calendar.YEAR, year);
			fromCalendar.set(Calendar.MONTH, monthOfYear);
			fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			// monthOfYear is zero-based like Calendar.MONTH, so month index 2 is written as "3" in
			// the "year - month - day" string passed to DateTimeUtils.
			fromExpressionDate = DateTimeUtils.getExpressionFromYearMonthDay(Integer.toString(year) + " - " + Integer.toString(monthOfYear + 1) + " - " + Integer.toString(dayOfMonth));

			fromDateField = (EditText) findViewById(R.id.historyPainHeadDateFirst);
			fromDateField.setText(fromExpressionDate);

			// Reloads at once, using the database opened in onStart.
			updatePainList();
		}
	};

	/** The to calendar. */
	Calendar toCalendar = Calendar.getInstance();

	/** The date set listener for second button. */
	OnDateSetListener toDateSetListener = new OnDateSetListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			toCalendar.set(Calendar.YEAR, year);
			toCalendar.set(Calendar.MONTH, monthOfYear);
			toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			toExpressionDate = DateTimeUtils.getExpressionFromYearMonthDay(Integer.toString(year) + " - " + Integer.toString(monthOfYear + 1) + " - " + Integer.toString(dayOfMonth));

			toDateField = (EditText) findViewById(R.id.historyPainHeadDateSecond);
			toDateField.setText(toExpressionDate);

			// Each end-date pick reloads the list just as a start-date pick does.
			updatePainList();
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.history_pain_between_times);

		touchView = (HistoryPainTouchView) findViewById(R.id.history_torso_image);

		// getExtras() must return a bundle, so this activity has to be started with extras; a
		// missing key yields a null string.
		passedDateFirst = getIntent().getExtras().getString("dateFirst");
		passedDateSecond = getIntent().getExtras().getString("dateSecond");

		Button backToMenu = (Button) findViewById(R.id.backToMenuFromHistoryBetweenTimeList);
		backToMenu.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{

				finish();
			}
		});

		fromDateField = (EditText) findViewById(R.id.historyPainHeadDateFirst);
		// TYPE_NULL stops text entry, so the date changes only through the picker opened by a tap.
		fromDateField.setInputType(InputType.TYPE_NULL);

		// Shows today's date at first; onStart, which runs after onCreate, replaces the text with
		// the passed-in date.
		fromExpressionDate = DateTimeUtils.getExpressionFromYearMonthDay(String.valueOf(fromCalendar.get(Calendar.YEAR)) + " - " + String.valueOf(fromCalendar.get(Calendar.MONTH) + 1) + " - " + String.valueOf(fromCalendar.get(Calendar.DATE)));

		fromDateField.setText(fromExpressionDate);

		fromDateField.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{

				// The picker opens on fromCalendar, which only fromDateSetListener ever changes.
				new DatePickerDialog(HistoryPain.this, fromDateSetListener, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DATE)).show();
			}
		});

		toDateField = (EditText) findViewById(R.id.historyPainHeadDateSecond);
		toDateField.setInputType(InputType.TYPE_NULL);

		toExpressionDate = DateTimeUtils.getExpressionFromYearMonthDay(String.valueOf(toCalendar.get(Calendar.YEAR)) + " - " + String.valueOf(toCalendar.get(Calendar.MONTH) + 1) + " - " + String.valueOf(toCalendar.get(Calendar.DATE)));

		toDateField.setText(toExpressionDate);

		toDateField.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{

				new DatePickerDialog(HistoryPain.this, toDateSetListener, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DATE)).show();
			}
		});

		createBottomButtons();
	}

	/**
	 * Creates the bottom buttons.
	 */
	private void createBottomButtons()
	{

		bottomChartImage = (ImageButton) findViewById(R.id.historyChart);
		bottomGraphImage = (ImageButton) findViewById(R.id.historyGraph);
		bottomPainImage = (ImageButton) findViewById(R.id.historyPainTracker);

		bottomChartImage.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent(HistoryPain.this, HistoryBetweenTimeList.class);

				Bundle extras = new Bundle();

				// The display expressions are converted back with getDateFromExpressionDate and
				// passed on under the same keys this screen reads.
				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(fromExpressionDate));

				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(toExpressionDate));

				intent.putExtras(extras);

				bottomChartImage.setPressed(true);
				bottomChartImage.setSelected(true);

				bottomGraphImage.setPressed(false);
				bottomGraphImage.setSelected(false);

				bottomPainImage.setPressed(false);
				bottomPainImage.setSelected(false);

				// finish() only marks this activity to close, so startActivity still runs and the
				// new screen replaces this one rather than stacking above it.
				finish();

				startActivity(intent);
			}
		});

		bottomGraphImage.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent(HistoryPain.this, HistoryGraph.class);

				Bundle extras = new Bundle();

				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(fromExpressionDate));

				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(toExpressionDate));

				intent.putExtras(extras);

				bottomChartImage.setPressed(false);
				bottomChartImage.setSelected(false);

				bottomGraphImage.setPressed(true);
				bottomGraphImage.setSelected(true);

				bottomPainImage.setPressed(false);
				bottomPainImage.setSelected(false);

				finish();

				startActivity(intent);
			}
		});

		bottomPainImage.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{
				// This screen is already the pain view, so the button only updates the highlight
				// states.
				bottomChartImage.setPressed(false);
				bottomChartImage.setSelected(false);

				bottomGraphImage.setPressed(false);
				bottomGraphImage.setSelected(false);

				bottomPainImage.setPressed(true);
				bottomPainImage.setSelected(true);
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart()
	{
		super.onStart();

		// onStart runs on every return to the foreground, so the pain button is re-highlighted and
		// both date fields are reset from the passed dates each time.
		bottomPainImage.setPressed(true);
		bottomPainImage.setSelected(true);

		fromExpressionDate = DateTimeUtils.getExpressionFromYearMonthDay(passedDateFirst);

		fromDateField.setText(fromExpressionDate);

		toExpressionDate = DateTimeUtils.getExpressionFromYearMonthDay(passedDateSecond);

		toDateField.setText(toExpressionDate);

		// A new handler is created on each start because onStop closes the previous one.
		db = new DatabaseHandler(this);

		try
		{
			db.open();

			updatePainList();
		}

		catch (SQLException e)
		{

			// If opening fails, the error is only printed and the touch view keeps whatever list
			// it had.
			e.printStackTrace();
		}
	}

	/**
	 * Update pain list.
	 */
	private void updatePainList()
	{

		painDataList = getPainDataFromHistory();

		// The touch view receives the whole new list each time.
		touchView.setPainDataList(painDataList);
	}

	/**
	 * Gets the pain data for selected period.
	 * 
	 * @return the pain data for selected period
	 */
	private ArrayList<PainData> getPainDataFromHistory()
	{

		HashSet<HistoryData> painIdList = new HashSet<HistoryData>();

		ArrayList<PainData> painDataList = new ArrayList<PainData>();

		// Both bounds are converted back from display form before the query.
		String fromDbDate = DateTimeUtils.getDateFromExpressionDate(fromExpressionDate);
		String toDbDate = DateTimeUtils.getDateFromExpressionDate(toExpressionDate);

		ArrayList<HistoryData> historyDataList = db.selectHistoryDataLists(DB_T_PAIN, fromDbDate, toDbDate);

		Iterator<HistoryData> it = historyDataList.iterator();

		while (it.hasNext())
		{

			HistoryData historyData = it.next();

			// Rows are kept only when their table name matches DB_T_PAIN, ignoring case.
			if (historyData.getTableName().equalsIgnoreCase(DB_T_PAIN))
			{

				// The HashSet drops entries it treats as equal, and its iteration order is
				// unspecified, so painDataList need not follow the query's order.
				painIdList.add(historyData);

			}
		}

		it = painIdList.iterator();

		while (it.hasNext())
		{

			HistoryData historyData = it.next();

			// One extra lookup per kept entry fetches the full PainData by its id.
			painDataList.add(db.selectPainDataById(historyData.getId()));
		}

		return painDataList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		// Closes the handler opened in onStart; the next onStart builds a new one.
		db.close();
	}

	/**
	 * Checks the gender preference; anything other than "Female" counts as male.
	 * 
	 * @return true unless the gender preference is "Female"
	 */
	public boolean isMale()
	{
		String gender = PreferenceManager.getDefaultSharedPreferences(this).getString("genderPref",null);
		// A null preference also counts as male, and the match ignores case, so "female" returns
		// false.
		return !"Female".equalsIgnoreCase(gender);
	}

}
