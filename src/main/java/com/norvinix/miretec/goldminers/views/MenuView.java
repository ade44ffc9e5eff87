/*
 * Shows the game's start menu on a SurfaceView. The constructor loads the background and the two
 * start-button images. surfaceCreated builds the button and starts a ViewThread that calls drawMe
 * about every 100 ms. Touches go to the button first, and when it fires, performAction opens
 * MapActivity. surfaceDestroyed stops the drawing loop.
 */
package com.norvinix.miretec.goldminers.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvinix.miretec.engine.components.IButtonActionListener;
import com.norvinix.miretec.engine.components.RButton;
import com.norvinix.miretec.engine.untils.ImageManager;
import com.norvinix.miretec.goldminers.MapActivity;
import com.norvinix.miretec.goldminers.R;
import com.norvinix.miretec.goldminers.domain.IDrawable;

public class MenuView extends SurfaceView implements SurfaceHolder.Callback,IButtonActionListener,IDrawable{
	private SurfaceHolder holder;
	private ViewThread gvThread;
	private Paint paint;
	//资源部分
	private RButton rbtnStart;
	/**
	 * Serves as the button's command text, compared in performAction; setShowText(false) keeps it
	 * off screen.
	 */
	private String strStart = "start_game";
	//BUTTON资源部分
	private Bitmap[] imgs_btn_start = new Bitmap[2];
	//菜单界面资源
	private Bitmap img_menu_bg;
	private Context context;
	public MenuView(Context con) {
		super(con);
		this.context = con;
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		Resources res = con.getResources();
		ImageManager im = ImageManager.getInstance();
		//初始化菜单图片资源
		img_menu_bg = im.getFixedBitmap(res, R.drawable.menubackground);
		//初始化开始按钮的图片资源
		imgs_btn_start[0] = im.getFixedBitmap(res, R.drawable.menu_play_1);
		imgs_btn_start[1] = im.getFixedBitmap(res, R.drawable.menu_play_2);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A fresh button and drawing thread are made each time the surface is created.
		rbtnStart = new RButton(null);
		rbtnStart.setBtnImgs(imgs_btn_start);
		rbtnStart.setBtnText(strStart);
		rbtnStart.setShowText(false);
		rbtnStart.setX(300);
		rbtnStart.setY(200);
		rbtnStart.setActionListener(this);
		gvThread = new ViewThread(this);
		// drawMe runs on this background thread, not the UI thread.
		new Thread(gvThread).start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(gvThread!=null){
			// Only clears the loop flag, so one more draw may run; drawMe then gets a null canvas
			// and returns.
			gvThread.stop();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent e){
		// A touch the button consumes ends here; any other touch gets default handling.
		if(rbtnStart.onTouch(e)){
			return true;
		}else {
			return super.onTouchEvent(e);
		}
	}
	@Override
	public void drawMe() {
		if(paint==null){
			paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.FILL);
		}
		Canvas canvas = holder.lockCanvas();
		// 画面已销毁时无法获得画布
		if(canvas==null){
			return;
		}
		// Background goes first at the origin so the button paints over it.
		canvas.drawBitmap(img_menu_bg, 0, 0, paint);
		rbtnStart.drawMe(canvas, paint);
		// Every successful lock needs this unlock, or the surface stays locked.
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void performAction(RButton btn) {
		String cmd = btn.getBtnText();
		// Only the start button's text opens the map screen; any other text is ignored.
		if(cmd.equals(strStart)){
			Intent intent = new Intent();
			intent.setClass(context, MapActivity.class);
			context.startActivity(intent);
		}
	}

}
