/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (AChartEngine is not served by any registry
 * here): the series a chart draws, in order.
 */
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset implements Serializable {

	private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

	public synchronized XYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}

	public synchronized int getSeriesCount() {
		return mSeries.size();
	}

	public synchronized XYSeries[] getSeries() {
		return mSeries.toArray(new XYSeries[0]);
	}
}
