/*
 * Shows a translucent magenta circle over a male or female torso image, at a spot the hosting
 * PainDetails holds as percentages. The constructor gets that PainDetails by casting its Context,
 * so the view must live in an activity of that type. onMeasure keeps the sizes that turn
 * percentages into pixels and back. A touch stores a new spot, and invalidate makes onDraw read it
 * again.
 */
package com.my.pain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ca.telranex.myibd.R;

public class TouchView extends View {
	
	private Paint paint = new Paint();
	private int viewWidth;
	private int viewHeight;
	
	private PainDetails painDetails;
	
	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.MAGENTA);
		paint.setStyle(Paint.Style.FILL);
		Drawable image;
		painDetails = (PainDetails) context;
		if(painDetails.isMale()) {
			image = getResources().getDrawable(R.drawable.torso_male);
		} else {
			image = getResources().getDrawable(R.drawable.torso_female);
		}
		this.setBackgroundDrawable(image);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {  
	  super.onDraw(canvas);
	  if (getCircleX()>0 && getCircleY()>0){
		  // Opacity grows with the pain scale: a scale of 3 gives alpha 50+20*3 = 110.
		  paint.setAlpha(50+20*painDetails.getPainScale());
		  canvas.drawCircle(getCircleX(), getCircleY(), 30, paint);
	  }
	}
	
	private int getCircleX(){
		int x=0;
		if(painDetails!=null) {
			x = painDetails.getPositionX();
		}
		// Percent to pixels with integer math: width 400 and x 25 give 100.
		return (viewWidth * x / 100);
	}
	
	private int getCircleY(){
		int y=0;
		if(painDetails!=null) {
			y = painDetails.getPositionY();
		}
		return (viewHeight * y / 100);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The percentage math uses these spec sizes, not the final measured size.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int newX = (int) event.getX();
		int newY = (int) event.getY();
		// Clamping X and Y to the view keeps the stored percentages between 0 and 99; for example,
		// height 500 and y 499 gives 99.
		newX = Math.max(newX, 0);
		newX = Math.min(newX, (viewWidth-1));
		newY = Math.max(newY, 0);
		newY = Math.min(newY, (viewHeight-1));
		//resize into percentage of view and update view
		
        painDetails.setPosition((newX * 100 / viewWidth),(newY * 100 / viewHeight));
		invalidate();
		return true;
	}
	
}
