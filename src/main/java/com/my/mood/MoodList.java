/*
 * Shows the mood records saved for one chosen day as a list, and lets the user pick the day, open
 * a record or start a new one in MoodDetails, and delete a record through a long-press menu.
 * onCreate wires the views and sets expressionDate to today. onStart then opens the database and
 * loads that day's rows, and onStop closes the database. Each date change reloads the rows and
 * builds a new adapter over them. The long-click listener stores the pressed record, and the
 * context menu's delete action removes it from the database and the adapter.
 */
package com.my.mood;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.MoodData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MoodList  extends ListActivity {

	/**
	 * Created and opened in each onStart and closed in onStop; the list and delete actions use it
	 * in between.
	 */
	private DatabaseHandler db = null;
	/**
	 * Each loadMoodData call replaces this list rather than clearing it, while an adapter keeps
	 * the list object it was built with.
	 */
	ArrayList<MoodData> moodDataList  = new ArrayList<MoodData>();
	String expressionDate = ""; 
	String flag = "";
	MoodArrayAdapter moodArrayAdapter; 
	/**
	 * Set by the long-click listener just before the context menu opens; the delete item acts on
	 * this record.
	 */
	MoodData moodDataForDeleting = new MoodData();
	Calendar calendar = Calendar.getInstance();
	
	private static final int MENU_ID_DELETE = Menu.FIRST;
	 
	
	protected void onStart() {
		super.onStart();
		db = new DatabaseHandler(this);
		// If opening fails the error is only printed, and no rows are loaded and no adapter is
		// set.
		try {
			db.open();
			initializeMoodList();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
		
	protected void onStop() {
		super.onStop();
		db.close();
	}

	/**
	 * loadMoodData must run first. The adapter is built over the current moodDataList object, so a
	 * fresh adapter is created each time the list object is replaced.
	 */
	private void initializeMoodList(){
		
		loadMoodData(expressionDate);
		
		ListView list = getListView();
		registerForContextMenu (list);
		moodArrayAdapter = new MoodArrayAdapter(this, 0);
		setListAdapter(moodArrayAdapter);
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mood_list);
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		Button backToMenu = (Button) findViewById(R.id.backToMenuFromMoodList);
		backToMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		ImageButton goDetail = (ImageButton) findViewById(R.id.goToMoodDetails);
		goDetail.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(MoodList.this, MoodDetails.class);
				Bundle extras = new Bundle(); 
				
				flag = "insert";
				
				extras.putString("date", expressionDate);
				extras.putString("flag", flag);
				// Re-queries the current day and passes the number of records it already has.
				extras.putString("insertCount", String.valueOf(loadMoodData(expressionDate)));
				
				intent.putExtras(extras);
				startActivity(intent);
			}

		});
		
		//Set mood record date.
		EditText dateEdit = (EditText) findViewById(R.id.moodHeadDate);
		// TYPE_NULL stops the keyboard from editing the field, so the date changes only through
		// the picker dialog.
		dateEdit.setInputType(InputType.TYPE_NULL);
		
		// Calendar.MONTH is zero-based, hence the +1: a month index of 2 and day 5 give text of
		// the form "<year> - 3 - 5".
		String yearMonthDay = String.valueOf(calendar.get(Calendar.YEAR)) + " - " + String.valueOf(calendar.get(Calendar.MONTH) + 1) + " - " + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		// This runs in onCreate, before the first onStart, so the first load uses today's date.
		expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(yearMonthDay);
		dateEdit.setText(expressionDate);
	
		dateEdit.setOnClickListener(new OnClickListener () {
			
			public void onClick (View v) {
				// The dialog opens on the day held in calendar, which onDateSet keeps current.
				new DatePickerDialog(MoodList.this, dateSetListener, 
						calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		ListView lv = getListView();
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
				moodDataForDeleting = (MoodData) parent.getItemAtPosition(pos);
				// Returning false leaves the long press unconsumed, so the registered context menu
				// still opens.
				return false;
			}
			}
		);
	}
	
	public void onListItemClick (ListView l, View v, int position, long id) {
	
		MoodData moodData = (MoodData)l.getItemAtPosition (position);

		Intent intent = new Intent(MoodList.this, MoodDetails.class);
		Bundle updateData = new Bundle(); 
		
		updateData.putString("flag", "update");
		updateData.putString("date", expressionDate);
		// 1-based, matching the number shown at the start of each row.
		updateData.putString("updateCount", String.valueOf(position + 1));
		updateData.putString("moodDataId", String.valueOf(moodData.getId()));
		updateData.putString("attendance", String.valueOf(moodData.getAttendance()));
		updateData.putString("fatigue", String.valueOf(moodData.getFatigue()));
		updateData.putString("stress", String.valueOf(moodData.getStress()));
		updateData.putString("wellbeing", String.valueOf(moodData.getWellBeing()));
		
		intent.putExtras(updateData);
		
		startActivity(intent);
	}
	
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet (DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Storing the pick in calendar makes the next dialog open on the same day.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			String strDate = Integer.toString(year) + " - "
					+ Integer.toString(monthOfYear + 1) + " - "
					+ Integer.toString(dayOfMonth);
			
			expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(strDate);
			EditText dateEdit = (EditText)findViewById(R.id.moodHeadDate);
			dateEdit.setText(expressionDate);
			
			// Reloads the rows for the new day and swaps in a fresh adapter over them.
			initializeMoodList();
		}
	};
	
	private int loadMoodData (String date) {
		
		// Turns the displayed date text back into the form the database query takes; the method
		// returns that day's row count.
		String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
		moodDataList = db.selectMoodDataLists(dateYYYYMMDD);
		
		return moodDataList.size();
	}
	
	class MoodArrayAdapter extends ArrayAdapter <MoodData>  {
		
		Context context;
		
		public MoodArrayAdapter(Context context, int textViewResourceId) {
			// Backed by the list moodDataList points to at construction, so remove calls on the
			// adapter also change that list.
			super(context, R.layout.mood_list_row, moodDataList);
			this.context = context;
			
		}
		
		public View getView (int position, View convertView, ViewGroup parent) {
			View row = convertView;
			MoodData moodData = getItem(position);
			
			// A row is inflated only when there is no recycled view to reuse.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(R.layout.mood_list_row, null);
			}
			
			TextView count = (TextView) row.findViewById(R.id.moodListCount);
			TextView fatigueText = (TextView) row.findViewById(R.id.moodListFatigueText);
			TextView stressText = (TextView) row.findViewById(R.id.moodListStressText);
			TextView wellbeingText = (TextView) row.findViewById(R.id.moodListWellbeingText);
			
			ImageView attendanceImage = (ImageView) row.findViewById(R.id.moodListAttendance);
			
			count.setText(String.valueOf(position + 1)+".");
			fatigueText.setText(String.valueOf(moodData.getFatigue()));
			stressText.setText(String.valueOf(moodData.getStress()));
			wellbeingText.setText(String.valueOf(moodData.getWellBeing()));
			
			// Attendance codes 0, 1 and 2 each pick an icon; any other value leaves the image view
			// unchanged.
			if(moodData.getAttendance() == 0){
				attendanceImage.setImageResource(R.drawable.attendancealot);
			}else if(moodData.getAttendance() == 1){
				attendanceImage.setImageResource(R.drawable.attendancedecreased);	
			}else if(moodData.getAttendance() == 2){
				attendanceImage.setImageResource(R.drawable.attendancerestricted);
			}
			
			ImageView moodListNotesShow = (ImageView) row.findViewById(R.id.moodListNotesShow);
			
			// The notes icon shows only for non-blank notes; INVISIBLE keeps its space in the row.
			if(moodData.getNotes() != null && !moodData.getNotes().trim().equalsIgnoreCase("")){
				moodListNotesShow.setVisibility(View.VISIBLE);		
			}else{
				moodListNotesShow.setVisibility(View.INVISIBLE);
			}
			
			return row;
		}	
	}
	
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Record delete");

		menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, "DELETE");
	}
	
	public boolean onContextItemSelected (MenuItem item){
		super.onContextItemSelected(item);
		boolean result = false;
		switch (item.getItemId()){
		case MENU_ID_DELETE:
			// The database delete runs first, then the record is removed from the adapter's list
			// so its row disappears.
			db.deleteMoodData(moodDataForDeleting);
			moodArrayAdapter.remove(moodDataForDeleting);
			moodArrayAdapter.notifyDataSetChanged();
			result = true;
			break;
		}
			// True only for the delete item; other ids return false.
			return result;

	}
		
}
