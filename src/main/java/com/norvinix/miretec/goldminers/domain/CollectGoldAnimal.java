/*
 * Extends the walking creature so it can grab one ValueGoods, play a grab animation and then carry
 * the item with its value added to its own. Each time it fully leaves the screen, it turns, drops
 * any carried item, restores its base value and steps up or down, bouncing between about a quarter
 * of the screen height and the bottom. When hooked, it lets go of the item, while value keeps the
 * item's worth.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.norvinix.miretec.goldminers.untils.GameConstants;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;

public class CollectGoldAnimal extends Animal {

	private Bitmap[] imgs_collect,imgs_collected;
	private boolean isCollect = false;
	private ValueGoods goods;
	/**
	 * Direction of the vertical step taken on each screen exit; true moves down.
	 */
	private boolean isAdd = true;
	/**
	 * Base value that is restored whenever the creature leaves the screen.
	 */
	private int animal_value;

	/**
	 * 采金，动物类
	 * 
	 * @param id
	 * @param x
	 * @param y
	 * @param weight
	 * @param value
	 * @param img_normal
	 * @param imgs_hooked
	 * @param imgs_collect
	 * @param imgs_collected
	 * @param dir
	 */
	public CollectGoldAnimal(int id, int x, int y, int weight, int value, Bitmap[] img_normal, Bitmap[] imgs_hooked, Bitmap[] imgs_collect, Bitmap[] imgs_collected, int dir) {
		super(id, x, y, weight, value, img_normal, imgs_hooked, dir);
		this.imgs_collect = imgs_collect;
		this.imgs_collected = imgs_collected;
		this.animal_value = value;
	}

	@Override
	protected void move() {
		// Nothing moves while the game is paused or while the grab animation plays.
		if (isPause||isCollect){
			return;
		}
		
		if (dir == DIR_LEFT) {
			x -= ResourcesManager.animal_speed;
			if (x < 0 - imgW) {
				// 回到初始状态
				dir = DIR_RIGHT;
				// 偏移量置反
				if (isAdd) {
					// Leaving on the left shifts by half a height, and leaving on the right by a
					// full height; with imgH 60 and screen height 480, the downward run flips once
					// y passes 420.
					y += imgH/2;
					if (y > ResourcesManager.SCREEN_HEIGHT - imgH) {
						isAdd = false;
					}
				} else {

					y -= imgH/2;
					if (y < ResourcesManager.SCREEN_HEIGHT / 4) {
						isAdd = true;
					}
				}
				//重置金额和首饰
				if(goods!=null){
					value -= goods.value;
				}
				goods = null;
				value = animal_value;
			}
		} else if (dir == DIR_RIGHT) {
			x += ResourcesManager.animal_speed;
			if (x > ResourcesManager.SCREEN_WIDTH + imgW) {
				// 回到初始状态
				dir = DIR_LEFT;
				// 偏移量置反
				if (isAdd) {
					y += imgH;
					if (y > ResourcesManager.SCREEN_HEIGHT - imgH) {
						isAdd = false;
					}
				} else {

					y -= imgH;
					// On this side the upward run stops one height lower than on the left, at
					// SCREEN_HEIGHT / 4 + imgH.
					if (y < ResourcesManager.SCREEN_HEIGHT / 4+imgH) {
						isAdd = true;
					}
				}
				//重置金额和首饰
				goods = null;
				value = animal_value;
			}
		}
	}
	

	@Override
	public void moveTo(int cx, int y) {
		super.moveTo(cx,y);
		// The carried item is released when the hook takes the creature, but value still holds the
		// item's worth that setValueGoods added.
		goods = null;
	}

	public void drawMe(Canvas canvas, Paint paint) {
		if (isCollect) {
			if (dir == DIR_LEFT) {
				canvas.drawBitmap(imgs_collect[drawIndex], x, y, paint);
			} else {
				mMatrix.setScale(-1, 1);
				mMatrix.postTranslate(x, y);
				canvas.drawBitmap(imgs_collect[drawIndex], mMatrix, paint);
			}
			//动画播放，然后播放过场动画
			if (!isPause) {
				drawIndex++;
			}
			// The grab animation runs once from frame 0; when the index reaches the end, collect
			// mode ends and the index restarts for the normal or carrying frames.
			if (drawIndex >= imgs_collect.length) {
				isCollect = false;
				drawIndex = 0;
			}
		} else {
			if (!isPause) {
				drawIndex++;
			}
			if (isHooked) {
				if (drawIndex > imgs_hooked.length - 1) {
					drawIndex = 0;
				}
				canvas.drawBitmap(imgs_hooked[drawIndex], x, y, paint);
			} else {
				move();
				if (dir == DIR_LEFT) {
					if (goods != null) {
						if (drawIndex > imgs_collected.length - 1) {
							drawIndex = 0;
						}
						canvas.drawBitmap(imgs_collected[drawIndex], x, y, paint);
					} else {
						if (drawIndex > imgs_normal.length - 1) {
							drawIndex = 0;
						}
						canvas.drawBitmap(imgs_normal[drawIndex], x, y, paint);
					}
				} else {
					mMatrix.setScale(-1, 1);
					mMatrix.postTranslate(x, y);
					if (goods != null) {
						if (drawIndex > imgs_collected.length - 1) {
							drawIndex = 0;
						}
						canvas.drawBitmap(imgs_collected[drawIndex], mMatrix, paint);
					} else {
						if (drawIndex > imgs_normal.length - 1) {
							drawIndex = 0;
						}
						canvas.drawBitmap(imgs_normal[drawIndex], mMatrix, paint);
					}
				}
			}
		}
		if (goods != null) {
			if (dir == DIR_LEFT) {
				// The carried item is placed at a fixed spot inside the sprite, measured from the
				// left edge when facing left and back from x when mirrored, because the mirrored
				// picture spans x - imgW to x.
				goods.moveTo(x + imgW * 3 / 5 - goods.imgW, y + imgH * 2 / 3 - goods.imgH);
			} else {
				goods.moveTo(x - imgW / 10, y + imgH * 7 / 10 - goods.imgH);
			}
			goods.drawMe(canvas, paint);
		}

	}

	/**
	 * 是否和其他ValueGoods发生碰撞<br>
	 * 动物一次只带一件物品<br>
	 * 
	 * 奖励类物品不可带
	 * 
	 * @param target
	 * @return
	 */
	public boolean isHitValueGoods(ValueGoods target) {
		boolean flag = false;
		// Carries at most one item and ignores targets with an id past COLLECT_ID.
		if (goods != null || target.id > GameConstants.COLLECT_ID) {
			return flag;
		}
		if (dir == DIR_LEFT) {
			if (target.x < x + imgW && x < target.x + target.imgW && target.y < y + imgH && y < target.y + target.imgH) {
				flag = true;
			}
		} else {
			// Facing right, the collision box runs from x - imgW to x, which matches the mirrored
			// drawing.
			if (target.x < x && x - imgW < target.x + target.imgW && target.y < y + imgH && y < target.y + target.imgH) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Expects a non-null item; it adds the item's value and resets the frame index so the grab
	 * animation begins at frame 0.
	 */
	public void setValueGoods(ValueGoods valueGoods) {
		this.goods = valueGoods;
		value += goods.value;
		isCollect = true;
		drawIndex = 0;
	}

}
