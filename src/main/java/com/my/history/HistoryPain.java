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

	/** The expression date for first and second button. */
	String expressionDate1 = "";

	/** The expression date2. */
	String expressionDate2 = "";

	/** The get date from other1. */
	String getDateFromOther1 = "";

	/** The get date from other2. */
	String getDateFromOther2 = "";

	/** The get date1. */
	EditText getDate1;

	/** The get date2. */
	EditText getDate2;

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

	/** The calendar1. */
	Calendar calendar1 = Calendar.getInstance();

	/** The date set listener for first button. */
	OnDateSetListener dateSetListener1 = new OnDateSetListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			calendar1.set(Calendar.YEAR, year);
			calendar1.set(Calendar.MONTH, monthOfYear);
			calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			// Calendar months are zero-based, so monthOfYear 0 becomes "1" in the "year - month -
			// day" string.
			String strDate1 = Integer.toString(year) + " - " + Integer.toString(monthOfYear + 1) + " - " + Integer.toString(dayOfMonth);

			expressionDate1 = DateTimeUtils.getExpressionFromYearMonthDay(strDate1);

			getDate1 = (EditText) findViewById(R.id.historyPainHeadDateFirst);
			getDate1.setText(expressionDate1);

			// Every pick reloads the list, so db must already be open from onStart.
			updatePainList();
		}
	};

	/** The calendar2. */
	Calendar calendar2 = Calendar.getInstance();

	/** The date set listener for second button. */
	OnDateSetListener dateSetListener2 = new OnDateSetListener() {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{

			calendar2.set(Calendar.YEAR, year);
			calendar2.set(Calendar.MONTH, monthOfYear);
			calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			String strDate2 = Integer.toString(year) + " - " + Integer.toString(monthOfYear + 1) + " - " + Integer.toString(dayOfMonth);

			expressionDate2 = DateTimeUtils.getExpressionFromYearMonthDay(strDate2);

			getDate2 = (EditText) findViewById(R.id.historyPainHeadDateSecond);
			getDate2.setText(expressionDate2);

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

		// This must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.history_pain_between_times);

		touchView = (HistoryPainTouchView) findViewById(R.id.history_torso_image);

		// getExtras() must be non-null, so callers have to pass dateFirst and dateSecond.
		getDateFromOther1 = getIntent().getExtras().getString("dateFirst");
		getDateFromOther2 = getIntent().getExtras().getString("dateSecond");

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

		getDate1 = (EditText) findViewById(R.id.historyPainHeadDateFirst);
		// TYPE_NULL keeps the keyboard away, so the date can only be changed through the picker.
		getDate1.setInputType(InputType.TYPE_NULL);

		// This shows today's date until onStart replaces it with the dates passed in.
		String tempTime1 = String.valueOf(calendar1.get(Calendar.YEAR)) + " - " + String.valueOf(calendar1.get(Calendar.MONTH) + 1) + " - " + String.valueOf(calendar1.get(Calendar.DATE));

		expressionDate1 = DateTimeUtils.getExpressionFromYearMonthDay(tempTime1);

		getDate1.setText(expressionDate1);

		getDate1.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{

				// The picker opens on calendar1, which only dateSetListener1 ever changes.
				new DatePickerDialog(HistoryPain.this, dateSetListener1, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE)).show();
			}
		});

		getDate2 = (EditText) findViewById(R.id.historyPainHeadDateSecond);
		getDate2.setInputType(InputType.TYPE_NULL);

		String tempTime2 = String.valueOf(calendar2.get(Calendar.YEAR)) + " - " + String.valueOf(calendar2.get(Calendar.MONTH) + 1) + " - " + String.valueOf(calendar2.get(Calendar.DATE));

		expressionDate2 = DateTimeUtils.getExpressionFromYearMonthDay(tempTime2);

		getDate2.setText(expressionDate2);

		getDate2.setOnClickListener(new OnClickListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick(View v)
			{

				new DatePickerDialog(HistoryPain.this, dateSetListener2, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE)).show();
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

				// The period is passed on in database format, so the next screen opens on the same
				// dates.
				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(expressionDate1));

				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(expressionDate2));

				intent.putExtras(extras);

				bottomChartImage.setPressed(true);
				bottomChartImage.setSelected(true);

				bottomGraphImage.setPressed(false);
				bottomGraphImage.setSelected(false);

				bottomPainImage.setPressed(false);
				bottomPainImage.setSelected(false);

				// Finishing first means the tabs replace each other instead of piling up on the
				// back stack.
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

				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(expressionDate1));

				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(expressionDate2));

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
				// This screen is already the pain tab, so only the button states change.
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

		// This runs on every start, so coming back to the screen resets both dates to the ones
		// passed in and drops any picks.
		bottomPainImage.setPressed(true);
		bottomPainImage.setSelected(true);

		expressionDate1 = DateTimeUtils.getExpressionFromYearMonthDay(getDateFromOther1);

		getDate1.setText(expressionDate1);

		expressionDate2 = DateTimeUtils.getExpressionFromYearMonthDay(getDateFromOther2);

		getDate2.setText(expressionDate2);

		// A new handler is opened here on each start and closed in onStop.
		db = new DatabaseHandler(this);

		try
		{
			db.open();

			// Runs only if open() succeeds. After an SQLException the view keeps its previous
			// list.
			updatePainList();
		}

		catch (SQLException e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * Update pain list.
	 */
	private void updatePainList()
	{

		painDataList = getPainDataFromHistory();

		touchView.setPainDataList(painDataList);
	}

	/**
	 * Gets the pain data for selected period.
	 * 
	 * @return the pain data for selected period
	 */
	private ArrayList<PainData> getPainDataFromHistory()
	{

		// A HashSet drops entries that HistoryData's equals treats as the same. It also loses the
		// query's order, so the pain entries come back in no set order.
		HashSet<HistoryData> painIdList = new HashSet<HistoryData>();

		ArrayList<PainData> painDataList = new ArrayList<PainData>();

		String dbDate1 = DateTimeUtils.getDateFromExpressionDate(expressionDate1);
		String dbDate2 = DateTimeUtils.getDateFromExpressionDate(expressionDate2);

		ArrayList<HistoryData> historyDataList = db.selectHistoryDataLists("PAIN", dbDate1, dbDate2);

		Iterator<HistoryData> it = historyDataList.iterator();

		while (it.hasNext())
		{

			HistoryData historyData = (HistoryData) it.next();

			// Only rows whose table name is PAIN, in any case, are kept, even though the query
			// already asked for PAIN.
			if (historyData.getTableName().equalsIgnoreCase("PAIN"))
			{

				painIdList.add(historyData);

			}
		}

		it = painIdList.iterator();

		while (it.hasNext())
		{

			HistoryData historyData = (HistoryData) it.next();

			// Each entry is loaded with its own query by id.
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
		// onStart opens a fresh handler, so closing here keeps the open and close calls paired.
		db.close();
	}

	/**
	 * Checks the gender preference; anything other than "Female" counts as male.
	 * 
	 * @return true unless the gender preference is "Female"
	 */
	public boolean isMale()
	{
		// The check ignores case, and a missing preference (null) counts as male.
		String gender = PreferenceManager.getDefaultSharedPreferences(this).getString("genderPref",null);
		return !"Female".equalsIgnoreCase(gender);
	}

}
