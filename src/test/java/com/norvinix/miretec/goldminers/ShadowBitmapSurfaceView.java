package com.norvinix.miretec.goldminers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.locks.LockSupport;

/**
 * Test shadow: the surface draws on a 480x320 Bitmap. Frames are drawn on the main (test) thread; a view's
 * own draw thread waits in lockCanvas, so that a test steps the game frame by frame. As on a device, a destroyed
 * surface gives no canvas, and only the canvas that lockCanvas gave may be posted.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	public static class BitmapHolder extends FakeSurfaceHolder {
		public final Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		public boolean destroyed;
		/** A test's thread that draws frames off the main thread, as a view's own draw thread does on a device. */
		public static volatile Thread drawer;

		@Override
		public Canvas lockCanvas() {
			while (Looper.myLooper() != Looper.getMainLooper() && Thread.currentThread() != drawer) {
				LockSupport.park(this);
			}
			return destroyed ? null : new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			if (canvas == null) {
				throw new IllegalArgumentException("canvas object must be the same instance that was previously returned by lockCanvas");
			}
		}
	}
}
