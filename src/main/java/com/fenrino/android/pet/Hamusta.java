/*
 * A Pet subclass that supplies the hamster-style set of animation frames and a fixed type tag.
 * Each constructor with arguments only forwards them to the matching Pet constructor. setBitmaps
 * stores the color, fills the shared bm map from this class's ham_ drawables, and then hands the
 * color to convertBitmap together with the two gray values declared here. type() reports the
 * THISTYPE tag.
 */
package com.fenrino.android.pet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.personality.Personality;

import java.util.HashMap;

public class Hamusta extends Pet {

	public Hamusta(Context ctx, int color, int screenWidth, int screenHeight) {
		super(ctx, color, screenWidth, screenHeight);
	}
	
	public Hamusta(Context ctx, Personality myPers, int color, 
			int screenWidth, int screenHeight) {
		super(ctx, myPers, color, screenWidth, screenHeight);
	}

	public Hamusta(Context ctx, int color) {
		super(ctx, color);
	}

	public Hamusta(Context ctx) {
		super(ctx);
	}
	
	/**
	 * Implicitly runs Pet's no-argument constructor and sets nothing of its own, so color and bm
	 * stay at whatever Pet leaves them until setBitmaps is called.
	 */
	public Hamusta() {
	}
	
	/**
	 * Opaque gray with red, green and blue all 170. It is passed to convertBitmap in an array with
	 * COLORGRAY2, which is the darker gray at 140.
	 */
	private static final int COLORGRAY =			Color.argb(255, 170, 170, 170);
	private static final int COLORGRAY2 =			Color.argb(255, 140, 140, 140);

	/**
	 * Assigns color first and then replaces bm with a new map, so a second call discards the
	 * earlier frames instead of mixing two sets. Each key is a state string followed by a frame
	 * digit, for example downStr+"1" and downStr+"2". awakeStr has no suffix, jareStr has only
	 * frame 2, and matiStr uses frames 2 and 3, so code that reads the map must ask for exactly
	 * these keys. decodeResource returns null for a resource it cannot decode, and that null is
	 * stored under its key.
	 */
	public void setBitmaps(int color, Context ctx) {
		this.color = color;
		bm = new HashMap<String, Bitmap>();

		bm.put(awakeStr, 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_awake));
		
		bm.put(downStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_down1));
		bm.put(downStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_down2));
		bm.put(dtogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_dtogi1));	
		bm.put(dtogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_dtogi2));	
		bm.put(dwleftStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_dwleft1));
		bm.put(dwleftStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_dwleft2));
		bm.put(dwrightStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_dwright1));
		bm.put(dwrightStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_dwright2));
		bm.put(jareStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_jare2));
		bm.put(kakiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_kaki1));	
		bm.put(kakiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_kaki2));	
		bm.put(leftStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_left1));	
		bm.put(leftStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_left2));	
		bm.put(ltogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_ltogi1));	
		bm.put(ltogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_ltogi2));	
		bm.put(matiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_mati2));
		bm.put(matiStr+"3", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_mati3));
		bm.put(rightStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_right1));	
		bm.put(rightStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_right2));	
		bm.put(rtogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_rtogi1));	
		bm.put(rtogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_rtogi2));	
		bm.put(sleepStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_sleep1));
		bm.put(sleepStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_sleep2));
		bm.put(upStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_up1));	
		bm.put(upStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_up2));	
		bm.put(upleftStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_upleft1));	
		bm.put(upleftStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_upleft2));	
		bm.put(uprightStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_upright1));	
		bm.put(uprightStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_upright2));	
		bm.put(utogiStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_utogi1));	
		bm.put(utogiStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_utogi2));
		bm.put(eatStr+"1", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_eat1));
		bm.put(eatStr+"2", 
				BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ham_eat2));
		

		// Runs after every frame has been put into bm. Unlike Inu and Neko, this call also passes
		// the two grays declared above alongside the chosen color.
		convertBitmap(color, new int[] {COLORGRAY, COLORGRAY2}, ctx);
	}
	
	/**
	 * Returns the same constant for every instance, so the tag depends only on the class and not
	 * on color or personality.
	 */
	public String type() {
		return THISTYPE;
	}
	
	/**
	 * Public and static, so other code can compare a stored tag against it without first building
	 * a Hamusta.
	 */
	public static final String THISTYPE = "hamusta";
}
