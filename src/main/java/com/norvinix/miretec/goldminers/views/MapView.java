/*
 * Shows the map-selection screen, drawing three map panels as RButtons and a lock icon over each
 * map not yet unlocked. A start counter stored in SharedPreferences decides unlocking: map 1 is
 * always open, map 2 opens at 10 starts and map 3 at 20. Tapping an open map increments and saves
 * the counter, reads the saved level, score and target, and starts GameMainActivity with them and
 * the map's type; tapping a locked map shows a dialog. The buttons and the drawing ViewThread are
 * created in surfaceCreated, and the thread is stopped in surfaceDestroyed.
 */
package com.norvinix.miretec.goldminers.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvinix.miretec.engine.components.IButtonActionListener;
import com.norvinix.miretec.engine.components.RButton;
import com.norvinix.miretec.engine.untils.ImageManager;
import com.norvinix.miretec.goldminers.GameMainActivity;
import com.norvinix.miretec.goldminers.R;
import com.norvinix.miretec.goldminers.domain.IDrawable;
import com.norvinix.miretec.goldminers.untils.MapResorecesManager;

/**
 * 关卡的选择地图
 * */
public class MapView extends SurfaceView implements SurfaceHolder.Callback ,IButtonActionListener,IDrawable{
	//地图的背景图
	private  Bitmap mapBg,map1Name,map2Name,map3Name,mapLock;
	//地图三个按钮
	private RButton rbtnMap1,rbtnMap2,rbtnMap3;
	//按钮的名字
	private String strMap1 = "map1",strMap2 = "map2",strMap3="map3";
	//面板的坐标
	private Point p1,p2,p3,lp2,lp3;
	private Paint paint;//画笔
	private ViewThread gvThread;//渲染的线程
	//关卡的情况记录
	private int level;
	private int score;
	private int target;//进度数据
	//程序上下文
	private Context context;
	//绘制的Holder
	private SurfaceHolder holder;
	/**
	 * Read once in the constructor and then updated in memory on each start, so the locks drawn by
	 * drawMe reflect new starts without rereading preferences.
	 */
	private int times;//开始游戏的次数
	public static String START_TIMES = "start_times";
	private SharedPreferences gamePrefs;
	private AlertDialog dialog;
	
	public MapView(Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		//初始化图片
		Resources res = context.getResources();
		ImageManager imgManager = ImageManager.getInstance();
		mapBg = imgManager.getFixedBitmap(res, R.drawable.mapbackgroudn);
		map1Name = imgManager.getFixedBitmap(res, R.drawable.mapname1);
		map2Name = imgManager.getFixedBitmap(res, R.drawable.mapname2);
		map3Name = imgManager.getFixedBitmap(res, R.drawable.mapname3);
		mapLock = imgManager.getFixedBitmap(res, R.drawable.map_lock);
		//初始化面板的坐标
		p1 = imgManager.getFixedCoordinate(13, 209);
		p2 = imgManager.getFixedCoordinate(196, 167);
		p3 = imgManager.getFixedCoordinate(336, 81);
		
		// Centres the lock on the map 2 panel: a 200-pixel-wide panel with a 40-pixel lock puts
		// the lock at p2.x + 80.
		lp2 = new Point(p2.x + map2Name.getWidth()/2 - mapLock.getWidth()/2
				,p2.y + map2Name.getHeight()/2 - mapLock.getHeight()/2);
		lp3 = new Point(p3.x + map3Name.getWidth()/2 - mapLock.getWidth()/2
				,p3.y + map3Name.getHeight()/2 - mapLock.getHeight()/2);
		//获取开始的次数
		times =getStartTimes();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 初始化地图按钮
		rbtnMap1 = new RButton(null);
		rbtnMap1.setX(p1.x);
		rbtnMap1.setY(p1.y);
		rbtnMap1.setBtnText(strMap1);
		rbtnMap1.setBtnImgs(map1Name);
		rbtnMap1.setShowText(false);
		rbtnMap1.setActionListener(this);
		
		rbtnMap2 = new RButton(null);
		rbtnMap2.setX(p2.x);
		rbtnMap2.setY(p2.y);
		rbtnMap2.setBtnText(strMap2);
		rbtnMap2.setBtnImgs(map2Name);
		rbtnMap2.setShowText(false);
		rbtnMap2.setActionListener(this);
		
		rbtnMap3 = new RButton(null);
		rbtnMap3.setX(p3.x);
		rbtnMap3.setY(p3.y);
		rbtnMap3.setBtnText(strMap3);
		rbtnMap3.setBtnImgs(map3Name);
		rbtnMap3.setShowText(false);
		rbtnMap3.setActionListener(this);
				
		gvThread = new ViewThread(this);
		new Thread(gvThread).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(gvThread!=null) {//停止线程
			gvThread.stop();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The buttons are offered the event in order, and the first one that consumes it stops the
		// rest; unhandled events go to SurfaceView.
		if( rbtnMap1.onTouch(event)){
			return true;
		}else if( rbtnMap2.onTouch(event) ){
			return true;
		}else if( rbtnMap3.onTouch(event) ){
			return true;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void drawMe() {
		if (paint == null) {//实例化画笔
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
		}
		Canvas canvas = holder.lockCanvas(); // 锁定画布
		// 画面已销毁时无法获得画布
		if(canvas==null){
			return;
		}
		// 画背景
		canvas.drawBitmap(mapBg, 0, 0, paint);
		rbtnMap1.drawMe(canvas, paint);
		rbtnMap2.drawMe(canvas, paint);
		rbtnMap3.drawMe(canvas, paint);
		//画锁
		if( times < 10){
			canvas.drawBitmap(mapLock, lp2.x, lp2.y, paint);
		}
		if( times < 20 ){
			canvas.drawBitmap(mapLock, lp3.x, lp3.y, paint);
		}
		holder.unlockCanvasAndPost(canvas);// 解锁画布
	}
	@Override
	public void performAction(RButton rbutton) {
		// The command is the button text set in surfaceCreated, so the three name strings must
		// stay distinct.
		String command = rbutton.getBtnText();
		if( command.equals(strMap1) ){
			// The counter is saved before the game starts, so every start on any open map counts
			// toward unlocking maps 2 and 3.
			times++;
			saveStartTime(times);
			level = getSavedLevel();
			score = getSavedScore();
			target = getSavedTarget();
			Intent intent = new Intent();
			intent.setClass(context, GameMainActivity.class);			
			intent.putExtra("level", level);
			intent.putExtra("score", score);
			intent.putExtra("target", target);
			intent.putExtra("map_type", MapResorecesManager.TYPE_AO_ZHOU);
			context.startActivity(intent);
		}else if( command.equals(strMap2) ){
			// Reaches the game only once 10 starts are recorded; at 9 the dialog is shown and the
			// counter is left unchanged.
			if( times >= 10 ){
				times++;
				saveStartTime(times);
				level = getSavedLevel();
				score = getSavedScore();
				target = getSavedTarget();
				Intent intent = new Intent();
				intent.setClass(context, GameMainActivity.class);
				intent.putExtra("level", level);
				intent.putExtra("score", score);
				intent.putExtra("target", target);
				intent.putExtra("map_type", MapResorecesManager.TYPE_XIAWEIYI);
				context.startActivity(intent);
			}else{//进行提示
				showMapAdvice();
			}
		}else if( command.equals(strMap3) ){
			if( times >= 20 ){
				times ++;
				saveStartTime(times);
				level = getSavedLevel();
				score = getSavedScore();
				target = getSavedTarget();
				Intent intent = new Intent();
				intent.setClass(context, GameMainActivity.class);
				intent.putExtra("level", level);
				intent.putExtra("score", score);
				intent.putExtra("target", target);
				intent.putExtra("map_type", MapResorecesManager.TYPE_DU_CHENG);
				context.startActivity(intent);
			}else{//进行提示
				showMapAdvice();
			}
		}		
	}
	private void showMapAdvice(){
		// The positive button only dismisses the dialog; no state changes.
		dialog = new AlertDialog.Builder(context).setTitle(R.string.map_title).
		   setMessage(R.string.map_info).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		dialog.show();
	}
	
	/**************************************************下面是和数据持久化操作有关********************************************************/
	/**
	 * 得到开始的次数
	 * */
	private int getStartTimes(){
		// Each helper opens the same private "PREFS" file lazily, so any of them may be called
		// first.
		if( gamePrefs  == null ){
			gamePrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		}
		// A missing key defaults to 0, so on a first run every map except the first shows as
		// locked.
		return gamePrefs.getInt(START_TIMES, 0);
	}
	/**
	 * 保存数据的记录的操作
	 * */
	private void saveStartTime( int startTime){
		if( gamePrefs == null ){
			gamePrefs = context.getSharedPreferences("PREFS",Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor edit = gamePrefs.edit();
		edit.putInt(START_TIMES, startTime);
		// commit writes synchronously, so the new count is stored before the next activity starts.
		edit.commit();
	}
	private int getSavedLevel(){
		if( gamePrefs == null ){
			gamePrefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		}
		// This view only reads saved_level, saved_score and saved_target, and each defaults to 0
		// when absent.
		return gamePrefs.getInt("saved_level", 0);
	}
	private int getSavedScore(){
		if( gamePrefs == null ){
			gamePrefs =  context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		}
		return gamePrefs.getInt("saved_score", 0);
	}
	private int getSavedTarget(){
		if( gamePrefs == null){
			gamePrefs =  context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
		}
		return gamePrefs.getInt("saved_target", 0);
	}
}
