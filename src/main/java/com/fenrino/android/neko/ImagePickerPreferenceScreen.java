/*
 * Preference whose tap launches ImagePickerActivity, which then opens the system picker, in place
 * of the dialog a DialogPreference would show.
 */
package com.fenrino.android.neko;

import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ImagePickerPreferenceScreen extends DialogPreference{

	public ImagePickerPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onClick() { 
        Intent i = new Intent(getContext(), ImagePickerActivity.class);
        getContext().startActivity(i);
    }
}
