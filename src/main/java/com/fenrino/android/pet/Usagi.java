/*
 * A Pet subclass that supplies its own animation frames. setBitmaps stores the color, fills a
 * fresh string-keyed map with 34 decoded drawables, then passes the color and context to the
 * inherited convertBitmap. type() reports the fixed tag "usagi". The five constructors only
 * forward their arguments to the matching Pet constructors, so any setup order they impose comes
 * from Pet.
 */
package com.fenrino.android.pet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.personality.Personality;

import java.util.HashMap;

public class Usagi extends Pet
{
	/**
	 * Public and static, so it can be read without an instance; type() returns it for every
	 * object.
	 */
	public static final String THISTYPE = "usagi";
	
	/**
	 * Each constructor passes context, color, screen size and an optional Personality through to
	 * Pet unchanged.
	 */
	public Usagi(Context c, int color, int screenWidth, int screenHeight) 
	{
		super(c, color, screenWidth, screenHeight);
	}

	public Usagi(Context c, Personality p, int color, int screenWidth, int screenHeight) 
	{
		super(c, p, color, screenWidth, screenHeight);
	}

	public Usagi(Context c, int color) 
	{
		super(c, color);
	}

	public Usagi(Context c) 
	{
		super(c);
	}
	
	public Usagi()
	{
		super();
	}
	
	/**
	 * Rebuilds the frame table from scratch: each call replaces bm with a new map rather than
	 * adding to the old one, so frames loaded by an earlier call are dropped. Each key is the
	 * drawable name without its usagi_ prefix; for example, key "left1" maps to
	 * R.drawable.usagi_left1.
	 */
	public void setBitmaps(int color, Context c)
	{
		// The color is stored before any loading, and the same value is handed to convertBitmap at
		// the end.
		this.color = color;
		bm = new HashMap<String, Bitmap>();
		
		// decodeResource returns null when an image cannot be decoded, so a key can hold null
		// instead of failing here. Lookups depend on these exact key strings.
		bm.put("awake", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_awake));
		bm.put("down1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_down1));
		bm.put("down2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_down2));
		bm.put("dtogi1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_dtogi1));
		bm.put("dtogi2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_dtogi2));
		bm.put("dwleft1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_dwleft1));
		bm.put("dwleft2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_dwleft2));
		bm.put("dwright1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_dwright1));
		bm.put("dwright2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_dwright2));
		bm.put("jare2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_jare2));
		bm.put("kaki1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_kaki1));
		bm.put("kaki2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_kaki2));	
		bm.put("left1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_left1));
		bm.put("left2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_left2));
		bm.put("ltogi1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_ltogi1));
		bm.put("ltogi2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_ltogi2));
		bm.put("mati2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_mati2));
		bm.put("mati3", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_mati3));
		bm.put("right1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_right1));
		bm.put("right2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_right2));
		bm.put("rtogi1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_rtogi1));
		bm.put("rtogi2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_rtogi2));
		bm.put("sleep1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_sleep1));
		bm.put("sleep2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_sleep2));
		bm.put("up1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_up1));
		bm.put("up2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_up2));
		bm.put("upleft1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_upleft1));
		bm.put("upleft2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_upleft2));
		bm.put("upright1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_upright1));
		bm.put("upright2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_upright2));
		bm.put("utogi1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_utogi1));
		bm.put("utogi2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_utogi2));
		bm.put("eat1", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_eat1));
		bm.put("eat2", BitmapFactory.decodeResource(c.getResources(),R.drawable.usagi_eat2));
		
		// Runs last, once the map holds all 34 frames, so whatever it does with bm sees the
		// complete set.
		convertBitmap(color, c);
	}
	
	public String type()
	{
		return THISTYPE;
	}
}
