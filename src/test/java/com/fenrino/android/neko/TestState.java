package com.fenrino.android.neko;

import java.lang.reflect.Field;

/** Puts PreferenceHolder's statics back to a first start between tests of one class. */
public final class TestState {

	private TestState() {
	}

	public static void reset() throws Exception {
		PreferenceHolder.pets.clear();
		PreferenceHolder.widgetpets.clear();
		PreferenceHolder.shownPets.clear();
		PreferenceHolder.homePets.clear();
		PreferenceHolder.showhome = true;
		PreferenceHolder.pic = null;
		PreferenceHolder.size = PreferenceHolder.DEFAULTSIZE;
		PreferenceHolder.wallpaperrunning = false;
		PreferenceHolder.widgetservice = false;
		PreferenceHolder.widgetpause = false;
		set("loaded", false);
		set("version", -1);
	}

	private static void set(String name, Object value) throws Exception {
		Field f = PreferenceHolder.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
