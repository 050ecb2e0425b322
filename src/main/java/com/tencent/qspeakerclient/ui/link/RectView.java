/*
 * Draws the scan overlay: a translucent black mask over everything outside a centred square
 * window, plus green L-shaped brackets at the window's corners. All geometry is computed once in
 * the constructor from the size passed in, and onDraw only paints it.
 */
package com.tencent.qspeakerclient.ui.link;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qspeakerclient.R;

public class RectView extends View{
	
	private Paint paint;
	private int maxWidth,maxHeight;
	private int padding_top_left,padding_top_right;
	private int padding_top,padding_bottom;
	
	private float angle_width = 0;
	private float angle_height = 0;
	/**
	 * The window side is 60% of the shorter dimension, and the window sits 150 px above vertical
	 * centre. The two padding_top_* fields first hold the side length and are then overwritten
	 * with the window's left and right x. Example with 1080 by 2000: side 648, top 526, bottom
	 * 1174, left 216, right 864.
	 */
	public RectView(Context context,int width,int height){
		super(context);
		int rectViewWidth = width<height?width:height;
		maxWidth = width;
		maxHeight = height;
		padding_top_left = (int) (rectViewWidth*0.6);
		padding_top_right = (int) (padding_top_left*1);
		padding_top = (height-padding_top_left)/2 - 150;
		padding_bottom = (padding_top_left + height)/2 - 150;

		padding_top_left = (width - padding_top_right)/2;
		padding_top_right = (padding_top_right + width)/2;
		

		paint = new Paint();
	    paint.setColor(Color.BLACK);
	    // setAlpha must follow setColor, because setColor also replaces the alpha.
	    paint.setAlpha(90);
	    paint.setStyle(Paint.Style.FILL);

		angle_width = context.getResources().getDimension(R.dimen.qr_code_angle_width);
		angle_height = context.getResources().getDimension(R.dimen.qr_code_angle_height);
	}

	public Paint getPen () {
		return paint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//扫描框四周的遮罩
		canvas.drawRect(0,0,padding_top_left,maxHeight,paint);
		canvas.drawRect(padding_top_right,0,maxWidth,maxHeight,paint);
		canvas.drawRect(padding_top_left, 0, padding_top_right, padding_top,paint);//top

		canvas.drawRect(padding_top_left, padding_bottom, padding_top_right,maxHeight, paint);

		// Bracket legs reach angle_width/2 past each corner so the thick strokes cover the corner
		// point.
		paint.setColor(Color.rgb(46, 234, 128));
		paint.setStrokeWidth(angle_width);
				
		//左下
		canvas.drawLine(padding_top_left ,padding_bottom-angle_height,
				        padding_top_left ,padding_bottom+angle_width/2, paint);
		//右下
		canvas.drawLine(padding_top_right ,padding_bottom-angle_height,
				        padding_top_right ,padding_bottom+angle_width/2, paint);
		//左上
		canvas.drawLine(padding_top_left , padding_top-angle_width/2, 
						padding_top_left , angle_height+padding_top , paint);
		//右上
		canvas.drawLine(padding_top_right , padding_top-angle_width/2, 
						padding_top_right , angle_height+padding_top , paint);
		
		//四个角
		canvas.drawLine(padding_top_left,padding_top,padding_top_left+angle_height,padding_top, paint);
		canvas.drawLine(padding_top_left,padding_bottom,padding_top_left+angle_height,padding_bottom, paint);
		canvas.drawLine(padding_top_right-angle_height,padding_top,padding_top_right,padding_top, paint);
		canvas.drawLine(padding_top_right-angle_height,padding_bottom,padding_top_right,padding_bottom, paint);
		
		// The Paint is reused across draws and exposed by getPen, so it is reset to the mask
		// colour before the next onDraw.
		paint.setColor(Color.BLACK);
	    paint.setAlpha(90);
	    paint.setStyle(Paint.Style.FILL);
	}
}
