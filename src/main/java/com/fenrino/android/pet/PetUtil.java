/*
 * Builds pets and personalities from type and personality names, or from JSON produced by
 * Pet.convertData, and shows centered toast messages. generatePet fills in defaults and falls back
 * to Neko and Normal for unknown names. convertPet instead returns null for an unknown or missing
 * type and leaves field restore and bitmap loading to Pet.convertData.
 */
package com.fenrino.android.pet;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.fenrino.android.pet.personality.Lazy;
import com.fenrino.android.pet.personality.Normal;
import com.fenrino.android.pet.personality.Personality;
import com.fenrino.android.pet.personality.Playful;

import java.util.UUID;

import org.json.JSONObject;

public final class PetUtil {

	private PetUtil(){}
	
	/**
	 * Defaults a null type to neko and a null personality to normal. The personality is set before
	 * setBitmaps, and scale false both disables scaling and marks noscale.
	 */
	public static final Pet generatePet(Context context, UUID id, String type, String name, String personality, int color, boolean scale){
		Pet pet = null;

		if(type == null)
			type = "neko";
		if(personality == null)
			personality = "normal";
		
		if(type.equals("inu")){
			pet = new Inu();
		}else if(type.equals("usagi")){
			pet = new Usagi();
		}else if(type.equals("hamusta")){
			pet = new Hamusta();
		}else {
			pet = new Neko();
		}

		if(personality.equals("normal")){
			pet.setPersonality(new Normal());
		}else if(personality.equals("lazy")){
			pet.setPersonality(new Lazy());
		}else if(personality.equals("playful")){
			pet.setPersonality(new Playful());
		}else {
			pet.setPersonality(new Normal());
		}
		
		if(name != null)
			pet.setName(name);
		
		if(id != null)
			pet.setId(id);
		
		pet.scaleIt(scale);
		if(!scale)
			pet.noscale = true;
		pet.setBitmaps(color, context);
		
		return pet;
	}
	
	/**
	 * Keeps the original id, so the copy is identified as the same pet.
	 */
	public static final Pet copyPet(Context context, Pet original, boolean scale){
		return generatePet(context, original.id(), original.type(), original.getName(), original.getPersonality(), original.getColor(), scale);
	}
	
	/**
	 * Any parse failure yields null.
	 */
	public static final Pet convertPet(Context context, String petData){
		if(petData == null)
			return null;
		Pet pet = null;
		
		try{
			pet = convertPet(context, new JSONObject(petData));
		}catch(Exception e){}
		
		return pet;
	}
	
	/**
	 * The type read here is whatever type() wrote in Pet.convertData. An unknown type leaves pet
	 * null and returns null, and any exception, including one from convertData, also yields null.
	 */
	public static final Pet convertPet(Context context, JSONObject json){
		if(json == null || !json.has(Pet.TYPE))
			return null;
		Pet pet = null;
		try{
			String type = json.getString(Pet.TYPE);
			

			if(type.equals("neko")){
				pet = new Neko();
			}else if(type.equals("inu")){
				pet = new Inu();
			}else if(type.equals("usagi")){
				pet = new Usagi();
			}else if(type.equals("hamusta")){
				pet = new Hamusta();
			}

			if(pet != null)
				pet.convertData(context, json);

		}catch(Exception e){
			return null;
		}
		return pet;
	}
	
	/**
	 * Unknown type names fall back to Normal before the personality restores its own fields; a
	 * missing type or any exception yields null.
	 */
	public static final Personality convertPersonality(JSONObject json){
		if(json == null || !json.has("type"))
			return null;
		Personality personality = null;
		try{
			String type = json.getString("type");

			if(type.equals("normal")){
				personality = new Normal();
			}else if(type.equals("playful")){
				personality = new Playful();
			}else if(type.equals("lazy")){
				personality = new Lazy();
			}else {
				personality = new Normal();
			}
			personality.convertData(json);
		}catch(Exception e){
			return null;
		}
		return personality;
	}

	/**
	 * Shows a toast centered on screen, long or short according to longPeriod.
	 */
	public static final void NotifyMsg(Context context, String errMsg, boolean longPeriod){
		Toast toast = Toast.makeText(context, errMsg, longPeriod?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	
}
