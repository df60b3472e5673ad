/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (AChartEngine is not served by any registry
 * here): how one series is drawn.
 */
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

	private int mColor;
	private boolean mDisplayChartValues;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}
}
