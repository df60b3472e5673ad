/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (AChartEngine is not served by any registry
 * here): the chart's titles, axis ranges, colours and one renderer a series. Settings that the
 * plain GraphicalView does not draw (label counts and alignment, grid, zoom, pan) are only kept.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer implements Serializable {

	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
	private String mChartTitle = "";
	private String mXTitle = "";
	private String mYTitle = "";
	/**
	 * These ranges start at 0, whereas AChartEngine leaves unset ranges to be fitted to the data.
	 */
	private double mXMin, mXMax, mYMin, mYMax;
	/**
	 * Both colours start at 0, which is transparent, whereas AChartEngine starts them light grey.
	 */
	private int mAxesColor, mLabelsColor;
	private int mXLabels, mYLabels;
	private boolean mShowGrid, mZoomEnabled, mPanX, mPanY;
	private Paint.Align mXLabelsAlign, mYLabelsAlign;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public double getXAxisMin() {
		return mXMin;
	}

	public void setXAxisMin(double min) {
		mXMin = min;
	}

	public double getXAxisMax() {
		return mXMax;
	}

	public void setXAxisMax(double max) {
		mXMax = max;
	}

	public double getYAxisMin() {
		return mYMin;
	}

	public void setYAxisMin(double min) {
		mYMin = min;
	}

	public double getYAxisMax() {
		return mYMax;
	}

	public void setYAxisMax(double max) {
		mYMax = max;
	}

	public int getAxesColor() {
		return mAxesColor;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public void setXLabels(int count) {
		mXLabels = count;
	}

	public void setYLabels(int count) {
		mYLabels = count;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		mYLabelsAlign = align;
	}

	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	/**
	 * Here one flag is set if either axis is enabled, whereas AChartEngine keeps a separate zoom
	 * setting for each axis.
	 */
	public void setZoomEnabled(boolean x, boolean y) {
		mZoomEnabled = x || y;
	}

	public void setPanEnabled(boolean x, boolean y) {
		mPanX = x;
		mPanY = y;
	}
}
