/*
 * Preference that clears the chosen background picture on tap. It sets PreferenceHolder.pic to
 * null, saves preferences at once, then shows an alert built from the preference's own dialog icon
 * and message. The alert's close button only dismisses it. The superclass dialog is not opened,
 * because onClick does not call it.
 */
package com.fenrino.android.neko;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.fenrino.android.liveneko.R;

public class ImagePickerNullerPreferenceScreen extends DialogPreference{

	public ImagePickerNullerPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onClick() { 
		PreferenceHolder.pic = null;
		PreferenceHolder.savePreferences(getContext());
		System.gc();
		
		// The button's listener is empty, so tapping close only dismisses the dialog; the clearing
		// has already been saved above.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
        .setIcon(getDialogIcon()).setMessage(getDialogMessage())
        .setPositiveButton(getContext().getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                    }
                });
		
		builder.show();	    
    }
}
