package com.my.history;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.HistoryData;
import com.my.utils.Constants;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Screen that lists the dates with history entries between the from and to dates. The bottom bar
 * can open the graph or pain screens for the same range.
 */
public class HistoryBetweenTimeList extends ListActivity implements Constants
{

	/**
	 * Request code used when opening HistoryByTimeList for one day's details.
	 */
	static final int DETAIL_HISTORY_LIST = 2020;

	/* Second Screen - Date Range List */
	ImageButton bottomChartImage;
	ImageButton bottomGraphImage;
	ImageButton bottomPainImage;
	EditText fromDateTextField; // date UIs
	EditText toDateTextField;
	String fromDateString = "";
	String toDateString = "";
	DatabaseHandler db = null;
	HistoryArrayAdapter historyArrayAdapter = null;
	/**
	 * Backing list of historyArrayAdapter. It is only cleared and refilled in place. Assigning a
	 * new list here would leave the adapter showing the old one.
	 */
	ArrayList<HistoryData> historyDataList = new ArrayList<HistoryData>();

	/**
	 * Starts at the current time. onCreate moves it back seven days before showing it.
	 */
	Calendar fromDate = Calendar.getInstance();
	DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			fromDate.set(Calendar.YEAR, year);
			fromDate.set(Calendar.MONTH, monthOfYear);
			fromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			// The picker's month is zero-based, so 1 is added. A monthOfYear of 0 becomes "1" in
			// the "year - month - day" string.
			fromDateString = DateTimeUtils.getExpressionFromYearMonthDay(Integer.toString(year) + " - " + Integer.toString(monthOfYear + 1) + " - " + Integer.toString(dayOfMonth));
			fromDateTextField = (EditText) findViewById(R.id.historyHeadDateFirst);
			fromDateTextField.setText(fromDateString);

			// fetch data from database
			initializeHistoryList();
		}
	};

	/**
	 * Starts at the current time and stays there until the user picks a date.
	 */
	Calendar toDate = Calendar.getInstance();
	DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener()
	{

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			toDate.set(Calendar.YEAR, year);
			toDate.set(Calendar.MONTH, monthOfYear);
			toDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			toDateString = DateTimeUtils.getExpressionFromYearMonthDay(Integer.toString(year) + " - " + Integer.toString(monthOfYear + 1) + " - " + Integer.toString(dayOfMonth));
			toDateTextField = (EditText) findViewById(R.id.historyHeadDateSecond);
			toDateTextField.setText(toDateString);

			// fetch data from database
			initializeHistoryList();
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// set up the view
		setContentView(R.layout.history_list_between_time);
		// set up button
		Button backToMenu = (Button) findViewById(R.id.backToMenuFromHistoryBetweenTimeList);
		backToMenu.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				finish();
			}
		});
		// initialize date: from date starts one week back
		fromDate.add(Calendar.DAY_OF_MONTH, -7);
		// fromDate has already been moved back seven days. Calendar.add carries into the previous
		// month or year when needed.
		fromDateTextField = (EditText) findViewById(R.id.historyHeadDateFirst);
		fromDateTextField.setInputType(InputType.TYPE_NULL); // to disable input
																													// via keyboard

		fromDateString = DateTimeUtils.getExpressionFromYearMonthDay(String.valueOf(fromDate.get(Calendar.YEAR)) + " - " + String.valueOf(fromDate.get(Calendar.MONTH) + 1) + " - "
				+ String.valueOf(fromDate.get(Calendar.DAY_OF_MONTH)));
		fromDateTextField.setText(fromDateString);

		// bind listener to the first date, displays date picker
		fromDateTextField.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The picker opens on the current fromDate. fromDateSetListener updates fromDate and
				// reloads the list.
				new DatePickerDialog(HistoryBetweenTimeList.this, fromDateSetListener, fromDate.get(Calendar.YEAR), fromDate
						.get(Calendar.MONTH), fromDate.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		toDateTextField = (EditText) findViewById(R.id.historyHeadDateSecond);
		toDateTextField.setInputType(InputType.TYPE_NULL); // to disable input via
																												// keyboard

		toDateString = DateTimeUtils.getExpressionFromYearMonthDay(String.valueOf(toDate.get(Calendar.YEAR)) + " - " + String.valueOf(toDate.get(Calendar.MONTH) + 1) + " - "
				+ String.valueOf(toDate.get(Calendar.DAY_OF_MONTH)));
		toDateTextField.setText(toDateString);

		// bind the listener to second date, displays date picker
		toDateTextField.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				new DatePickerDialog(HistoryBetweenTimeList.this, toDateSetListener, toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH),
						toDate.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		createBottomButtons();

	}

	/**
	 * @description Sets up the bottom bar buttons
	 */
	private void createBottomButtons()
	{
		bottomChartImage = (ImageButton) findViewById(R.id.historyChart);
		bottomGraphImage = (ImageButton) findViewById(R.id.historyGraph);
		bottomPainImage = (ImageButton) findViewById(R.id.historyPainTracker);

		bottomChartImage.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				bottomChartImage.setPressed(true);
				bottomChartImage.setSelected(true);

				bottomGraphImage.setPressed(false);
				bottomGraphImage.setSelected(false);
				bottomPainImage.setPressed(false);
				bottomPainImage.setSelected(false);
			}
		});

		bottomGraphImage.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{

				Intent intent = new Intent(HistoryBetweenTimeList.this, com.my.history.HistoryGraph.class);
				Bundle extras = new Bundle();
				// Dates are converted from the display expression back to the form used for
				// queries.
				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(fromDateString));
				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(toDateString));
				extras.putString("chartType", ""); // initiation
				intent.putExtras(extras);

				bottomChartImage.setPressed(false);
				bottomChartImage.setSelected(false);

				bottomGraphImage.setPressed(true);
				bottomGraphImage.setSelected(true);

				bottomPainImage.setPressed(false);
				bottomPainImage.setSelected(false);

				// Finishing first removes this screen from the back stack, so Back from the graph
				// does not return here.
				finish();
				startActivity(intent);
			}
		});

		// Declared final so the anonymous click listener below can read it.
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		bottomPainImage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Without a stored gender, only a dialog is shown and the pain screen is not
				// opened.
				String gender = sharedPreferences.getString("genderPref", null);

				// if no gender set, do not go to next page
				if (gender == null)
				{

					Dialog nullGender = new Dialog(HistoryBetweenTimeList.this);
					nullGender.setContentView(R.layout.gender_select_null);
					// Text label for the dialog window.
					nullGender.setTitle(getString(R.string.nullGender));
					// Canceled when touch outside, this makes the window just
					// disappear.
					nullGender.setCanceledOnTouchOutside(true);

					nullGender.show();

					return;
				}

				Intent intent = new Intent(HistoryBetweenTimeList.this, HistoryPain.class);
				Bundle extras = new Bundle();
				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(fromDateString));
				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(toDateString));
				intent.putExtras(extras);

				// change bottomBar icon state
				bottomChartImage.setPressed(false);
				bottomChartImage.setSelected(false);
				bottomGraphImage.setPressed(false);
				bottomGraphImage.setSelected(false);

				bottomPainImage.setPressed(true);
				bottomPainImage.setSelected(true);

				finish();
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart()
	{

		super.onStart();
		// A new handler is created on every start. It is opened here and closed after onStop,
		// behind any fetch still running.
		db = new DatabaseHandler(this);
		try
		{
			// mark the chart button as selected on the bottom bar
			bottomChartImage.setPressed(true);
			bottomChartImage.setSelected(true);

			db.open();

			// set the list
			if (historyDataList.size() == 0)
			{
				// The second argument is ignored. The adapter always wraps historyDataList.
				historyArrayAdapter = new HistoryArrayAdapter(this, 0);
				setListAdapter(historyArrayAdapter);

				// fetch data from database
				initializeHistoryList();
			}

		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// A fetch still running uses db: the close is queued behind it on AsyncTask's serial
		// executor, which runs the fetch.
		final DatabaseHandler stoppedDb = db;
		AsyncTask.execute(new Runnable()
		{
			public void run()
			{
				stoppedDb.close();
			}
		});
	}


	/* initialize the database fetching starter */
	private void initializeHistoryList()
	{
		// Dialog id 0 is built by onCreateDialog and removed in onPostExecute once the fetch ends.
		showDialog(0); // add loading interface

		new FetchHistoryDataTask().execute();
	}


	/** Fetch data from database, called by fetch data task; the list shown is refilled on the UI thread */
	private ArrayList<HistoryData> getHistoryData()
	{

		// Every table is queried for the same date range, and its results are inserted into the
		// history table.
		String[] tableNames =
		{ DB_T_STOOL, DB_T_FOOD, DB_T_PAIN, DB_T_MOOD, DB_T_OTHER_ISSUES, DB_T_MEDS_TAKEN };

		ArrayList<HistoryData> historyDataListForInsertDB;
		// get the two dates from the edit box
		String fromDbDate = DateTimeUtils.getDateFromExpressionDate(fromDateString);
		String toDbDate = DateTimeUtils.getDateFromExpressionDate(toDateString);

		// empty the history data database
		db.deleteHistoryData();

		for (int i = 0; i < tableNames.length; i++)
		{
			// get a list of ID's from the database, ordered by date
			historyDataListForInsertDB = db.selectHistoryDataLists(tableNames[i], fromDbDate, toDbDate);
			// then insert into database
			db.insertHistoryData(historyDataListForInsertDB);
		}

		/* get data in result database */
		return db.selectHistoryData();
	}

	/**
	 * @description: The item click event listner for list items
	 * passes in the id and date columns from the item selecte
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		HistoryData historyData = (HistoryData) l.getItemAtPosition(position);
		Intent intent = new Intent(HistoryBetweenTimeList.this, HistoryByTimeList.class);
		Bundle extras = new Bundle();
		extras.putString("date", historyData.getEntryDate());
		// Sent as a string. HistoryByTimeList parses it and uses it as an index into the dates it
		// reads from the history table.
		extras.putString("position", String.valueOf(position));

		intent.putExtras(extras);
		startActivityForResult(intent, DETAIL_HISTORY_LIST);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		// Every dialog id gives the same loading dialog. Cancelling it finishes the whole
		// activity.
		ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				finish(); // finish the activity when the dialog is cancelled
			}
		});
		return dialog;
	}

	/*
	 * The fetch task which loads data from the database
	 */
	private class FetchHistoryDataTask extends AsyncTask<Void, Void, ArrayList<HistoryData>>
	{

		// the time consuming background task
		@Override
		protected ArrayList<HistoryData> doInBackground(Void... params)
		{
			return getHistoryData();
		}

		/**
		 * Back in UI thread
		 * 
		 * @param result
		 *          Result from the background task
		 */
		@Override
		protected void onPostExecute(final ArrayList<HistoryData> result)
		{
			super.onPostExecute(result);
			// Refilled in place so the adapter's backing list stays the same object.
			historyDataList.clear();
			historyDataList.addAll(result);
			historyArrayAdapter.notifyDataSetChanged();
			removeDialog(0); // remove the loading interface after data is fetched
		}
	}

	/* Adapter for 2nd layer: date range list */
	private class HistoryArrayAdapter extends ArrayAdapter<HistoryData>
	{

		Context context;

		public HistoryArrayAdapter(Context context, int textViewResourceId)
		{
			// historyDataList is passed as the adapter's data, so the adapter shows whatever that
			// list holds.
			super(context, R.layout.history_list_between_time_row, historyDataList);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			HistoryData historyData = getItem(position);

			// A recycled row is reused, and only its date text is reset.
			if (row == null)
			{
				LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
				row = layoutInflater.inflate(R.layout.history_list_between_time_row, null);
			}

			// set the value string for each row
			TextView enterDateText = (TextView) row.findViewById(R.id.historyDate);
			// Stored entry dates are converted to the longer display form.
			enterDateText.setText(DateTimeUtils.getLongerExpressionFromYearMonthDay(historyData.getEntryDate()));

			return row;
		}

	}
}
