package com.my.history;

import android.content.Context;
import android.os.Bundle;

import com.my.data.DatabaseHandler;
import com.my.data.HistoryData;
import com.my.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The base of the stool, food, pain and mood history graphs: keeps the shown period and the series
 * titles the settings allow, reads the period's entries and builds the renderer and dataset.
 */
public abstract class AbstractMyIBDGraph {

	protected Context context;
	protected DatabaseHandler db;
	// The titles of the series to draw, in the order the subclass adds them
	protected ArrayList<String> titles = new ArrayList<String>();

	private String fromDate, toDate;

	protected AbstractMyIBDGraph(Context context, DatabaseHandler db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * @return the chart type, which also names the entries' table
	 */
	public abstract String getName();

	protected abstract GraphicalView makeGraph();

	/**
	 * Makes the graph of the entries between the two dates, both in the shown form
	 * ("May 08, 2013").
	 */
	public GraphicalView makeGraph(String fromDate, String toDate) {
		this.fromDate = fromDate;
		this.toDate = toDate;
		return makeGraph();
	}

	/**
	 * @return this graph's table rows between the two dates, ordered by date
	 */
	protected ArrayList<HistoryData> getHistoryList() {
		return db.selectHistoryDataLists(getName(),
				DateTimeUtils.getDateFromExpressionDate(fromDate),
				DateTimeUtils.getDateFromExpressionDate(toDate));
	}

	/**
	 * Takes the title unless the settings screen has returned it as OFF. Before the settings
	 * screen has answered, HistoryGraph's bundle has no INCLUDE_ALL key and every title is taken.
	 */
	protected void addTitle(String title) {
		Bundle settings = ((HistoryGraph) context).getBundle();
		if (settings == null || settings.getString(HistoryGraph.INCLUDE_ALL) == null
				|| "ON".equalsIgnoreCase(settings.getString(title))) {
			titles.add(title);
		}
	}

	protected boolean includesTitle(String title) {
		return titles.contains(title);
	}

	/**
	 * @return a renderer with one series renderer for each colour and point style
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
			seriesRenderer.setColor(colors[i]);
			seriesRenderer.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(seriesRenderer);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * @return a dataset with one series for each title, holding its dates and values
	 */
	protected MyIBDSeriesDataset buildDateDataset(List<String> titles, List<Date[]> xValues,
			List<double[]> yValues) {
		MyIBDSeriesDataset dataset = new MyIBDSeriesDataset();
		for (int i = 0; i < titles.size(); i++) {
			MyIBDXYSeries series = new MyIBDXYSeries(titles.get(i));
			Date[] dates = xValues.get(i);
			double[] values = yValues.get(i);
			for (int j = 0; j < dates.length; j++) {
				series.add(dates[j], values[j]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
