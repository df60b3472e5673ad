/*
 * Shows the stool records stored for one day as a list, lets the user pick the day, and opens
 * StoolDetails to add or edit a record. The selected day is kept in expressionDate as text such as
 * "May 08, 2013". setStoolData turns it into a database date and reloads stoolDataList, and
 * initializeList then builds a fresh StoolArrayAdapter over that list and sets the counter. The
 * database is opened in onStart and closed in onStop, so each start rereads the day. Deletion
 * takes two steps: a long click remembers the record, then the context menu removes it from the
 * database, the adapter and the counter.
 */
package com.my.stool;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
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
import com.my.data.StoolData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * this class fill the layout of stool_list.xml which is a ListView 
 * with the stool records of the selected date
 */

public class Stoolist extends ListActivity {
	/**
	 * Item id of the single context-menu entry, checked in onContextItemSelected.
	 */
	private static final int MENU_ID_DELETE = Menu.FIRST;
	private DatabaseHandler db = null;
	/**
	 * Request codes given to startActivityForResult, one for inserting a record and one for
	 * updating a clicked record.
	 */
	static final int DETAIL_CALL = 2020;
  static final int UPDATE_STOOL_DATA = 3030;// attached to a update record
  StoolArrayAdapter stoolArrayAdapter;
  /**
   * Backing list of the adapter. setStoolData replaces the reference, so an adapter built earlier
   * keeps the old list object until initializeList builds a new adapter.
   */
  ArrayList<StoolData> stoolDataList = new ArrayList<StoolData>();
  /**
   * Selected day in display form, e.g. "May 08, 2013". It is set in onCreate and by the date
   * picker, read by setStoolData and passed to StoolDetails.
   */
  String expressionDate = "";
  String flag = "";
  /**
   * Record chosen by the latest long click; it starts as an empty object rather than null.
   */
  StoolData stoolDataForDeleting = new StoolData();
  
  @Override
  protected void onStart() {
    super.onStart();

    // A new handler is created on each start because onStop closes the previous one.
    db = new DatabaseHandler(this);
    try {
      db.open();
      // Runs only when open succeeds; on SQLException the list gets no adapter and the counter is
      // not set.
      initializeList();
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    db.close();
  }

  private void initializeList() {
    // Must run before the adapter is built below, since the adapter takes whatever list
    // stoolDataList refers to when it is constructed.
    int totalData = setStoolData(expressionDate);

    TextView totalNum = (TextView) findViewById(R.id.stoolsTimes);
    totalNum.setText(String.valueOf(totalData));

    TextView stoolText = (TextView) findViewById(R.id.stoolsText);

    if(stoolDataList.size()==1){
      stoolText.setText(getString(R.string.stoolstxt));
    }else{
      stoolText.setText(getString(R.string.stoolstxt));
    }

    ListView list = getListView();
    // Registering the ListView makes a long press open the menu built in onCreateContextMenu.
    registerForContextMenu(list);

    // The second argument is not used; the constructor always uses stool_list_row.
    stoolArrayAdapter = new StoolArrayAdapter(this, 0);
    setListAdapter(stoolArrayAdapter);
  }

  /** Called when the activity is first created. 
   * 
   * */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features have to be requested before setContentView, otherwise Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.stool_list);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    Button backToMenu = (Button) findViewById(R.id.backToMenuFromStoolist);
    //set backtomenu button to finish the current activity
    backToMenu.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    //set the disable the keyboard for input date
    EditText dateEdit = (EditText) findViewById(R.id.headDate);
    // TYPE_NULL keeps the soft keyboard from opening, so the date can only change through the
    // picker opened by the click listener below.
    dateEdit.setInputType(InputType.TYPE_NULL);
    dateEdit.setSelection(dateEdit.length()); // move the cursor to the end

    //get the current date form the system and parse it to compatible 
    //with the database for reference
    String yearMonthDay = String.valueOf(calendar.get(Calendar.YEAR)) + " - " +
        String.valueOf(calendar.get(Calendar.MONTH) + 1) + " - " +
        String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    // calendar is a field initialised when the activity object is built, so here it already holds
    // the current time. Example: May 8, 2013 gives "2013 - 5 - 8" (Calendar months are zero-based,
    // hence the +1). The utility splits on "-", trims, pads the day and returns "May 08, 2013".
    expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(yearMonthDay);
    dateEdit.setText(expressionDate);

    dateEdit.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        // The picker starts at calendar's date, which DateSetListener updates, so it reopens on
        // the last chosen day.
        new DatePickerDialog(Stoolist.this, dateSetListener,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)).show();
      }
    });


    ListView lv = getListView();
    //listen the long click on list item
    lv.setOnItemLongClickListener(new OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
          long id) {
        // Only remembers the item; the context menu shown next performs the delete.
        stoolDataForDeleting = (StoolData) parent.getItemAtPosition(pos);
        // Returning false leaves the event unconsumed, so the ListView goes on to show the context
        // menu registered in initializeList.
        return false;
      }
    });

    //go to the stool details layout for inserting the record
    ImageButton goDetail = (ImageButton) findViewById(R.id.goToStoolDetails);
    goDetail.setOnClickListener(new OnClickListener(){
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(Stoolist.this,StoolDetails.class);
        Bundle extras = new Bundle();
        flag = "insert";
        extras.putString("date",expressionDate);//put the selected date
        extras.putString("flag",flag);//determine the action is insert
        // Counts the day's records with a fresh database query; as a side effect this also stores
        // the result in stoolDataList.
        extras.putString("insertCount", String.valueOf(setStoolData(expressionDate)));
        intent.putExtras(extras);
        startActivityForResult(intent,DETAIL_CALL);
      }
    });
  }
  
  /*
   * open the stool details layout for updating the clicked record
   */
  public void onListItemClick(ListView l, View v, int position, long id){
    // The adapter's items are StoolData, so the clicked item can be cast directly.
    StoolData stoolData = (StoolData) l.getItemAtPosition(position);
    
    Intent intent = new Intent(Stoolist.this,StoolDetails.class);
    Bundle extras = new Bundle();
    extras.putString("flag", "update");
    extras.putString("date", expressionDate);
    // 1-based position of the record in the day's list, the same number shown in its row; every
    // extra is sent as a String.
    extras.putString("updateCount",String.valueOf(position+1));
    
    extras.putString("daytime",stoolData.getDaytime());
    extras.putString("stoodDataId",String.valueOf(stoolData.getId()));
    extras.putString("consistency",String.valueOf(stoolData.getConsistency()));
    extras.putString("urgency", String.valueOf(stoolData.getUrgency()));
    extras.putString("blood", String.valueOf(stoolData.getBlood()));      
    intent.putExtras(extras);
    startActivityForResult(intent,UPDATE_STOOL_DATA);
  }
  
  /*
   * Stool array adapter. for creating the array list for displaying in the listview
   * each record is shown with the stool_list_row layout
   */
  class StoolArrayAdapter extends ArrayAdapter<StoolData> { 
    Context context; 
    public StoolArrayAdapter(Context context, int textViewResourceId) { 
      // Passes stoolDataList itself, so add and remove on the adapter change that same list.
      super(context, R.layout.stool_list_row, stoolDataList); 
      this.context = context; 
    } 

    @Override 
    public View getView(int position, View convertView, ViewGroup parent) {
      
      // Reuses the recycled row when ListView supplies one and inflates stool_list_row only
      // otherwise.
      View row = convertView;
      StoolData stoolData = getItem(position);
      Log.v("IBD", "in getView() "+stoolData.getDaytime() + "  " + String.valueOf(position));
      if (row == null) { 
        LayoutInflater inflater = ((Activity) context).getLayoutInflater(); 
        row = inflater.inflate(R.layout.stool_list_row, null); 
      }
      TextView count = (TextView) row.findViewById(R.id.stoolListCount);
      TextView consistencyText = (TextView) row.findViewById(R.id.stoolListConsistencyText);
      TextView urgencyText = (TextView) row.findViewById(R.id.stoolListUrgencyText);
      TextView bloodText = (TextView) row.findViewById(R.id.stoolListBloodText);
      
      ImageView dayNightImage = (ImageView) row.findViewById(R.id.stoolListDayNight);
      ImageView consistencyImage = (ImageView) row.findViewById(R.id.stoolListConsistency);
      ImageView urgencyImage = (ImageView) row.findViewById(R.id.stoolListUrgency);
      ImageView bloodImage = (ImageView) row.findViewById(R.id.stoolListBlood);
      
      // Rows are numbered from 1, so position 0 shows "1.".
      count.setText(String.valueOf(position + 1) + ".");
      consistencyText.setText(String.valueOf(stoolData.getConsistency()));
      urgencyText.setText(String.valueOf(stoolData.getUrgency()));
      bloodText.setText(String.valueOf(stoolData.getBlood()));
      
      // The match is trimmed and case-insensitive; a daytime other than day or night leaves the
      // image untouched.
      if(stoolData.getDaytime().trim().equalsIgnoreCase("day")){
        dayNightImage.setImageResource(R.drawable.pixelsday);
      }else if(stoolData.getDaytime().trim().equalsIgnoreCase("night")){
        dayNightImage.setImageResource(R.drawable.pixelsnight);
      }
      
      // Consistency, urgency and blood each pick one of two icons with the same cut-off: below 6
      // gives the first drawable, 6 and above the second, e.g. 5 is firm and 6 is loose.
      if(stoolData.getConsistency()<6){
        consistencyImage.setImageResource(R.drawable.pixelsconsistencyfirm);
      }else{
        consistencyImage.setImageResource(R.drawable.pixelsconsistencyloose);
      }
      
      if(stoolData.getUrgency()<6){
        urgencyImage.setImageResource(R.drawable.pixelsemergencynone);
      }else{
        urgencyImage.setImageResource(R.drawable.pixelsemergencyalot);
      }
      
      if(stoolData.getBlood()<6){
        bloodImage.setImageResource(R.drawable.pixelsbloodalittle);
      }else{
        bloodImage.setImageResource(R.drawable.pixelsbloodalot);
      }
      
      ImageView stoolListNotesShow = (ImageView)row.findViewById(R.id.stoolListNotesShow);
      // Blank notes count as none: null, empty or whitespace-only text hides the icon.
      if(stoolData.getNotes()!= null && !stoolData.getNotes().trim().equalsIgnoreCase("")){
        // INVISIBLE hides the icon but keeps its space in the row.
        stoolListNotesShow.setVisibility(View.VISIBLE);
      }else{
        stoolListNotesShow.setVisibility(View.INVISIBLE);
      }
            
      return row; 
    } 
  } 

  /*
   * this is the OnDateSetListener we use for setting the top date listener
   * when we set the date to a new date we need to reload the data
   * to refresh on the list
   */
  Calendar calendar = Calendar.getInstance();
  /**
   * Field initialisers run at construction, before onCreate, so calendar and this listener already
   * exist when onCreate uses them, even though they are declared here.
   */
  DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener();
  private class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      // Keeping calendar in step lets the next picker open at this date.
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, monthOfYear);
      calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      // monthOfYear is zero-based, hence the +1; e.g. 2013, 4, 8 becomes "2013 - 5 - 8" and then
      // "May 08, 2013".
      String strDate = Integer.toString(year)
      + " - " + Integer.toString(monthOfYear+1)
      + " - " + Integer.toString(dayOfMonth);   
      expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(strDate);
      EditText dateEdit = (EditText) findViewById(R.id.headDate);
      dateEdit.setText(expressionDate);
      // Reloads from the database and replaces the adapter, so the list, counter and label match
      // the new day.
      initializeList();
    }
  }

  /*
   * loads the stool records of the given expression date into
   * stoolDataList and returns how many there are
   */
  private int setStoolData(String date) {

    // "May 08, 2013" becomes "2013-05-08"; the month text is matched against the current
    // abbreviation fields of DateTimeUtils.
    String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
    // Needs the handler opened in onStart; the list object is replaced, not refilled.
    stoolDataList = db.selectStoolDataLists(dateYYYYMMDD);

    return stoolDataList.size();
  }

  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // Built on each long press of the registered list; its single entry uses MENU_ID_DELETE.
    menu.setHeaderTitle("Record delete");
    menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, "DELETE");
  }

  /**
   * When user select from the context menu.
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {
    super.onContextItemSelected(item);

    switch (item.getItemId()) {
    case MENU_ID_DELETE:
      // Acts on the record stored by the long-click listener, not on the menu info.
      db.deleteStoolData(stoolDataForDeleting);
      // The adapter also removes the record from its backing list, which is the stoolDataList it
      // was built with.
      stoolArrayAdapter.remove(stoolDataForDeleting);
      stoolArrayAdapter.notifyDataSetChanged();
      TextView count = (TextView) findViewById(R.id.stoolsTimes);
      // The counter comes from the displayed number rather than a recount, so a shown "3" becomes
      // "2".
      int countBeforeDelete = Integer.parseInt(count.getText().toString().trim());
      count.setText(String.valueOf(countBeforeDelete-1));

      TextView stoolText = (TextView) findViewById(R.id.stoolsText);

      if(stoolDataList.size()==1){

        stoolText.setText(getString(R.string.stoolstxt));
      }else{
        stoolText.setText(getString(R.string.stoolstxt));

      }
      // true marks the delete as handled; any other item id falls through to false.
      return true;
    }
    return false;
  }
}
