/*
 * Exercises a ShopItem on its own inside a bare activity, feeding it ACTION_DOWN events together
 * with the player's money and recording the listener callbacks in calls. The first tap inside the
 * item selects it. A second tap buys it if the money is at least item.money (300 here), and
 * otherwise a toast is shown. A sold item ignores taps until reset().
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.idle;
import static com.norvinix.miretec.goldminers.HookTest.bitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.norvinix.miretec.goldminers.domain.IItemSelledListener;
import com.norvinix.miretec.goldminers.domain.ShopItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A shop item: the first tap selects it, the second buys it when the money covers the price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopItemTest {
	private final ArrayList<String> calls = new ArrayList<String>();
	private ShopItem item;

	@Before
	public void item() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		item = new ShopItem(activity, 4, new Bitmap[] { bitmap(56, 56), bitmap(56, 56) }, 31, 180, 10);
		// The tests treat 300 as the least money that buys: 300 sells, 299 does not.
		item.money = 300;
		item.setSellListener(new IItemSelledListener() {

			@Override
			public void afterSellHandler(ShopItem sold) {
				calls.add("sold");
			}

			@Override
			public void selectedHandler(ShopItem selected) {
				calls.add("selected");
			}
		});
	}

	private boolean tap(int x, int y, int money) {
		// The money is passed along with the event rather than read from the item; both event
		// times are 0.
		return item.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0), money);
	}

	@Test
	public void firstTapSelectsSecondBuysWhenTheMoneyCovers() {
		// x 20 is outside the item and returns false; x 40 is inside and selects it.
		assertFalse(tap(20, 190, 1000));
		assertTrue(tap(40, 190, 1000));
		assertEquals("[selected]", calls.toString());
		assertTrue(tap(40, 190, 300));
		assertEquals("[selected, sold]", calls.toString());
	}

	@Test
	public void notEnoughMoneyShowsAToastAndSellsNothing() {
		tap(40, 190, 299);
		assertTrue(tap(40, 190, 299));
		// Runs pending main-looper tasks before the latest toast is read.
		idle();
		assertEquals("金钱不足！", ShadowToast.getTextOfLatestToast());
		assertEquals("[selected]", calls.toString());
	}

	@Test
	public void soldItemIgnoresTapsUntilTheShopIsReset() {
		tap(40, 190, 1000);
		tap(40, 190, 1000);
		// After selection and sale the third tap is refused; reset() makes the item selectable
		// again, and no toast appears along the way.
		assertFalse(tap(40, 190, 1000));
		item.reset();
		assertTrue(tap(40, 190, 1000));
		assertEquals("[selected, sold, selected]", calls.toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
