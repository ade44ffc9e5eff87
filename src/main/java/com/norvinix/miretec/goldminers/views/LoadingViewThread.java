/*
 * Calls LoadingView.drawMe about every 100 ms on its own thread until stop clears the volatile
 * flag; the loop then exits after its current sleep, since the thread is never interrupted.
 */
package com.norvinix.miretec.goldminers.views;

/**
 * 加载界面的渲染线程
 * */
public class LoadingViewThread implements Runnable{

	private LoadingView gv;
	/**线程的休眠时间*/
	private static final int THREAD_SPAN = 100;
	/**停止该线程的标记*/
	private volatile boolean flag = true;
	
	public LoadingViewThread(LoadingView gv){
		this.gv = gv;
	}
	
	@Override
	public void run() {
		while( flag ){
			gv.drawMe();
			try {
				Thread.sleep(THREAD_SPAN);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 停止该线程
	 * */
	public void stop(){
		this.flag = false;
	}

}
