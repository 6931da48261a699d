/*
 * Settings screen for the live wallpaper that keeps its values in the "QFLiveNekoPrefs" shared
 * preferences file. It loads either the full or the limited preference layout, depending on
 * whether the launching intent carries the "limited" extra. In full mode each resume fills the
 * edit-pet list from PreferenceHolder's pets, and picking a pet opens PetPreferenceSelection with
 * that pet's fields. A shared-preference listener passes the widget timer to LiveNekoWidget and
 * flips PreferenceHolder.showhome. PreferenceHolder state is saved on every pause.
 */
package com.fenrino.android.liveneko;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.WindowManager;

import com.fenrino.android.lib.com.ColorSelectionPreference;
import com.fenrino.android.neko.PetPreferenceSelection;
import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.nekowidget.LiveNekoWidget;
import com.fenrino.android.pet.Pet;

public class LiveNekoSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {
	
	private static final String EDITPET = "editpet";
	private static final String NEWBGCOLOR = "NewBGColor";
	public static final String LIMITED = "limited";
	public static final String WIDGETTIMER= "widgetTimer";
	private static final String SHOWHOME = "showhome";
	
	private boolean limited=false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of the extra matters; its value is never read.
		if( getIntent()!=null &&  getIntent().hasExtra(LIMITED) ){
			limited=true;
		}
		
		// Set before the layout is inflated, so the inflated preferences read and write this named
		// file and not the default one.
		getPreferenceManager().setSharedPreferencesName("QFLiveNekoPrefs");
        	if(!limited){
            		addPreferencesFromResource(R.xml.settings);
            	}else{
            		addPreferencesFromResource(R.xml.limitedsettings);
        	}
		// This listener is removed again in onDestroy.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Log.d("ANROID13", new StringBuffer("T h:").append(lp.height).append(" w:").append(lp.width).toString() );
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
	protected void onResume() {
		super.onResume();
		if( !limited ){
			if(PreferenceHolder.isNew(this)){
				PreferenceHolder.savePreferences(this);
				PreferenceHolder.showWhatsNew(this);
			}
		}
		// findPreference returns null when the loaded layout has no preference with this key, so
		// the null check keeps this step safe in either mode.
		ColorSelectionPreference csp = (ColorSelectionPreference)findPreference(NEWBGCOLOR);
		// Restores the stored background color, falling back to dark gray when none has been
		// saved.
		if(csp != null) csp.setCurrentColor(ColorSelectionPreference.getColor(NEWBGCOLOR, Color.DKGRAY));
		if( !limited ){
			setup();
		}else{
			limitedSetup();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PreferenceHolder.savePreferences(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if(key.equals(WIDGETTIMER)){			
			try{
				// The list stores its value as a string, and "3" is used when it is missing. A
				// non-numeric value throws inside the try, is swallowed, and leaves the timer
				// unchanged.
				int timerTime = Integer.parseInt(sharedPreferences.getString(WIDGETTIMER, "3"));
				LiveNekoWidget.setTimer(timerTime);		
			}catch (Exception e){
			}
		}else if(key.equals(SHOWHOME)){
			// Inverts the held flag instead of reading the new stored value, then persists
			// PreferenceHolder.
			PreferenceHolder.showhome = !PreferenceHolder.showhome;
			PreferenceHolder.savePreferences(this);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		/* Open the pet editor for the selected pet */
		if(preference.getKey().equals(EDITPET)){
			String petid= (String)newValue;
			// The placeholder entry that setup uses when there are no pets opens nothing.
			if( !petid.equals(getString(R.string.addpetsfirst)) ){
				Pet pet = PreferenceHolder.getPet(petid);
				if(pet!=null){
					Intent i = new Intent(getBaseContext(), PetPreferenceSelection.class);
					i.putExtra(PetPreferenceSelection.ID, pet.id().toString());
					i.putExtra(PetPreferenceSelection.NAME, pet.getName());
					i.putExtra(PetPreferenceSelection.TYPE, pet.type());
					i.putExtra(PetPreferenceSelection.COLOR, pet.getColor());
					i.putExtra(PetPreferenceSelection.PERSONALITY, pet.getPersonality());
					startActivity(i);
				}
			}	
		}
		// Returning false stops the ListPreference from storing the choice, so the list works only
		// as a launcher.
		return false;
	}
	
	
	private void setup() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Log.d("ANROID13", new StringBuffer("T2 h:").append(lp.height).append(" w:").append(lp.width).toString() );
		ListPreference edit = (ListPreference)findPreference(EDITPET);
		if( edit != null ){
			if(PreferenceHolder.pets.isEmpty()){
				/* No pets to edit */
				String[] entries = {getString(R.string.addpetsfirst)};
				edit.setEntries(entries);
				edit.setEntryValues(entries);
			}else{
				/* Fill in the lists */
				String[] entries = new String[PreferenceHolder.pets.size()];
				String[] entryValues = new String[PreferenceHolder.pets.size()];
				Pet[] pets = PreferenceHolder.getPets();
				// Parallel arrays: index i holds the name and id of the same pet, so the value
				// passed back is the pet id.
				for(int i=0; i< pets.length; i++){
					entries[i]=pets[i].getName();
					entryValues[i]=pets[i].id().toString();
				}
				edit.setEntries(entries);
				edit.setEntryValues(entryValues);
			}
			edit.setOnPreferenceChangeListener(this);
		}
		lp = getWindow().getAttributes();
		Log.d("ANROID13", new StringBuffer("T3 h:").append(lp.height).append(" w:").append(lp.width).toString() );
	}
	
	/**
	 * Limited mode only logs the window size; the edit-pet list is not filled.
	 */
	private void limitedSetup(){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Log.d("ANROID13", new StringBuffer("TL h:").append(lp.height).append(" w:").append(lp.width).toString() );
	}
	
}
