/*
 * Checks the engine pieces under Robolectric with native graphics, so bitmaps hold real pixels:
 * per-axis scaling in ImageManager, RButton's press and release handling and the image it draws,
 * digit splitting, and the on/off gate in SoundManager. ImageManager is a process-wide singleton,
 * so its screen size carries over between tests unless it is reset.
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.get;
import static com.norvinix.miretec.goldminers.HookTest.bitmap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.norvinix.miretec.engine.components.IButtonActionListener;
import com.norvinix.miretec.engine.components.RButton;
import com.norvinix.miretec.engine.untils.ImageManager;
import com.norvinix.miretec.engine.untils.RMathTools;
import com.norvinix.miretec.engine.untils.SoundManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The engine: scaling from the design screen, the image button, digits and sound.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	/**
	 * Counts listener calls; JUnit makes a new instance for each test, so the count starts at 0 in
	 * each one.
	 */
	private int actions = 0;

	@After
	public void designScreen() {
		// Puts the shared ImageManager back to the design size, so the next test's images come out
		// unscaled.
		ImageManager.getInstance().setScreenSize(480, 320);
	}

	@Test
	public void imagesAndPointsScaleFromTheDesignScreenPerAxis() {
		ImageManager images = ImageManager.getInstance();
		Bitmap gold = images.getFixedBitmap(RuntimeEnvironment.getApplication().getResources(), R.drawable.gold4);
		// At the design size, gold4 needs no scaling and keeps its native 56x48.
		assertEquals(56, gold.getWidth());
		assertEquals(48, gold.getHeight());
		images.setScreenSize(800, 480);
		Bitmap[] scaled = images.getFixedBitmapArray(RuntimeEnvironment.getApplication().getResources(),
				new int[] { R.drawable.gold4, R.drawable.gold1 });
		// Each axis uses its own ratio: 56*800/480 truncates to 93 and 48*480/320 = 72, rather
		// than both sides using the scaleSize of 1.5.
		assertEquals(93, scaled[0].getWidth());
		assertEquals(72, scaled[0].getHeight());
		assertEquals(26, scaled[1].getWidth());
		// Points truncate the same way: 13*800/480 = 21 and 209*480/320 = 313.
		assertEquals(new Point(21, 313), images.getFixedCoordinate(13, 209));
		assertEquals(1.5f, images.scaleSize, 0.001f);
	}

	/**
	 * A 40x20 button at (100,50) covering x 100 to 139 and y 50 to 69. It is green when up and red
	 * when pressed, so a drawn pixel shows which image was used. The null paint is never used,
	 * because the text stays hidden.
	 */
	private RButton button() {
		Bitmap normal = bitmap(40, 20);
		normal.eraseColor(Color.GREEN);
		Bitmap down = bitmap(40, 20);
		down.eraseColor(Color.RED);
		RButton button = new RButton(null);
		button.setBtnImgs(new Bitmap[] { normal, down });
		button.setX(100);
		button.setY(50);
		button.setActionListener(new IButtonActionListener() {

			@Override
			public void performAction(RButton rbutton) {
				actions++;
			}
		});
		return button;
	}

	private static MotionEvent event(int action, int x, int y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void buttonActsOnAReleaseInsideAPressOnIt() {
		RButton button = button();
		Bitmap screen = bitmap(200, 100);
		assertTrue(button.onTouch(event(MotionEvent.ACTION_DOWN, 110, 60)));
		button.drawMe(new Canvas(screen), new Paint());
		// The pressed state draws image 1, so a pixel inside the button is red.
		assertEquals(Color.RED, screen.getPixel(110, 60));
		assertEquals(0, actions);
		// (139,69) is the last pixel inside the half-open box, so this release fires the action.
		assertTrue(button.onTouch(event(MotionEvent.ACTION_UP, 139, 69)));
		assertEquals(1, actions);
		button.drawMe(new Canvas(screen), new Paint());
		assertEquals(Color.GREEN, screen.getPixel(110, 60));
	}

	@Test
	public void buttonLeavesOtherTouchesToTheView() {
		RButton button = button();
		// x 140 is exactly 100 + 40, just outside the box, so the press is not claimed.
		assertFalse(button.onTouch(event(MotionEvent.ACTION_DOWN, 140, 60)));
		assertFalse(button.onTouch(event(MotionEvent.ACTION_UP, 110, 60)));
		assertTrue(button.onTouch(event(MotionEvent.ACTION_DOWN, 110, 60)));
		// A release outside after a press inside is still claimed, but it runs no action.
		assertTrue(button.onTouch(event(MotionEvent.ACTION_UP, 10, 10)));
		assertEquals(0, actions);
	}

	@Test
	public void numbersSplitIntoDigitsLowestFirst() {
		assertArrayEquals(new Integer[] { 0 }, RMathTools.getNumbers(0));
		assertArrayEquals(new Integer[] { 7 }, RMathTools.getNumbers(7));
		assertArrayEquals(new Integer[] { 0, 5, 0, 1 }, RMathTools.getNumbers(1050));
	}

	@Test
	public void soundPlaysOnlyLoadedSoundsWhileSoundIsOn() {
		// maxStreams matters only if this call creates the singleton; clearPlayed drops any plays
		// recorded before the check.
		SoundManager sound = SoundManager.getInstance(RuntimeEnvironment.getApplication(), 7);
		sound.addSound(R.raw.boom);
		ShadowSoundPool pool = shadowOf((SoundPool) get(sound, "soundPool"));
		pool.clearPlayed();
		sound.setSoundable(false);
		sound.playSound(R.raw.boom);
		assertFalse(pool.wasResourcePlayed(R.raw.boom));
		sound.setSoundable(true);
		sound.playSound(R.raw.boom);
		assertTrue(pool.wasResourcePlayed(R.raw.boom));
	}
}
