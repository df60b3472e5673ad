package com.my.history;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.HistoryData;
import com.my.data.IbdData;
import com.my.ibd.Notes;
import com.my.utils.Constants;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;

/**
 * @description: The class for the history by time screen.
 * Loads one list view with stool, food, pain, mood, medication and other issue data for a chosen day.
 * Each row is a HistoryListItem, with a header item for every data type.
 */
public class HistoryByTimeList extends Activity implements Constants
{

	// fields which need to be instantiated
	private static final String[] DB_TYPES =
	{ DB_T_STOOL, DB_T_FOOD, DB_T_PAIN, DB_T_MOOD, DB_T_MEDS_TAKEN, DB_T_OTHER_ISSUES };
	private String dateString;
	private DatabaseHandler db;
	private ArrayList<HistoryListItem> historyListItems;
	private HistoryListAdapter historyListAdapter;
	ArrayList<String> dateStrings = new ArrayList<String>();
	private ImageView leftArrow;
	private ImageView rightArrow;
	private View mainView;
	/**
	 * Index of dateString within dateStrings. It comes from the caller's row position.
	 */
	private int position;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set the screen content from a layout resource.
		// The resource will be inflated, adding all top-level views to the screen.
		setContentView(R.layout.history_list_by_time);
		mainView = findViewById(R.id.history_list_by_time_view);
		// instantiate historyListItems
		historyListItems = new ArrayList<HistoryListItem>();

		// initialize previous and next date buttons
		leftArrow = (ImageView) findViewById(R.id.leftArrow);
		leftArrow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				displayPreviousDate();

			}
		});

		rightArrow = (ImageView) findViewById(R.id.rightArrow);
		rightArrow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				displayNextDate();

			}
		});

		// button goToPreviousPage
		Button goToPreviousPage = (Button) findViewById(R.id.cancelTogoToHistoryBetweenDatesList);
		goToPreviousPage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Result code 1 is returned to the caller.
				setResult(1, new Intent());
				finish();
			}
		});

		// Both extras must be present. A missing bundle throws NullPointerException, and a
		// non-numeric position throws NumberFormatException.
		dateString = getIntent().getExtras().getString("date");
		position = Integer.parseInt(getIntent().getExtras().getString("position"));
		displayDate();
	}

	/**
	 * onstart method for the activity, opens the database instance
	 */
	@Override
	protected void onStart()
	{
		// open database
		db = new DatabaseHandler(this);
		try
		{
			db.open();
			// Needs the open database. If open throws SQLException, the error is ignored and the
			// lists stay empty.
			initializeDates();
			initializeLists();
		} catch (SQLException e)
		{
		}
		// set history arrayAdapter on the list
		historyListAdapter = new HistoryListAdapter();
		ListView historyListView = (ListView) findViewById(R.id.historyListView);
		historyListView.setAdapter(historyListAdapter);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The list view position is also the index into historyListItems, because the
				// adapter is backed by that list. Only items with notes open the Notes screen.
				HistoryListItem item = historyListItems.get(position);
				// if notes exist, send the disposable notes intent
				if (item.getNotes() != null)
				{
					Intent intent = new Intent(HistoryByTimeList.this, Notes.class);
					Bundle extras = new Bundle();
					extras.putString("noteContentsFromDetail", item.getNotes());
					extras.putBoolean("isNew", false);
					extras.putInt("Color", 0x88ffffff);
					intent.putExtras(extras);
					startActivityForResult(intent, 0);
				}

			}
		});
		// super.onStart runs after the database and the list are set up.
		super.onStart();
	}

	/**
	 * stop the activity and close the database
	 */
	@Override
	protected void onStop()
	{
		super.onStop();
		db.close();
	}

	// sets up lists from data provided from history list
	private void initializeLists()
	{

		// Cleared in place so the adapter's backing list stays the same object.
		historyListItems.clear();
		// add stool data
		addHistoryListData(0, getString(R.string.stoolmenu));
		// add food data
		addHistoryListData(1, getString(R.string.foodmenu));
		// add pain data
		addHistoryListData(2, getString(R.string.painmenu));
		// add mood data
		addHistoryListData(3, getString(R.string.moodmenu));
		// add medication data
		addHistoryListData(4, getString(R.string.medstakenmenu));
		// add other issue data
		addHistoryListData(5, getString(R.string.otherissuesmenu));
	}

	/**
	 * type is an index into DB_TYPES and matches the cases in selectEntryData. The header is always
	 * added, so a type with no rows, or a null list, still shows its title.
	 */
	private void addHistoryListData(int type, String title)
	{
		ArrayList<HistoryData> historyIdList = db.selectIdOfTablesOnTheDate(DB_TYPES[type], dateString);
		// add the header field
		historyListItems.add(new HistoryListItem(this, title));
		if (historyIdList != null)
		{
			for (int i = 0; i < historyIdList.size(); i++)
			{
				HistoryData historyData = historyIdList.get(i);
				// pass in the array item to create a history listitem
				historyListItems.add(new HistoryListItem(this, selectEntryData(type, historyData), i));
			}
		}
	}

	// get the correct data type based on type variable
	private IbdData selectEntryData(int type, HistoryData historyData)
	{
		IbdData data;
		switch (type)
		{
			case 0:
				data = db.selectStoolDataById(historyData.getId());
				break;
			case 1:
				data = db.selectFoodDataById(historyData.getId());
				break;
			case 2:
				data = db.selectPainDataById(historyData.getId());
				break;
			case 3:
				data = db.selectMoodDataById(historyData.getId());
				break;
			case 4:
				data = db.selectMedsDataById(historyData.getId());
				break;
			case 5:
				data = db.selectOtherDataById(historyData.getId());
				break;
			// A type outside 0 to 5 gives null data.
			default:
				data = null;
		}
		return data;
	}

	/**
	 * Display the date selected in the list activity
	 */
	private void displayDate()
	{
		TextView historyTime = (TextView) findViewById(R.id.historyDateByTime);

		historyTime.setText(getString(R.string.detailsFor) + " " + DateTimeUtils.getLongerExpressionFromYearMonthDay(dateString));
	}

	/* pre-loads database history date for incremental date through arrows */
	private void initializeDates()
	{
		// Same table and order as the rows in HistoryBetweenTimeList, so the passed position
		// points at the chosen date here.
		dateStrings.clear();
		ArrayList<HistoryData> list = db.selectHistoryData();
		for (HistoryData item : list)
		{
			dateStrings.add(item.getEntryDate());
		}
	}

	/**
	 * Allows user to look at the previous day's data
	 */
	private void displayPreviousDate()
	{

		// if 0, has no more history
		if (position > 0)
		{
			// get previous
			position--;
			dateString = dateStrings.get(position);
			// make next arrow visible
			rightArrow.setVisibility(View.VISIBLE);
			refreshLists();
		}
		if (position == 0)
			leftArrow.setVisibility(View.INVISIBLE);
	}

	/**
	 * Allows user to look at the next day's data
	 */
	private void displayNextDate()
	{
		// For an empty dateStrings this is -1. position can never be below it, so nothing moves.
		int lastPosition = dateStrings.size() - 1;
		// if last, has no more future
		if (position < lastPosition)
		{
			position++;
			dateString = dateStrings.get(position);
			leftArrow.setVisibility(View.VISIBLE);
			refreshLists();
		}
		if (position == lastPosition)
		{
			rightArrow.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * refresh lists from the history database.
	 */
	private void refreshLists()
	{
		// populate the lists based on new day
		initializeLists();
		// Called after the in-place refill so the list view redraws with the new day.
		historyListAdapter.notifyDataSetChanged();
		displayDate();
		// refresh view to make new data display
		mainView.invalidate();
	}

	/**
	 * HistoryListAdapter adapts a HistoryListItem data to a corresponding listView
	 */
	private class HistoryListAdapter extends ArrayAdapter<HistoryListItem>
	{
		public HistoryListAdapter()
		{
			super(HistoryByTimeList.this, R.id.historyListView, historyListItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each item builds its own view, so convertView is not reused.
			HistoryListItem item = historyListItems.get(position);
			return item.getView();
		}
	}

}
