package com.my.history;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.model.XYSeries;

/**
 * myibd version of a XY series used to draw a graph.
 */
public class MyIBDXYSeries extends XYSeries {

	private static final long serialVersionUID = 5926116737017292010L;

	private List<Double> mLabels = new ArrayList<Double>();

	public MyIBDXYSeries(String title) {
		super(title);
	}

	public synchronized void add(Date x, double y) {
		// The x value is the insertion index (0, 1, 2...), so points are evenly spaced whatever
		// the time gaps. The real time in milliseconds is kept at the same index in mLabels.
		super.add(mLabels.size(), y);
		mLabels.add((double) x.getTime());
	}

	/**
	 * @return the mLabels
	 */
	public List<Double> getLabels() {
		return mLabels;
	}

}
