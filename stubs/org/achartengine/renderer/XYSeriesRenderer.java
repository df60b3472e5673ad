/*
 * Stand-in for AChartEngine's XYSeriesRenderer (AChartEngine is not served by any registry here):
 * a series renderer with a point style.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private PointStyle mPointStyle = PointStyle.CIRCLE;

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}
}
