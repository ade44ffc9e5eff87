/*
 * Plays a one-shot explosion animation centred on a point and reports overlap with goods. Each
 * draw shows one frame and advances the index unless paused. The draw after the last frame draws
 * nothing and marks the explosion dead. Hit tests return false while paused or when the explosion
 * was built with isCheck false.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.norvinix.miretec.goldminers.untils.GameConstants;

/**
 * 各种爆炸
 * 
 * 
 */
public class Explosion {

	public int x, y, imgW, imgH;
	private int drawIndex;
	private boolean isDead = false, isCheck = true, isPause = false;
	private Bitmap[] imgs_explosion;

	/**
	 * 
	 * @param imgs
	 * @param cx
	 * @param cy
	 * @param isCheck
	 */
	public Explosion(Bitmap[] imgs, int cx, int cy, boolean isCheck) {
		this.imgs_explosion = imgs;
		drawIndex = 0;
		imgW = imgs_explosion[0].getWidth();
		imgH = imgs_explosion[0].getHeight();
		// x and y are the top-left corner, so the first frame is centred on (cx, cy); all sizes
		// come from the first frame only.
		x = cx - imgW / 2;
		y = cy - imgH / 2;
		this.isCheck = isCheck;
	}

	public void drawMe(Canvas canvas, Paint paint) {
		// isDead turns true only on the draw call after the final frame has been shown.
		if (drawIndex >= imgs_explosion.length) {
			isDead = true;
			return;
		}
		canvas.drawBitmap(imgs_explosion[drawIndex], x, y, paint);
		if(!isPause){
			drawIndex++;
		}
	}

	public boolean isHitValueGoods(ValueGoods target) {
		if(isPause){
			return false;
		}
		if(!isCheck){
			return false;
		}
		// 动物
		if (target.id == GameConstants.ANIMAL_ID || target.id == GameConstants.ANIMAL_ZHUAN_SHI_ID || target.id == GameConstants.ANIMAL_TUI_CHE_ID) {
			Animal a = (Animal) target;
			if (a.dir == Animal.DIR_RIGHT) {
				// Right-facing animals are drawn mirrored, so their box runs from x - imgW to x.
				if (target.x - target.imgW < x + imgW && x < target.x && target.y < y + imgH && y < target.y + target.imgH) {
					return true;
				} else {
					return false;
				}
			}
		}
		if (target.x < x + imgW && x < target.x + target.imgW && target.y < y + imgH && y < target.y + target.imgH) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isDead() {
		return isDead;
	}
	/**
	 * 暂停爆炸
	 */
	public void pause() {
		isPause = true;
	}

	/**
	 * 继续爆炸
	 */
	public void rContinue() {
		isPause = false;
	}
}
