/*
 * Draws an animated creature that walks across the screen and turns around once it has fully left
 * one side. When hooked, it stops walking and plays its hooked frames at the spot set by moveTo.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.norvinix.miretec.goldminers.untils.ResourcesManager;

/**
 * 动物类，可被钩子勾住
 */
public class Animal extends ValueGoods {
	public static final int DIR_LEFT = 77;
	public static final int DIR_RIGHT = 61;
	protected boolean isHooked = false;
	protected Bitmap[] imgs_normal, imgs_hooked;
	protected int drawIndex, dir;
	protected Matrix mMatrix = new Matrix();

	public Animal(int id, int x, int y, int weight, int value, Bitmap[] img_normal, Bitmap[] img_hooked, int dir) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.weight = weight;
		this.value = value;
		this.imgs_normal = img_normal;
		this.imgs_hooked = img_hooked;
		imgW = img_normal[0].getWidth();
		imgH = img_normal[0].getHeight();
		this.dir = dir;
	}

	@Override
	public void drawMe(Canvas canvas, Paint paint) {
		if (!isPause) {
			// The frame index advances before a frame is picked and wraps to 0 past the end of
			// whichever frame array is in use.
			drawIndex++;
		}
		if (isHooked) {
			if (drawIndex > imgs_hooked.length - 1) {
				drawIndex = 0;
			}
			canvas.drawBitmap(imgs_hooked[drawIndex], x, y, paint);
		} else {
			move();
			if (drawIndex > imgs_normal.length - 1) {
				drawIndex = 0;
			}
			if (dir == DIR_LEFT) {
				canvas.drawBitmap(imgs_normal[drawIndex], x, y, paint);
			} else {
				// Facing right, the frame is mirrored with a -1 horizontal scale and then moved to
				// (x, y), so the picture covers x - imgW to x rather than x to x + imgW.
				mMatrix.setScale(-1, 1);
				mMatrix.postTranslate(x, y);
				canvas.drawBitmap(imgs_normal[drawIndex], mMatrix, paint);
			}
		}
	}

	protected void move() {
		if (!isPause) {
			if (dir == DIR_LEFT) {
				x -= ResourcesManager.animal_speed;
				if (x < 0 - imgW) {
					dir = DIR_RIGHT;
				}
			} else if (dir == DIR_RIGHT) {
				x += ResourcesManager.animal_speed;
				// Here x is the right edge of the mirrored picture, so the turn waits until x -
				// imgW is past the screen width.
				if (x > ResourcesManager.SCREEN_WIDTH + imgW) {
					dir = DIR_LEFT;
				}
			}
		}
	}

	@Override
	public void moveTo(int cx, int y) {
		// Centres the sprite on the hook's x and lifts it by a tenth of its height; setting
		// isHooked stops drawMe from calling move.
		x = cx - imgW / 2;
		this.y = y - imgH / 10;
		isHooked = true;
	}

}
