/*
 * Holds a grabbable item with a single image; its weight and value come from the constructor.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 钩子等道具；
 */
public class Prop extends ValueGoods {

	
	private Bitmap img;

	public Prop(int id,int weight,int value,int x, int y,Bitmap img) {
		this.id = id;
		this.weight = weight;
		this.value = value;
		this.x = x;
		this.y = y;
		this.img = img;
		imgW = img.getWidth();
		imgH = img.getHeight();
	}
	
	@Override
	public void drawMe(Canvas canvas, Paint paint) {
		canvas.drawBitmap(img, x, y, paint);
	}
	
	@Override
	public void moveTo(int x,int y){
		// Places the image so the given point sits at its horizontal centre, a tenth of its height
		// below its top.
		this.x = x-imgW/2;
		this.y = y-imgH/10;
	}

}
