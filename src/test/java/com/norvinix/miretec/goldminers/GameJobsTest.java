/*
 * Plays the app as a user would under Robolectric. Activities are launched and followed through
 * the intents they start, touches go to the view on screen, and results are read from shared
 * preferences, the game's private fields, the drawn surface and any dialogs shown. Static state in
 * ExitView, ResourcesManager and SoundManager lasts beyond a single test, so some tests reset it
 * first.
 */
package com.norvinix.miretec.goldminers;

import static com.norvinix.miretec.goldminers.GameTestSupport.content;
import static com.norvinix.miretec.goldminers.GameTestSupport.destroySurface;
import static com.norvinix.miretec.goldminers.GameTestSupport.finishLoading;
import static com.norvinix.miretec.goldminers.GameTestSupport.frames;
import static com.norvinix.miretec.goldminers.GameTestSupport.framesOffTheUiThread;
import static com.norvinix.miretec.goldminers.GameTestSupport.get;
import static com.norvinix.miretec.goldminers.GameTestSupport.idle;
import static com.norvinix.miretec.goldminers.GameTestSupport.launch;
import static com.norvinix.miretec.goldminers.GameTestSupport.newGame;
import static com.norvinix.miretec.goldminers.GameTestSupport.next;
import static com.norvinix.miretec.goldminers.GameTestSupport.openMaps;
import static com.norvinix.miretec.goldminers.GameTestSupport.playMap1;
import static com.norvinix.miretec.goldminers.GameTestSupport.prefs;
import static com.norvinix.miretec.goldminers.GameTestSupport.score;
import static com.norvinix.miretec.goldminers.GameTestSupport.seconds;
import static com.norvinix.miretec.goldminers.GameTestSupport.set;
import static com.norvinix.miretec.goldminers.GameTestSupport.state;
import static com.norvinix.miretec.goldminers.GameTestSupport.surface;
import static com.norvinix.miretec.goldminers.GameTestSupport.tap;
import static com.norvinix.miretec.goldminers.GameTestSupport.toPlay;
import static com.norvinix.miretec.goldminers.GameTestSupport.toShop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.ToggleButton;

import com.miretec.moregames.ExitView;
import com.norvinix.miretec.engine.untils.SoundManager;
import com.norvinix.miretec.goldminers.domain.Miner;
import com.norvinix.miretec.goldminers.domain.ShopItem;
import com.norvinix.miretec.goldminers.untils.MapResorecesManager;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;
import com.norvinix.miretec.goldminers.views.GameView;
import com.norvinix.miretec.goldminers.views.LoadingView;
import com.norvinix.miretec.goldminers.views.MapView;
import com.norvinix.miretec.goldminers.views.MenuView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * What a player does in the game, each run from the screen the player is on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {


	@After
	public void noOffers() {
		// ExitView keeps its show-time flag and earned gold in static state, so both are cleared
		// after every test.
		ExitView.setShowTime(false);
		ExitView.setEarnedGold(0);
	}

	@Test
	public void startShowsTheMenuDrawnByItsView() {
		// Clearing the stored width and the SoundManager singleton shows that launching the menu
		// sets both again.
		ResourcesManager.SCREEN_WIDTH = 0;
		set(SoundManager.class, "instance", null);
		MenuActivity menu = launch();
		assertEquals(480, ResourcesManager.SCREEN_WIDTH);
		assertEquals(320, ResourcesManager.SCREEN_HEIGHT);
		assertNotNull(SoundManager.getInstance());
		MenuView view = (MenuView) content(menu);
		ShadowBitmapSurfaceView.BitmapHolder screen = surface(view);
		view.drawMe();
		// Pixels of the drawn menu: the background at (20,20), and a point near (310,210), where
		// the next test taps to start.
		assertEquals(Color.parseColor("#1d3557"), screen.frame.getPixel(20, 20));
		assertEquals(Color.parseColor("#2a9d8f"), screen.frame.getPixel(306, 206));
	}

	@Test
	public void menuStartButtonOpensTheMaps() {
		// from Android 7 on, a world-readable preferences file is refused
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		MenuActivity menu = launch();
		// The view's surface is created before the tap.
		surface((SurfaceView) content(menu));
		tap(content(menu), 310, 210);
		assertTrue(content(next(menu, MapActivity.class)) instanceof MapView);
	}

	@Test
	public void settingsTogglesAreSavedAndHonouredByTheGame() {
		// from Android 7 on, a world-readable preferences file is refused
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		MenuActivity menu = launch();
		shadowOf(menu).clickMenuItem(R.id.settings);
		SettingActivity settings = next(menu, SettingActivity.class);
		ToggleButton bgMusic = settings.findViewById(R.id.set_bgmusic_btn);
		ToggleButton effects = settings.findViewById(R.id.set_music_btn);
		// Both toggles start on; one click on each turns it off and writes false under its key.
		assertTrue(bgMusic.isChecked() && effects.isChecked());
		bgMusic.performClick();
		effects.performClick();
		assertFalse(prefs().getBoolean(SettingActivity.BG_MUSIC_ON, true));
		assertFalse(prefs().getBoolean(SettingActivity.EFFECT_MUSIC_ON, true));

		// A game started afterwards creates no background music player, and the shared
		// SoundManager stays silent.
		GameView game = newGame(0, 0, 0);
		assertNull(get(game, "bmgPlayer"));
		ShadowSoundPool pool = shadowOf((SoundPool) get(SoundManager.getInstance(), "soundPool"));
		pool.clearPlayed();
		SoundManager.getInstance().playSound(R.raw.boom);
		assertFalse(pool.wasResourcePlayed(R.raw.boom));
	}

	@Test
	public void mapOneStartsTheSavedGameAndALockedMapExplains() {
		// A saved game at level 2 with 700 points and a target of 1550.
		prefs().edit().putInt("saved_level", 2).putInt("saved_score", 700).putInt("saved_target", 1550).commit();
		MapActivity maps = openMaps();
		// Tapping map one at (30,220) starts GameMainActivity with the saved values as extras, and
		// records one start under START_TIMES.
		tap(content(maps), 30, 220);
		Intent intent = shadowOf(maps).getNextStartedActivity();
		assertEquals(GameMainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("level", -1));
		assertEquals(700, intent.getIntExtra("score", -1));
		assertEquals(1550, intent.getIntExtra("target", -1));
		assertEquals(241, intent.getIntExtra("map_type", -1));
		assertEquals(1, prefs().getInt(MapView.START_TIMES, 0));

		// (250,190) lands on a map that is still locked: no activity starts, and an alert titled
		// map_title is shown instead.
		tap(content(maps), 250, 190);
		assertNull(shadowOf(maps).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(maps.getString(R.string.map_title), shadowOf(dialog).getTitle().toString());
		// the draw thread may draw once more after the surface is gone
		destroySurface((SurfaceView) content(maps));
		((MapView) content(maps)).drawMe();
	}

	@Test
	public void loadingAnimatesItsBarThenHandsOverToTheGameOnce() throws Exception {
		// MAP_TYPE starts at -1, so the check after loading shows that the loading screen set it
		// to the chosen map.
		MapResorecesManager.MAP_TYPE = -1;
		MapActivity maps = openMaps();
		tap(content(maps), 30, 220);
		GameMainActivity activity = next(maps, GameMainActivity.class);
		LoadingView loading = (LoadingView) content(activity);
		ShadowBitmapSurfaceView.BitmapHolder screen = surface(loading);
		int gold = Color.parseColor("#ffd166");
		for (int i = 0; i < 6; i++) {
			loading.drawMe();
		}
		// a part every five frames: the first at (157,136), the second at (165,132)
		assertEquals(gold, screen.frame.getPixel(162, 141));
		assertFalse(gold == screen.frame.getPixel(176, 137));
		// Once loading has finished, the gold also reaches (248,109).
		GameView game = finishLoading(activity, loading);
		assertEquals(gold, screen.frame.getPixel(248, 109));
		assertEquals(MapResorecesManager.TYPE_AO_ZHOU, MapResorecesManager.MAP_TYPE);
		// A second loadFinish is ignored: after idle runs the pending UI work, the content is
		// still the first game.
		activity.loadFinish();
		idle();
		assertSame(game, content(activity));
		// Drawing after the surface is destroyed must not fail.
		destroySurface(loading);
		loading.drawMe();
	}

	@Test
	public void levelShowsItsTargetThenTheHookCatchesGoldForItsValue() throws Exception {
		// Level 1 opens on its target screen, with a target of 650 and the background music
		// playing.
		GameView game = playMap1(openMaps());
		assertEquals(GameView.STATE_TARGET, state(game));
		assertEquals(650, (int) get(game, "targetScore"));
		assertTrue(((MediaPlayer) get(game, "bmgPlayer")).isPlaying());
		toPlay(game);
		// A tap at (240,200) sends the hook; up to 100 frames are drawn until the catch is scored
		// at 300.
		tap(game, 240, 200);
		for (int i = 0; i < 100 && score(game) == 0; i++) {
			game.drawMe();
		}
		assertEquals(300, score(game));
		assertEquals(Miner.LEI_YUN, get(get(game, "miner"), "mState"));
		// the time bar is still full
		assertEquals(Color.parseColor("#06d6a0"), ((ShadowBitmapSurfaceView.BitmapHolder) game.getHolder()).frame.getPixel(472, 30));
	}

	@Test
	public void winSavesProgressAndTheShopSellsThenStartsTheNextLevel() {
		// Starting with 1000 points against a target of 650, reaching the shop counts as a win,
		// and the win saves the next level together with the score and target.
		GameView game = newGame(0, 1000, 0);
		toShop(game);
		assertEquals(1, prefs().getInt("saved_level", 0));
		assertEquals(1000, prefs().getInt("saved_score", 0));
		assertEquals(650, prefs().getInt("saved_target", 0));

		ShopItem bomb = ((ShopItem[]) get(game, "shopItems"))[4];
		// The shop's fifth item is the bomb, priced from 100 up to 399.
		assertTrue(bomb.money >= 100 && bomb.money < 400);
		// The first tap on the item shows its info; the second buys it, adding a bomb and
		// subtracting its price.
		tap(game, 340, 190);
		assertNotNull(get(game, "shopItemInfo"));
		tap(game, 340, 190);
		assertEquals(1, game.boomCount);
		assertEquals(1000 - bomb.money, score(game));

		// (440,160) leaves the shop for level 2 and its target screen; targets add up, 650 + 900 =
		// 1550, which matches the saved target used earlier.
		tap(game, 440, 160);
		assertEquals(GameView.STATE_TARGET, state(game));
		assertEquals(2, (int) get(game, "level"));
		assertEquals(650 + 900, (int) get(game, "targetScore"));
	}

	@Test
	public void lossClosesTheGameAndTheMapStartsTheLevelAgainFromTheSave() throws Exception {
		// The save holds 40 points, which is the score the level restarts from.
		prefs().edit().putInt("saved_level", 0).putInt("saved_score", 40).putInt("saved_target", 0).commit();
		MapActivity maps = openMaps();
		GameView game = playMap1(maps);
		toPlay(game);
		tap(game, 240, 200);
		frames(game, 60);
		// The catch of 300 is added to the saved 40.
		assertEquals(340, score(game));
		seconds(GameView.LEVEL_TIME);
		GameMainActivity activity = (GameMainActivity) game.getContext();
		// Once time is up, the back key is still consumed but no longer pauses, because the level
		// is over.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(GameView.STATE_GAME_OVER, state(game));
		// After 32 more frames the game-over screen has closed the activity, and the score earned
		// in the lost level was not saved.
		frames(game, 32);
		assertTrue(activity.isFinishing());
		assertEquals(40, prefs().getInt("saved_score", 0));
		destroySurface(game);
		// Choosing map one again restarts from the save: 40 points, full time, level 1 and a
		// target of 650.
		game = playMap1(maps);
		assertEquals(40, score(game));
		assertEquals(GameView.LEVEL_TIME, (int) get(game, "time"));
		assertEquals(1, (int) get(game, "level"));
		assertEquals(650, (int) get(game, "targetScore"));
	}

	@Test
	public void freeGoldIsAddedWhenPlayContinues() throws Exception {
		// With offers switched on, running out of time with 0 points shows a single loss dialog
		// that cannot be cancelled.
		ExitView.setShowTime(true);
		GameView game = newGame(0, 0, 0);
		toPlay(game);
		seconds(GameView.LEVEL_TIME);
		// idle lets the UI thread run before the shown dialogs are counted.
		framesOffTheUiThread(game, 40);
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(game.getContext().getString(R.string.lost_info), shadowOf(dialog).getMessage().toString());
		// Accepting the offer leaves the level restarted and paused.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(GameView.STATE_PAUSE, state(game));
		// Gold earned in the meantime is added when continue at (160,200) is tapped, and it is
		// saved at once.
		ExitView.setEarnedGold(500);
		tap(game, 160, 200);
		assertEquals(GameView.STATE_GAMING, state(game));
		assertEquals(500, score(game));
		assertEquals(500, prefs().getInt("saved_score", 0));
	}

	@Test
	public void pauseAndBackStopTheTimerUntilContinueAndExitLeaves() {
		GameView game = newGame(0, 0, 0);
		toPlay(game);
		// (405,25) is the pause button. While paused the timer does not run; after continue at
		// (160,200), five seconds come off the clock.
		tap(game, 405, 25);
		assertEquals(GameView.STATE_PAUSE, state(game));
		seconds(5);
		assertEquals(GameView.LEVEL_TIME, (int) get(game, "time"));
		tap(game, 160, 200);
		assertEquals(GameView.STATE_GAMING, state(game));
		seconds(5);
		assertEquals(GameView.LEVEL_TIME - 5, (int) get(game, "time"));

		GameMainActivity activity = (GameMainActivity) game.getContext();
		// The back key during play pauses the game instead of leaving it, and the pause screen's
		// exit at (290,200) finishes the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(GameView.STATE_PAUSE, state(game));
		tap(game, 290, 200);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpPausesAndItsButtonResumesPlay() {
		GameView game = newGame(0, 0, 0);
		toPlay(game);
		// (425,25) opens help: the game enters its help state, the timer stops, and the dialog's
		// positive button resumes play.
		tap(game, 425, 25);
		assertEquals(GameView.STATE_HELP, state(game));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getContext().getString(R.string.help_title), shadowOf(dialog).getTitle().toString());
		seconds(3);
		assertEquals(GameView.LEVEL_TIME, (int) get(game, "time"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(GameView.STATE_GAMING, state(game));
	}

	@Test
	public void leavingTheGameSavesABetterHighScoreOnly() {
		// Leaving a game stores its score as the high score when it beats the stored one: 500
		// leaves 800 in place, and 900 replaces it. Drawing after the surface is gone must not
		// fail.
		prefs().edit().putInt("high_score", 800).commit();
		GameView game = newGame(0, 500, 0);
		destroySurface(game);
		game.drawMe();
		assertEquals(800, prefs().getInt("high_score", 0));
		destroySurface(newGame(0, 900, 0));
		assertEquals(900, prefs().getInt("high_score", 0));
	}
}
