/*
 * SurfaceHolder test double. Once created is set, lockCanvas hands out a Canvas over one shared
 * Bitmap, and unlockCanvasAndPost snapshots that bitmap and counts the frame. next blocks on the
 * holder's monitor until the count moves, so a test can step frame by frame through a painting
 * thread. Callbacks, sizing and format calls are ignored.
 */
package com.fenrino.android.liveneko;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** A surface whose canvas draws into a Bitmap: each posted frame is kept as a copy. */
public class BitmapHolder implements SurfaceHolder {

	private final Bitmap bitmap;
	private Bitmap frame;
	/**
	 * Count of posted frames; next compares it under the same lock that unlockCanvasAndPost takes.
	 */
	private int frames;
	/** Like a real surface, there is no canvas until the surface exists. */
	public volatile boolean created;

	public BitmapHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Waits for the next whole frame. */
	public synchronized Bitmap next() throws InterruptedException {
		// Only a frame posted after this call counts, so a frame drawn before the caller's change
		// is never taken as new.
		int seen = frames;
		long end = System.currentTimeMillis() + 10000;
		while (frames == seen && System.currentTimeMillis() < end) {
			// wait releases the lock so unlockCanvasAndPost can enter, and the 100 ms slices let
			// the ten-second deadline be rechecked.
			wait(100);
		}
		if (frames == seen) {
			throw new AssertionError("no frame drawn");
		}
		return frame;
	}

	@Override
	public Canvas lockCanvas() {
		// A null canvas tells the painter to skip the frame, as a real surface does before it
		// exists.
		return created ? new Canvas(bitmap) : null;
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public synchronized void unlockCanvasAndPost(Canvas canvas) {
		// The copy keeps the returned frame steady while the painter draws the next one into the
		// shared bitmap.
		frame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		frames++;
		notifyAll();
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public boolean isCreating() {
		return false;
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}

	@Override
	public Surface getSurface() {
		return null;
	}
}
