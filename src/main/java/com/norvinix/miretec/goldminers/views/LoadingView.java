/*
 * Shows a loading screen while the images for one map load in the background. surfaceCreated
 * centres the ResourcesManager background bitmap, starts a LoadingViewThread that calls drawMe
 * about every 100 ms, and starts a loader thread. That thread runs
 * MapResorecesManager.loadMapImages, then waits until at least two seconds have passed before
 * setting isLoaded. drawMe adds one progress segment every five frames and calls
 * GameMainActivity.loadFinish once loading is done and all nine segments show.
 */
package com.norvinix.miretec.goldminers.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvinix.miretec.goldminers.GameMainActivity;
import com.norvinix.miretec.goldminers.untils.MapResorecesManager;
import com.norvinix.miretec.goldminers.untils.ResourcesManager;

/**
 * 加载的面板
 * */
public class LoadingView extends SurfaceView implements SurfaceHolder.Callback {

	/**绘制的循环*/
	private int drawIndex = 0;
	/**绘制的速度*/
	private final int DRAW_SPAN = 5;
	/**绘画的渲染*/
	private Paint paint;
	/**绘制的平面*/
	private SurfaceHolder holder;
	/**绘制的线程*/
	private LoadingViewThread gvThread;
	private Context context;//画面的上下文
	private int mapType = 0;//地图的类型
	/**加载背景图片的位置和大小*/
	private int imgX ,imgY ,imgW,imgH ;
	/**
	 * Written by the loader thread and read by the drawing thread, hence volatile.
	 */
	private volatile boolean isLoaded = false;//是否加载完成
	
	/**
	 *加载进度条的坐标
	 */
	private final float [] coordinates = {
			0.32708333f,0.425f,
			0.34375f,0.41250f,
			0.36458333f,0.40f,
			0.38541667f,0.38125f,
			0.41875f,0.36875f,
			0.43750f,0.35625f,
			0.45833333f,0.34375f,
			0.48125f,0.33125f,
			0.50416667f,0.31875f
	};
	
	public LoadingView(Context context,int mapType) {
		super(context);
		this.context = context;
		this.mapType = mapType;
		holder = getHolder();
		holder.addCallback(this);  //添加回调接口
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//获取加载资源的实际宽高
		imgW = ResourcesManager.img_loadview_bg.getWidth();
		imgH = ResourcesManager.img_loadview_bg.getHeight();
		imgX = ResourcesManager.SCREEN_WIDTH/2 - imgW/2;
		imgY = ResourcesManager.SCREEN_HEIGHT/2 - imgH/2;
		//设置标记为false
		isLoaded = false;
		gvThread = new LoadingViewThread(this);
		new Thread(gvThread).start();
		//加载后台线程，加载当前地图的资源图片
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				long time = System.currentTimeMillis();
				//加载图片操作
				MapResorecesManager.loadMapImages(context.getResources(), mapType);
				// Pads the load to two seconds: a 600 ms load then sleeps 1400 ms, while a 2500 ms
				// load gives -500, which is clamped to 0.
				long sleep_time = 2000 + time - System.currentTimeMillis();
				if( sleep_time < 0)
					sleep_time = 0;
				try {
					Thread.sleep(sleep_time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				isLoaded = true;
			}
		}).start();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(gvThread!=null) {//停止线程
			gvThread.stop();
		}
	}
	
	/**
	 * 绘制自己
	 */
	public void drawMe() {
		if (paint == null) {//实例化画笔
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
		}
		Canvas canvas = holder.lockCanvas(); // 锁定画布
		// 画面已销毁时无法获得画布
		if(canvas==null){
			return;
		}
		// 画背景
		canvas.drawRect(0, 0, ResourcesManager.SCREEN_WIDTH, ResourcesManager.SCREEN_HEIGHT, paint);
		canvas.drawBitmap(ResourcesManager.img_loadview_bg, imgX, imgY, paint);//加载背景
		
		//画出进度条
		int index = drawIndex / DRAW_SPAN;
		int len = ResourcesManager.imgs_loadbar.length;
		// Capped at the nine segments so the loop never reads past the array.
		if( index > len ){
			index = len;
		}
		for( int i = 0 ; i<index ; i++){
			canvas.drawBitmap(ResourcesManager.imgs_loadbar[i], imgX + coordinates[2*i]*imgW, imgY+coordinates[2*i+1]*imgH, paint);
		}
		
		holder.unlockCanvasAndPost(canvas);// 解锁画布
		
		// Both conditions are required: the bar must be full (drawIndex 45 or more) and the loader
		// thread must have finished.
		if( isLoaded && index>= len){  
			loadFinishHandler();
		}
		drawIndex ++ ;
	}
	
	/**
	 * 加载完成后的处理函数
	 * */
	private void loadFinishHandler(){
		((GameMainActivity)context).loadFinish();
	}
}
