/*
 * Shows a number that floats upward for 20 frames after setNum. Each digit in numsArr is drawn
 * numW further left of x than the one before it, and the row rises 2 pixels with each drawMe call.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.norvinix.miretec.engine.untils.RMathTools;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;

public class PopNumber {
	private Integer[] numsArr;
	private int drawIndex = 0;
	private final int DRAW_COUNT = 20;
	private int x, y;
	private int numW;
	private int num;

	public PopNumber(int x, int y, int numW) {
		this.x = x;
		this.y = y;
		this.numW = numW;
	}

	public void setNum(int num) {
		this.num = num;
		numsArr = RMathTools.getNumbers(num);
		drawIndex = 0;
	}

	public void drawMe(Canvas canvas, Paint paint) {
		// Zero or negative numbers draw nothing, and so does a call made before any setNum.
		if (drawIndex < DRAW_COUNT && num > 0) {
			int len = numsArr.length;
			for (int i = 0; i < len; i++) {
				canvas.drawBitmap(
						ResourcesManager.map_pop_numbers.get(numsArr[i]), x
								- numW * i, y - drawIndex * 2, paint);
			}
			drawIndex++;
		}
	}

	public void disAble() {
		// Ends the float at once, as if all 20 frames had passed.
		drawIndex = DRAW_COUNT;
	}
}
