/*
 * Stand-in for AChartEngine's ChartFactory (AChartEngine is not served by any registry here): makes
 * the plain GraphicalView of a time chart.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	/**
	 * @param format the date format of the x labels, which this plain view does not draw
	 */
	public static GraphicalView getTimeChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return new GraphicalView(context, dataset, renderer);
	}
}
