/*
 * Holds the app's pet roster and display settings in static fields, and persists them to a private
 * SharedPreferences file. Pets are keyed by UUID in pets, while shownPets and homePets hold the
 * ids that are currently out or at home. The mutators keep these lists in step and call
 * savePreferences, which rewrites the whole file. loadPreferences fills the state once per process
 * and creates a default Neko when nothing loads. Roster changes lock on hsync, whereas save and
 * load lock on the class itself.
 */
package com.fenrino.android.neko;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.fenrino.android.lib.com.ColorSelectionPreference;
import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.Neko;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

public final class PreferenceHolder
{
	private static final String VERSION = "version";
	private static final String PREFS = "QFNekoPrefs";
	/**
	 * Prefixes joined with a zero-based index, e.g. pet_0, pet_1, with the matching count stored
	 * under petnum, shownnum or homenum.
	 */
	private static final String SHOWN = "shown_";
	private static final String HOME = "home_";
	private static final String PET = "pet_";
	private static final String SHOWNUM = "shownnum";
	private static final String PETNUM = "petnum";
	private static final String HOMENUM = "homenum";
	private static final String SHOWHOME = "showhome";
	private static final String SIZE = "size";
	private static final String BGCOLOR = "bgcolor";
	private static final String PICREF = "picref";

	public static HashMap<UUID,Pet> pets = new HashMap<UUID, Pet>();
	/**
	 * A second id-to-pet map; replacePet and removePet drop entries from it, and resetPets
	 * refreshes its bitmaps.
	 */
	public static HashMap<UUID,Pet> widgetpets = new HashMap<UUID, Pet>();
	
	public static ArrayList<UUID> shownPets = new ArrayList<UUID>();
	public static Vector<UUID> homePets = new Vector<UUID>();
	public static boolean debug = false;
	public static boolean wallpaperrunning = false;
	public static boolean widgetservice = false;
	public static boolean widgetpause = false;
	public static boolean showhome = true;
	public static String pic = null;
	public static float size = 1.5f;
	public static final float DEFAULTSIZE = 1.5f; 
	/**
	 * Stays -1 until loadPreferences reads a stored code, so isNew reports true when nothing was
	 * stored.
	 */
	private static int version = -1;
	private static final Object hsync = new Object();
	/**
	 * Set on the first loadPreferences call before anything is read, so later calls return at once
	 * even if that read found nothing.
	 */
	private static boolean loaded = false;
	
	private PreferenceHolder()
	{
		
	}

	/** Resets all the Pets' bitmaps */
	public static final void resetPets(Context context)
	{
		synchronized(hsync) 
		{
			// When the pets map is empty the method returns here, so widgetpets is not visited in
			// that case either.
			if(pets.isEmpty())
			{
				return;
			}
			
			for(UUID cur : pets.keySet())
			{
				pets.get(cur).resetBitmaps(context);
			}
		
			if(widgetpets.isEmpty())
			{
				return;
			}

			for(UUID cur : widgetpets.keySet())
			{
				widgetpets.get(cur).resetBitmaps(context);
			}
		}
	}
	
	public static final Pet getPet(String id)
	{
		// UUID.fromString throws IllegalArgumentException on a malformed id rather than returning
		// null.
		UUID u = UUID.fromString(id);
		if(pets.containsKey(u))
		{
			return pets.get(u);
		}
		
		return null;
	}
	
	public static final void replacePet(String id, Pet p)
	{
		UUID u = UUID.fromString(id);
		// Only ids already present are replaced; an unknown id is ignored, and the widgetpets
		// entry for a replaced id is discarded.
		if(pets.containsKey(u))
		{
			pets.put(u, p);
			widgetpets.remove(u);
		}
	}
	
	public static final Pet[] getPets()
	{
		// Callers get null, not an empty array, when there are no pets.
		if( pets.isEmpty())
		{
			return null;
		}
		
		Pet[] ret = new Pet[pets.size()];
		pets.values().toArray(ret);
		return ret;
	}
	
	public static final void addPet(Context c, Pet p)
	{
		synchronized(hsync) 
		{
			if(p == null)
			{
				return;
			}
			
			pets.put(p.id(), p);
			// New pets start out shown, not at home.
			shownPets.add(p.id());
			
			if (c != null)
			{
				savePreferences(c);
			}
		}
	}
	
	public static final void removePet(Context c, UUID id)
	{
		synchronized(hsync) 
		{
			if(id == null)
			{
				return;
			}
			
			pets.remove(id);
			shownPets.remove(id);
			homePets.remove(id);
			widgetpets.remove(id);
			
			if (c != null)
			{
				savePreferences(c);
			}
		}
	}
	
	public static final void addPetHome(Context c, Pet p)
	{
		synchronized(hsync) 
		{
			// Moves the id from the shown list to the home list and clears the pending gohome flag
			// before saving.
			p.ishome = true;
			shownPets.remove(p.id());
			homePets.add(p.id());
			p.gohome = false;
			savePreferences(c);
		}
	}
	
	public static final void removePetHome(Context c, Pet p)
	{
		synchronized(hsync) 
		{
			p.gohome = false;
			homePets.remove(p.id());
			shownPets.add(p.id());
			p.ishome = false;
			savePreferences(c);
		}
	}
	
	public static final ArrayList<UUID> getShow()
	{
		synchronized(hsync) 
		{
			// Copies under the lock, so later changes to shownPets do not show up in the returned
			// list.
			ArrayList<UUID> ret = new ArrayList<UUID>();
			
			if(shownPets.isEmpty())
			{
				return ret;
			}
			
			for(UUID cur : shownPets)
			{
				ret.add(cur);
			}
			
			return ret;
		}
	}
	
	/** Write preferences */
	public static final synchronized void savePreferences(Context c)
	{
    	SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = prefs.edit();

    	// Clearing first drops stale indexed keys, e.g. a pet_2 left behind when the count falls
    	// from three to two.
    	ed.clear();
    	
    	if (!pets.isEmpty())
    	{
			// Indices follow the map's iteration order, so pet_ numbering can change between
			// saves; on load only the count and the data strings matter.
			int i = 0;
			ed.putInt(PETNUM, pets.size());
			for (UUID p : pets.keySet())
			{
				Pet pp = pets.get(p);
				ed.putString(PET + i, pp.convertDataString());
				i++;
			}
    	}
    	
		if(!shownPets.isEmpty())
		{
			ed.putInt(SHOWNUM, shownPets.size());
			for( int i =0; i < shownPets.size(); i++)
			{
				ed.putString(SHOWN + i, shownPets.get(i).toString());
			}
		}
		
		if(!homePets.isEmpty())
		{
			ed.putInt(HOMENUM, homePets.size());
			for( int i =0; i < homePets.size(); i++)
			{
				ed.putString(HOME + i, homePets.get(i).toString());
			}
		}
		
		if(pic != null)
		{
			ed.putString(PICREF, pic);
		}

		ed.putBoolean(SHOWHOME,  showhome);
		
		ed.putFloat(SIZE, size);
		
		// Stores the installed version code, which isNew compares against after the next load.
		ed.putInt(VERSION,  PreferenceHolder.getVersionCode(c));
		
		// The background colour lives in ColorSelectionPreference; it is copied into this file and
		// restored by loadPreferences.
		ed.putInt(BGCOLOR, ColorSelectionPreference.getColor(NekoThread.NEWBACKGROUNDCOLORPREF, Color.DKGRAY));
		
		ed.commit();
	}
	
	/** Load preferences */
	public static final synchronized void loadPreferences(Context c)
	{
		if (loaded)
		{
			return;
		}
		loaded = true;
		
		SharedPreferences prefs = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs == null)
		{
			return;
		}
		
		showhome = prefs.getBoolean(SHOWHOME, true);
		
		if (prefs.contains(SIZE))
		{
			size = prefs.getFloat(SIZE, DEFAULTSIZE);
		}
		
		if(prefs.contains(PETNUM))
		{
			int pnum = prefs.getInt(PETNUM, -1);
			if(pnum > -1)
			{
				for(int i =0; i < pnum; i++)
				{
					String s = prefs.getString(PET + i, null);
					Pet p = PetUtil.convertPet(c, s);
					// Entries for which PetUtil.convertPet returns null are skipped.
					if(p!=null)
					{
						pets.put(p.id(), p);
					}
				}
			}
		}
	
		// Shown and home ids are read only when at least one pet loaded; otherwise the default
		// Neko created below is the only one shown.
		if(prefs.contains(SHOWNUM) && !pets.isEmpty())
		{
			int shnum = prefs.getInt(SHOWNUM, -1);
			if(shnum > -1)
			{
				for(int i =0; i < shnum; i++)
				{
					String s = prefs.getString(SHOWN + i, null);
					if(s != null)
					{
						shownPets.add(UUID.fromString(s));
					}
				}
			}
		}
		
		if (prefs.contains(HOMENUM) && !pets.isEmpty())
		{
			int hmnum = prefs.getInt(HOMENUM, -1);
			if(hmnum > -1)
			{
				for(int i =0; i < hmnum; i++)
				{
					String s = prefs.getString(HOME + i, null);
					if(s != null)
					{
						homePets.add(UUID.fromString(s));
					}
				}
			}
		}
			
		if(prefs.contains(PICREF))
		{
			pic = prefs.getString(PICREF, null);
		}
		
		if(prefs.contains(VERSION))
		{
			version = prefs.getInt(VERSION, -1);
		}
		if(prefs.contains(BGCOLOR))
		{
			ColorSelectionPreference.setColor(NekoThread.NEWBACKGROUNDCOLORPREF, prefs.getInt(BGCOLOR, Color.BLACK));
		}
		
		// With no stored pets, a single default Neko is created and shown; it is not written until
		// a later savePreferences call.
		if(pets.isEmpty())
		{
			Pet neko = new Neko(c);
			pets.put(neko.id(), neko);
			shownPets.add(neko.id());
		}
	}
	
	public static final boolean isNew(Context c)
	{
		int thisVersion = PreferenceHolder.getVersionCode(c);
		// Updating version means only the first call after a change returns true; e.g. stored 5
		// and installed 6 gives true, then false.
		if(thisVersion == version)
		{
			return false;
		}
		version = thisVersion;
		return true;
	}
	
	public static void showWhatsNew(Context c)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder
		.setIcon(R.drawable.icon)
		.setTitle(c.getString(R.string.whatsnewpre) + PreferenceHolder.getVersion(c))
		.setMessage(c.getString(R.string.whatsnew))
		.setPositiveButton(c.getString(R.string.close),
		new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{

			}
		}).show();
	}
	
	public static String getVersion(Context context) {
        try {
          PackageManager manager = context.getPackageManager();
          PackageInfo info = manager.getPackageInfo(
              "com.fenrino.android.liveneko", 0);
          return info.versionName;
        } catch (Exception e) {
          return null;
        }
      }
	
	public static int getVersionCode(Context context) {
        try {
          PackageManager manager = context.getPackageManager();
          PackageInfo info = manager.getPackageInfo(
              "com.fenrino.android.liveneko", 0);
          return info.versionCode;
        } catch (Exception e) {
          // Returns 0 on failure, which never matches the initial -1, so isNew still reports true
          // in that case.
          return 0;
        }
      }
}
