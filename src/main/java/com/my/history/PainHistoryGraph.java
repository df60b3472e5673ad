/*
 * Builds a time chart of pain severity from the user's history. makeGraph registers the single
 * severity title, loads one PainData row per history row by id, and collects each entry's date and
 * pain scale. It passes these to createGraph, which lays them into per-title arrays and builds the
 * dataset and renderer through AbstractMyIBDGraph helpers. makeGraph returns null if no title is
 * registered, and otherwise returns a chart with one series.
 */
package com.my.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.HistoryData;
import com.my.data.PainData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class PainHistoryGraph extends AbstractMyIBDGraph {

	protected PainHistoryGraph(Context context, DatabaseHandler db) {
		super(context, db);

	}

	@Override
	public String getName() {
		return HistoryGraph.PAIN;

	}



	/**
	 * Registers the only series title; the renderer gives a colour and style only to this title.
	 */
	private void setupGraph() {
		addTitle(HistoryGraph.SEVERITY);
		
	}


	private ArrayList<PainData> getPainList(ArrayList<HistoryData> fromHistoryList){
		ArrayList<PainData> painList = new ArrayList<PainData>();
		
		// get the rows of pain menu from the pain table by id.
		for( HistoryData historyData: fromHistoryList){	
			// Fetches the pain row that has the same id as the history row, keeping the history
			// order; the result is added unchecked.
			PainData painData =	db.selectPainDataById(historyData.getId());
			painList.add(painData);
		}
		return painList;
	}

	@Override
	public GraphicalView makeGraph() {
		ArrayList <Date> dates = new ArrayList <Date>();
		ArrayList <Double> severityValues = new ArrayList <Double>();

		setupGraph();
		// When no title is registered, no chart is built and null is returned.
		if(titles.size() != 0){
			ArrayList<PainData> painList = getPainList(getHistoryList()); 
			for(PainData painData : painList) {
				// Each row adds one date and, when severity is registered, one value, so both
				// lists stay the same length for createGraph's indexing.
				dates.add(DateTimeUtils.getDateFromDateString(painData.getEntryDate()));

				if(includesTitle(HistoryGraph.SEVERITY)){
					severityValues.add(Double.valueOf(painData.getPainscale()));
				}

			}

			return createGraph(context, titles, dates, severityValues);
		}
		return null;
	}

	/**
	 * Creates the graph by add series
	 * @param context get the context
	 * @param titles requested titles that are checked
	 * @param inputDate timestamps of the data
	 * @param yValuesForSeverity data extracted from db for severity
	 * @return the data graphical view
	 */
	public GraphicalView createGraph(Context context, ArrayList<String> titles,
			ArrayList<Date> inputDate, ArrayList<Double> yValuesForSeverity) {

		// Each title gets its own array holding all the entry dates.
		List<Date[]> datesForTitle = new ArrayList<Date[]>();

		int sizeOfInputDate = inputDate.size();
		int length = titles.size();

		for (int i = 0; i < length; i++) {
			datesForTitle.add(new Date[sizeOfInputDate]);

			for (int j = 0; j < sizeOfInputDate; j++) {
				datesForTitle.get(i)[j] = inputDate.get(j);
			}
		}

		List<double[]> values = new ArrayList<double[]>();
		for (int i = 0; i < length; i++) {
			values.add(new double[sizeOfInputDate]);
			// Values are matched by position, not by name: only the first title receives severity
			// values, and any further title keeps zeros.
			if (i == 0){  // Severity
				// An empty severity list leaves zeros, while a non-empty one must cover every date
				// index.
				if (yValuesForSeverity.size() != 0){
					for (int j = 0; j < sizeOfInputDate; j++){
						values.get(i)[j] = yValuesForSeverity.get(j);
					}
				}
			}
		}

		XYMultipleSeriesRenderer renderer = buildRenderer(titles, sizeOfInputDate);
		return ChartFactory.getTimeChartView(context, buildDateDataset(titles,datesForTitle,
				values), renderer, "MM/dd");
	}

	private XYMultipleSeriesRenderer buildRenderer(ArrayList<String> titles,
			int sizeOfInputDate) {

		
		ArrayList<Integer> colorAddValue = new ArrayList<Integer>();
		ArrayList<PointStyle> pointStyleAddValue = new ArrayList<PointStyle>();
	
		for(String title: titles){

			// Only the severity title gets a colour and style, so any other title adds no renderer
			// entry.
			if(title.equalsIgnoreCase(HistoryGraph.SEVERITY)){
				colorAddValue.add(Color.rgb(0, 255, 255));
				pointStyleAddValue.add(PointStyle.CIRCLE);
		}
	}
	

	int [] colors= new int [colorAddValue.size()];
	PointStyle [] styles = new PointStyle[colorAddValue.size()];
	for(int i=0; i <colorAddValue.size(); i++){
		colors[i]=colorAddValue.get(i);
		styles[i] = pointStyleAddValue.get(i);
	}

		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// Passes the pain menu and date strings and an empty text, the range 0 to the entry count,
		// the range 0 to 10, and gray and light-gray colours.
		setChartSettings(renderer, context.getResources().getString(R.string.painmenu),
				context.getResources().getString(R.string.date), "", 0, sizeOfInputDate, 0,
				10, Color.GRAY, Color.LTGRAY);
	
		renderer.setXLabels(sizeOfInputDate);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
	
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		// Zoom is disabled, and panning is allowed only along the x axis to scroll through dates.
		renderer.setZoomEnabled(false);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);
	
		int numberOfTitles = renderer.getSeriesRendererCount();
		for (int i = 0; i < numberOfTitles; i++) {
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
		
			// Displays the severity value at each point.
			seriesRenderer.setDisplayChartValues(true);
		}
		return renderer;
	}

}
