/*
 * Shows a dialog of colour swatches laid out in rows of five, and records the tapped colour. A tap
 * stores the colour in the instance field and in a static map under this preference's key, then
 * closes the dialog. The static getColor(key, default) reads that map from anywhere in the
 * process, falling back to the default for unknown keys.
 */
package com.fenrino.android.lib.com;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * A preference whose dialog shows a palette: a tap on a colour picks it.
 * The picked colour is kept per key for the whole process.
 */
public class ColorSelectionPreference extends DialogPreference {

	/**
	 * Shared by every instance; each read and write locks on the map itself.
	 */
	private static final HashMap<String, Integer> COLORS = new HashMap<String, Integer>();

	/**
	 * Twenty entries, so with COLUMNS at 5 the dialog gets four full rows.
	 */
	private static final int[] PALETTE = {
		Color.WHITE, Color.LTGRAY, Color.GRAY, Color.DKGRAY, Color.BLACK,
		Color.RED, Color.rgb(255, 128, 0), Color.YELLOW, Color.GREEN, Color.rgb(0, 128, 0),
		Color.CYAN, Color.BLUE, Color.rgb(0, 0, 128), Color.MAGENTA, Color.rgb(128, 0, 128),
		Color.rgb(255, 192, 203), Color.rgb(139, 69, 19), Color.rgb(210, 180, 140), Color.rgb(128, 128, 0), Color.rgb(0, 128, 128)
	};

	private static final int COLUMNS = 5;

	private static final int SWATCH = 80;

	private int color = 0;

	public ColorSelectionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static int getColor(String key, int defaultColor) {
		synchronized (COLORS) {
			Integer c = COLORS.get(key);
			// An absent key yields defaultColor. HashMap also accepts a null key, so a keyless
			// preference shares a single null slot.
			return c == null ? defaultColor : c;
		}
	}

	public static void setColor(String key, int color) {
		synchronized (COLORS) {
			COLORS.put(key, color);
		}
	}

	public int getColor() {
		return color;
	}

	public void setCurrentColor(int color) {
		this.color = color;
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout palette = new LinearLayout(getContext());
		palette.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < PALETTE.length; i++) {
			// A new row starts at indices 0, 5, 10 and 15. Because index 0 always creates one, row
			// is never null when a swatch is added below.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				palette.addView(row);
			}
			// Copied into a final local so the anonymous listener captures this swatch's own
			// colour.
			final int c = PALETTE[i];
			View swatch = new View(getContext());
			swatch.setBackgroundColor(c);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pick(c);
				}
			});
			// LayoutParams sizes are in pixels, so each swatch is 80 by 80 pixels regardless of
			// screen density.
			row.addView(swatch, new LinearLayout.LayoutParams(SWATCH, SWATCH));
		}
		return palette;
	}

	private void pick(int c) {
		color = c;
		setColor(getKey(), c);
		// getDialog() is null when no dialog is showing, so dismiss is skipped then.
		if (getDialog() != null) {
			getDialog().dismiss();
		}
	}
}
