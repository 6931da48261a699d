/*
 * Shows a size preference as a custom dialog with a seek bar, small and large labels, a default
 * button and a close button. The bar maps PreferenceHolder.size to an integer progress by
 * multiplying by 100, and what tracks the latest progress. Only the close button writes it back,
 * saves preferences and resets the pets' bitmaps. Cancelling leaves the size unchanged.
 */
package com.fenrino.android.neko;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrino.android.liveneko.R;

public class SizeSeekBarPreferenceScreen extends DialogPreference implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
	/**
	 * Scale between size and progress: size 1.5 is progress 150.
	 */
	private static final float MULT = 100.0f;
	private static final float MIN = 0.2f;
	/**
	 * Latest bar position; onProgressChanged and the default button keep it current.
	 */
	private int what = 0;
	private Dialog dialog;
	public SizeSeekBarPreferenceScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onClick()
	{
		dialog = new Dialog(getContext());
		dialog.setContentView(setUpContent());
		dialog.setTitle(getTitle());
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new Dialog.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface d)
			{
				
			}
		});
		
		dialog.show();
	}
	
	protected View setUpContent()
	{		
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.VERTICAL);
		
		final SeekBar seek = new SeekBar(getContext());
		seek.setOnSeekBarChangeListener(this);
		seek.setMax(getMax());
		seek.setProgress(this.convertCurrentSize());
		what = this.convertCurrentSize();
		ll.addView(seek);
		
		LinearLayout hh = new LinearLayout(getContext());
		hh.setPadding(0, 0, 0, 20);
		TextView low = new TextView(getContext());
		low.setText(this.lowText());
		low.setGravity(Gravity.LEFT);
		hh.addView(low);
		TextView high = new TextView(getContext());
		high.setText(this.highText());
		high.setGravity(Gravity.RIGHT);
		high.setPadding(200, 0, 0, 0);
		hh.addView(high);
		ll.addView(hh);
		
		Button defaultbutton = new Button(getContext());
		defaultbutton.setText(getDefaultText());
		defaultbutton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				seek.setProgress(getDefaultSize());
				// Progress 150 for the default size 1.5; what is set directly here as well as
				// through the listener.
				what = getDefaultSize();
			}
		});
		ll.addView(defaultbutton);
		
		Button close = new Button(getContext());
		close.setText(this.getCloseText());
		close.setOnClickListener(this);
		ll.addView(close);
		return ll;
	}
	
	protected String lowText()
	{
		return getContext().getString(R.string.settings_lw_size_small);
	}
	
	protected String highText()
	{
		return getContext().getString(R.string.settings_lw_size_large);
	}
	
	protected String getCloseText()
	{
		return getContext().getString(R.string.close);
	}
	
	protected String getDefaultText()
	{
		return getContext().getString(R.string.settings_lw_size_default);
	}
	
	private int convertCurrentSize()
	{
		// Truncates, so size 1.234 gives progress 123.
		return (int) (PreferenceHolder.size * MULT);
	}
	
	private float convertSeekToSize()
	{
		float r = what / MULT;
		// Clamps the low end: progress 10 gives 0.1, which becomes 0.2.
		return r < MIN ? MIN : r;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		what = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		
	}

	@Override
	public void onClick(View v)
	{
		
		if(dialog != null && dialog.isShowing())
		{
			try
			{
				dialog.dismiss();
			}
			catch(Throwable t)
			{
				
			}
		}
		// Cleared even if dismiss threw, so the next tap builds a new dialog.
		dialog = null;
		
    	PreferenceHolder.size = convertSeekToSize();
		PreferenceHolder.savePreferences(this.getContext());
    	// Bitmaps are reset only after the new size has been stored and saved.
    	PreferenceHolder.resetPets(this.getContext());
	}

	private int getDefaultSize() {
		return (int) (PreferenceHolder.DEFAULTSIZE * MULT);
	}

	protected int getMax() {
		// Progress 400, which is a size of 4.0.
		return 4 * (int) MULT;
	}
	
}
