/*
 * Lists the food records stored for one chosen day and lets the user add, open or delete them.
 * onCreate puts today's date in expression form into the header field and wires the buttons, and
 * onStart then opens the DatabaseHandler and calls initializeFoodList, which loads that day's
 * records into foodDataList and wraps them in a new FoodArrayAdapter; onStop closes the handler.
 * Picking a date in the dialog reloads the list for that date. Tapping a row or the add button
 * starts FoodDetails for a result, with string extras that describe the record. A long click
 * stores its row in foodDataForDeleting before the context menu opens, and the menu's delete item
 * removes that stored record from both the database and the adapter.
 */
package com.my.food;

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
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.my.data.FoodData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class FoodList extends ListActivity {
	/**
	 * Created anew in each onStart and closed in onStop, so it is only usable between those two
	 * calls.
	 */
	private DatabaseHandler db = null;
	/**
	 * setFoodData replaces this field with a new list rather than filling the old one, and the
	 * adapter keeps the list it was given when it was built.
	 */
	ArrayList<FoodData> foodDataList = new ArrayList<FoodData>(); 
	FoodArrayAdapter foodArrayAdapter;
	/**
	 * Holds the shown date in expression form: today from onCreate, later the date picked in the
	 * dialog. It is both the database query key and the "date" extra sent to FoodDetails.
	 */
	String expressionDate = "";
	String flag = ""; //Insert, update
	
	//food data selected by a long click, to be deleted from the context menu
	FoodData foodDataForDeleting = new FoodData();
	private static final int MENU_ID_DELETE = Menu.FIRST;
	
	//Variables for adding date
	Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate, so expressionDate already holds today's date when the first
		// load happens here.
		db = new DatabaseHandler(this);
		try {
			db.open();
			initializeFoodList();
		} catch (SQLException e) {
			// If open fails, the list is not loaded and foodArrayAdapter is not built.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		db.close();
	}
	
	/**
	 * The adapter is rebuilt after every reload because it wraps the list instance it was given,
	 * and setFoodData swaps in a new instance.
	 */
	private void initializeFoodList() {
		setFoodData(expressionDate);
		ListView list = getListView();
		registerForContextMenu(list);
		// The 0 is ignored, because the constructor passes R.layout.food_list_row to its
		// superclass instead.
		foodArrayAdapter = new FoodArrayAdapter(FoodList.this, 0);
		setListAdapter(foodArrayAdapter);
	}
	
	/** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(R.layout.food_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        
        Button backToMenu = (Button) findViewById(R.id.backToMenuFromFoodList);
        backToMenu.setOnClickListener(new View.OnClickListener() { 
        	public void onClick(View v) {
        		finish();
        	}//onclick
        }); //onclick
        
        ImageButton goDetail = (ImageButton) findViewById(R.id.goToFoodDetails);
        goDetail.setOnClickListener(new ImageButton.OnClickListener() {        	
        	public void onClick(View v) {
        		Intent intent = new Intent(FoodList.this, FoodDetails.class);
				Bundle extras = new Bundle();
				// insertCount is the number of records already stored for the day, for example "3"
				// when three exist. The call also replaces foodDataList.
				flag = "insert";
				extras.putString("date", expressionDate);
				extras.putString("flag", flag);
				extras.putString("insertCount", String.valueOf(setFoodData(expressionDate)));
			
				intent.putExtras(extras);
				// When FoodDetails finishes, onStart runs again for this activity and reloads the
				// list from the database.
				startActivityForResult(intent, DETAIL_CALL);
        	}//onclick
        }); //onclick
        
//		Date and time for input
        EditText dateEdit = (EditText) findViewById(R.id.foodHeadDate);
        // With TYPE_NULL the soft keyboard does not open, so the date changes only through the
        // picker that the click listener shows.
        dateEdit.setInputType(InputType.TYPE_NULL);
		
		// Calendar.MONTH is zero-based, so 1 is added. For example, month index 2 becomes "3",
		// giving a "year - 3 - day" string with no zero padding.
		String yearMonthDay = String.valueOf(calendar.get(Calendar.YEAR)) + " - " + 
		String.valueOf((calendar.get(Calendar.MONTH) + 1)) + " - " + 
		String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)); 	

		//getting today in expression form
		expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(yearMonthDay);
		dateEdit.setText(expressionDate);
		
		dateEdit.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				// The dialog starts on the calendar's current date, which onDateSet updates, so it
				// reopens on the last picked day.
				new DatePickerDialog(FoodList.this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		ListView lv = getListView();
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int pos, long id) {
				// The event is not consumed because this returns false, so the context menu
				// registered on the list opens next and deletes this item.
				foodDataForDeleting = (FoodData) parent.getItemAtPosition(pos);				
				return false;
			}
		});		
	}//oncreate ends
	
  //if data matching the date exists, set data for listing
    private int setFoodData(String date) {
//  	change to the form YYYYMMDD used inside the database
    	String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
		
		// The query uses the YYYYMMDD form built above.
		foodDataList = db.selectFoodDataLists(dateYYYYMMDD); 
    	
    	return foodDataList.size();
    } //setFoodData  	
  
    /**
     * These are the request codes for adding and updating through FoodDetails.
     */
    static final int DETAIL_CALL = 2020, UPDATE_FOOD_DATA = 3030;
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		//when ok button is clicked
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The calendar is updated so the next dialog opens on the picked date.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, monthOfYear);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);			
			
			//date for visualization
			String strDate = Integer.toString(year) + " - " +
				Integer.toString(monthOfYear + 1) + " - " +
				Integer.toString(dayOfMonth);
			
			expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(strDate);
			
			EditText dateEdit = (EditText) findViewById(R.id.foodHeadDate);
			dateEdit.setText(expressionDate);//date visualization			
			// The list is reloaded for the new date with a fresh adapter.
			initializeFoodList();
		}
	}; 	
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {	
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Record delete");
		menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, "DELETE");
	}// on create context menu
    
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		boolean result = false;
		switch (item.getItemId()) {
		case MENU_ID_DELETE:
			result = true;
			// This acts on the record from the most recent long click. The adapter's remove finds
			// the same instance that getItemAtPosition returned, and the redraw renumbers the rows
			// below it.
			db.deleteFoodData(foodDataForDeleting);
			foodArrayAdapter.remove(foodDataForDeleting);
			foodArrayAdapter.notifyDataSetChanged();
			break;
		default:
			result = false;
		}
		// It returns true only for the delete item, which marks the event as handled.
		return result;
	}
    
	public void onListItemClick(ListView list, View v, int position, long id) {
		FoodData foodData = (FoodData)list.getItemAtPosition(position);
		Intent intent = new Intent(FoodList.this, FoodDetails.class);
		Bundle extras = new Bundle();
		extras.putString("flag", "update");
		extras.putString("date", expressionDate);
		// The 1-based row number matches the "n." label in getView. For example, the row at
		// position 2 sends "3".
		extras.putString("updateCount", String.valueOf(position + 1));
		extras.putString("foodDataId", String.valueOf(foodData.getId()));
		extras.putString("appetite", String.valueOf(foodData.getAppetite()));		
		extras.putString("nausea", String.valueOf(foodData.getNausea()));		
		extras.putString("pain", String.valueOf(foodData.getPainAfterEating()));
		intent.putExtras(extras);
		startActivityForResult(intent, UPDATE_FOOD_DATA);
	}//onlistitemclick
	
  //Array adapter for displaying listitem for food history
    class FoodArrayAdapter extends ArrayAdapter<FoodData>  {
		Context context;
		
		public FoodArrayAdapter(Context context, int textViewResourceId) {
			// The adapter is backed by the foodDataList that exists at construction time.
			super(context, R.layout.food_list_row, foodDataList); //array data
			this.context = context;
		}//constructor
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			
			FoodData foodData = getItem(position); 
			
			// A row is inflated only when no recycled view is supplied. Otherwise the recycled
			// row's views are rewritten below.
			if (row == null) {
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				row = inflater.inflate(R.layout.food_list_row, null);
			}//if
			
			TextView count = (TextView) row.findViewById(R.id.foodListCount);
			TextView appetiteText = (TextView) row.findViewById(R.id.foodListAppetiteText);
			TextView nauseaText = (TextView) row.findViewById(R.id.foodListNauseaText);
			TextView painText = (TextView) row.findViewById(R.id.foodListPainText);
			
			ImageView appetiteImage = (ImageView) row.findViewById(R.id.foodListAppetite);
			ImageView nauseaImage = (ImageView) row.findViewById(R.id.foodListNausea);
			ImageView painImage = (ImageView) row.findViewById(R.id.foodListPain);
  
			// Position 0 is shown as "1.".
			count.setText(String.valueOf(position + 1) + ".");
			
			appetiteText.setText(String.valueOf(foodData.getAppetite()));
			nauseaText.setText(String.valueOf(foodData.getNausea()));
			painText.setText(String.valueOf(foodData.getPainAfterEating()));
			
//			appetite image
			 if (foodData.getAppetite() < 6) {
				 appetiteImage.setImageResource(R.drawable.pixelsappetitesmall);
			 }//if
			 else  {
				 appetiteImage.setImageResource(R.drawable.pixelsappetitelarge);
			 }// else
//Resource is determined according to the type of information
			 if ((foodData.getNausea().trim().equalsIgnoreCase("Normal")) || 
					 (foodData.getNausea().trim().equalsIgnoreCase("Normale"))){ 
				 nauseaImage.setImageResource(R.drawable.pixelsnauseanonenormal);
			 }//if nausea
			 
			 else if ((foodData.getNausea().trim().equalsIgnoreCase("Nausea")) ||
					 (foodData.getNausea().trim().equalsIgnoreCase("Nausées"))) {
				 nauseaImage.setImageResource(R.drawable.pixelsnausea);
			 }// else if
			 
			 else if ((foodData.getNausea().trim().equalsIgnoreCase("Vomit")) || 
					 (foodData.getNausea().trim().equalsIgnoreCase("Vomissements"))){
				 nauseaImage.setImageResource(R.drawable.pixelsvomit);
			 }// else if
	
//Resource is determined according to the type of information
			 if ((foodData.getPainAfterEating().trim().equalsIgnoreCase("None")) ||
					 (foodData.getPainAfterEating().trim().equalsIgnoreCase("Aucun")) 
					 || (foodData.getPainAfterEating().trim().equalsIgnoreCase("Aucune"))) {
				 painImage.setImageResource(R.drawable.pixelspainaftereatingnone);
			 }
			 
			 else if ((foodData.getPainAfterEating().trim().equalsIgnoreCase("Moderate")) ||
					 (foodData.getPainAfterEating().trim().equalsIgnoreCase("Modéré"))) {
				 painImage.setImageResource(R.drawable.pixelspainaftereatingsmall);
			 }
			 
			 else if ((foodData.getPainAfterEating().trim().equalsIgnoreCase("High")) ||
					 (foodData.getPainAfterEating().trim().equalsIgnoreCase("Grave"))) {
				 painImage.setImageResource(R.drawable.pixelspainaftereatingalot);
			 }			 
			 
//show the note icon only when the record has notes
			 ImageView foodListNotesShow = (ImageView) row.findViewById(R.id.foodListNotesShow);
			 // A null or blank note hides the icon. INVISIBLE keeps its space, so the row layout
			 // does not shift.
			 if ( (foodData.getNotes() != null) && (!foodData.getNotes().trim().equalsIgnoreCase("")) ) {
				 foodListNotesShow.setVisibility(View.VISIBLE);
			 } 
			 else {
				 foodListNotesShow.setVisibility(View.INVISIBLE);
			 }			 
			
			return row;
		}//get view
	}//food history array adapter
}
