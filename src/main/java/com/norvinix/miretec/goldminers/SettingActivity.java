/*
 * Shows the settings screen with two toggle buttons bound to the boolean preferences music_on and
 * effect_music_on in the private PREFS file. Each toggle starts from the stored value, which
 * defaults to on when nothing has been saved, and every change is written back at once. The back
 * key closes the screen.
 */
package com.norvinix.miretec.goldminers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class SettingActivity extends Activity {

	public static final String BG_MUSIC_ON = "music_on";
	public static final String EFFECT_MUSIC_ON = "effect_music_on";

	private SharedPreferences gamePrefs;

	private ToggleButton btnBgMusic, btnEffectMusic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		gamePrefs = getSharedPreferences("PREFS", MODE_PRIVATE);

		btnBgMusic = findViewById(R.id.set_bgmusic_btn);
		// The stored state is applied before the listener is attached, so this initial setChecked
		// does not write the preference back.
		btnBgMusic.setChecked(getBgMusicSet());
		btnBgMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setBgMusicSet(isChecked);
			}
		});

		btnEffectMusic = findViewById(R.id.set_music_btn);
		btnEffectMusic.setChecked(getEffectMusicSet());
		btnEffectMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setEffectMusicSet(isChecked);
			}
		});
	}

	private boolean getBgMusicSet() {
		// Reopens the preferences if the field is still unset, so these helpers also work when
		// called before onCreate has assigned it.
		if (gamePrefs == null) {
			gamePrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		}
		return gamePrefs.getBoolean(BG_MUSIC_ON, true);
	}

	private void setBgMusicSet(boolean isMusicOn) {
		if (gamePrefs == null) {
			gamePrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = gamePrefs.edit();
		editor.putBoolean(BG_MUSIC_ON, isMusicOn);
		// commit writes synchronously, so the flag is stored before the listener returns; its
		// success result is ignored.
		editor.commit();
	}

	private boolean getEffectMusicSet() {
		if (gamePrefs == null) {
			gamePrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		}
		return gamePrefs.getBoolean(EFFECT_MUSIC_ON, true);
	}

	private void setEffectMusicSet(boolean isMusicOn) {
		if (gamePrefs == null) {
			gamePrefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = gamePrefs.edit();
		editor.putBoolean(EFFECT_MUSIC_ON, isMusicOn);
		editor.commit();
	}

	// 按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back finishes the activity and reports the key as handled; every other key keeps the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键

			this.finish();

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
