/*
 * Builds a time chart of the mood entries in the user's history. makeGraph registers the four mood
 * titles, loads one MoodData row per history row from the database, and collects one date plus one
 * value per registered title for each row. It passes these to createGraph, which copies them into
 * per-title arrays and builds the dataset and renderer through helpers inherited from
 * AbstractMyIBDGraph. Series order, colours and point styles all follow the order of titles, and
 * makeGraph returns null when no title is registered.
 */
package com.my.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.HistoryData;
import com.my.data.MoodData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class MoodHistoryGraph extends AbstractMyIBDGraph {

	protected MoodHistoryGraph(Context context, DatabaseHandler db) {
		super(context, db);
	}

	@Override
	public String getName() {
		return HistoryGraph.MOOD;

	}


	/**
	 * Registers the mood titles; their order here later fixes the order of series, colours and
	 * point styles.
	 */
	private void setupGraph() {
		
		// createGraph picks each series' values by the series' title.
		addTitle(HistoryGraph.ATTENDANCE);
		addTitle(HistoryGraph.FATIGUE);
		addTitle(HistoryGraph.STRESS);
		addTitle(HistoryGraph.WELLBEING);
	}
	
	/**
	 * select the mood data from the DB by id and add to the list
	 * @param fromHistoryList - list that includes rows from user history table 
	 * @return make a new mood list
	 */
	private ArrayList<MoodData> getMoodList(ArrayList<HistoryData> fromHistoryList){
		ArrayList<MoodData> moodList = new ArrayList<MoodData>();
		
		// get the rows of mood menu from the mood table by id.
		for( HistoryData historyData: fromHistoryList){	
			// Looks up the mood row that has the same id as the history row, so the list keeps the
			// history order; the lookup result is added unchecked.
			MoodData moodData =	db.selectMoodDataById(historyData.getId());
			moodList.add(moodData);
		}
		return moodList;
	}

	@Override
	public GraphicalView makeGraph() {
		
		ArrayList <Date> dates = new ArrayList <Date>();
		ArrayList <Double> attendanceValues = new ArrayList <Double>();
		ArrayList <Double> fatigueValues = new ArrayList <Double>();
		ArrayList <Double> stressValues = new ArrayList <Double>();
		ArrayList <Double> wellbeingValues = new ArrayList <Double>();

		setupGraph();
		// A chart is built only when at least one title is registered; otherwise makeGraph returns
		// null, and callers must handle that.
		if(titles.size() != 0){
			ArrayList<MoodData> moodList = getMoodList(getHistoryList()); 
		for(MoodData moodData : moodList){
			// Every mood row adds one date and one value to each registered title's list, so all
			// these lists keep the same length, which createGraph relies on when it indexes them
			// by j.
			dates.add(DateTimeUtils.getDateFromDateString(moodData.getEntryDate()));
			
				if(includesTitle(HistoryGraph.ATTENDANCE)){
					attendanceValues.add(Double.valueOf(moodData.getAttendance()));
				}
		
				if(includesTitle(HistoryGraph.FATIGUE)){
					fatigueValues.add(Double.valueOf(moodData.getFatigue()));
				}
		
				if(includesTitle(HistoryGraph.STRESS)){
					stressValues.add(Double.valueOf(moodData.getStress()));
				}
	
				if(includesTitle(HistoryGraph.WELLBEING)){
					wellbeingValues.add(Double.valueOf(moodData.getWellBeing()));
				}
		}

		return createGraph(context, titles, dates, attendanceValues, fatigueValues,
				stressValues, wellbeingValues);
		}
		return null;
	}
	
	/**
	 * Creates the graph by add series
	 * @param context get the context
	 * @param titles requested titles that are checked
	 * @param inputDate timestamps of the data
	 * @param yValuesForAttendance data extracted from db for attendance
	 * @param yValuesForFatigue data extracted from db for fatigue
	 * @param yValuesForStress data extracted from db for stress
	 * @param yValuesForWellbeing data extracted from db for wellbeing
	 * @return the data graphical view
	 */
	public GraphicalView createGraph(Context context, ArrayList<String> titles,
			ArrayList<Date> inputDate, ArrayList<Double> yValuesForAttendance,
			ArrayList<Double> yValuesForFatigue, ArrayList<Double> yValuesForStress,
			ArrayList<Double> yValuesForWellbeing) {

		// Each series gets its own array of the same dates: 4 titles and 7 entries give four
		// Date[7] arrays.
		List<Date[]> dates = new ArrayList<Date[]>();

		int sizeOfInputDate = inputDate.size();
		int length = titles.size();

		for (int i = 0; i < length; i++) {
				dates.add(new Date[sizeOfInputDate]);

			for (int j = 0; j < sizeOfInputDate; j++) {
				dates.get(i)[j] = inputDate.get(j);
			}
		}

		List<double[]> values = new ArrayList<double[]>();
		// Value arrays are matched to titles by exact name, so a title that matches none of the
		// four constants keeps an array of zeros.
		for (int i = 0; i < length; i++) {
			values.add(new double[sizeOfInputDate]);
			if (titles.get(i).equals(HistoryGraph.ATTENDANCE)){
				// An empty list leaves the series filled with zeros, while a non-empty list is
				// read at every date index and so must be at least as long as inputDate.
				if (yValuesForAttendance.size() != 0){
					for (int j = 0; j < sizeOfInputDate; j++){
						values.get(i)[j] = yValuesForAttendance.get(j);
					}
				}
			}else if (titles.get(i).equals(HistoryGraph.FATIGUE)) {
				if (yValuesForFatigue.size() != 0){
					for (int j = 0; j < sizeOfInputDate; j++) {
						values.get(i)[j] = yValuesForFatigue.get(j);
					}
				}
			}else if (titles.get(i).equals(HistoryGraph.STRESS)) {
				if (yValuesForStress.size() != 0){
					for (int j = 0; j < sizeOfInputDate; j++) {
						values.get(i)[j] = yValuesForStress.get(j);
					}
				}
			}else if (titles.get(i).equals(HistoryGraph.WELLBEING)) {
				if (yValuesForWellbeing.size() != 0){
					for (int j = 0; j < sizeOfInputDate; j++) {
						values.get(i)[j] = yValuesForWellbeing.get(j);
					}
				}
			}
		}

		XYMultipleSeriesRenderer renderer = buildRenderer(titles, sizeOfInputDate);
		// The base-class buildDateDataset pairs each title with its dates and values, and the x
		// axis labels dates as month/day.
		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, dates,
				values), renderer, "MM/dd");
	}

	/**
	 * Gives every title a colour and point style and applies the shared axis, label, zoom and pan
	 * settings.
	 */
	private XYMultipleSeriesRenderer buildRenderer(ArrayList<String> titles,
			int sizeOfInputDate) {

		
		ArrayList<Integer> colorAddValue = new ArrayList<Integer>();
		ArrayList<PointStyle> pointStyleAddValue = new ArrayList<PointStyle>();
	
		// Adds color and different point style to separate between titles 
		for(String title: titles){

			// Titles are compared ignoring case here, whereas createGraph matches them with exact
			// equals.
			if(title.equalsIgnoreCase(HistoryGraph.ATTENDANCE)){
				colorAddValue.add(Color.rgb(0, 255, 255));
				pointStyleAddValue.add(PointStyle.CIRCLE);
		
			}else if(title.equalsIgnoreCase(HistoryGraph.FATIGUE)) {
				colorAddValue.add(Color.rgb(0, 128, 0));
				pointStyleAddValue.add(PointStyle.DIAMOND);
			
			}else if(title.equalsIgnoreCase(HistoryGraph.STRESS)) {
				colorAddValue.add(Color.rgb(128, 0, 255));
				pointStyleAddValue.add(PointStyle.TRIANGLE);
			
			}else if(title.equalsIgnoreCase(HistoryGraph.WELLBEING)) {
				colorAddValue.add(Color.rgb(255, 255, 0));
				pointStyleAddValue.add(PointStyle.SQUARE);
			
			}
		
		}
	

	// A title that matches no constant adds no colour or style, so these arrays can be shorter
	// than the titles list.
	int [] colors= new int [colorAddValue.size()];
	PointStyle [] styles = new PointStyle[colorAddValue.size()];
	for(int i=0; i <colorAddValue.size(); i++){
		colors[i]=colorAddValue.get(i);
		styles[i] = pointStyleAddValue.get(i);
	}

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// Passes the mood menu and date strings and a spaced text, the range 0 to the entry count,
		// the range 0 to 10, and gray and light-gray colours.
		setChartSettings(renderer, context.getResources().getString(R.string.moodmenu),
				context.getResources().getString(R.string.date), "                     1                                                2                                            3", 0, sizeOfInputDate, 0,
				10, Color.GRAY, Color.LTGRAY);
	
		// One x label per entry and ten y labels.
		renderer.setXLabels(sizeOfInputDate);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
	
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		// Zoom is off on both axes and panning is horizontal only, so long histories are scrolled
		// sideways.
		renderer.setZoomEnabled(false);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false); 

		int length = renderer.getSeriesRendererCount();
		// Shows each point's value on every series.
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
		
			seriesRenderer.setDisplayChartValues(true);
		}
		return renderer;
	}

}
