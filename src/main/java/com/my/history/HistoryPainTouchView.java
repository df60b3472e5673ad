/*
 * Shows a male or female torso as the background, chosen by asking the hosting HistoryPain
 * activity, and paints a translucent magenta circle for each pain entry handed in through
 * setPainDataList. Each entry's position is stored as a percentage of the view, and is turned into
 * pixels using the width and height recorded in onMeasure, so points land correctly only after
 * measurement has run. A higher pain scale gives a more opaque circle.
 */
package com.my.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import ca.telranex.myibd.R;

import com.my.data.PainData;

import java.util.ArrayList;

public class HistoryPainTouchView extends View {
	private Paint paint = new Paint();
	private ArrayList<PainData> painDataList;
	private HistoryPain historyPain;
	/**
	 *  Height and width of the view.
	 */
	private int viewHeight, viewWidth;

	public HistoryPainTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.MAGENTA);
		paint.setStyle(Paint.Style.FILL);
		// The view must be inflated inside a HistoryPain context, because any other context makes
		// this cast throw ClassCastException.
		historyPain = (HistoryPain)context;
		
		// get the drawable
		Drawable image;
		if (historyPain.isMale())
			image = getResources().getDrawable(R.drawable.torso_male);
		else
			image = getResources().getDrawable(R.drawable.torso_female);
		
		setBackgroundDrawable(image);
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(painDataList != null){
			for(PainData painData: painDataList){
				drawPainPoint(canvas, toPixelX(painData), toPixelY(painData), painData.getPainscale());
			}
		}
	}
	
	private void drawPainPoint(Canvas canvas, int x, int y, int painScale){

		// A pixel coordinate of 0 on either axis is skipped, so points on the top or left edge are
		// not drawn, and neither is anything drawn before measurement, while both sizes are still
		// 0.
		if(x != 0 && y != 0){
			// Opacity rises with the pain scale: scale 0 gives alpha 50, and scale 5 gives 150.
			int newAlpha = (painScale * 20) + 50; 
			
			paint = new Paint();
			paint.setColor(Color.MAGENTA);
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(newAlpha);
			
			canvas.drawCircle(x, y, 30, paint); //30 is radius
			
		}
	}
	
	private int toPixelY(PainData painData){
		// Multiplying before dividing keeps integer precision: 40 percent of a 500 px height gives
		// 200.
		return painData.getPositionY()*viewHeight/100;
	}

	private int toPixelX(PainData painData){
		
		return painData.getPositionX()*viewWidth/100;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The sizes are read from the incoming specs rather than from the measured result.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}

	/**
	 * @return the list of painData
	 */
	public ArrayList<PainData> getPainDataList() {
		return painDataList;
	}

	/**
	 * @param painDataList the painDataList to set; the view is redrawn after it is set.
	 */
	public void setPainDataList(ArrayList<PainData> painDataList) {
		this.painDataList = painDataList;
		this.invalidate();
		
	}

}
