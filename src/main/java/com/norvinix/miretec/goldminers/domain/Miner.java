/*
 * Draws the miner sprite and plays its mood animations. The constructor takes one frame's size
 * from the NORMAL bitmap and centres the sprite on cx. setState picks a horizontal strip from
 * imgs_map and counts its frames. drawMe then shows one frame per call until the strip has played
 * twice, after which most states fall back to NORMAL. pause and rContinue stop and restart the
 * frame counter, but drawing goes on.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.norvinix.miretec.engine.untils.SoundManager;
import com.norvinix.miretec.goldminers.R;

import java.util.HashMap;

public class Miner {
	/**
	 * Maps each state key to its bitmap; every frame in a strip must be the same size as the
	 * NORMAL image.
	 */
	private HashMap<Integer, Bitmap> imgs_map;

	public static final int NORMAL = 31;
	public static final Integer CHI_LI = NORMAL + 16;
	public static final Integer DA_XIAO = NORMAL + 32;
	public static final Integer JING_KONG = NORMAL + 48;
	public static final Integer JU_SANG = NORMAL + 64;
	public static final Integer LEI_YUN = NORMAL + 80;
	public static final Integer QIE_XI = NORMAL + 96;
	public static final Integer SHENG_LI = NORMAL + 112;
	public static final Integer WU_LAI = NORMAL + 128;
	public static final Integer YAO = NORMAL + 144;
	
	private int x;
	private int y;
	private int drawIndex = 0;
	private int imgW;
	private int imgH;
	private int drawCount = 0;

	private Rect rect;

	private Integer mState;
	private boolean isPause = false;

	public Miner(int cx, int y,HashMap<Integer, Bitmap> imgs_map) {
		this.imgs_map = imgs_map;
		imgW = this.imgs_map.get(NORMAL).getWidth();
		imgH = this.imgs_map.get(NORMAL).getHeight();
		this.x = cx - imgW / 2;
		this.y = y;
		mState = NORMAL;
		drawCount = 1;
		// Fixed destination box, built once; each animation frame is scaled into it.
		rect = new Rect(x, y, x + imgW, imgH + y);
	}
	/**
	 * 获取鱼竿挂钩的位置;
	 */
	public Point getHookPoint(){
		// The hook hangs at the horizontal centre, a fixed fraction of the image height below the
		// top.
		return new Point(x + imgW/2, y +(int)(imgH*0.9041096f));
	}

	public void setState(Integer mState) {
		this.mState = mState;
		drawIndex = 0;
		// Frame count is strip width over frame width, rounded; a strip 4*imgW wide gives 4.0 +
		// 0.5, truncated to 4.
		drawCount = (int) ((float) imgs_map.get(mState).getWidth()
				/ imgW + 0.5f);
		if(mState == DA_XIAO){
			SoundManager.getInstance().playSound(R.raw.da_xiao);
		}else if(mState == JU_SANG){
			SoundManager.getInstance().playSound(R.raw.ju_sang);
		}else if(mState == WU_LAI){
			SoundManager.getInstance().playSound(R.raw.nao_huo);
		}
		
		
	}

	public void drawMe(Canvas canvas, Paint paint) {
		if (mState.equals(NORMAL)) {
			canvas.drawBitmap(imgs_map.get(mState), x, y, paint);
		} else {
			// Picks a frame by its offset in the strip; with drawCount 4, drawIndex 5 shows frame
			// 1, from imgW to 2*imgW.
			int imgIndex = drawIndex % drawCount;
			canvas.drawBitmap(imgs_map.get(mState), new Rect(imgW * (imgIndex),
					0, imgW * (imgIndex + 1), imgH), rect, paint);
			if(!isPause)
				drawIndex++;
			if (drawIndex >= drawCount * 2) {
				// CHI_LI and YAO keep looping; every other state returns to NORMAL once drawIndex
				// reaches twice the frame count.
				if (!mState.equals(CHI_LI) && !mState.equals(YAO)) {
					mState = NORMAL;
				}
			}
		}
	}
	public void pause(){
		isPause=true;
	}
	public void rContinue(){
		isPause=false;
	}
}
