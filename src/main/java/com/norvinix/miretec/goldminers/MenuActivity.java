/*
 * Entry screen: it records the display size in ImageManager, has ResourcesManager load the shared
 * images and sounds, and then shows the MenuView. Its options menu holds one settings item, which
 * opens SettingActivity.
 */
package com.norvinix.miretec.goldminers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import com.norvinix.miretec.engine.untils.ImageManager;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;
import com.norvinix.miretec.goldminers.views.MenuView;

/**
 * 启动界面：设置屏幕大小，加载公共图片和音效，显示菜单
 */
public class MenuActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// This runs before any loading, so anything scaled through ImageManager uses the real
		// screen rather than the 480x320 default.
		ImageManager.getInstance().setScreenSize(dm.widthPixels, dm.heightPixels);
		ResourcesManager.initImgs(getResources());
		ResourcesManager.initSound(this);
		setContentView(new MenuView(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.settings, Menu.NONE, R.string.media_setting);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 声音设置
		if (item.getItemId() == R.id.settings) {
			startActivity(new Intent(this, SettingActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
