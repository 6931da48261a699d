/*
 * Shows a preference screen that creates a new pet or edits an existing one. Extras from the
 * launching intent prefill the name, type, personality and colour; when an ID is present, Save
 * replaces that pet, and otherwise it adds a new one. The change listener only copies values into
 * fields, and Save builds the pet through PetUtil.generatePet from those fields and the colour
 * picker. Leaving the screen saves PreferenceHolder's state.
 */
package com.fenrino.android.neko;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.fenrino.android.lib.com.ColorSelectionPreference;
import com.fenrino.android.lib.com.SpecialClickPreference;
import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.PetUtil;

import java.util.UUID;

public class PetPreferenceSelection extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String COLOR = "color";
	public static final String PERSONALITY = "personality";
	private static final String PETCOLOR = "petcolor";
	private static final String PREF = "PetSelection";
	private static final String SAVE = "save";
	
	
	private String id;
	private String name;
	private String type;
	private String personality;
	private String petcolorkey;
	private int defaultcolor = Color.WHITE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(PREF);
		addPreferencesFromResource(R.xml.petselectionsetting);
		final ColorSelectionPreference color = (ColorSelectionPreference) findPreference(PETCOLOR);
		if (color != null) {
			//unique key for each opening of this screen
			petcolorkey = PETCOLOR + System.currentTimeMillis();
			color.setKey(petcolorkey);
		}
		
		SpecialClickPreference save = (SpecialClickPreference) findPreference(SAVE);
		if (save != null) {
			save.setClickListener(new SpecialClickPreference.ClickListener() {
				@Override
				public void click(Context context) {
					if (id == null) {
						//new pet
						PreferenceHolder.addPet( getBaseContext(),
								PetUtil.generatePet(getBaseContext(), null, type, name, personality, color.getColor() == 0 ? defaultcolor : color.getColor(), true));
					} else {
						// The existing UUID is reused so replacePet swaps the pet in place.
						PreferenceHolder.replacePet(id, PetUtil.generatePet(getBaseContext(), UUID.fromString(id), type, name, personality, color.getColor() == 0 ? defaultcolor : color.getColor(), true));
					}
					finish();
				}
			});
		}
		
		if (getIntent() != null) {
			if (getIntent().hasExtra(ID)) {
				id = getIntent().getStringExtra(ID);
			}
			if (getIntent().hasExtra(NAME)) {
				name = getIntent().getStringExtra(NAME);
			}
			if (getIntent().hasExtra(TYPE)) {
				type = getIntent().getStringExtra(TYPE);
			}
			if (getIntent().hasExtra(PERSONALITY)) {
				personality = getIntent().getStringExtra(PERSONALITY);
			}
			if (getIntent().hasExtra(COLOR)) {
				// If no COLOR extra is present, the colour stays white.
				defaultcolor = getIntent().getIntExtra(COLOR, defaultcolor);
			}
		}
		
		if (color != null) {
			color.setCurrentColor(defaultcolor);
		}
		
		ListPreference petlist = (ListPreference) findPreference(TYPE);
		if (petlist != null) {
			petlist.setOnPreferenceChangeListener(this); 
			if (type != null) {
				petlist.setValue(type);
			}
		}
				
		EditTextPreference edittext = (EditTextPreference) findPreference(NAME);
		if (edittext != null) {
			edittext.setOnPreferenceChangeListener(this);
			if (name != null) {
				edittext.setText(name);
			}
		}
		
		ListPreference personalitylist = (ListPreference) findPreference(PERSONALITY);
		if (personalitylist != null) {
			personalitylist.setOnPreferenceChangeListener(this); 
			if (personality != null) {
				personalitylist.setValue(personality);
			}
		}
	
	}
		
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		String key = pref.getKey();
		if (key.equals(TYPE)) {
			type = (String) newValue;
		} else if (key.equals(NAME)) {
			name = (String) newValue;
		} else if (key.equals(PERSONALITY)) {
			personality = (String) newValue;
		}
		// Returning false stops the framework from storing or showing the new value; the choice
		// lives only in these fields until Save.
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pet changes made through Save are written out whenever the screen loses focus.
		PreferenceHolder.savePreferences(this);
	}
	
}
