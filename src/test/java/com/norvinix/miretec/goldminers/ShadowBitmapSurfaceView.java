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
 * own draw thread waits in lockCanvas, so that a test steps the game frame by frame.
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

		@Override
		public Canvas lockCanvas() {
			while (Looper.myLooper() != Looper.getMainLooper()) {
				LockSupport.park(this);
			}
			return new Canvas(frame);
		}
	}
}
