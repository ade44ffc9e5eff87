package com.norvinix.miretec.goldminers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.norvinix.miretec.goldminers.domain.IDrawable;
import com.norvinix.miretec.goldminers.untils.MapResorecesManager;
import com.norvinix.miretec.goldminers.views.GameView;
import com.norvinix.miretec.goldminers.views.LoadingView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.FutureTask;

/**
 * Does the device's part for the tests: surfaces, taps, frames, the main looper; and reads the game's state.
 */
public class GameTestSupport {

	/** Starts the launcher as a player does. */
	public static MenuActivity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	public static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The device creates the view's surface. */
	public static ShadowBitmapSurfaceView.BitmapHolder surface(SurfaceView view) {
		ShadowBitmapSurfaceView.BitmapHolder holder = (ShadowBitmapSurfaceView.BitmapHolder) shadowOf(view).getFakeSurfaceHolder();
		holder.destroyed = false;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return holder;
	}

	public static void destroySurface(SurfaceView view) {
		ShadowBitmapSurfaceView.BitmapHolder holder = (ShadowBitmapSurfaceView.BitmapHolder) shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		holder.destroyed = true;
	}

	public static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A press and release at x, y. */
	public static void tap(View view, int x, int y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	public static void frames(IDrawable view, int count) {
		for (int i = 0; i < count; i++) {
			view.drawMe();
		}
	}

	/** Frames drawn on a draw thread, as on a device: what they post to the UI thread runs only when it idles. */
	public static void framesOffTheUiThread(IDrawable view, int count) throws Exception {
		FutureTask<Void> drawing = new FutureTask<>(() -> frames(view, count), null);
		ShadowBitmapSurfaceView.BitmapHolder.drawer = new Thread(drawing);
		ShadowBitmapSurfaceView.BitmapHolder.drawer.start();
		drawing.get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that from started, built and shown. */
	public static <A extends Activity> A next(Activity from, Class<A> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** From the launcher to the map screen with its surface. */
	public static MapActivity openMaps() {
		MenuActivity menu = launch();
		surface((SurfaceView) content(menu));
		tap(content(menu), 310, 210);
		MapActivity maps = next(menu, MapActivity.class);
		surface((SurfaceView) content(maps));
		return maps;
	}

	/** Map 1 tapped on the map screen: the loading screen draws until it hands over to the game. */
	public static GameView playMap1(MapActivity maps) throws InterruptedException {
		tap(content(maps), 30, 220);
		GameMainActivity game = next(maps, GameMainActivity.class);
		LoadingView loading = (LoadingView) content(game);
		surface(loading);
		return finishLoading(game, loading);
	}

	/** The loading screen draws until it hands over to the game, whose surface is then created. */
	public static GameView finishLoading(GameMainActivity game, LoadingView loading) throws InterruptedException {
		for (int i = 0; i < 400 && !(content(game) instanceof GameView); i++) {
			loading.drawMe();
			Thread.sleep(20);
			idle();
		}
		GameView view = (GameView) content(game);
		surface(view);
		return view;
	}

	/** The game screen of a game activity without the loading screen's wait, its surface created. */
	public static GameView gameOf(GameMainActivity activity) {
		MapResorecesManager.loadMapImages(activity.getResources(), MapResorecesManager.TYPE_AO_ZHOU);
		activity.loadFinish();
		idle();
		GameView view = (GameView) content(activity);
		surface(view);
		return view;
	}

	/** A game of map 1 at the given saved progress, started from the launcher's resources. */
	public static GameView newGame(int level, int score, int target) {
		launch();
		Intent intent = new Intent().putExtra("level", level).putExtra("score", score).putExtra("target", target)
				.putExtra("map_type", MapResorecesManager.TYPE_AO_ZHOU);
		return gameOf(Robolectric.buildActivity(GameMainActivity.class, intent).setup().get());
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
	}

	/** Game time passes on the main looper: the level timer's ticks. */
	public static void seconds(int count) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(count));
	}

	public static int state(GameView view) {
		return get(view, "gameState");
	}

	public static int score(GameView view) {
		return get(view, "currentScore");
	}

	/** The target panel's 32 frames, after which play starts. */
	public static void toPlay(GameView view) {
		frames(view, 32);
		assertEquals(GameView.STATE_GAMING, (int) get(view, "gameState"));
	}

	/** A level played until the timer ends it, with a score that wins: its panel, then the shop. */
	public static void toShop(GameView view) {
		toPlay(view);
		seconds(GameView.LEVEL_TIME);
		assertEquals(GameView.STATE_GAME_OVER, state(view));
		frames(view, 32);
		assertEquals(GameView.STATE_SHOP, state(view));
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) {
		try {
			return (T) field(target, name).get(target);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a field; a Class as target sets its static field. */
	public static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target instanceof Class ? null : target, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Object target, String name) {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}
}
