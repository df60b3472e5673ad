/*
 * Shows one history graph for a chosen date range. onCreate reads the chart type and two dates
 * from the launching intent's extras and wires up the date fields, the settings, PDF and bottom
 * navigation buttons. onStart opens the database and draws the graph. Date picks, settings results
 * and onStart all redraw through updateGraph, which picks a graph builder from chartType and puts
 * its view in the main table row. The PDF button saves the current graph as a JPEG, then a
 * background task builds a PDF from that picture and opens it in a viewer app.
 */
package com.my.history;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import ca.telranex.myibd.R;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.my.data.DatabaseHandler;
import com.my.utils.Constants;
import com.my.utils.DateTimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

public class HistoryGraph extends Activity implements Constants {
	
	/**
	 * Opened in onStart and closed in onStop; every graph builder is given this handle, so
	 * updateGraph relies on running between those two calls.
	 */
	DatabaseHandler db = null;
	
	private static final String JPEG_EXTENSION = ".jpg";
	private static final String PDF_EXTENSION  = ".PDF";
	private static final int    JPEG_QUALITY   = 80;
	
	ImageButton bottomChartImage;
	ImageButton bottomGraphImage;
	ImageButton bottomPainImage;
	
	/**
	 * Set by each redraw that finds a builder; null when the builder returned no view, in which
	 * case the PDF button only shows a toast.
	 */
	private GraphicalView graphView;
	/**
	 * Written by CreatePDFTask on its background thread, then read and cleared in onPostExecute on
	 * the UI thread.
	 */
	private File pdfFile;
	
    String chartType;
    Bundle bundle;
    
    /**
     * Held in the form getExpressionFromYearMonthDay returns, and turned back with
     * getDateFromExpressionDate before being passed to other screens.
     */
    String fromDate,
    	   toDate;
    
    EditText fromDateView;
    EditText toDateView;
    /**
     * Both start at the current time and are not set from the intent's dates; they only give each
     * picker its starting day.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();    
	
	/**
	 * These labels serve both as bundle keys and as chart type values. setVariables rewrites the
	 * field labels, but STOOL, FOOD, PAIN and MOOD keep their English text, so chart type checks
	 * do not depend on locale.
	 */
	public static String STOOL = "Stool";
	public static String FOOD = "Food";
	public static String PAIN = "Pain";
	public static String MOOD = "Mood";
	public static String TIME_OF_DAY = "Time of Day";
	public static String CONSISTENCY = "Consistency";
	public static String URGENCY = "Urgency";
	public static String BLOOD = "Blood";
	public static String APPETITE = "Appetite";
	public static String NAUSEA = "Nausea";
	public static String PAINS = "Pain";
	public static String SEVERITY = "Severity";
	public static String ATTENDANCE = "Attendance";
	public static String FATIGUE = "Fatigue";
	public static String STRESS = "Stress";
	public static String WELLBEING = "Wellbeing";
	
	public static String SELECTION = "";
	
	public static String INCLUDE_ALL = "partOrAll";	
	
	/**
	 * Request code for the settings screen; onActivityResult looks only at the result code.
	 */
	static final int CALL_SHOW_GRAPH = 3030;
	
	/**
	 * Any locale other than "fr" restores the English labels. Because the labels are also bundle
	 * keys, the extras must have been written under the same locale for the getString lookups in
	 * the settings listener to find them.
	 */
	public static void setVariables(String locale){
		if (locale.equals("fr")) {
			TIME_OF_DAY = "Heure";
			CONSISTENCY = "Consistance";
			URGENCY = "Urgence";
			BLOOD = "Sang";
			APPETITE = "App\u00e9tit";
			NAUSEA = "Naus\u00e9es";
			PAINS = "Douleur";
			SEVERITY = "S\u00e9v\u00e9rit\u00e9";
			ATTENDANCE = "Pr\u00e9sence";
			FATIGUE = "Fatigue";
			STRESS = "Stress";
			WELLBEING = "Bien-\u00eatre";
			SELECTION = "";
		}else {
			TIME_OF_DAY = "Time of Day";
			CONSISTENCY = "Consistency";
			URGENCY = "Urgency";
			BLOOD = "Blood";
			APPETITE = "Appetite";
			NAUSEA = "Nausea";
			PAINS = "Pain";
			SEVERITY = "Severity";
			ATTENDANCE = "Attendance";
			FATIGUE = "Fatigue";
			STRESS = "Stress";
			WELLBEING = "Wellbeing";
			SELECTION = "";
		}
		
	}
	
	DatePickerDialog.OnDateSetListener fromDatePickerListener = new DatePickerDialog.OnDateSetListener() {	
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// The picked date is kept in fromCalendar so the picker reopens on the last choice.
			fromCalendar.set(Calendar.YEAR, selectedYear);
			fromCalendar.set(Calendar.MONTH, selectedMonth);
			fromCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
	        // The picker's month is zero-based, so selectedMonth 0 becomes "1" in the "year -
	        // month - day" text handed to DateTimeUtils.
	        fromDate = DateTimeUtils.getExpressionFromYearMonthDay(Integer.toString(selectedYear) + " - " + Integer.toString(selectedMonth+1) + " - " + Integer.toString(selectedDay));
	        
	        fromDateView = (EditText) findViewById(R.id.historyGraphHeadDateFirst);
	        fromDateView.setText(fromDate);
			
	        // The graph is redrawn at once over the new range.
	        updateGraph();
		}
	};
	
	/**
	 * Same steps as the start-date listener, for the end of the range.
	 */
	DatePickerDialog.OnDateSetListener toDatePickerListener = new DatePickerDialog.OnDateSetListener() {	
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			toCalendar.set(Calendar.YEAR, selectedYear);
			toCalendar.set(Calendar.MONTH, selectedMonth);
			toCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
	        toDate = DateTimeUtils.getExpressionFromYearMonthDay(Integer.toString(selectedYear) + " - " + Integer.toString(selectedMonth+1) + " - " + Integer.toString(selectedDay));
	        
	        toDateView = (EditText) findViewById(R.id.historyGraphHeadDateSecond);
	        toDateView.setText(toDate);
	        
	        updateGraph();
		}
	};

	
	/**
	 * The extras are read once and cached; onActivityResult later replaces the cache with the
	 * settings screen's result.
	 */
	public Bundle getBundle(){
		if (bundle == null) {
			bundle =  getIntent().getExtras();		
		}
		return bundle;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// A window feature has to be requested before setContentView, or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.history_graph_between_times);
		
		// An empty type is treated as the stool graph by updateGraph, by the settings listener and
		// by getGraphName.
		chartType = getBundle().getString("chartType");		
		if (chartType == null){
			chartType = "";
		}
		
		fromDate = DateTimeUtils.getExpressionFromYearMonthDay(getBundle().getString("dateFirst"));
		toDate = DateTimeUtils.getExpressionFromYearMonthDay(getBundle().getString("dateSecond"));
		
		
		Button backToMenu = (Button) findViewById(R.id.backToMenuFromHistoryBetweenTimeList);
	    backToMenu.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	finish();
	        } 
	    });
		
		fromDateView = (EditText) findViewById(R.id.historyGraphHeadDateFirst);
		// With no input type the soft keyboard does not appear, so the dates change only through
		// the picker dialogs.
		fromDateView.setInputType(InputType.TYPE_NULL);
		fromDateView.setText(fromDate);
		fromDateView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(HistoryGraph.this, fromDatePickerListener, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		toDateView = (EditText) findViewById(R.id.historyGraphHeadDateSecond);
		toDateView.setInputType(InputType.TYPE_NULL);
		toDateView.setText(toDate);
		toDateView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(HistoryGraph.this, toDatePickerListener, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		createSettingsButton();
		createPDFButton();
		
		createBottomButtons();
		
		// This screen is the graph tab, so that button starts out highlighted.
		bottomGraphImage.setPressed(true);
		bottomGraphImage.setSelected(true);
		
	}
		
	private void createSettingsButton() {
		final ImageView graphSettingsButton = (ImageView) findViewById(R.id.graphSettingsButton);
		graphSettingsButton.setOnClickListener(graphSettingsOnClickListener());
		
	}
	
	private void createPDFButton() {
		final ImageView pdfButton = (ImageView) findViewById(R.id.pdfButton);
		pdfButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (graphView != null) {
					makePdfFile(graphView.toBitmap());
				} else {
					Toast.makeText(HistoryGraph.this, getString(R.string.nothingtoprint), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void createBottomButtons() {	
			
		bottomChartImage = (ImageButton) findViewById(R.id.historyChart);
        bottomGraphImage = (ImageButton) findViewById(R.id.historyGraph);
        bottomPainImage = (ImageButton) findViewById(R.id.historyPainTracker);
        
		
		
		bottomChartImage.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	// The dates go back in their original form. This activity finishes before the list
	        	// screen starts, so it does not stay on the back stack.
	        	Intent intent = new Intent(HistoryGraph.this, HistoryBetweenTimeList.class);				
				Bundle extras = new Bundle();
				
				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(fromDate));
				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(toDate));
				
				intent.putExtras(extras);		
				
				bottomChartImage.setPressed(true);
			    bottomChartImage.setSelected(true);
				bottomGraphImage.setPressed(false);
				bottomGraphImage.setSelected(false);
				bottomPainImage.setPressed(false);
				bottomPainImage.setSelected(false);
								
				finish();
				startActivity(intent);
				
	        } 
	    });
		
		// Already on the graph screen, so only the highlight changes.
		bottomGraphImage.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	bottomChartImage.setPressed(false);
			    bottomChartImage.setSelected(false);
				bottomGraphImage.setPressed(true);
				bottomGraphImage.setSelected(true);
				bottomPainImage.setPressed(false);
				bottomPainImage.setSelected(false);
								
	        	
	        } 
	    });
		
		bottomPainImage.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	
	        	// Same hand-off as the chart button, leading to the pain screen.
	        	Intent intent = new Intent(HistoryGraph.this, HistoryPain.class);				
				Bundle extras = new Bundle();
				
				extras.putString("dateFirst", DateTimeUtils.getDateFromExpressionDate(fromDate));
				extras.putString("dateSecond", DateTimeUtils.getDateFromExpressionDate(toDate));
				
				intent.putExtras(extras);		
				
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
	
	/**
	 * Only the entries belonging to the current chart type are copied from the cached bundle,
	 * under the labels for the current locale. An empty type sends the stool entries.
	 */
	private View.OnClickListener graphSettingsOnClickListener() {
		return new View.OnClickListener() {			
			public void onClick(View v) {
				
				Intent intent = new Intent(HistoryGraph.this, HistoryGraphSettings.class);
				
				Bundle extras = new Bundle();
				
				if (chartType.equalsIgnoreCase("") || chartType.equalsIgnoreCase(STOOL)) {
					extras.putString(TIME_OF_DAY, getBundle().getString(TIME_OF_DAY));					
					extras.putString(CONSISTENCY, getBundle().getString(CONSISTENCY));					
					extras.putString(URGENCY, getBundle().getString(URGENCY));					
					extras.putString(BLOOD, getBundle().getString(BLOOD));
					
				}else if(chartType.equalsIgnoreCase(FOOD)){					
					extras.putString(APPETITE, getBundle().getString(APPETITE));					
					extras.putString(NAUSEA, getBundle().getString(NAUSEA));					
					extras.putString(PAINS, getBundle().getString(PAINS));
				}
				else if(chartType.equalsIgnoreCase(PAIN)){					
					extras.putString(SEVERITY, getBundle().getString(SEVERITY));
				}
				else if(chartType.equalsIgnoreCase(MOOD)){					
					extras.putString(ATTENDANCE, getBundle().getString(ATTENDANCE));		
					extras.putString(FATIGUE, getBundle().getString(FATIGUE));		
					extras.putString(STRESS, getBundle().getString(STRESS));		
					extras.putString(WELLBEING, getBundle().getString(WELLBEING));
				}
				
				// The shown chart type is sent (SELECTION, a static, keeps a pick from an earlier graph).
				extras.putString("chartType", chartType);
		
				intent.putExtras(extras);									
				
				startActivityForResult(intent, CALL_SHOW_GRAPH);
				
			}			
		};		
	}
	
	/**
	 * A new handler is made and opened on each start to pair with the close in onStop. The graph
	 * is drawn only after the open, because the builders read from it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		db = new DatabaseHandler(this);
		db.open();
		updateGraph();
	}
	
	/**
	 * A chart type matching none of the four leaves no builder, so the row and graphView stay as
	 * they were. A builder that returns no view leaves the row empty and graphView null.
	 */
	private void updateGraph() {		
		AbstractMyIBDGraph graph = null;
		if (chartType.equals("") || chartType.equals(STOOL)) {
			graph = new StoolHistoryGraph(this, db);
		}else if (chartType.equals(FOOD)) {
			graph = new FoodHistoryGraph(this, db);
		}else if (chartType.equals(PAIN)) {
			graph = new PainHistoryGraph(this, db);
		}else if (chartType.equals(MOOD)) {
			graph = new MoodHistoryGraph(this, db);		
		}
		
		if (graph != null) {			
			TableRow graphMainRow = (TableRow) findViewById(R.id.historyGraphMainRow);
			// Old views are removed first so that repeated redraws do not stack graphs in the row.
			graphMainRow.removeAllViews();
			graphView = graph.makeGraph(fromDate, toDate);	
			if (graphView != null) {
				graphMainRow.addView(graphView);
				graphMainRow.invalidate();
			}		
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the handle opened in onStart; it is reopened on the next start.
		db.close();
	}
	
	private void makePdfFile(Bitmap graphBitmap) {
		try {
			// Dialog id 0 matches onCreateDialog and both removeDialog(0) calls, in the failure
			// path below and in onPostExecute.
			showDialog(0);
			// The JPEG is written under getGraphName() in the external files directory, and
			// CreatePDFTask reads that same path back. Both names must stay in step, and
			// JPEG_QUALITY (80 of 100) sets the JPEG compression.
			File pdfPicture = new File(getExternalFilesDir(null), getGraphName() + JPEG_EXTENSION);
			try {
				FileOutputStream outFile = new FileOutputStream(pdfPicture);
				graphBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outFile);
				outFile.close();
			} catch (Exception e) {
				// No PDF is made without its picture.
				removeDialog(0);
				Toast.makeText(this, getString(R.string.creationError), Toast.LENGTH_SHORT).show();
				return;
			}			
			// The PDF is built off the UI thread; the progress dialog stays up until
			// onPostExecute.
			new CreatePDFTask().execute();			
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.creationError), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		ProgressDialog progressDialog = null;
		if (id == 0) {
			progressDialog = ProgressDialog.show(this, "", getString(R.string.creatingpdfpleasewait), true);
			progressDialog.setCancelable(false);
		}
		return progressDialog;
	}
	
	/**
	 * The result list only signals the outcome: an empty list means failure and null means
	 * success. No entries are ever added to it.
	 */
	private class CreatePDFTask extends AsyncTask<Void, Void, ArrayList<Map<String, String>>> {

		@Override
		protected ArrayList<Map<String, String>> doInBackground(final Void... params) {
			// Returned on any failure; onPostExecute reports it on the UI thread.
			ArrayList<Map<String, String>> failed = new ArrayList<Map<String, String>>();
			Document document = new Document();
			// Named after the chart like the JPEG, so a later export of the same chart type
			// overwrites the earlier file.
			pdfFile = new File(getExternalFilesDir(null), getGraphName() + PDF_EXTENSION);
			try {
				PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
			} catch (FileNotFoundException e) {
				return failed;
			} catch (DocumentException e) {
				return failed;
			}
			document.open();
			
			// An empty type gets the stool title, the same default getGraphName uses.
			String chartNamePDF;
			if(chartType.equalsIgnoreCase("") || chartType == null){
				chartNamePDF = STOOL;
			}else{
				chartNamePDF = chartType;
			}

			Paragraph title = new Paragraph(chartNamePDF);           
            title.setAlignment(Element.ALIGN_CENTER);

			try {
				// Reads the picture back from the path makePdfFile wrote. It is added before the
				// title, so the title comes below the graph.
				Image image = Image.getInstance(getExternalFilesDir(null).toString() + "/" + getGraphName() + JPEG_EXTENSION);		

				document.add(image);
				document.add(title);

			} catch (BadElementException e) {
				return failed;
			} catch (MalformedURLException e) {
				return failed;
			} catch (IOException e) {
				return failed;
			} catch (DocumentException e) {
				return failed;
			} finally {
				// Runs after success and after each caught failure, so the opened document is
				// always closed.
				document.close();
			}

			
			return null;
		}
		
		@Override
		protected void onPostExecute(final ArrayList<Map<String, String>> list) {
			super.onPostExecute(list);
			// The dialog is removed before either outcome is shown.
			removeDialog(0);
			// doInBackground returns null only when the PDF was written. The reader is then opened
			// and pdfFile is cleared so a later run starts fresh.
			if (list == null && pdfFile != null) {
				startPDFReader(pdfFile);
				pdfFile = null;
			} else if (list != null) {
				Toast.makeText(HistoryGraph.this, getString(R.string.creationError), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the cached bundle, chart type and graph as they were.
		if(resultCode == RESULT_OK){
			// The returned extras replace the cached bundle and set the chart type; the graph is
			// drawn again with them (onStart, which drew it before, has already run).
			bundle = data.getExtras();
			chartType = bundle.getString("chartType");	
			updateGraph();
		}
	}
	
	/**
	 * Falls back to the stool label for an empty type; for example, "Food" gives Food.jpg and
	 * Food.PDF.
	 */
	private String getGraphName() {
		return (this.chartType.length() > 0) ? this.chartType : STOOL;
	}
	
	private void startPDFReader(final File file) {
		final PackageManager packageManager = getPackageManager();
		final Intent testIntent = new Intent(Intent.ACTION_VIEW);
		testIntent.setType("application/pdf");
		// The query checks that some installed app can view PDFs before launching, and isFile
		// checks that the PDF exists; if either fails, a toast is shown instead.
		final List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0 && file.isFile()) {
			final Intent viewIntent = new Intent();
			viewIntent.setAction(Intent.ACTION_VIEW);
			viewIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
			startActivity(viewIntent);
		} else {
			Toast.makeText(this, getString(R.string.noPfdReader), Toast.LENGTH_SHORT).show();
		}
	}
	

}
