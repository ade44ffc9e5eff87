/*
 * Drives a Hook directly, without a game view, by calling move() once per frame and reading its
 * private fields through reflection. Each test gets a fresh hook and miner from screen(), which
 * also sets the static screen size and hook speeds. A test that calls screen() again starts a new
 * catch from the swing. catchProp hands a Prop to the hook after one move down, and pullUp() moves
 * the hook until it leaves STATE_UP. That is where the tests check value bonuses and the miner's
 * reaction.
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.get;
import static com.norvinix.miretec.goldminers.GameTestSupport.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.norvinix.miretec.engine.untils.SoundManager;
import com.norvinix.miretec.goldminers.domain.Hook;
import com.norvinix.miretec.goldminers.domain.Miner;
import com.norvinix.miretec.goldminers.domain.Prop;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Random;

/**
 * The hook's swing, drop, edges, pull speed, random bags and bonuses, on the 480x320 screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HookTest {
	private Hook hook;
	private Miner miner;

	/**
	 * Only the sizes of these ARGB_8888 bitmaps matter; MinerTest and ShopItemTest reuse this
	 * helper.
	 */
	static Bitmap bitmap(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	/** A miner 60x73 whose state strips hold four frames. */
	static Miner miner() {
		HashMap<Integer, Bitmap> imgs = new HashMap<Integer, Bitmap>();
		imgs.put(Miner.NORMAL, bitmap(60, 73));
		// Every key 16 apart from NORMAL up to YAO gets a 240-wide strip, which at the 60-pixel
		// frame width is four frames.
		for (int state = Miner.NORMAL + 16; state <= Miner.YAO; state += 16) {
			imgs.put(state, bitmap(240, 73));
		}
		return new Miner(240, 0, imgs);
	}

	@Before
	public void screen() {
		// Screen size and hook speeds are static fields, set here before the hook is built; a test
		// that calls screen() again gets a new hook and miner on the same values.
		ResourcesManager.SCREEN_WIDTH = 480;
		ResourcesManager.SCREEN_HEIGHT = 320;
		Hook.hook_speed = 16;
		Hook.specialSpeed = 32;
		// The SoundManager singleton is set up before any hook or miner is created.
		SoundManager.getInstance(RuntimeEnvironment.getApplication(), 7);
		hook = new Hook(240, 66, 16, new Bitmap[] { bitmap(16, 14), bitmap(16, 14), bitmap(16, 14), bitmap(16, 14) });
		miner = miner();
		hook.setMiner(miner);
	}

	private int y() {
		return get(hook, "y");
	}

	private int state() {
		return get(hook, "hookState");
	}

	/** Drops straight down and catches the item after one step of rope. */
	private Prop catchProp(int id, int weight, int value) {
		Prop prop = new Prop(id, weight, value, 0, 0, bitmap(20, 20));
		hook.dropHook();
		hook.move();
		hook.setProp(prop);
		return prop;
	}

	private void pullUp() {
		// Capped at 200 moves, so a hook that never leaves STATE_UP ends the loop and fails on the
		// next assert instead of hanging.
		for (int i = 0; i < 200 && state() == Hook.STATE_UP; i++) {
			hook.move();
		}
	}

	@Test
	public void swingTurnsAtBothSidesOfTheHalfCircle() {
		// The asserts expect 5-degree steps: 180 with x at 240 - 16 = 224 on the left, then 175,
		// then 35 more steps to 0 with x at 240 + 16 = 256, where the swing turns back to 5.
		for (int i = 0; i < 18; i++) {
			hook.move();
		}
		assertEquals(180, (int) get(hook, "angle"));
		assertEquals(224, (int) get(hook, "x"));
		hook.move();
		assertEquals(175, (int) get(hook, "angle"));
		for (int i = 0; i < 35; i++) {
			hook.move();
		}
		assertEquals(0, (int) get(hook, "angle"));
		assertEquals(256, (int) get(hook, "x"));
		hook.move();
		assertEquals(5, (int) get(hook, "angle"));
	}

	@Test
	public void dropGoesDownUntilTheBottomEdgeThenReelsBackToTheSwing() {
		hook.dropHook();
		assertEquals(Hook.STATE_DOWN, state());
		// One move drops the hook 32 pixels, from y 66 to 98; reeling back up then moves 16 per
		// move, the hook_speed set in screen().
		hook.move();
		assertEquals(66 + 32, y());
		for (int i = 0; i < 30 && state() == Hook.STATE_DOWN; i++) {
			hook.move();
		}
		assertEquals(Hook.STATE_UP, state());
		// The drop stops at 313, seven pixels above the 320-pixel screen height, and switches to
		// STATE_UP.
		assertEquals(320 - 7, y());
		hook.move();
		assertEquals(320 - 7 - 16, y());
		pullUp();
		// An empty hook back at the top shakes and leaves the miner in WU_LAI.
		assertEquals(Hook.STATE_SHAKE, state());
		assertEquals(Miner.WU_LAI, get(miner, "mState"));
	}

	@Test
	public void sidewaysDropStopsAtTheScreenSide() {
		for (int i = 0; i < 18; i++) {
			hook.move();
		}
		// Dropped at angle 180, the rope heads left and stops at x 8 at the screen side, with more
		// than 200 pixels of rope out.
		hook.dropHook();
		for (int i = 0; i < 30 && state() == Hook.STATE_DOWN; i++) {
			hook.move();
		}
		assertEquals(Hook.STATE_UP, state());
		assertEquals(8, (int) get(hook, "x"));
		assertTrue((int) get(hook, "currentRopeLen") > 200);
	}

	@Test
	public void heavierGoodsArePulledSlowerUnlessThePowerIsFull() {
		catchProp(13, 40, 20);
		// Prop 13 with weight 40 is pulled at 4 pixels a move, and the miner shows CHI_LI while
		// pulling.
		assertEquals(4, (int) get(hook, "currentSpeed"));
		assertEquals(Miner.CHI_LI, get(miner, "mState"));
		int y = y();
		hook.move();
		assertEquals(y - 4, y());

		// screen() builds a new hook and miner, so each catch starts from the swing again.
		screen();
		catchProp(0, 10, 50);
		assertEquals(16, (int) get(hook, "currentSpeed"));

		screen();
		hook.setPowerFull(true);
		catchProp(13, 100, 20);
		// With full power, even weight 100 comes up at specialSpeed, 32.
		assertEquals(32, (int) get(hook, "currentSpeed"));
	}

	@Test
	public void randomBagGivesPowerABombOrAValueRaisedByLuck() {
		set(Hook.class, "rand", new Random() {
			private final int[] values = { 2, 150, 2, 150, 0, 1 };
			private int next = 0;

			@Override
			public int nextInt() {
				return values[next++];
			}
		});
		assertEquals(150, catchProp(9, 30, 0).value);

		screen();
		hook.setLucky(true);
		// The same draw with setLucky gives 350 instead of 150.
		assertEquals(350, catchProp(9, 30, 0).value);

		screen();
		Prop power = catchProp(9, 30, 0);
		assertEquals(Hook.TYPE_MAIGC_POWER, power.id);
		// The power bag takes effect once pulled up: the hook is then powerFull and the miner
		// shows SHENG_LI.
		pullUp();
		assertTrue(hook.isPowerFull());
		assertEquals(Miner.SHENG_LI, get(miner, "mState"));

		screen();
		// A plain Random is put back afterwards so the exhausted stub does not reach other tests
		// through the static field.
		assertEquals(Hook.TYPE_BOOM, catchProp(9, 30, 0).id);
		set(Hook.class, "rand", new Random());
	}

	@Test
	public void diamondIsWorthMoreOnlyWithTheBonus() {
		Prop diamond = catchProp(4, 10, 600);
		pullUp();
		// Without setMoreValue the diamond keeps its 600; after the pull the hook holds no prop
		// and the miner is in DA_XIAO.
		assertEquals(600, diamond.value);
		assertNull(hook.vg);
		assertEquals(Miner.DA_XIAO, get(miner, "mState"));

		screen();
		hook.setMoreValue(true);
		diamond = catchProp(4, 10, 600);
		pullUp();
		// With the bonus the same 600 diamond counts 900, half as much again.
		assertEquals(900, diamond.value);
	}

	@Test
	public void onlyADescendingEmptyHookCatches() {
		// The prop at 232,95 lies below the hook's x of 240. isHitValueGoods is false while the
		// hook swings and true once it has dropped one step. It stays false for a prop at x 300
		// and turns false again once the hook holds a prop.
		Prop below = new Prop(0, 15, 50, 232, 95, bitmap(16, 14));
		assertFalse(hook.isHitValueGoods(below));
		hook.dropHook();
		hook.move();
		assertTrue(hook.isHitValueGoods(below));
		assertFalse(hook.isHitValueGoods(new Prop(0, 15, 50, 300, 95, bitmap(16, 14))));
		hook.setProp(below);
		assertSame(below, hook.vg);
		assertFalse(hook.isHitValueGoods(below));
	}
}
