/*
 * Scales bitmaps and coordinates from a fixed 480x320 design screen to the real screen, which is
 * held in one shared instance. setScreenSize must run before any image or point is fixed, or the
 * design size is taken as the screen. Images and points scale each axis by its own ratio, while
 * scaleSize keeps the smaller ratio for callers that need a single factor.
 */
package com.norvinix.miretec.engine.untils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

/**
 * 图片管理：按480x320的设计屏幕把图片和坐标缩放到当前屏幕
 */
public class ImageManager {
	/**设计屏幕的宽和高*/
	public static final int DESIGN_WIDTH = 480, DESIGN_HEIGHT = 320;

	private static ImageManager instance;

	/**屏幕宽和高*/
	public int SCREEN_WIDTH = DESIGN_WIDTH, SCREEN_HEIGHT = DESIGN_HEIGHT;
	/**屏幕相对设计屏幕的缩放比例*/
	public float scaleSize = 1f;

	private ImageManager() {
	}

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	/**
	 * 设置屏幕大小，启动时调用一次
	 */
	public void setScreenSize(int width, int height) {
		SCREEN_WIDTH = width;
		SCREEN_HEIGHT = height;
		// For an 800x480 screen the ratios are 1.67 and 1.5, so scaleSize is 1.5.
		scaleSize = Math.min((float) width / DESIGN_WIDTH, (float) height / DESIGN_HEIGHT);
	}

	/**
	 * 按图片的实际像素解码，再从设计屏幕缩放到当前屏幕
	 */
	public Bitmap getFixedBitmap(Resources res, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled off, the decoder keeps the file's own pixels, so the resource density
		// cannot resize the image before the design-to-screen step.
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
		// Integer division truncates, so a 56-pixel width becomes 56*800/480 = 93 on an 800-wide
		// screen; max keeps a tiny image from reaching zero.
		int w = Math.max(1, bitmap.getWidth() * SCREEN_WIDTH / DESIGN_WIDTH);
		int h = Math.max(1, bitmap.getHeight() * SCREEN_HEIGHT / DESIGN_HEIGHT);
		if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
		// The unscaled original is recycled, so only the returned bitmap remains usable; at the
		// design size the decoded bitmap itself is returned.
		bitmap.recycle();
		return scaled;
	}

	public Bitmap[] getFixedBitmapArray(Resources res, int[] ids) {
		Bitmap[] bitmaps = new Bitmap[ids.length];
		for (int i = 0; i < ids.length; i++) {
			bitmaps[i] = getFixedBitmap(res, ids[i]);
		}
		return bitmaps;
	}

	/**
	 * 设计屏幕上的坐标换算到当前屏幕
	 */
	public Point getFixedCoordinate(int x, int y) {
		return new Point(x * SCREEN_WIDTH / DESIGN_WIDTH, y * SCREEN_HEIGHT / DESIGN_HEIGHT);
	}
}
