/*
 * Draws a time chart of appetite, nausea and pain after eating for the food records in the history
 * list from AbstractMyIBDGraph. makeGraph adds the three series titles, then loads each FoodData
 * by the ids from getHistoryList through db and turns the nausea and pain labels into 0, 5 or 10.
 * createGraph then builds one date array and one value array per title and passes them, with
 * buildRenderer's styling, to ChartFactory.getTimeChartView. The fields titles, context and db,
 * and the methods addTitle and includesTitle, are inherited from the base class.
 */
package com.my.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import ca.telranex.myibd.R;

import com.my.data.DatabaseHandler;
import com.my.data.FoodData;
import com.my.data.HistoryData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class FoodHistoryGraph extends AbstractMyIBDGraph {
	
	protected FoodHistoryGraph(Context context, DatabaseHandler db) {
		super(context, db);
	}

	@Override
	public String getName() {		
		return HistoryGraph.FOOD;
	} 
	
	/**
	 * createGraph gives each series the values of its title, so a title turned off shifts no values.
	 */
	private void setupGraph() {
		addTitle(HistoryGraph.APPETITE);
		addTitle(HistoryGraph.NAUSEA);
		addTitle(HistoryGraph.PAINS);
	}
	
	private ArrayList<FoodData> getFoodList(ArrayList<HistoryData> fromHistoryList) {
		ArrayList<FoodData> foodList = new ArrayList<FoodData>();
		for (HistoryData historyData : fromHistoryList) {
			// Each history entry costs one database lookup, and the records keep the history
			// list's order, which also sets the order of the dates.
			FoodData foodData = db.selectFoodDataById(historyData.getId());
			foodList.add(foodData);
		}
		return foodList;
	}

	
	@Override
	protected GraphicalView makeGraph() {
		ArrayList<Date> dates = new ArrayList<Date>();
		ArrayList<Double> appetiteValues = new ArrayList<Double>();
		ArrayList<Double> nauseaValues = new ArrayList<Double>();
		ArrayList<Double> painValues = new ArrayList<Double>();
	
		setupGraph();
		// With no titles, no chart is built and null is returned. createGraph also returns null
		// when there are no records, so callers must handle null.
		if (titles.size() != 0) {
			ArrayList<FoodData> foodList = getFoodList(getHistoryList());
	/*************************** Get Data from db *******************************************/
	//convert each food record into graph values
			for (FoodData foodData : foodList) {		 
				// A date is added for every record, and createGraph uses the number of dates as
				// the length of every series.
				dates.add(DateTimeUtils.getDateFromDateString(foodData.getEntryDate()));
				if  (includesTitle(HistoryGraph.APPETITE)) {
					appetiteValues.add((double) foodData.getAppetite());
				}//appetite
				if  (includesTitle(HistoryGraph.NAUSEA)) {
					String nausea = foodData .getNausea();
					// Only the English labels are matched here, ignoring case but without
					// trimming: normal maps to 0, nausea to 5 and vomit to 10.
					if (nausea.equalsIgnoreCase("normal")) {
						nauseaValues.add((double) 0);
					}//normal
					else if (nausea.equalsIgnoreCase("nausea")) {
						nauseaValues.add((double)5);
					}//nausea
					else if (nausea.equalsIgnoreCase("vomit")) {
						nauseaValues.add((double)10);
					}//vomit
				}//nausea
				if (includesTitle(HistoryGraph.PAINS)) {
					String painAfterEating = foodData.getPainAfterEating();
					// Pain uses the same 0, 5 and 10 scale: none, moderate and high.
					if (painAfterEating.equalsIgnoreCase("none")) {
						painValues.add((double)0);
					}//none
					else if (painAfterEating.equalsIgnoreCase("moderate")) {
						painValues.add((double)5);
					}//moderate
					else if (painAfterEating.equalsIgnoreCase("high")) {
						painValues.add((double)10);
					}//high
				}//pain
			}//for
			return createGraph(titles, dates, appetiteValues,nauseaValues, painValues);
		}//if
		else {
			return null;
		}//else food test
	}

	
	public GraphicalView createGraph(ArrayList<String> titles, ArrayList<Date> inputDate, ArrayList<Double> yValuesForAppetite, 
			ArrayList<Double> yValuesForNausea, ArrayList<Double> yValuesForPain) {
		List<Date[]> datesForTitles  = new ArrayList<Date[]>();
		int sizeOfInputDate = inputDate.size();
		
		//invalid input date size.
		if (sizeOfInputDate == 0) {
			return null;
		}//if - inputDateSize
		
		//populating date for the line
		int numberOfTitles = titles.size();
		// Every series shares the same x dates. They are copied once per title because
		// buildDateDataset takes one date array per series.
		for (int i = 0; i < numberOfTitles; i++) {
			datesForTitles.add(new Date[sizeOfInputDate]);
			for (int j = 0; j < sizeOfInputDate; j++) {
				datesForTitles.get(i)[j] = inputDate.get(j);
			}//for - inputDateSize
		}//for - titles
		

//      Set TitlesValues Y For Line
		List<double[]> values = new ArrayList<double[]>();
		
		for (int i = 0; i < numberOfTitles; i++) {
			//each line has y values according to this size
			values.add(new double[sizeOfInputDate]);
			
			if (titles.get(i).equals(HistoryGraph.APPETITE)) {
				if (yValuesForAppetite.size() != 0) {
					for (int j = 0; j < sizeOfInputDate; j++) {
					values.get(i)[j] = yValuesForAppetite.get(j);
					}//for
				}//if appetite
			}//if - appetite
			else if (titles.get(i).equals(HistoryGraph.NAUSEA)) {
				if (yValuesForNausea.size() != 0) {
					for (int j = 0; j < sizeOfInputDate; j++) {
					values.get(i)[j] = yValuesForNausea.get(j);
					}//for
				}//if nausea
			} //if - nausea
			else if (titles.get(i).equals(HistoryGraph.PAINS)) {
				if (yValuesForPain.size() != 0) {
					for (int j = 0; j < sizeOfInputDate; j++) {
					values.get(i)[j] = yValuesForPain.get(j);
				}//for 
				}//if
			}//if - yvaluesForPain
		}//for- titles			
		
		// The renderer is built from the same titles list, so series i gets the color and point
		// style chosen for title i.
		XYMultipleSeriesRenderer renderer = buildRenderer(titles, sizeOfInputDate);
//      building chart with date		
		return ChartFactory.getTimeChartView(context, buildDateDataset(titles, datesForTitles, values), renderer, "MM/dd");
		
	}

	
	private XYMultipleSeriesRenderer buildRenderer(ArrayList<String> titles, int  sizeOfInputDate) {
		ArrayList<Integer> colorAddValue =  new ArrayList<Integer>();
		ArrayList<PointStyle> pointStyleAddValue = new ArrayList<PointStyle>();
	
		// 	Set color and point styles
		for (String title : titles) {
			// Appetite is drawn with a cyan circle, nausea with a green diamond and pains with a
			// purple triangle.
			if (title.equalsIgnoreCase(HistoryGraph.APPETITE)) {
				colorAddValue.add(Color.rgb(0, 255,255));
				pointStyleAddValue.add(PointStyle.CIRCLE); 
			}//if - appetite
			else if (title.equalsIgnoreCase(HistoryGraph.NAUSEA)) {
				colorAddValue.add(Color.rgb(0, 128, 0));
				pointStyleAddValue.add(PointStyle.DIAMOND);
			}//else if - nausea
			else if (title.equalsIgnoreCase(HistoryGraph.PAINS)) {
				colorAddValue.add(Color.rgb(128, 0, 255));
				pointStyleAddValue.add(PointStyle.TRIANGLE);
			}//else if - pains
		}//for
	
		int[] colors = new int[colorAddValue.size()];
		PointStyle[] styles = new PointStyle[colorAddValue.size()];
		for (int i = 0; i < colorAddValue.size(); i++) {
			colors[i] = colorAddValue.get(i);
			styles[i] = pointStyleAddValue.get(i);
		}//for
		// The inherited overload builds one series renderer per color and style pair.
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
	
//	set chart titles, axis ranges and colors
		setChartSettings(renderer , context.getResources().getString(R.string.foodmenu), context.getResources().getString(R.string.date),
		"                     1                                                2                                            3"
		, 0.00, sizeOfInputDate, 0.00, 10.00, Color.GRAY, Color.LTGRAY);
		
	    // There is one x label per record and ten y labels.
	    renderer.setXLabels(sizeOfInputDate);
	    renderer.setYLabels(10);
	    renderer.setShowGrid(true);
	    renderer.setXLabelsAlign(Paint.Align.CENTER);
	    renderer.setYLabelsAlign(Paint.Align.CENTER);
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(i);
			// Each point shows its value on the chart.
			r.setDisplayChartValues(true);
		 }//for			
		// Zoom is off on both axes, and panning is allowed only horizontally.
		renderer.setZoomEnabled(false);
		renderer.setZoomEnabled(false, false);
		renderer.setPanEnabled(true, false);

		return renderer;
	}


	
}
