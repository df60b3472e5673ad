/*
 * Lists the medication entries for one chosen day and opens MedsDetails to add or edit them, with
 * a context menu to delete them. The day starts as today in onCreate and changes through a date
 * picker. The list is reloaded from the database on each onStart and each date change, so edits
 * made in MedsDetails show on return. A long press remembers the pressed entry for the menu's
 * delete, and a tap sends that entry's id, name and row number for editing.
 */
package com.my.meds;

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
import com.my.data.MedsData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MedsList extends ListActivity{

    /**
     * Entries for the shown day in the order the database returns them. Its size is passed as
     * insertCount.
     */
    ArrayList<MedsData> medsDataList;
    MedsArrayAdapter medsArrayAdapter;
    String expressionDate;
    private DatabaseHandler db = null;
    String flag;
    /**
     * Entry captured by the last long press. The context menu's delete acts on it.
     */
    MedsData medsDataForDeleting;
    Calendar calendar;
    /**
     * Menu.FIRST is the id of the only context-menu item.
     */
    private static final int MENU_ID_DELETE = Menu.FIRST;
    static final int DETAIL_CALL = 2020;
    static final int UPDATE_MEDS_DATA = 3030;

    public MedsList() {
        medsDataList = new ArrayList<MedsData>();
        expressionDate = "";
        db = null;
        flag = "";
        medsDataForDeleting = new MedsData();
        calendar = Calendar.getInstance();
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
        // monthOfYear is 0-based like Calendar.MONTH, so it goes into calendar unchanged and is
        // shown plus one. calendar keeps the pick, so the dialog reopens on it.
        public void onDateSet(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth){
            calendar.set(Calendar.YEAR,year);
            calendar.set(Calendar.MONTH,monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);

            String yearMonthDay = Integer.toString(year) + " - " + Integer.toString(monthOfYear + 1) + " - " + Integer.toString(dayOfMonth);
            // DateTimeUtils turns the " - " joined parts into the shown date, which loadMedsData
            // later converts back for the query.
            expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(yearMonthDay);
            EditText dateEdit = (EditText)findViewById(R.id.medsHeadDate);
            dateEdit.setText(expressionDate);
            initializeMedsList();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Opened on every start and closed in onStop. Loading the list needs the open handler, so
        // loading runs here rather than in onCreate.
        db = new DatabaseHandler(MedsList.this);
        try {
            db.open();
            initializeMedsList();
        }
        catch (SQLException sqlException)
            {  sqlException.printStackTrace();  }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        db.close();
    }

    private void initializeMedsList() {
        loadMedsData(expressionDate);
        ListView listView = getListView();
                registerForContextMenu(listView);
                // loadMedsData replaces medsDataList with a new list. The adapter is rebuilt so it
                // wraps the new list rather than the old one.
                medsArrayAdapter = new MedsArrayAdapter(this, 0);
        setListAdapter(medsArrayAdapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.meds_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Button backToMenu = (Button)findViewById(R.id.backToMenuFromMedsList);
        backToMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton goDetail = (ImageButton)findViewById(R.id.goToMedsDetails);
        goDetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MedsList.this,MedsDetails.class);
                Bundle bundle = new Bundle();
                flag = "insert";
                bundle.putString("date",expressionDate);
                bundle.putString("flag", flag);
                // Current number of entries, so MedsDetails numbers the new one as size plus one.
                bundle.putString("insertCount", String.valueOf(medsDataList.size()));
                intent.putExtras(bundle);
                startActivityForResult(intent,DETAIL_CALL);
            }
        });
        EditText dateEdit = (EditText)findViewById(R.id.medsHeadDate);

        dateEdit.setInputType(InputType.TYPE_NULL);
        // MONTH is 0-based, so 0 becomes "1".
        String yearMonthDay = String.valueOf(calendar.get(Calendar.YEAR)) + " - " + String.valueOf(calendar.get(Calendar.MONTH) + 1) + " - " + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        expressionDate = DateTimeUtils.getExpressionFromYearMonthDay(yearMonthDay);

        dateEdit.setText(expressionDate);
        dateEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(MedsList.this,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        ListView lv = getListView();
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
                // Returning false lets the long press go on to open the context menu registered on
                // the list, which then deletes this entry.
                medsDataForDeleting = (MedsData)parent.getItemAtPosition(pos);
                return false;
            }
        });
    }

    private void loadMedsData(String date)
    {
                        String dateYYYYMMDD = DateTimeUtils.getDateFromExpressionDate(date);
        medsDataList = db.selectMedsDataLists(dateYYYYMMDD);
    }

    class MedsArrayAdapter extends ArrayAdapter<MedsData> {
        Context context;
        public MedsArrayAdapter(Context context, int textViewResourceId){
            // Passes medsDataList itself, so remove on the adapter also drops the entry from that
            // list.
            super(context,R.layout.meds_list_row, medsDataList);
            this.context = context;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            MedsData medsData = getItem(position);
            // Inflates only when no recycled row is given. Reused rows have every field reset
            // below, including the notes icon, so old values never show.
            if (row == null){
                LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                row = inflater.inflate(R.layout.meds_list_row, null);
            }

            TextView count = (TextView)row.findViewById(R.id.medsListCount);
            TextView medsNameText = (TextView) row.findViewById(R.id.medsListNameText);

            // Row numbers are 1-based: position 0 shows "1.".
            count.setText(String.valueOf(position + 1) + ".");
            medsNameText.setText(String.valueOf(medsData.getMedName()));

            ImageView medsListNotesShow = (ImageView)row.findViewById(R.id.medsListNotes);
            // Notes that are null or only spaces count as none.
            if(null != medsData.getNotes() && !medsData.getNotes().trim().equalsIgnoreCase("")){
                medsListNotesShow.setVisibility(View.VISIBLE);
            }else {
                medsListNotesShow.setVisibility(View.INVISIBLE);
            }

            return row;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Record delete");
        menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, "DELETE");
    }
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);
        switch (item.getItemId()) {
            case MENU_ID_DELETE:
                // Deletes from the database first, then from the adapter, so the row disappears
                // without a reload.
                db.deleteMedsData(medsDataForDeleting);
                medsArrayAdapter.remove(medsDataForDeleting);
                medsArrayAdapter.notifyDataSetChanged();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        MedsData medsData = (MedsData)l.getItemAtPosition(position);

        Intent intent = new Intent(MedsList.this, MedsDetails.class);
        Bundle bundle = new Bundle();
        bundle.putString("flag", "update");
        bundle.putString("date", expressionDate);
        // 1-based row number, matching the count shown in the row.
        bundle.putString("updateCount", String.valueOf(position + 1));
        bundle.putString("medsDataId", String.valueOf(medsData.getId()));
        bundle.putString("medsName", String.valueOf(medsData.getMedName()));
        intent.putExtras(bundle);
        startActivityForResult(intent, UPDATE_MEDS_DATA);
    }

}
