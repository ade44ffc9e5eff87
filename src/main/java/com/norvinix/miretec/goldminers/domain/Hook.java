/*
 * Drives the miner's hook as a state machine. While shaking it swings back and forth; while going
 * down it extends along the fixed angle until it catches something or reaches a screen edge; then
 * it retracts. move advances the state each frame, and drawMe renders the rope and hook and drags
 * any caught item along. setProp and setTNT start the retract with or without an item, and
 * delivered items go to GameView.saveProp. setMinerState maps each transition to a Miner pose, and
 * dropHook both launches the hook and blows up a carried item.
 */
package com.norvinix.miretec.goldminers.domain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.norvinix.miretec.engine.untils.SoundManager;
import com.norvinix.miretec.goldminers.R;
import com.norvinix.miretec.goldminers.untils.GameConstants;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;
import com.norvinix.miretec.goldminers.views.GameView;

import java.util.Random;

/**
 * 钩子
 */
public class Hook {

	private GameView gameView;
	private Miner miner;
	private Bitmap[] imgs_hook;
	private int hookState;
	private static Random rand = new Random();

	public static final int STATE_SHAKE = 1, STATE_DOWN = 2, STATE_UP = 3;

	public static final int TYPE_BOOM = 276;

	public static final int TYPE_MAIGC_POWER = 278;

	/**
	 * These fields are static and mutable, so a change applies to every hook; specialSpeed is used
	 * while isPowerFull is set, and hook_speed otherwise.
	 */
	public static int specialSpeed = 50;
	public static int hook_speed = 30;

	public static final int MAX_WEIGHT = 100;

	public static final int MIN_WEIGHT = 10;

	/**
	 * 坐标
	 */
	private int x, y;

	/**
	 * 钩子图片的半宽和半高
	 */
	private int cx, cy;

	/**
	 * 顶点坐标
	 */
	private int orgX, orgY;

	/**
	 * 绳子长度
	 */
	private int ropeLen;

	/**
	 * Rope length during a drop or retract; a drop never starts from less than ropeLen.
	 */
	private int currentRopeLen;

	/**
	 * 初始和最终角度
	 */
	private int angle = 90;
	/**
	 * The angle swings between MIN_ANGLE and MAX_ANGLE in 5-degree steps; because y grows down the
	 * screen, 0 points right, 90 straight down and 180 left.
	 */
	private final int angleSpan = 5;
	private final int MIN_ANGLE = 0;
	private final int MAX_ANGLE = 180;
	private int currentSpeed = 20;
	private boolean isAngleAdd = true;
	private boolean isLucky = false;
	private boolean isMoreValue = false;
	private boolean isPowerFull = false;

	/***
	 * 代表钩子里钩住的物品
	 */
	public ValueGoods vg;

	public Hook(int orgX, int orgY, int ropeLen, Bitmap[] img_hook) {
		this.orgX = orgX;
		this.orgY = orgY;
		this.ropeLen = ropeLen;
		angle = 90;
		isAngleAdd = true;
		this.imgs_hook = img_hook;
		this.hookState = STATE_SHAKE;
		cx = img_hook[0].getWidth() / 2;

		cy = img_hook[0].getHeight() / 2;
		x = orgX;
		y = orgY + ropeLen;

	}

	/**
	 * 按当前状态移动钩子
	 */
	public void move() {
		if (hookState == STATE_SHAKE) {
			if (isAngleAdd) {
				angle += angleSpan;
				if (angle >= MAX_ANGLE) {
					angle = MAX_ANGLE;
					isAngleAdd = false;
				}
			} else {
				angle -= angleSpan;
				if (angle <= MIN_ANGLE) {
					angle = MIN_ANGLE;
					isAngleAdd = true;
				}
			}
			// 一圆周等于两pi
			double angleTemp = (angle / 180.0) * Math.PI;
			// Example: angle 45 with ropeLen 100 gives x = orgX + 70 and y = orgY + 70 after
			// truncation.
			x = orgX + (int) (Math.cos(angleTemp) * ropeLen);
			y = orgY + (int) (Math.sin(angleTemp) * ropeLen);

		} else if (hookState == STATE_DOWN) {
			if (currentRopeLen < ropeLen) {
				currentRopeLen = ropeLen;
			}
			if (isPowerFull) {
				currentSpeed = specialSpeed;
			} else {
				currentSpeed = hook_speed;
			}
			currentRopeLen += currentSpeed;
			// 一圆周等于两pi
			double angleTemp = (angle / 180.0) * Math.PI;
			int tempX = orgX + (int) (Math.cos(angleTemp) * currentRopeLen);
			int tempY = orgY + (int) (Math.sin(angleTemp) * currentRopeLen);

			// 计算钩子何时到达屏幕边缘
			if (tempX > ResourcesManager.SCREEN_WIDTH - cx || tempX < cx || tempY > ResourcesManager.SCREEN_HEIGHT - cy) {
				hookState = STATE_UP;
				if (tempX > ResourcesManager.SCREEN_WIDTH - cx) {
					tempX = ResourcesManager.SCREEN_WIDTH - cx;
				} else if (tempX < cx) {
					tempX = cx;
				}
				if (tempY > ResourcesManager.SCREEN_HEIGHT - cy) {
					tempY = ResourcesManager.SCREEN_HEIGHT - cy;
				}
				// Rope lengths needed to reach the clamped x and the clamped y along the current
				// angle; the shorter one is kept. An axis the rope does not move along (straight
				// down or level) sets no length.
				double lenX = tempX == orgX ? currentRopeLen : Math.abs((tempX - orgX) / (Math.cos(angleTemp)));
				double lenY = tempY == orgY ? currentRopeLen : Math.abs((tempY - orgY) / (Math.sin(angleTemp)));
				// Example: angle 90 with orgY 100, screen height 480 and cy 20 leaves tempX at
				// orgX, so lenX is the current length and lenY is 360; the rope is cut to 360.
				currentRopeLen = (lenX < lenY) ? (int) lenX : (int) lenY;
			}

			x = orgX + (int) (Math.cos(angleTemp) * currentRopeLen);
			y = orgY + (int) (Math.sin(angleTemp) * currentRopeLen);

		} else if (hookState == STATE_UP) {
			currentRopeLen -= currentSpeed;
			if (vg != null) {
				// With an item, the retract continues until the length drops below zero, that is,
				// until the item reaches the pivot; without one, it stops once back at the resting
				// length.
				if (currentRopeLen < 0) {
					if (isMoreValue) {
						// With isMoreValue set, a diamond is delivered worth 900.
						if (vg.id == GameConstants.ZHUAN_SHI_ID) {
							vg.value = 900;
							isMoreValue = true;
						}
					}
					if (gameView != null) {
						gameView.saveProp(vg);
					}
					hookState = STATE_SHAKE;
					// setMinerState runs while vg still holds the delivered item and the state is
					// already STATE_SHAKE, which selects the reaction pose; vg is cleared only
					// afterward.
					setMinerState();
					vg = null;

				}
			} else {
				if (currentRopeLen <= ropeLen) {
					hookState = STATE_SHAKE;
					setMinerState();
				}
			}

			// 一圆周等于两pi
			double angleTemp = (angle / 180.0) * Math.PI;
			x = orgX + (int) (Math.cos(angleTemp) * currentRopeLen);
			y = orgY + (int) (Math.sin(angleTemp) * currentRopeLen);

		}
	}

	public void drawMe(Canvas canvas, Paint paint) {
		Matrix matrix = new Matrix();
		// While hauling an item, the hook is drawn upright instead of rotated to the rope angle.
		if (hookState != STATE_UP || vg == null) {
			matrix.postRotate(angle - 90, cx, 0);
		}
		matrix.postTranslate(x - cx, y);
		if (hookState == STATE_DOWN || hookState == STATE_SHAKE) {
			canvas.drawBitmap(imgs_hook[0], matrix, paint);
		} else if (hookState == STATE_UP) {
			if (vg != null) {
				vg.moveTo(x, y);
				vg.drawMe(canvas, paint);
				// The hauling frame depends on the angle: above 95 uses frame 1, below 85 uses
				// frame 3, and otherwise frame 2, so four frames are expected.
				if (angle > 95) {
					canvas.drawBitmap(imgs_hook[1], matrix, paint);
				} else if (angle < 85) {
					canvas.drawBitmap(imgs_hook[3], matrix, paint);
				} else {
					canvas.drawBitmap(imgs_hook[2], matrix, paint);
				}
			} else {
				canvas.drawBitmap(imgs_hook[0], matrix, paint);
			}
		}
		canvas.drawLine(orgX, orgY, x, y, paint);

	}

	/**
	 * 放下钩子或者引爆炸弹
	 */
	public void dropHook() {
		// From the swing it starts the drop; while hauling an item with at least one bomb
		// available, it blows the item up at its centre and keeps retracting empty at the unloaded
		// speed.
		if (hookState == STATE_SHAKE) {
			hookState = STATE_DOWN;
			setMinerState();
		} else if (hookState == STATE_UP && vg != null) {
			// 引爆炸弹
			if (gameView != null) {
				if (gameView.boomCount > 0) {
					gameView.addAUnCheckedExplosion(vg.x + vg.imgW / 2, vg.y + vg.imgH / 2);
					vg = null;
					if (isPowerFull) {
						currentSpeed = specialSpeed;
					} else {
						currentSpeed = hook_speed;
					}
				}
			}
		}
	}

	public boolean isHitValueGoods(ValueGoods target) {
		// Only an empty hook on its way down can catch anything; its box spans x - cx to x + cx
		// across and y to y + 2cy down.
		if (hookState != STATE_DOWN || vg != null) {
			return false;
		}
		// 动物
		if (target.id == GameConstants.ANIMAL_ID || target.id == GameConstants.ANIMAL_ZHUAN_SHI_ID || target.id == GameConstants.ANIMAL_TUI_CHE_ID) {
			Animal a = (Animal) target;
			if (a.dir == Animal.DIR_RIGHT) {
				if (target.x - target.imgW < x + cx && x - cx < target.x && target.y < y + cy * 2 && y < target.y + target.imgH) {
					return true;
				} else {
					return false;
				}
			}
		}
		if (target.x < x + cx && x - cx < target.x + target.imgW && target.y < y + cy * 2 && y < target.y + target.imgH) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 用于设置钩到的是炸弹<br>
	 * 注意，此时vg是null的，不用捕捉是否带有vg
	 */
	public void setTNT() {
		// No item is attached, so setMinerState sees vg as null and picks WU_LAI, and the empty
		// retract ends at the resting length.
		hookState = STATE_UP;
		setMinerState();
	}

	public void setProp(ValueGoods prop) {
		vg = prop;
		hookState = STATE_UP;
		if (vg.id == GameConstants.BIG_STONE_ID || vg.id == GameConstants.MID_STONE_ID || vg.id == GameConstants.SMALL_STONE_ID) {
			SoundManager.getInstance().playSound(R.raw.hit_stone);
		} else {
			SoundManager.getInstance().playSound(R.raw.hit_value_thing);
		}
		// 如果是神力真气则不降低速度
		if (isPowerFull) {
			currentSpeed = specialSpeed;
		} else {
			// Heavier items slow the retract: with hook_speed 30, weight 10 keeps 30, weight 20
			// gives 15 and weight 60 gives 5.
			currentSpeed = (int) (hook_speed * (10f / prop.weight));
		}
		if (vg.id == GameConstants.SUI_JI_DAI_ID) {
			// A random bag has a one-in-four chance of magic power, one in four of a bomb,
			// otherwise a value from 0 to 999, plus 200 when lucky.
			int roll = Math.abs(rand.nextInt()) % 4;
			int luckyBonus = 0;
			if (isLucky) {
				luckyBonus = 200;
			}
			if (roll == 0) {
				vg.id = TYPE_MAIGC_POWER;
			} else if (roll == 1) {
				vg.id = TYPE_BOOM;
			} else {
				vg.value = Math.abs(rand.nextInt()) % 1000 + luckyBonus;
			}
		}
		// With the state now STATE_UP and vg set, this picks CHI_LI for items of at least
		// BIG_WEIGHT and YAO otherwise.
		setMinerState();
	}

	public void setGameView(GameView gameView) {
		this.gameView = gameView;
	}

	private void setMinerState() {
		if (miner == null) {
			return;
		}

		// The branches are taken in order: empty and not dropping, hauling, dropping, and finally
		// an item just delivered (state back to STATE_SHAKE with vg still set), where a bomb
		// increments boomCount and magic power sets isPowerFull.
		if (vg == null && hookState != STATE_DOWN) {
			miner.setState(Miner.WU_LAI);
		} else if (hookState == STATE_UP) {
			if (vg.weight >= GameConstants.BIG_WEIGHT) {
				miner.setState(Miner.CHI_LI);
			} else {
				miner.setState(Miner.YAO);
			}
		} else if (hookState == STATE_DOWN) {
			miner.setState(Miner.YAO);
		} else {
			if (vg.id == TYPE_BOOM) {
				gameView.boomCount++;
				miner.setState(Miner.QIE_XI);
			} else if (vg.id == TYPE_MAIGC_POWER) {
				isPowerFull = true;
				miner.setState(Miner.SHENG_LI);
			} else if (vg.id == GameConstants.LEI_GU_ID) {
				miner.setState(Miner.JING_KONG);
			} else {
				// For delivered items, value is checked before weight, so a heavy item of at least
				// BIG_VALUE still gets DA_XIAO.
				if (vg.value >= GameConstants.BIG_VALUE) {
					miner.setState(Miner.DA_XIAO);
				} else {
					if (vg.weight >= GameConstants.BIG_WEIGHT) {
						miner.setState(Miner.LEI_YUN);
					} else {
						if (vg.value <= GameConstants.SMALL_VALUE) {
							miner.setState(Miner.JU_SANG);
						} else {
							miner.setState(Miner.NORMAL);
						}
					}
				}
			}

		}

	}

	public void setMiner(Miner miner) {
		this.miner = miner;
	}

	public boolean isLucky() {
		return isLucky;
	}

	public void setLucky(boolean isLucky) {
		this.isLucky = isLucky;
	}

	public boolean isMoreValue() {
		return isMoreValue;
	}

	public void setMoreValue(boolean isMoreValue) {
		this.isMoreValue = isMoreValue;
	}

	public boolean isPowerFull() {
		return isPowerFull;
	}

	public void setPowerFull(boolean isPowerFull) {
		this.isPowerFull = isPowerFull;
	}

	public void reset() {
		// Returns to the swing pointing straight down with the rope at rest, and clears the caught
		// item and the lucky, more-value and power bonuses.
		currentSpeed = hook_speed;
		hookState = STATE_SHAKE;
		isLucky = false;
		vg = null;
		isMoreValue = false;
		isPowerFull = false;
		currentRopeLen = ropeLen;
		x = orgX;
		y = orgY + ropeLen;
		angle = 90;
	}
}
