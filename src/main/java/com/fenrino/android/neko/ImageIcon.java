/*
 * Holds a bitmap drawn at an x, y position, with an optional click listener. click runs the
 * listener only when the point falls strictly inside the bitmap's bounds, and it reports whether
 * there was a hit. InteractiveMenu places these icons by writing x and y.
 */
package com.fenrino.android.neko;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

public class ImageIcon {


	public interface ImageClickListener {
		public void doClick();
	}

	
	private Bitmap baseimage;
	public Bitmap image;
	public float x, y;
	public ImageClickListener listener;

	
	public ImageIcon() {
		
	}

	public ImageIcon(Bitmap bitmap) {
		this.image = bitmap;
	}

	/**
	 * After clear, draw skips the icon because image is null.
	 */
	public void clear() {
		image = null;
		baseimage = null;
		listener = null;
	}


	public void scale(float f, float f2) {
		if (baseimage == null) {
			return;
		}
		
		Matrix m = new Matrix();
		m.setScale(f, f2);
	}
	
	public void draw(Canvas canvas) {
		if (image != null) {
			canvas.drawBitmap(image, x, y, null);
		}
	}

	// return true, if hit
	public boolean click(float lx, float ly) {
		if (isWithin(lx, ly)) {
			if (listener != null) {
				listener.doClick();
			}
			// Returns true on a hit even with no listener, so callers stop searching at the first
			// icon under the point.
			return true;
		}

		return false;
	}

	// check if lx,ly is within the bounds of icon
	public boolean isWithin(float lx, float ly) {
		// Edges are exclusive: for an icon at (10, 20) sized 32x32, the point (10, 30) misses and
		// (11, 30) hits. image must be non-null here.
		return lx > x && ly > y && lx < x + image.getWidth() && ly < y + image.getHeight();
	}

}
