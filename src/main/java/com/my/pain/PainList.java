/*
 * Lists the pain entries stored for one chosen date and leads to PainDetails for adding or editing
 * them. onStart opens the DatabaseHandler, loads that date's records into painDataList and binds a
 * new adapter, and onStop closes the handler. So returning from PainDetails shows fresh data
 * without reading its result code. Picking a date changes expressionDate and reloads the list. A
 * long press remembers the row that the context menu's delete then removes from the database and
 * the adapter.
 */
package com.my.pain;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.PainData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class PainList extends ListActivity {
	private static final int MENU_ID_DELETE = 1;
	private DatabaseHandler db;
	/**
	 * Backing list handed to each new PainArrayAdapter. setPainData swaps in a new list object, so
	 * only an adapter built after that call shows it.
	 */
	ArrayList<PainData> painDataList = new ArrayList<PainData>();
	String flag;
	
	PainArrayAdapter painArrayAdapter;
	/**
	 * Holds the date in its display form; each query converts it back with DateTimeUtils.
	 */
	String expressionDate = "";
	
	/**
	 * Set by the long-click listener just before the context menu opens, and read by the delete
	 * item.
	 */
	PainData painDataForDeleting = new PainData();

	@Override
	protected void onStart() {
		super.onStart();
		
		db = new DatabaseHandler(this);
		
		try {
			db.open();
			
			initializePainList();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		db.close();
	}
	
	private void initializePainList() {
		// Loads before building the adapter, which takes painDataList when it is constructed.
		setPainData(expressionDate);
		
		registerForContextMenu(getListView());
		painArrayAdapter = new PainArrayAdapter(this, 0);
		
		setListAdapter(painArrayAdapter);	
	}
	static final int DETAIL_CALL = 2020;
    static final int UPDATE_PAIN_DATA = 3030;
    
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pain_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         
        final Button backToMenu = (Button)findViewById(R.id.backToMenuFromPainList);
        backToMenu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				PainList.this.finish();
			}	
        });
        
        final ImageButton goToPainDetail = (ImageButton)findViewById(R.id.goToPainDetails);
        
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			
        goToPainDetail.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				String gender = sharedPreferences.getString("genderPref", null);
				// With no gender preference set, an entry can't be added and a toast is shown
				// instead.
				if(gender == null){
					Toast.makeText(getBaseContext(), getString(R.string.nullGender), Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(PainList.this, PainDetails.class);
					
					Bundle callDetailPage = new Bundle();
					flag = "insert";
					callDetailPage.putString("date", expressionDate);
					callDetailPage.putString("flag", flag);
					// Queries the current date again; PainDetails shows this count plus one as the
					// new entry's number.
					callDetailPage.putString("insertCount", String.valueOf(setPainData(expressionDate)));
					
					intent.putExtras(callDetailPage);
					startActivityForResult(intent, DETAIL_CALL);
				}
			}
			
        });
        
        final EditText dateTextView = (EditText) findViewById(R.id.painHeadDate);
        // TYPE_NULL keeps the soft keyboard from opening, so the date changes only through the
        // picker.
        dateTextView.setInputType(InputType.TYPE_NULL);
        calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; the parts are joined as year - month - day
        // without zero padding.
        String yearMonthDay = String.valueOf(calendar.get(Calendar.YEAR)) + " - "
                + String.valueOf(calendar.get(Calendar.MONTH)+1) + " - "
                + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        
        expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(yearMonthDay);
        dateTextView.setText(expressionDate);
        
        dateTextView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The dialog opens on the last picked date, since onDateSet writes it into
				// calendar; the month stays zero-based, as the picker expects.
				new DatePickerDialog(PainList.this, dateSetListener, calendar.get(Calendar.YEAR),
	                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
	                    .show();
				
			}
			
        });
        
        final ListView lv = getListView();
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  
        	@Override
        	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
        		 painDataForDeleting = (PainData) parent.getItemAtPosition(pos); 
                 // Returning false lets the long press go on to open the context menu registered
                 // in initializePainList.
                 return false;
             }   
        });  
    }
	
    private Calendar calendar ;
    
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // monthOfYear is zero-based, so the +1 keeps the string in the same form onCreate
            // builds.
            String dateOfCalendarDate =  Integer.toString(year)+" - "+Integer.toString(monthOfYear+1)+" - "+Integer.toString(dayOfMonth); 
            expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(dateOfCalendarDate);
            EditText dateTextView = (EditText) findViewById(R.id.painHeadDate);
            dateTextView.setText(expressionDate);
            // Queries the new date and binds a new adapter to it.
            initializePainList();
        }
    };
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
		PainData painData = (PainData) l.getItemAtPosition(position);
		// painData.getId() ==> _id ==> pass it. So it can pass own data to the selected position of PainDetails class. 
		Intent intent = new Intent(this, PainDetails.class);
		
		Bundle callDetailPage = new Bundle();
		callDetailPage.putString("flag","update");
		callDetailPage.putString("date", expressionDate);
		// The 1-based row position, the same number the row label shows.
		callDetailPage.putString("updateCount", String.valueOf(position+1));
		// The id is passed as a string; PainDetails parses it back to look up and update the row.
		callDetailPage.putString("painDataId", String.valueOf(painData.getId()));
		callDetailPage.putInt("painscale", painData.getPainscale());
		callDetailPage.putInt("positionx", painData.getPositionX());
		callDetailPage.putInt("positiony", painData.getPositionY());
		
		intent.putExtras(callDetailPage);
		startActivityForResult(intent, UPDATE_PAIN_DATA);
	}
    
    private int setPainData(String date){
    	painDataList = db.selectPainDataLists(DateTimeUtils.getDateFromExpressionDate(date));
    	return painDataList.size();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) { 
        super.onCreateContextMenu(menu, v, menuInfo);  
        menu.setHeaderTitle("Record delete");  
        menu.add(0, MENU_ID_DELETE, 0, "DELETE"); 
    } 
    @Override
    public boolean onContextItemSelected(MenuItem item) {  
        super.onContextItemSelected(item);
         // Only the delete item is handled; other items return false and are left unconsumed.
         switch (item.getItemId()) { 
         case MENU_ID_DELETE: 
        	 // Removes the entry from the database first, then from the adapter so the row
        	 // disappears without a reload.
        	 db.deletePainData(painDataForDeleting);
        	 painArrayAdapter.remove(painDataForDeleting);
	         painArrayAdapter.notifyDataSetChanged();
             return true; 
         } 
         return false; 
    }
    class PainArrayAdapter extends ArrayAdapter<PainData> {
        Context context; 
        
        public PainArrayAdapter(Context context, int textViewResourceId) { 
                // Rows use pain_list_row, and the data is whatever painDataList refers to at this
                // moment.
                super(context, R.layout.pain_list_row, painDataList); 
                this.context = context; 
        } 

        @Override
        public View getView(int position, View convertView, ViewGroup parent) { 
                View row = convertView; 
                
                PainData painData = getItem(position); 
                
                // A row is inflated only when there is no recycled view; every field below is set
                // again, so a reused row carries nothing over.
                if (row == null) {
                    // The context must be an Activity, since it is cast to reach its layout
                    // inflater.
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater(); 

                    row = inflater.inflate(R.layout.pain_list_row, null);
                }
                
                TextView count = (TextView) row.findViewById(R.id.painListCount);
                TextView painScaleText = (TextView)row.findViewById(R.id.painListScaleText);
                ImageView painScaleImage = (ImageView)row.findViewById(R.id.painListScale);
                
                count.setText(String.valueOf(position+1)+".");
                painScaleText.setText(String.valueOf(painData.getPainscale()));
                
                // A scale below 6 uses the low-pain image, matching the cut-off at progress 60 in
                // PainDetails.
                if(painData.getPainscale() < 6){
                	painScaleImage.setImageResource(R.drawable.pixelspainaftereatingnone);
                }else{
                	painScaleImage.setImageResource(R.drawable.pixelspainaftereatingalot);
                }
                
                ImageView painListNotesShow = (ImageView) row.findViewById(R.id.painListNotesShow);

                // Null, empty or whitespace-only notes hide the icon; INVISIBLE keeps its space so
                // the rows stay aligned.
                if((painData.getNotes()!=null) && (!painData.getNotes().trim().equalsIgnoreCase(""))){
                	painListNotesShow.setVisibility(View.VISIBLE);
                }else{
                	painListNotesShow.setVisibility(View.INVISIBLE);
                }

                return row; 
        } 
	}
}
