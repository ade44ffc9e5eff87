/*
 * Runs one level. onCreate reads the level, score, target and map type from the intent, with
 * defaults of 0 and the TYPE_AO_ZHOU map, and shows a LoadingView. loadFinish then swaps in a
 * GameView built from those values on the UI thread, and a flag makes the first call the only one
 * that does so. Until that swap gameView is null, so the back key falls through to the default
 * handling. getFreeGold restarts the level, and getGoldAndContinue later adds the gold that
 * ExitView reports as earned.
 */
package com.norvinix.miretec.goldminers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.miretec.moregames.ExitView;
import com.norvinix.miretec.goldminers.untils.MapResorecesManager;
import com.norvinix.miretec.goldminers.views.GameView;
import com.norvinix.miretec.goldminers.views.LoadingView;

/**
 * 游戏界面：先显示加载界面，加载完成后显示游戏
 */
public class GameMainActivity extends Activity {
	private GameView gameView;
	private int level, score, target;
	/**加载完成后只切换一次*/
	private boolean isLoadFinish = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		level = intent.getIntExtra("level", 0);
		score = intent.getIntExtra("score", 0);
		target = intent.getIntExtra("target", 0);
		int mapType = intent.getIntExtra("map_type", MapResorecesManager.TYPE_AO_ZHOU);
		setContentView(new LoadingView(this, mapType));
	}

	/**
	 * 加载完成，由加载界面的绘制线程调用，切换到游戏界面
	 */
	public synchronized void loadFinish() {
		if (isLoadFinish) {
			return;
		}
		isLoadFinish = true;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				gameView = new GameView(GameMainActivity.this, level, score, target);
				setContentView(gameView);
			}
		});
	}

	/**
	 * 本关失败或退出：关闭游戏界面，回到地图界面，再次选择地图时从存档重新开始本关
	 */
	public void lostHandler() {
		finish();
	}

	/**
	 * 打开获取免费金币的应用推荐，并从存档重开本关（暂停），继续游戏时再领取金币
	 */
	public void getFreeGold() {
		ExitView.showOffers(this);
		gameView.restartGame();
	}

	/**
	 * 把推荐中获得的金币加到分数中
	 */
	public void getGoldAndContinue() {
		gameView.addGold(ExitView.takeEarnedGold());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键暂停游戏
		if (keyCode == KeyEvent.KEYCODE_BACK && gameView != null) {
			gameView.kebackHandler();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
