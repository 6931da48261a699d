/*
 * A preference that passes each click, with its context, to the listener given via
 * setClickListener.
 */
package com.fenrino.android.lib.com;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/** A preference that hands its clicks to a listener. */
public class SpecialClickPreference extends Preference {

	public interface ClickListener {
		public void click(Context context);
	}

	private ClickListener listener;

	public SpecialClickPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onClick() {
		// With no listener set, a click does nothing.
		if (listener != null) {
			listener.click(getContext());
		}
	}
}
