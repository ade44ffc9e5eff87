/*
 * Exercises Explosion and CollectGoldAnimal directly on blank bitmaps, where only the sizes
 * matter, and the TNT chain inside a live GameView at level 3. The explosion tests check frame
 * timing under pause and the conditions of the hit test. The animal tests check that the animal
 * carries one item, drops it at the screen edge, and is worth its load when it is hooked.
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.get;
import static com.norvinix.miretec.goldminers.GameTestSupport.newGame;
import static com.norvinix.miretec.goldminers.GameTestSupport.toPlay;
import static com.norvinix.miretec.goldminers.HookTest.bitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.norvinix.miretec.goldminers.domain.Animal;
import com.norvinix.miretec.goldminers.domain.CollectGoldAnimal;
import com.norvinix.miretec.goldminers.domain.Explosion;
import com.norvinix.miretec.goldminers.domain.Prop;
import com.norvinix.miretec.goldminers.domain.TNT;
import com.norvinix.miretec.goldminers.domain.ValueGoods;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;
import com.norvinix.miretec.goldminers.views.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * Explosions, a chain of TNT, and the animals that collect goods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExplosionAndAnimalTest {
	private final Canvas canvas = new Canvas(bitmap(480, 320));
	private final Paint paint = new Paint();

	private static Bitmap[] frames(int count, int w, int h) {
		Bitmap[] imgs = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = bitmap(w, h);
		}
		return imgs;
	}

	private static Prop prop(int id, int value, int x, int y) {
		return new Prop(id, 20, value, x, y, bitmap(20, 20));
	}

	@Test
	public void explosionPlaysEachFrameOnceAndHoldsWhilePaused() {
		// With five frames, ten draws while paused must not advance. Five draws after rContinue
		// show each frame, and the sixth draw marks the explosion dead.
		Explosion explosion = new Explosion(frames(5, 64, 64), 100, 100, true);
		explosion.pause();
		for (int i = 0; i < 10; i++) {
			explosion.drawMe(canvas, paint);
		}
		explosion.rContinue();
		for (int i = 0; i < 5; i++) {
			explosion.drawMe(canvas, paint);
		}
		assertFalse(explosion.isDead());
		explosion.drawMe(canvas, paint);
		assertTrue(explosion.isDead());
	}

	@Test
	public void onlyACheckedRunningExplosionHitsWhatItCovers() {
		Explosion explosion = new Explosion(frames(5, 64, 64), 100, 100, true);
		// The 64x64 explosion at (100,100) hits a 20x20 prop at (120,120) but not one at
		// (140,140), even though that one still overlaps the image, so the hit area is smaller
		// than the frame.
		assertTrue(explosion.isHitValueGoods(prop(0, 50, 120, 120)));
		assertFalse(explosion.isHitValueGoods(prop(0, 50, 140, 140)));
		// a right-facing animal covers x - imgW to x
		assertTrue(explosion.isHitValueGoods(new Animal(16, 160, 100, 20, 10, frames(1, 30, 24), frames(1, 30, 24),
				Animal.DIR_RIGHT)));
		// Facing left, the same animal at x 160 is not hit, so the direction alone decides this
		// case.
		assertFalse(explosion.isHitValueGoods(new Animal(16, 160, 100, 20, 10, frames(1, 30, 24), frames(1, 30, 24),
				Animal.DIR_LEFT)));
		explosion.pause();
		// A paused explosion never hits, and neither does one built with false as its last
		// argument.
		assertFalse(explosion.isHitValueGoods(prop(0, 50, 120, 120)));
		assertFalse(new Explosion(frames(5, 64, 64), 100, 100, false).isHitValueGoods(prop(0, 50, 120, 120)));
	}

	@Test
	public void tntSetOffChainsToTheNextAndDestroysGoodsWithoutScore() {
		// level 3: TNT at (120,170) and (150,190), a large stone at (90,200), a middle one at (170,160)
		GameView game = newGame(2, 0, 0);
		toPlay(game);
		ArrayList<TNT> tnts = get(game, "tntList");
		ArrayList<ValueGoods> goods = get(game, "goodsList");
		ArrayList<Explosion> explosions = get(game, "explosionList");
		int count = goods.size();
		assertEquals(3, tnts.size());
		// An explosion is placed at (110,160), next to the first TNT. After one frame, two of the
		// three TNT are gone and the one at x 360 remains; the stones are removed on the next
		// frame.
		explosions.add(new Explosion(ResourcesManager.imgs_explosion, 110, 160, true));
		game.drawMe();
		assertEquals(1, tnts.size());
		assertEquals(360, tnts.get(0).x);
		game.drawMe();
		assertEquals(count - 2, goods.size());
		for (ValueGoods left : goods) {
			assertFalse(left.id == 13 || left.id == 14);
		}
		// Goods destroyed by explosions add nothing to the score.
		assertEquals(0, (int) get(game, "currentScore"));
	}

	@Test
	public void collectingAnimalCarriesOneItemAndDropsItAtTheEdge() {
		// Fixes the static screen size and animal speed, so the walk below runs against known
		// values.
		ResourcesManager.SCREEN_WIDTH = 480;
		ResourcesManager.SCREEN_HEIGHT = 320;
		ResourcesManager.animal_speed = 6;
		CollectGoldAnimal animal = new CollectGoldAnimal(18, 100, 150, 20, 20, frames(3, 40, 28), frames(2, 40, 28),
				frames(5, 40, 28), frames(3, 40, 28), Animal.DIR_LEFT);
		Prop gold = prop(2, 300, 110, 150);
		// The item with id 12 is refused, and so is gold too far away at x 300.
		assertFalse(animal.isHitValueGoods(prop(12, 30, 110, 150)));
		assertFalse(animal.isHitValueGoods(prop(2, 300, 300, 150)));
		assertTrue(animal.isHitValueGoods(gold));
		animal.setValueGoods(gold);
		// Carrying an item adds its 300 to the animal's own 20.
		assertEquals(320, animal.value);
		// While the animal carries one item, it refuses a second.
		assertFalse(animal.isHitValueGoods(prop(0, 50, 110, 150)));
		// the collect animation, then it walks left off the screen
		for (int i = 0; i < 5; i++) {
			animal.drawMe(canvas, paint);
		}
		assertEquals(100, animal.x);
		// At most 30 frames are drawn, stopping early once the value falls back to 20. By then the
		// animal is past -40, beyond the left edge for a 40-wide image, and has let go of the
		// item.
		for (int i = 0; i < 30 && animal.value != 20; i++) {
			animal.drawMe(canvas, paint);
		}
		assertEquals(20, animal.value);
		assertNull(get(animal, "goods"));
		assertTrue(animal.x < -40);
	}

	@Test
	public void hookedCollectingAnimalIsWorthItsLoad() {
		CollectGoldAnimal animal = new CollectGoldAnimal(18, 100, 150, 20, 20, frames(3, 40, 28), frames(2, 40, 28),
				frames(5, 40, 28), frames(3, 40, 28), Animal.DIR_RIGHT);
		animal.setValueGoods(prop(4, 600, 90, 150));
		// Hooking the animal through moveTo releases the carried item but keeps its value: 20 +
		// 600 = 620.
		animal.moveTo(200, 100);
		assertNull(get(animal, "goods"));
		assertEquals(620, animal.value);
	}
}
