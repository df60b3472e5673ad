/*
 * Stand-in for AChartEngine's GraphicalView (AChartEngine is not served by any registry here): a
 * View that draws the chart plainly (title, axes, and each series as a line through its points in
 * its renderer's colour, scaled to the renderer's axis ranges) and gives it as a Bitmap.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GraphicalView extends View {

	/** The size drawn by toBitmap before the view has been laid out. */
	private static final int DEFAULT_WIDTH = 800, DEFAULT_HEIGHT = 480, MARGIN = 40;

	private final XYMultipleSeriesDataset mDataset;
	private final XYMultipleSeriesRenderer mRenderer;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return mDataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return mRenderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChart(canvas, getWidth(), getHeight());
	}

	/** Draws the chart into a new bitmap of the view's size, or of a default size before layout. */
	public Bitmap toBitmap() {
		int width = getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
		int height = getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawChart(new Canvas(bitmap), width, height);
		return bitmap;
	}

	private void drawChart(Canvas canvas, int width, int height) {
		canvas.drawColor(Color.BLACK);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(18);
		paint.setColor(mRenderer.getLabelsColor());
		canvas.drawText(mRenderer.getChartTitle(), MARGIN, MARGIN / 2, paint);
		canvas.drawText(mRenderer.getXTitle(), width / 2, height - 4, paint);
		canvas.drawText(mRenderer.getYTitle(), 2, height / 2, paint);
		float left = MARGIN, top = MARGIN, right = width - MARGIN, bottom = height - MARGIN;
		paint.setColor(mRenderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		double xSpan = Math.max(mRenderer.getXAxisMax() - mRenderer.getXAxisMin(), 1);
		double ySpan = Math.max(mRenderer.getYAxisMax() - mRenderer.getYAxisMin(), 1);
		paint.setStrokeWidth(3);
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			if (s < mRenderer.getSeriesRendererCount()) {
				paint.setColor(mRenderer.getSeriesRendererAt(s).getColor());
			}
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - mRenderer.getXAxisMin()) / xSpan * (right - left));
				float y = (float) (bottom - (series.getY(i) - mRenderer.getYAxisMin()) / ySpan * (bottom - top));
				canvas.drawCircle(x, y, 5, paint);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				lastX = x;
				lastY = y;
			}
			canvas.drawText(series.getTitle(), right - 150, top + 20 * (s + 1), paint);
		}
	}
}
