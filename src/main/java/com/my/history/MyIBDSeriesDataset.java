package com.my.history;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.XYMultipleSeriesDataset;

/**
 * A dataset of myibd XY series used for the graph
 */
public class MyIBDSeriesDataset extends XYMultipleSeriesDataset {

	private static final long serialVersionUID = -3989356742912554687L;

	/** The dataset that contains XY series. */
	protected List<MyIBDXYSeries> mSeries = new ArrayList<MyIBDXYSeries>();
	
	/**
	 * Series are kept in this class's own list, and the overrides below read only this list, so
	 * series must be added through this method.
	 */
	public synchronized void addSeries(MyIBDXYSeries series) {
		mSeries.add(series);
	}

	@Override
	public synchronized MyIBDXYSeries getSeriesAt(int index) {
		return mSeries.get(index);
	}

	@Override
	public synchronized int getSeriesCount() {
		return mSeries.size();
	}
	
	@Override
	public synchronized MyIBDXYSeries[] getSeries() {
		// Returns a new array each call; changing it does not change the dataset.
		return mSeries.toArray(new MyIBDXYSeries[0]);
	}

}
