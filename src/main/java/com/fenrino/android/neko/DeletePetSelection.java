/*
 * Preference entry that opens the DeletePet activity when tapped instead of showing a dialog.
 * onClick starts the activity from the preference's context and does not call the superclass.
 */
package com.fenrino.android.neko;

import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class DeletePetSelection extends DialogPreference{

	public DeletePetSelection(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onClick() {
		Intent i = new Intent(this.getContext(), DeletePet.class);
		getContext().startActivity(i);

	}

}
