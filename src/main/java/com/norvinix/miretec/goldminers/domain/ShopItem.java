/*
 * A shop entry drawn from two images, plain and selected, with its price in small digits below it.
 * Touches follow a two-tap rule: the first tap selects the item and tells the listener, and the
 * second buys it if the player can pay. A bought item is neither drawn nor touchable until reset.
 */
package com.norvinix.miretec.goldminers.domain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.Toast;

import com.norvinix.miretec.engine.untils.RMathTools;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;

public class ShopItem {
	private Activity context;
	public int id;
	private Bitmap[] imgs;
	private int width;
	private int height;
	private int x;
	private int y;
	private Rect touchRect;

	private boolean selected = false;
	private boolean isDead = false;
	private IItemSelledListener selledListener;
	/**
	 * Price, set from outside; it is drawn under the image and compared with nowMoney.
	 */
	public int money;
	private int numW;

	public ShopItem(Activity context, int id, Bitmap[] imgs, int x, int y,int numW) {
		this.context = context;
		this.id = id;
		this.imgs = imgs;
		this.x = x;
		this.y = y;
		width = imgs[0].getWidth();
		height = imgs[0].getHeight();

		touchRect = new Rect(x, y, width + x, height + y);
		
		this.numW = numW;
	}

	public void setSellListener(IItemSelledListener listener) {
		this.selledListener = listener;
	}

	public void drawMe(Canvas canvas, Paint paint) {
		if(!isDead){
			if (selected) {
				canvas.drawBitmap(imgs[1], x, y, paint);
			} else {
				canvas.drawBitmap(imgs[0], x, y, paint);
			}
			//在图片下方绘制这个道具的价值；
			Integer[] moneyNum = RMathTools.getNumbers(money);
			int len = moneyNum.length;
			// Right edge of the centred price. With x=100, width=60, numW=10 and three digits,
			// dx=145, so the digits land at 135, 125 and 115 and centre on 130.
			int dx = x+width/2+numW*len/2;
			for (int i = 0; i < len; i++) {
				canvas.drawBitmap(
						ResourcesManager.map_small_numbers.get(moneyNum[i]), dx - numW*(i+1), y+height+2, paint);
			}
		}
	}

	/**
	 * 处理出售该道具触摸事件；
	 * 1、点击之后选中该道具，再次点击后，则调用afterSellHandler
	 * 2、改变状态；
	 * 3、判断确认之后是否有足够的money。
	 * @param nowMoney 当前玩家拥有的金额；
	 */
	public boolean onTouchEvent(MotionEvent event, int nowMoney) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(isDead)	return false;
			int tx = (int) event.getX();
			int ty = (int) event.getY();
			if (touchRect.contains(tx, ty)) {
				if (selected) {
					if (selledListener != null) {
						if (nowMoney >= money) {
							selledListener.afterSellHandler(this);
							// Marked as sold only after the listener has handled the purchase.
							isDead = true;
						} else {
							// A Toast must be shown on the UI thread, so it is posted there.
							context.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(context, "金钱不足！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} else {
					selected = true;
					if (selledListener != null) {
						selledListener.selectedHandler(this);
					}
				}
				// Any tap inside the box is consumed, even when nothing is bought or no listener
				// is set.
				return true;
			}
		}
		return false;
	}
	
	public void unSelected(){
		selected = false;
	}
	
	/**
	 * 重置商店；抹去“卖光”等标记；
	 */
	public void reset(){
		selected = false;
		isDead = false;
	}
}
