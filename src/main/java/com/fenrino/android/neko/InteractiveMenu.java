/*
 * Lays out ImageIcons in a grid of num per row starting at x, y, draws them over a background
 * rectangle padded by border, and routes touches to them. Every change to position, scale or the
 * icon set calls resize. resize recomputes each icon's position and the menu's width and height,
 * which draw and the background rely on. Icons keep the map's insertion order in both layout and
 * click testing.
 */
package com.fenrino.android.neko;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class InteractiveMenu {

	public int border = 3;
	// number of icons per row
	public int num = 4;

	private LinkedHashMap<String, ImageIcon> iconmap = new LinkedHashMap<String, ImageIcon>();
	public float x, y;
	/**
	 * Position given at construction. moveBy offsets from here, while shift offsets from the
	 * current x, y.
	 */
	private float ox, oy;
	public int bgcolor;
	/**
	 * Passed to each icon's scale on resize; it stays 0 until scale is called.
	 */
	private float scale;
	private int width, height;

	public InteractiveMenu(float x, float y, int bgcolor) {
		this.x = x;
		this.y = y;
		this.ox = x;
		this.oy = y;
		this.bgcolor = bgcolor;
	}

	/**
	 * Checks icons in insertion order and stops at the first hit, so when icons overlap only the
	 * earliest one gets the click.
	 */
	public boolean click(float lx, float ly) {

		Iterator<String> iterator = iconmap.keySet().iterator();
		while (iterator.hasNext()) {
			ImageIcon icon = iconmap.get(iterator.next());
			if (icon.click(lx, ly)) {
				return true;
			}
		}

		return false;
	}

	public void clear() {
		Iterator<String> iterator = iconmap.keySet().iterator();
		while (iterator.hasNext()) {
			ImageIcon icon = iconmap.get(iterator.next());
			icon.clear();
		}

		iconmap.clear();
	}

	// move to original position + offsets
	public void moveBy(float mx, float my) {
		this.x = ox + mx;
		this.y = oy + my;

		resize();
	}

	// shift relative from current position
	public void shift(float mx, float my) {
		this.x += mx;
		this.y += my;

		resize();
	}

	public void scale(float f) {
		scale = f;
		resize();
	}

	/**
	 * Stores the caller's map itself, so later changes the caller makes to it affect this menu
	 * without triggering resize.
	 */
	public void setIcons(LinkedHashMap<String, ImageIcon> iconmap) {
		this.iconmap = iconmap;
		resize();
	}

	public void addIcon(String name, ImageIcon icon) {
		iconmap.put(name, icon);
		resize();
	}

	public void remove(String name) {
		iconmap.remove(name);
		resize();
	}

	public void draw(Canvas canvas) {
		drawBackground(canvas);
		drawImages(canvas);
	}

	// rearrange icons when change happens
	private void resize() {

		// Walks the icons row by row: xp is the offset within the row, yp is the top of the row,
		// and highest is the tallest icon so far in that row.
		int xp = 0, yp = 0;
		int highest = 0;
		int count = 0;
		ImageIcon icon;
		width = 0;
		height = 0;

		Iterator<String> iterator = iconmap.keySet().iterator();
		while (iterator.hasNext()) {
			// The row break is checked before placing the next icon. With num 4, the fifth icon
			// starts a new row at yp plus the tallest height among the first four.
			if (count > num - 1) {
				count = 0;
				yp += highest;
				xp = 0;
				highest = 0;
			}

			String key = iterator.next();
			icon = iconmap.get(key);
			icon.scale(scale, scale);

			icon.x = this.x + xp;
			icon.y = this.y + yp;

			// Every icon's image must be non-null here, or getWidth throws.
			xp += icon.image.getWidth();
			if (icon.image.getHeight() > highest) {
				highest = icon.image.getHeight();
			}

			if (xp > width) {
				width = xp;
			}

			// Example: two rows of 4 icons with tallest heights 30 and 40 give a height of 70, and
			// width is the widest row's total.
			height = yp + highest;

			count++;
		}

	}

	// draw background
	private void drawBackground(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(bgcolor);

		// The rectangle extends border pixels beyond the laid-out area on every side, using the
		// width and height from the last resize.
		canvas.drawRect(x - border, y - border, x + width + border, y + height
				+ border, paint);

	}

	// draw images
	private void drawImages(Canvas canvas) {
		Iterator<String> iterator = iconmap.keySet().iterator();
		while (iterator.hasNext()) {
			ImageIcon icon = iconmap.get(iterator.next());
			icon.draw(canvas);
		}
	}

}
