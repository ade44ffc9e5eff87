/*
 * Base for items on the field, with public id, weight, value, image size and position. Subclasses
 * supply the drawing and the movement. pause and rContinue only set the protected isPause flag,
 * which subclasses can read.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ValueGoods {
	/**
	 * 道具的ID
	 */
	public int id;
	/**
	 * 道具的重量
	 */
	public int weight;
	/**
	 * 道具的价值
	 */
	public int value;
	
	/**
	 * 图片的宽高；
	 */
	public int imgW;
	public int imgH;
	/**
	 * 坐标；
	 */
	public int x;
	public int y;
	/**
	 * 绘制；
	 */
	public abstract void drawMe(Canvas canvas, Paint paint);
	/**
	 * 移动位置；
	 */
	public abstract void moveTo(int x, int y);
	/**是否暂停/禁止绘制，移动等;*/
	protected boolean isPause = false;
	
	public void pause(){
		isPause=true;
	}
	public void rContinue(){
		isPause=false;
	}
}
