/*
 * Holds one SoundPool for the app and maps raw resource IDs to the pool's sound IDs, so callers
 * can play a sound by its resource ID. The two-argument getInstance must run first: until then the
 * no-argument one returns null, and once it has run, later arguments are ignored. playSound does
 * nothing while sound is off, or for an ID never passed to addSound.
 */
package com.norvinix.miretec.engine.untils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * 音效管理：按资源ID加载和播放短音效
 */
public class SoundManager {
	private static SoundManager instance;

	private Context context;
	SoundPool soundPool;
	/**资源ID对应SoundPool中的音效ID*/
	private HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	/**是否播放音效*/
	private boolean soundable = true;

	private SoundManager(Context context, int maxStreams) {
		this.context = context;
		soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
	}

	public static synchronized SoundManager getInstance(Context context, int maxStreams) {
		if (instance == null) {
			// The application context is kept, not the caller's.
			instance = new SoundManager(context.getApplicationContext(), maxStreams);
		}
		return instance;
	}

	public static SoundManager getInstance() {
		return instance;
	}

	public void addSound(int resId) {
		// Adding the same resource twice replaces the map entry and loads a second copy into the
		// pool.
		soundMap.put(resId, soundPool.load(context, resId, 1));
	}

	public void playSound(int resId) {
		Integer soundId = soundMap.get(resId);
		if (soundable && soundId != null) {
			// Full volume on both channels, priority 1, no loop and normal rate.
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}

	public void setSoundable(boolean soundable) {
		this.soundable = soundable;
	}
}
