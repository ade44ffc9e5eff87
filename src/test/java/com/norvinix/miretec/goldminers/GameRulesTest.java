/*
 * Checks the game's rules on a GameView built directly at a chosen level and score, and moved
 * between states with the shared helpers: how a level ends, when it counts as won, the gem bonus,
 * bombs, the shop, restarts, reloading map images, and the level tables in GameMap.
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.frames;
import static com.norvinix.miretec.goldminers.GameTestSupport.get;
import static com.norvinix.miretec.goldminers.GameTestSupport.launch;
import static com.norvinix.miretec.goldminers.GameTestSupport.newGame;
import static com.norvinix.miretec.goldminers.GameTestSupport.prefs;
import static com.norvinix.miretec.goldminers.GameTestSupport.score;
import static com.norvinix.miretec.goldminers.GameTestSupport.seconds;
import static com.norvinix.miretec.goldminers.GameTestSupport.state;
import static com.norvinix.miretec.goldminers.GameTestSupport.tap;
import static com.norvinix.miretec.goldminers.GameTestSupport.toPlay;
import static com.norvinix.miretec.goldminers.GameTestSupport.toShop;
import static com.norvinix.miretec.goldminers.HookTest.bitmap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.norvinix.miretec.goldminers.domain.GameMap;
import com.norvinix.miretec.goldminers.domain.Hook;
import com.norvinix.miretec.goldminers.domain.Prop;
import com.norvinix.miretec.goldminers.domain.ValueGoods;
import com.norvinix.miretec.goldminers.untils.GameConstants;
import com.norvinix.miretec.goldminers.untils.MapResorecesManager;
import com.norvinix.miretec.goldminers.views.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's states and rules: the end of a level, win and loss, the gem bonus, bombs, the shop's items,
 * the level data and the map images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRulesTest {

	@Test
	public void emptyMapEndsTheLevelOnceTheHookIsEmpty() {
		GameView game = newGame(0, 0, 0);
		toPlay(game);
		((List<?>) get(game, "goodsList")).clear();
		// With the goods cleared but the hook still holding a prop, the level goes on; once the
		// hook is empty, the level ends as a loss with 0 points.
		Hook hook = get(game, "hook");
		hook.vg = new Prop(0, 15, 50, 0, 0, bitmap(16, 14));
		game.drawMe();
		assertEquals(GameView.STATE_GAMING, state(game));
		hook.vg = null;
		game.drawMe();
		assertEquals(GameView.STATE_GAME_OVER, state(game));
		assertFalse(get(game, "isWin"));
	}

	@Test
	public void timerEndsTheLevelAndTheTargetScoreItselfWins() {
		// The score exactly equals the 650 target. One second short of LEVEL_TIME the game still
		// runs; the last second ends it as a win, and time reads LEVEL_TIME again.
		GameView game = newGame(0, 650, 0);
		toPlay(game);
		seconds(GameView.LEVEL_TIME - 1);
		assertEquals(GameView.STATE_GAMING, state(game));
		seconds(1);
		assertEquals(GameView.STATE_GAME_OVER, state(game));
		assertTrue(get(game, "isWin"));
		assertEquals(GameView.LEVEL_TIME, (int) get(game, "time"));
	}

	@Test
	public void fourGemsGiveAThousandAfterTheirAnimation() {
		GameView game = newGame(0, 0, 0);
		toPlay(game);
		// Three gems of 500 each, with ids 5 to 7, make 1500 once their animations end.
		for (int id = 5; id <= 7; id++) {
			game.saveProp(new Prop(id, 10, 500, 0, 0, bitmap(16, 14)));
		}
		frames(game, 20);
		assertEquals(1500, score(game));
		// The fourth gem scores its 500 after 15 frames, and the next frame adds the 1000 bonus.
		game.saveProp(new Prop(8, 10, 500, 0, 0, bitmap(16, 14)));
		frames(game, 15);
		assertEquals(2000, score(game));
		game.drawMe();
		assertEquals(3000, score(game));
	}

	@Test
	public void bombBlowsUpTheCatchOnTheWayUpForNothing() {
		GameView game = newGame(0, 0, 0);
		game.boomCount = 1;
		toPlay(game);
		tap(game, 240, 200);
		Hook hook = get(game, "hook");
		for (int i = 0; i < 20 && hook.vg == null; i++) {
			game.drawMe();
		}
		assertEquals(2, hook.vg.id);
		// Tapping while the hook carries its catch spends the bomb: the catch is removed, one
		// explosion starts, and no score follows.
		tap(game, 240, 200);
		assertNull(hook.vg);
		assertEquals(0, game.boomCount);
		assertEquals(1, ((List<?>) get(game, "explosionList")).size());
		frames(game, 60);
		assertEquals(0, score(game));
	}

	@Test
	public void shopItemsGiveTheirBonusesForTheirPrice() {
		GameView game = newGame(0, 5000, 0);
		toShop(game);
		// Taps x 40, 116, 192, 268 and 344 twice each, first to show an item and then to buy it.
		for (int x = 40; x < 400; x += 76) {
			tap(game, x, 190);
			tap(game, x, 190);
		}
		Hook hook = get(game, "hook");
		// The purchases turn on three hook bonuses, add a bomb and bring the time to 60, and their
		// total price comes off the score.
		assertTrue(hook.isPowerFull() && hook.isLucky() && hook.isMoreValue());
		assertEquals(1, game.boomCount);
		assertEquals(60, (int) get(game, "time"));
		assertEquals(60, (int) get(game, "totalTime"));
		assertEquals(5000 - (int) get(game, "shopMoney"), score(game));
	}

	@Test
	public void restartLoadsOnlyTheMapsOwnCollectingAnimalsAndTnt() {
		prefs().edit().putInt("saved_level", 2).commit();
		GameView game = newGame(2, 0, 0);
		// Restarting twice must not stack the level's own collecting animals and TNT: two and
		// three remain, and the game waits paused.
		game.restartGame();
		game.restartGame();
		assertEquals(2, ((List<?>) get(game, "collectAnimal")).size());
		assertEquals(3, ((List<?>) get(game, "tntList")).size());
		assertEquals(GameView.STATE_PAUSE, state(game));
	}

	@Test
	public void recycledMapImagesAreLoadedAgainForTheSameOrAnotherMap() {
		// Each load after recycleImages must hand out fresh bitmaps, whether for the same map or
		// another.
		Resources res = launch().getResources();
		MapResorecesManager.loadMapImages(res, MapResorecesManager.TYPE_AO_ZHOU);
		MapResorecesManager.recycleImages();
		MapResorecesManager.loadMapImages(res, MapResorecesManager.TYPE_AO_ZHOU);
		assertFalse(MapResorecesManager.img_tnt.isRecycled());
		MapResorecesManager.recycleImages();
		MapResorecesManager.loadMapImages(res, MapResorecesManager.TYPE_DU_CHENG);
		assertFalse(MapResorecesManager.img_score_panel.isRecycled());
	}

	@Test
	public void levelPutsItsGoodsWhereTheDataSaysAndLevelsPastTheLastReuseTheMaps() {
		GameView game = newGame(0, 0, 0);
		ArrayList<ValueGoods> goods = get(game, "goodsList");
		// GameMap rows are triples of id, x and y; on the design screen, each good sits within a
		// pixel of its listed point.
		assertEquals(GameMap.map[0].length / 3, goods.size());
		for (int i = 0; i < goods.size(); i++) {
			assertEquals(GameMap.map[0][i * 3], goods.get(i).id);
			assertEquals(GameMap.map[0][i * 3 + 1], goods.get(i).x, 1);
			assertEquals(GameMap.map[0][i * 3 + 2], goods.get(i).y, 1);
		}
		// A level number past the last row takes the first map's target.
		game = newGame(GameMap.map.length, 0, 0);
		assertEquals(GameMap.target[0], (int) get(game, "targetScore"));
	}

	@Test
	public void everyLevelFitsBelowTheMinerAndBesideThePanelsAndIsWinnable() {
		newGame(0, 0, 0);
		for (int level = 0; level < GameMap.map.length; level++) {
			int[] map = GameMap.map[level];
			int value = 0;
			for (int i = 0; i < map.length; i += 3) {
				int type = map[i];
				// Types below 16 use their own image size; the others are taken as 40x28.
				int width = type < 16 ? MapResorecesManager.imgs_sigle_goods[type].getWidth() : 40;
				int height = type < 16 ? MapResorecesManager.imgs_sigle_goods[type].getHeight() : 28;
				// Each item needs a type below 20, an x of at least 0 with its right edge at most
				// 460, and a y of at least 90 with its bottom at most 320.
				assertTrue("level " + (level + 1) + " item " + i / 3, type < 20 && map[i + 1] >= 0
						&& map[i + 1] + width <= 460 && map[i + 2] >= 90 && map[i + 2] + height <= 320);
				// Type 19 adds nothing, and every other type adds column 1 of props_wight_value;
				// the level's total must reach twice its target.
				value += type == 19 ? 0 : GameConstants.props_wight_value[type][1];
			}
			assertTrue("level " + (level + 1), value >= 2 * GameMap.target[level]);
		}
	}
}
