/*
 * A bomb item that is drawn at its fixed spot until exploe hides it. Its constructor takes weight
 * and value after the image, in a different order from Prop.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 炸弹；
 */
public class TNT extends ValueGoods {
	private Bitmap img;
	private boolean isExplo = false;

	public TNT(int id, Bitmap img,int weight, int value, int x, int y) {
		this.id = id;
		this.img = img;
		this.weight = weight;
		this.value = value;
		this.x = x;
		this.y = y;
		imgH = img.getHeight();
		imgW = img.getWidth();
	}

	@Override
	public void drawMe(Canvas canvas, Paint paint) {
		if (!isExplo) {
			canvas.drawBitmap(img, x, y, paint);
		}
	}

	@Override
	public void moveTo(int cx, int y) {

	}
	
	public void exploe(){
		isExplo = true;
	}

}
