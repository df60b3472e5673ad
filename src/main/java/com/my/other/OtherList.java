/*
 * Lists the symptom entries stored for one date and opens OtherDetails to add or edit them. The
 * header date, kept as a localized string in expressionDate, starts as today and changes through a
 * date picker; loadOtherData turns it into yyyy-MM-dd and fills otherDataList from the database.
 * Each onStart opens the database and rebuilds the list and adapter, so changes made in
 * OtherDetails appear on return, and onStop closes the database. A long press remembers the row,
 * and the context menu then deletes it from both the database and the adapter.
 */
package com.my.other;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
import com.my.data.OtherData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class OtherList extends ListActivity{
	private static final int MENU_ID_DELETE = Menu.FIRST;
	/**
	 * Request codes for OtherDetails in add and edit mode.
	 */
	static final int DETAIL_CALL = 2020;
	static final int UPDATE_OTHER_DATA= 3030;
	OtherArrayAdapter otherArrayAdapter;
	/**
	 * Backing list of the adapter; loadOtherData replaces it with a new list, so a new adapter
	 * must be made after each load to show the new rows.
	 */
	ArrayList<OtherData> otherDataList = new ArrayList<OtherData>();
	String expressionDate = "";
    /**
     * A handler class of SQLite
     */
    private DatabaseHandler db = null;
	String flag = "";
	/**
	 * Row chosen by the last long press, used by the Delete menu item.
	 */
	OtherData otherDataForDeleting =new OtherData();
	/**
	 * Holds the chosen date; it defaults to today, and the picker opens at it.
	 */
	Calendar calendar=Calendar.getInstance();
	@Override
	protected void onStart() {
		super.onStart();
		db=new DatabaseHandler(this);
		try {
			db.open();
			initializeOtherList();
		} 
		catch (SQLException e) {
			//Exception handling
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		db.close();
	}
	
	private void initializeOtherList(){
		// Loads first, because the adapter constructor takes otherDataList as it is at that
		// moment.
		loadOtherData(expressionDate);
        ListView list = getListView();
		registerForContextMenu(list);
		otherArrayAdapter = new OtherArrayAdapter(this, 0);
		setListAdapter(otherArrayAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.other_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		//Initialize Back button
		Button backToMenu=(Button)findViewById(R.id.backToMenuFromOtherList);
		backToMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//Add button
		ImageButton goDetail=(ImageButton)findViewById(R.id.goToOtherDetails);
		goDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OtherList.this,OtherDetails.class);
				Bundle extras = new Bundle();
				flag = "insert";
				extras.putString("date", expressionDate);
				extras.putString("flag", flag);
				// Number of rows on the date, queried again here; OtherDetails numbers the new row
				// one higher.
				extras.putString("insertCount", String.valueOf(loadOtherData(expressionDate)));
				intent.putExtras(extras);
				startActivityForResult(intent, DETAIL_CALL);
			}
		});
		
        EditText dateEdit = (EditText) findViewById(R.id.otherHeadDate);
        dateEdit.setInputType(InputType.TYPE_NULL);
		// Set current date as the default date of date picker.
		String yearMonthDay = String.valueOf(calendar.get(Calendar.YEAR)) + " - " 
				+ String.valueOf(calendar.get(Calendar.MONTH)+1) + " - " 
				+ String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		// Set here in onCreate, before the first onStart loads the list for this date.
		expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(yearMonthDay);
		dateEdit.setText(expressionDate);
		dateEdit.setOnClickListener(new View.OnClickListener(){	
		@Override
		public void onClick(View v){
				new DatePickerDialog(OtherList.this, dateSetListener, 
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		ListView lv=getListView();
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long id) {
				otherDataForDeleting=(OtherData)parent.getItemAtPosition(pos);
			// Returning false leaves the press unconsumed, so the context menu still opens for
			// this row.
			return false;
			}		
		});
	}
	DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			String strDate = Integer.toString(year) + " - " + Integer.toString(monthOfYear+1)
						   + " - " + Integer.toString(dayOfMonth);
			// Convert the date displayed to a localized date
			expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(strDate);
			EditText dateEdit = (EditText) findViewById(R.id.otherHeadDate);
			dateEdit.setText(expressionDate);

			// Reloads and rebinds the list for the new date.
			initializeOtherList();
		}
	};
	
	private int loadOtherData(String date){
		// Converts the localized date to yyyy-MM-dd, the same form OtherDetails uses when it
		// stores entries.
		String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
		otherDataList = db.selectOtherDataLists(dateYYYYMMDD);
		return otherDataList.size();
	}
	
	//Long press listener
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Record delete");
		//Click to call Delete menu 
		menu.add(Menu.NONE,  MENU_ID_DELETE, Menu.NONE, "DELETE");
	}
	//Context Item Select process 
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);//should be call
		
		boolean handled = false;
		switch(item.getItemId()) {
			// Delete
			case MENU_ID_DELETE:
				// Deletes from both the database and the adapter, so the row disappears without a
				// reload.
				db.deleteOtherData(otherDataForDeleting);
				otherArrayAdapter.remove(otherDataForDeleting);
				otherArrayAdapter.notifyDataSetChanged();//refresh list
				handled = true;	
				break;
		}
		// False for any other item.
		return handled;
	}
	
	//List Item Click Listener
	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		OtherData otherData = (OtherData) l.getItemAtPosition(position);
		Intent intent = new Intent(this,OtherDetails.class);
		Bundle extras = new Bundle();
		extras.putString("flag", "update");
		extras.putString("date", expressionDate);
		// The 1-based position, the same number getView shows on the row.
		extras.putString("updateCount", String.valueOf(position+1));
		extras.putString("otherDataId", String.valueOf(otherData.getId()));
		// All values travel as strings; OtherDetails parses the severity and id back to numbers.
		extras.putString("otherSeverity", String.valueOf(otherData.getSeverity()));
		extras.putString("otherSymptom", String.valueOf(otherData.getSymptom()));
		intent.putExtras(extras);
		startActivityForResult(intent, UPDATE_OTHER_DATA);
	}
	
	class OtherArrayAdapter extends ArrayAdapter<OtherData> {
		Context context;
		public OtherArrayAdapter(Context context, int textViewResourceId) {
			// textViewResourceId is not used; rows always come from other_list_row, bound over
			// otherDataList.
			super(context, R.layout.other_list_row, otherDataList);
			this.context = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			OtherData otherData = getItem(position);
			// Reuses a recycled row when given one; only a null convertView is inflated.
			if(row == null){
				row = ((Activity)context).getLayoutInflater().inflate(R.layout.other_list_row, null);
			}
			TextView count = (TextView)row.findViewById(R.id.otherListCount);
			TextView otherSymptomText = (TextView)row.findViewById(R.id.otherSymptomText);
			TextView otherSeverityText = (TextView)row.findViewById(R.id.otherSeverityText);

            count.setText(String.valueOf(position + 1) + ".");
            otherSymptomText.setText(otherData.getSymptom());
            otherSeverityText.setText(String.valueOf(otherData.getSeverity()));
            ImageView otherListNotesShow = (ImageView) row.findViewById(R.id.otherListNotes);
			// The note icon shows only for notes that are non-blank after trimming.
			if (otherData.getNotes() != null && !otherData.getNotes().trim().equalsIgnoreCase("")) {
				otherListNotesShow.setVisibility(View.VISIBLE);
			}else {
				otherListNotesShow.setVisibility(View.INVISIBLE);
			}          	
			return row;
		}
	}
}
