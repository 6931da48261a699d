/*
 * Overrides the dialog behaviour, so a tap starts the PetPreferenceSelection activity from the
 * preference's own context.
 */
package com.fenrino.android.neko;

import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class SpecialPreferenceScreen extends DialogPreference
{

	public SpecialPreferenceScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		
	}

	@Override
	protected void onClick()
	{
		Intent intent = new Intent(this.getContext(), PetPreferenceSelection.class);
		
		this.getContext().startActivity(intent);
	}

}
