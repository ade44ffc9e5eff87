/*
 * Checks map unlocking by seeding SharedPreferences with a start count and saved progress, then
 * opening the map screen from the launcher and tapping map positions. A locked tap must start no
 * activity and must show an alert. An unlocked tap starts an intent that carries the map type and
 * the saved level, score and target, and raises the stored start count by one.
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.content;
import static com.norvinix.miretec.goldminers.GameTestSupport.openMaps;
import static com.norvinix.miretec.goldminers.GameTestSupport.prefs;
import static com.norvinix.miretec.goldminers.GameTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvinix.miretec.goldminers.views.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Map 2 opens from the tenth start on, map 3 from the twentieth, each with the saved progress; a locked map
 * explains and starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapUnlockTest {

	private static MapActivity mapsAfter(int starts) {
		// commit() writes synchronously, so the map screen built next reads these values.
		prefs().edit().putInt(MapView.START_TIMES, starts).putInt("saved_level", 3).putInt("saved_score", 900).putInt("saved_target", 2000).commit();
		return openMaps();
	}

	private static void assertLocked(MapActivity maps, int x, int y) {
		tap(content(maps), x, y);
		assertNull(shadowOf(maps).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Dismissed so that, if a later locked tap shows no dialog, isShowing on this stale one
		// fails.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	private static void assertOpens(MapActivity maps, int x, int y, int mapType, int starts) {
		tap(content(maps), x, y);
		Intent intent = shadowOf(maps).getNextStartedActivity();
		assertEquals(mapType, intent.getIntExtra("map_type", -1));
		assertEquals(3, intent.getIntExtra("level", -1));
		assertEquals(900, intent.getIntExtra("score", -1));
		assertEquals(2000, intent.getIntExtra("target", -1));
		// Opening a map counts as a start: 10 becomes 11 and 20 becomes 21.
		assertEquals(starts, prefs().getInt(MapView.START_TIMES, 0));
	}

	@Test
	public void secondMapUnlocksAtTenStarts() {
		assertLocked(mapsAfter(9), 250, 190);
		MapActivity maps = mapsAfter(10);
		// At ten starts map 2 opens with type 243, while map 3 at 380,110 stays locked.
		assertOpens(maps, 250, 190, 243, 11);
		assertLocked(maps, 380, 110);
	}

	@Test
	public void thirdMapUnlocksAtTwentyStarts() {
		assertLocked(mapsAfter(19), 380, 110);
		assertOpens(mapsAfter(20), 380, 110, 242, 21);
	}
}
