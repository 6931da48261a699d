/*
 * A Pet subclass built from the neko_ drawables and tagged "neko". The constructors with arguments
 * only delegate to the corresponding Pet constructors. setBitmaps loads every frame into the
 * inherited bm map and then calls convertBitmap with the requested color. type() exposes the
 * THISTYPE constant so the pet's kind can be read through a Pet reference.
 */
package com.fenrino.android.pet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.personality.Personality;

import java.util.HashMap;

public class Neko extends Pet {

	public Neko(Context ctx, int color, int screenWidth, int screenHeight) {
		super(ctx, color, screenWidth, screenHeight);
	}
	
	public Neko(Context ctx, Personality myPers, int color, 
			int screenWidth, int screenHeight) {
		super(ctx, myPers, color, screenWidth, screenHeight);
	}

	public Neko(Context ctx, int color) {
		super(ctx, color);
	}

	public Neko(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Relies on Pet's no-argument constructor alone. No frames exist in bm from this class until
	 * setBitmaps runs.
	 */
	public Neko() {
	}

	/**
	 * Records color, then overwrites bm with an empty HashMap before loading, so each call starts
	 * from a clean set of frames. Every key is a state string plus a frame digit, for example
	 * rightStr+"1" and rightStr+"2". The exceptions are awakeStr, which is stored bare; jareStr,
	 * which has frame "2" only; and matiStr, which has "2" and "3". These are the same keys
	 * Hamusta and Inu use. BitmapFactory.decodeResource gives null when it cannot decode a
	 * resource, and that null is stored as the value.
	 */
	public void setBitmaps(int color, Context ctx) {
		this.color = color;
		bm = new HashMap<String, Bitmap>();

		bm.put(awakeStr, 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_awake));
		
		bm.put(downStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_down1));
		bm.put(downStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_down2));
		bm.put(dtogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_dtogi1));	
		bm.put(dtogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_dtogi2));	
		bm.put(dwleftStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_dwleft1));
		bm.put(dwleftStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_dwleft2));
		bm.put(dwrightStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_dwright1));
		bm.put(dwrightStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_dwright2));
		bm.put(jareStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_jare2));
		bm.put(kakiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_kaki1));	
		bm.put(kakiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_kaki2));	
		bm.put(leftStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_left1));	
		bm.put(leftStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_left2));	
		bm.put(ltogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_ltogi1));	
		bm.put(ltogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_ltogi2));	
		bm.put(matiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_mati2));
		bm.put(matiStr+"3", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_mati3));
		bm.put(rightStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_right1));	
		bm.put(rightStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_right2));	
		bm.put(rtogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_rtogi1));	
		bm.put(rtogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_rtogi2));	
		bm.put(sleepStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_sleep1));
		bm.put(sleepStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_sleep2));
		bm.put(upStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_up1));	
		bm.put(upStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_up2));	
		bm.put(upleftStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_upleft1));	
		bm.put(upleftStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_upleft2));	
		bm.put(uprightStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_upright1));	
		bm.put(uprightStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_upright2));	
		bm.put(utogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_utogi1));	
		bm.put(utogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_utogi2));
		bm.put(eatStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_eat1));
		bm.put(eatStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.neko_eat2));
		

		// Comes after every put, so it is called with the map complete. It takes only color and
		// ctx, as in Inu.
		convertBitmap(color, ctx);
	}
	
	/**
	 * Every instance answers with the same string, independent of its color or personality.
	 */
	public String type() {
		return THISTYPE;
	}
	
	/**
	 * Kept public and static so a tag can be checked against Neko.THISTYPE without creating a
	 * Neko.
	 */
	public static final String THISTYPE = "neko";
}
