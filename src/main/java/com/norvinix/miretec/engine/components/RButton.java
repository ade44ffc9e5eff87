/*
 * Image button drawn on a Canvas and driven by raw MotionEvents. A view passes each touch to
 * onTouch, which keeps a pressed flag, and calls drawMe each frame, which shows image 1 while
 * pressed and image 0 otherwise. The listener fires when an ACTION_UP lands inside after an
 * ACTION_DOWN that also landed inside. The images must be set before the first touch or draw,
 * because both the hit box and the text position come from the size of image 0.
 */
package com.norvinix.miretec.engine.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 图片按钮：图片0为正常状态，图片1为按下状态；文字即按钮的命令
 */
public class RButton {
	private Paint textPaint;
	private Bitmap[] btnImgs;
	private String btnText;
	private boolean isShowText = false;
	private boolean isPressed = false;
	private int x, y;
	private IButtonActionListener actionListener;

	/**
	 * @param paint 绘制文字的画笔
	 */
	public RButton(Paint paint) {
		this.textPaint = paint;
	}

	public void setBtnImgs(Bitmap[] imgs) {
		this.btnImgs = imgs;
	}

	/**
	 * 正常和按下使用同一张图片
	 */
	public void setBtnImgs(Bitmap img) {
		this.btnImgs = new Bitmap[] { img, img };
	}

	public void setBtnText(String text) {
		this.btnText = text;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setActionListener(IButtonActionListener listener) {
		this.actionListener = listener;
	}

	private boolean isInside(MotionEvent event) {
		float ex = event.getX(), ey = event.getY();
		// The box is half-open: a 40x20 image at (100,50) covers x 100 to 139 and y 50 to 69, so x
		// 140 misses.
		return ex >= x && ex < x + btnImgs[0].getWidth() && ey >= y && ey < y + btnImgs[0].getHeight();
	}

	/**
	 * 按下时在按钮内则记为按下；随后的抬起在按钮内则触发动作
	 * @return 事件是否属于该按钮
	 */
	public boolean onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isPressed = isInside(event);
			return isPressed;
		case MotionEvent.ACTION_UP:
			if (!isPressed) {
				return false;
			}
			isPressed = false;
			if (isInside(event)) {
				actionListener.performAction(this);
			}
			// True is returned even for a release outside, because the gesture still belonged to
			// this button, although no action ran.
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (!isPressed) {
				return false;
			}
			isPressed = false;
			return true;
		default:
			// Moves and other actions are claimed while a press is in progress, and passed on
			// otherwise.
			return isPressed;
		}
	}

	public void drawMe(Canvas canvas, Paint paint) {
		canvas.drawBitmap(isPressed ? btnImgs[1] : btnImgs[0], x, y, paint);
		if (isShowText) {
			float tw = textPaint.measureText(btnText);
			// The text is centred horizontally on image 0, and a third of the text size is added
			// to lower the baseline toward the vertical middle.
			canvas.drawText(btnText, x + (btnImgs[0].getWidth() - tw) / 2,
					y + btnImgs[0].getHeight() / 2 + textPaint.getTextSize() / 3, textPaint);
		}
	}
}
