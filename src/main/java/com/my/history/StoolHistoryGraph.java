package com.my.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.HistoryData;
import com.my.data.StoolData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * This class defines history graph for stools
 * 
 * @title       StoolHistoryGraph.java
 * @package     com.my.history
 */
public class StoolHistoryGraph extends AbstractMyIBDGraph{

	// Store stool information
	ArrayList<StoolData> stoolList;
	
	/**
	 * Class constructor. It is called when a StoolHistoryGraph object is created.
	 * 
	 * @param context - Context object
	 * @param db - DatabaseHandler object
 	 */
	protected StoolHistoryGraph(Context context, DatabaseHandler db) {
		// Call parent
		super(context, db);
		
		// Initialize local attributes
		stoolList = new ArrayList<StoolData>();
	}
	
	@Override
	public String getName() {
		// Return name
		return HistoryGraph.STOOL;
	}
	
	/**
	 * This method sets titles of graph.
	 */
	private void setupGraphs()
	{
		// Set titles
		addTitle(HistoryGraph.TIME_OF_DAY);
		addTitle(HistoryGraph.CONSISTENCY);
		addTitle(HistoryGraph.URGENCY);
		addTitle(HistoryGraph.BLOOD);
		
	}
	
	/**
	 * This method gets stool list.
	 * 
	 * @param fromHistoryList - list of history data
	 * @return list of stool data
	 */
	private ArrayList<StoolData> getStoolList(ArrayList<HistoryData> fromHistoryList)
	{
		ArrayList<StoolData> stoolList = new ArrayList<StoolData>();
		
		// Loop through the history list
		for (HistoryData fromHistory : fromHistoryList)
		{
			// Get corresponding stool data
			StoolData stoolData = db.selectStoolDataById(fromHistory.getId());
			stoolList.add(stoolData);
		}
		
		return stoolList;
	}
	
	/**
	 * This method creates the stool graph according to the stool data entries
	 * 
	 * @return corresponding graphical view of the graph
	 */
	@Override
	public GraphicalView makeGraph()
	{
		GraphicalView stoolGraph = null;
		
		ArrayList<Date> dates = new ArrayList<Date>();
		ArrayList<Double> timeOfDayValues = new ArrayList<Double>();
		ArrayList<Double> consistencyValues = new ArrayList<Double>();
		ArrayList<Double> urgencyValues = new ArrayList<Double>();
		ArrayList<Double> bloodValues = new ArrayList<Double>();
		
		// Set graph titles
		setupGraphs();
		
		if (titles.size() != 0)
		{
			// Get correspond data list
			stoolList = getStoolList(getHistoryList());
			
			// Check if the titles include,time of day,consistency,urgency,blood
			boolean includesTimeOfDay = includesTitle(HistoryGraph.TIME_OF_DAY);
			boolean includesConsistency = includesTitle(HistoryGraph.CONSISTENCY);
			boolean includesUrgency = includesTitle(HistoryGraph.URGENCY);
			boolean includesBlood = includesTitle(HistoryGraph.BLOOD);
			

			
			// Loop through all stool dates
			for(StoolData stoolData : stoolList)
			{
				// Extract date from the stool data and put into dates array
				dates.add(DateTimeUtils.getDateFromDateString(stoolData
						.getEntryDate()));
				
				if (includesTimeOfDay){
					// Add time of day values into values array
					if(stoolData.getDaytime().equalsIgnoreCase("day"))
					{
					timeOfDayValues.add(0.0);
					}
					else
					{
						timeOfDayValues.add(10.0);
					}
				}
				
				if (includesConsistency){
					// Add consistency values into values array
					consistencyValues.add((double) stoolData.getConsistency());
				}
				
				if (includesUrgency){
					// Add urgency values into values array
					urgencyValues.add((double) stoolData.getUrgency());
				}
				
				if (includesBlood){
					// Add blood values into values array
					bloodValues.add((double) stoolData.getBlood());
				}
				
			}
			
			
			// Draw stool chart
			if (dates.size() != 0)
			{
				stoolGraph = createGraph(titles, dates, timeOfDayValues,
						consistencyValues, urgencyValues, bloodValues);
			}
		}
		
		return stoolGraph;
	}

	/**
	 * This method creates multiple series based on the dates,symptoms and the corresponding values passed in.
	 * 
	 * @param titles - a list of symptoms of what need drawed
	 * @param inputDate - a list of dates
	 * @param yValuesForTimeOfDay - a list that stores values of time of day(day is 0 and night is 10)
	 * @param yValuesForConsistency - a list that stores values of consistency
	 * @param yValuesForUrgency - a list that stores values of urgency
	 * @param yValuesForBlood - a list that stores values of blood
	 * @return a GraphicalView of the Date Chart
	 */
	public GraphicalView createGraph(
			ArrayList<String> titles, ArrayList<Date> inputDate, 
			ArrayList<Double> yValuesForTimeOfDay, ArrayList<Double> yValuesForConsistency,
			ArrayList<Double> yValuesForUrgency, ArrayList<Double> yValuesForBlood) {

		int sizeOfInputDate = inputDate.size();
		GraphicalView chartView=null;
		int i, j;
		
		if (sizeOfInputDate !=0)
		{
			List<Date[]> datesForTitle = new ArrayList<Date[]>();
			int numberOfTitles = titles.size();
	
			// Loop through symptoms of interest to put their dates into respective list
			for (i = 0; i < numberOfTitles; i++) {
				datesForTitle.add(new Date[sizeOfInputDate]);
				for (j = 0; j < sizeOfInputDate; j++) {
					datesForTitle.get(i)[j] = inputDate.get(j);
				}
			}
	
			List<double[]> values = new ArrayList<double[]>();
			for (i = 0; i < numberOfTitles; i++) {
				values.add(new double[sizeOfInputDate]);
				
				// Check which symptom it is and put the y values into the values list based on the title
				if (titles.get(i).equals(HistoryGraph.TIME_OF_DAY)) {
					if (yValuesForTimeOfDay.size() != 0){
					for (j = 0; j < sizeOfInputDate; j++) {
						values.get(i)[j] = yValuesForTimeOfDay.get(j);
					}
				}
				}
	
				else if (titles.get(i).equals(HistoryGraph.CONSISTENCY)) {
					if (yValuesForConsistency.size()!=0){
					for (j = 0; j < sizeOfInputDate; j++) {
						values.get(i)[j] = yValuesForConsistency.get(j);
					}
				}
				}
	
				else if (titles.get(i).equals(HistoryGraph.URGENCY)) {
					if(yValuesForUrgency.size()!=0){
					for (j = 0; j < sizeOfInputDate; j++) {
						values.get(i)[j] = yValuesForUrgency.get(j);
					}
				}
				}
				
				else if (titles.get(i).equals(HistoryGraph.BLOOD)) {
					if(yValuesForBlood.size()!=0){
					for (j = 0; j < sizeOfInputDate; j++) {
						values.get(i)[j] = yValuesForBlood.get(j);
					}
				}
				}
	
			}
	
			XYMultipleSeriesRenderer renderer = buildRenderer(titles,
					sizeOfInputDate);
	
			MyIBDSeriesDataset dataset = buildDateDataset(titles, datesForTitle,
					values);
	
			chartView = ChartFactory
					.getTimeChartView(context, dataset, renderer, "MM/dd");
	
		}
		return chartView;
	
	}
	
	/**
	 * This method build up a renderer object which is related to UI
	 * 
	 * @param titles - a list of symptoms that user want to create graph for
	 * @param sizeOfInputDate - size of inputDate array
	 * @return a XYMultipleSeriesRenderer constructed according to the input list
	 */
	private XYMultipleSeriesRenderer buildRenderer(ArrayList<String> titles,
			int sizeOfInputDate) {
		ArrayList<Integer> colorAddValue = new ArrayList<Integer>();
		ArrayList<PointStyle> pointStyleAddValue = new ArrayList<PointStyle>();

		// Loop through all titles which are the titles that the user wants to
		// show the graph
		for (String title : titles) {
			// Select the color and title based on the corresponding title string
			if (title.equalsIgnoreCase(HistoryGraph.TIME_OF_DAY)) {
				colorAddValue.add(Color.rgb(0, 255, 255));
				pointStyleAddValue.add(PointStyle.CIRCLE);
			}
			
			else if (title.equalsIgnoreCase(HistoryGraph.CONSISTENCY)) {
				colorAddValue.add(Color.rgb(0, 128, 0));
				pointStyleAddValue.add(PointStyle.DIAMOND);
			}

			else if (title.equalsIgnoreCase(HistoryGraph.URGENCY)) {
				colorAddValue.add(Color.rgb(128, 0, 255));
				pointStyleAddValue.add(PointStyle.TRIANGLE);
			}
			
			else if (title.equalsIgnoreCase(HistoryGraph.BLOOD)) {
				colorAddValue.add(Color.rgb(255, 255, 0));
				pointStyleAddValue.add(PointStyle.SQUARE);
			}
		}

		// Loops through the selected color and select point style
		int[] colors = new int[colorAddValue.size()];
		PointStyle[] styles = new PointStyle[colorAddValue.size()];
		int i;
		for (i = 0; i < colorAddValue.size(); i++) {
			colors[i] = colorAddValue.get(i);
			styles[i] = pointStyleAddValue.get(i);
		}

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// Set chart style
		setChartSettings(renderer,context.getResources().getString(R.string.stoolmenu),
				context.getResources().getString(R.string.date),"        0:"+context.getResources().getString(R.string.day)+",                                                                          10:"+context.getResources().getString(R.string.night),
				0, sizeOfInputDate, 0, 10, Color.GRAY,
				Color.LTGRAY);

		// Set number of x-axis and y-axis label
		renderer.setXLabels(sizeOfInputDate);
		renderer.setYLabels(10);
		//Set to show grid
		renderer.setShowGrid(true);
		// Set label centered on grid
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		// Show values on grid
		int numberOfTitles = renderer.getSeriesRendererCount();
		for (i = 0; i < numberOfTitles; i++) {
			SimpleSeriesRenderer seriesRenderer = renderer
					.getSeriesRendererAt(i);
			seriesRenderer.setDisplayChartValues(true);
		}
		// Disable zoom
		renderer.setZoomEnabled(false);
		renderer.setZoomEnabled(false, false);
		// Enables panning, specifying if the pan is allowed parallel to the X axis and/or Y axis.
		renderer.setPanEnabled(true, false);

		return renderer;
	}



}
