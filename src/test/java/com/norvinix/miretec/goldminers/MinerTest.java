/*
 * Drives a Miner by calling drawMe on a 480x320 canvas and reads its state, frame count and frame
 * index by reflection. Setup registers three sounds in the SoundManager singleton. It also gives
 * each state a strip whose width, divided by the 60-pixel normal frame, sets how many frames that
 * state shows.
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.get;
import static com.norvinix.miretec.goldminers.HookTest.bitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;

import com.norvinix.miretec.engine.untils.SoundManager;
import com.norvinix.miretec.goldminers.domain.Miner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.HashMap;

/**
 * The miner's states: frames counted from the strip, two passes then back to normal, the looping states,
 * the pause and the sounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinerTest {
	private final Canvas canvas = new Canvas(bitmap(480, 320));
	private final Paint paint = new Paint();
	private Miner miner;
	private ShadowSoundPool sounds;

	@Before
	public void miner() {
		SoundManager manager = SoundManager.getInstance(RuntimeEnvironment.getApplication(), 7);
		manager.setSoundable(true);
		manager.addSound(R.raw.da_xiao);
		manager.addSound(R.raw.ju_sang);
		manager.addSound(R.raw.nao_huo);
		// The shadow of the manager's SoundPool records which resources played; clearing it keeps
		// earlier plays out of the checks.
		sounds = shadowOf((SoundPool) get(manager, "soundPool"));
		sounds.clearPlayed();
		HashMap<Integer, Bitmap> imgs = new HashMap<Integer, Bitmap>();
		imgs.put(Miner.NORMAL, bitmap(60, 73));
		// 240 / 60 gives four frames.
		imgs.put(Miner.DA_XIAO, bitmap(240, 73));
		// 2.8 frames wide: rounds to 3
		imgs.put(Miner.JU_SANG, bitmap(170, 73));
		// 180 / 60 gives three frames.
		imgs.put(Miner.WU_LAI, bitmap(180, 73));
		imgs.put(Miner.CHI_LI, bitmap(240, 73));
		imgs.put(Miner.YAO, bitmap(240, 73));
		miner = new Miner(240, 0, imgs);
	}

	private void draw(int count) {
		for (int i = 0; i < count; i++) {
			miner.drawMe(canvas, paint);
		}
	}

	private Object state() {
		return get(miner, "mState");
	}

	@Test
	public void stateShowsTwoPassesOfItsStripThenTurnsNormal() {
		miner.setState(Miner.DA_XIAO);
		// Four frames, two passes: seven draws still show DA_XIAO and the eighth returns to
		// NORMAL.
		assertEquals(4, (int) get(miner, "drawCount"));
		draw(7);
		assertEquals(Miner.DA_XIAO, state());
		draw(1);
		assertEquals(Miner.NORMAL, state());

		miner.setState(Miner.JU_SANG);
		// With three frames, the sixth draw ends the two passes.
		assertEquals(3, (int) get(miner, "drawCount"));
		draw(5);
		assertEquals(Miner.JU_SANG, state());
		draw(1);
		assertEquals(Miner.NORMAL, state());
	}

	@Test
	public void pullingAndSwingingLoopUntilChanged() {
		miner.setState(Miner.CHI_LI);
		// Fifty draws, far past two passes of four frames, leave the pulling and swinging states
		// unchanged.
		draw(50);
		assertEquals(Miner.CHI_LI, state());
		miner.setState(Miner.YAO);
		draw(50);
		assertEquals(Miner.YAO, state());
	}

	@Test
	public void pauseHoldsTheFrame() {
		miner.setState(Miner.DA_XIAO);
		miner.pause();
		draw(20);
		assertEquals(Miner.DA_XIAO, state());
		// While paused, drawIndex stays at 0; after rContinue a full eight draws are still needed.
		assertEquals(0, (int) get(miner, "drawIndex"));
		miner.rContinue();
		draw(8);
		assertEquals(Miner.NORMAL, state());
	}

	@Test
	public void laughingSadAndAngryStatesPlayTheirSounds() {
		miner.setState(Miner.DA_XIAO);
		// DA_XIAO and JU_SANG play their sounds but not nao_huo, which only WU_LAI plays here.
		miner.setState(Miner.JU_SANG);
		assertTrue(sounds.wasResourcePlayed(R.raw.da_xiao));
		assertTrue(sounds.wasResourcePlayed(R.raw.ju_sang));
		assertFalse(sounds.wasResourcePlayed(R.raw.nao_huo));
		miner.setState(Miner.WU_LAI);
		assertTrue(sounds.wasResourcePlayed(R.raw.nao_huo));
	}
}
