/*
 * Stand-in for AChartEngine's PointStyle (AChartEngine is not served by any registry here):
 * only the styles the project names.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, TRIANGLE, SQUARE
}
