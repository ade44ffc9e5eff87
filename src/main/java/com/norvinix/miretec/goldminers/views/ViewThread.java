/*
 * Redraws one IDrawable in a loop, calling drawMe and then sleeping 100 ms, until stop clears the
 * flag.
 */
package com.norvinix.miretec.goldminers.views;

import com.norvinix.miretec.goldminers.domain.IDrawable;

public class ViewThread implements Runnable {
	/**
	 * 每次刷新的时间间隔
	 */
	private static final int THREAD_SPAN = 100;
	/**
	 * 线程开关
	 */
	private volatile boolean flag = true;
	/**
	 * 需要更新
	 */
	private IDrawable gv;
	
	public ViewThread(IDrawable ida) {
		this.gv = ida;
	}
	@Override
	public void run() {
		while(flag){
			gv.drawMe();
			try {
				Thread.sleep(THREAD_SPAN);
			} catch (InterruptedException e) {
				// An interrupt is only logged; only stop ends the loop.
				e.printStackTrace();
			}
		}
	}
	/**
	 * 停止线程
	 */
	public void stop(){
		this.flag = false;
	}
}
