package com.fenrino.android.neko;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrino.android.liveneko.R;
import com.fenrino.android.nekowidget.LiveNekoWidget;

import java.lang.reflect.Field;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the tests share: a first start between tests of one class, and a user's clicks. */
public final class TestApp {

	private TestApp() {
	}

	/** Puts PreferenceHolder's statics back to a first start. */
	public static void reset() throws Exception {
		// The collections are emptied in place. loaded and version are private, so they are set
		// through reflection. Afterwards loadPreferences is expected to read storage again, and
		// isNew to be true once.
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

	/** A process start as Android makes it: the statics reset, then the Application's onCreate. */
	public static Application start() throws Exception {
		// Reset comes first so that onCreate sees the state of a new process.
		reset();
		Application app = RuntimeEnvironment.getApplication();
		app.onCreate();
		return app;
	}

	private static void set(String name, Object value) throws Exception {
		// Renaming either private field in PreferenceHolder makes this throw NoSuchFieldException.
		Field f = PreferenceHolder.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Taps the settings item with that key. */
	@SuppressWarnings("deprecation")
	public static Preference click(PreferenceActivity activity, String key) {
		Preference p = activity.findPreference(key);
		p.performClick(activity.getPreferenceScreen());
		return p;
	}

	/** Picks an entry of the list dialog that is showing; its dismiss, posted to a window that never lays out here, is run by hand. */
	public static void pick(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(which);
		dialog.dismiss();
		// Idling runs what the item click and the dismiss posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a launcher does to add a widget: bind an id to the provider that xml/livenekowidget describes, then ENABLED and UPDATE. */
	public static void addWidget(int id) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		XmlResourceParser xml = app.getResources().getXml(R.xml.livenekowidget);
		xml.next();
		xml.next();
		// The indices below follow this array's order, and a missing attribute reads as 0.
		TypedArray a = app.obtainStyledAttributes(xml, new int[] { android.R.attr.minWidth, android.R.attr.minHeight, android.R.attr.initialLayout });
		info.provider = new ComponentName(app, LiveNekoWidget.class);
		info.minWidth = a.getDimensionPixelSize(0, 0);
		info.minHeight = a.getDimensionPixelSize(1, 0);
		info.initialLayout = a.getResourceId(2, 0);
		a.recycle();
		// The id is bound before the broadcasts, as a launcher does, so UPDATE names an id the
		// manager knows.
		shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, info);
		sendToWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		sendToWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
	}

	public static void sendToWidget(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// The explicit component sends the intent to the widget provider only. Delivery is posted,
		// so the looper is idled before returning.
		app.sendBroadcast(intent.setComponent(new ComponentName(app, LiveNekoWidget.class)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root, itself included, that matches. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, Predicate<View> match) {
		// The search is depth first, with a parent checked before its children, and gives null
		// when nothing matches.
		if (match.test(root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View v = find(group.getChildAt(i), match);
				if (v != null) {
					return (T) v;
				}
			}
		}
		return null;
	}
}
