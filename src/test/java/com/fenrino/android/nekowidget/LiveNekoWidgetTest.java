/*
 * Runs the LiveNekoWidget provider and its WidgetService end to end under Robolectric with native
 * graphics. It reads the frames the service draws from the RemoteViews the shadow AppWidgetManager
 * keeps for each widget id. Widgets are added as a launcher would, through TestApp.addWidget, and
 * the first add starts the service from the start request the provider made. Frames come from a
 * separate image thread in real time, so the helpers sleep and idle the main looper in short steps
 * and compare bitmap references to see a new frame. The provider's static widgets list is reached
 * by reflection, to clear it and to rewind a widget's start time.
 */
package com.fenrino.android.nekowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenrino.android.liveneko.LiveNekoActivity;
import com.fenrino.android.liveneko.LiveNekoSettings;
import com.fenrino.android.liveneko.LiveNekoWallpaper;
import com.fenrino.android.liveneko.R;
import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.neko.TestApp;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LiveNekoWidgetTest.ProviderUpdates.class)
public class LiveNekoWidgetTest {

	/** Like the system's widget service, an update for the provider reaches each of its widgets, which Robolectric leaves out. */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdates extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Sends the views to every id bound to the provider, so image and view can read them
			// per id.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private Application app;
	private AppWidgetManager manager;
	private ServiceController<LiveNekoWidget.WidgetService> service;
	private List<Object> widgets;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		// The static widgets list outlives a test in the same process; clearing it keeps earlier
		// widgets from being counted or drawn.
		Field field = LiveNekoWidget.class.getDeclaredField("widgets");
		field.setAccessible(true);
		widgets = (List<Object>) field.get(null);
		widgets.clear();
		app = RuntimeEnvironment.getApplication();
		TestApp.reset();
		manager = AppWidgetManager.getInstance(app);
	}

	@After
	public void tearDown() {
		// Destroys the service built during the test, if any; each test instance starts with a
		// null field.
		if (service != null) {
			service.destroy();
		}
	}

	/** A widget added as a launcher does it; its service started as the system would. */
	private int add(int id) throws Exception {
		TestApp.addWidget(id);
		// Only the first widget added in a test starts the service; later widgets use the one
		// already running.
		if (service == null) {
			startService();
		}
		return id;
	}

	private void startService() {
		// Takes the start request the provider made while handling ENABLED or UPDATE and checks
		// that it names WidgetService. It then runs create and one start command with flags 0 and
		// start id 1.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LiveNekoWidget.WidgetService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(LiveNekoWidget.WidgetService.class, started).create().startCommand(0, 1);
	}

	/** Moves the first widget's start time back: Robolectric's System.currentTimeMillis is real time. */
	private void timePasses(long millis) throws Exception {
		Field when = widgets.get(0).getClass().getDeclaredField("when");
		when.setAccessible(true);
		// Subtracting from when makes the widget look as if it started that many milliseconds
		// earlier.
		when.setLong(widgets.get(0), when.getLong(widgets.get(0)) - millis);
	}

	private View view(int id, int child) {
		return shadowOf(manager).getViewFor(id).findViewById(child);
	}

	private Bitmap image(int id) {
		// Null until the widget has received any views.
		if (shadowOf(manager).getViewFor(id) == null) {
			return null;
		}
		ImageView pet = (ImageView) view(id, R.id.petimg);
		// Null unless the image view holds a BitmapDrawable.
		return pet.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) pet.getDrawable()).getBitmap() : null;
	}

	/** Lets the image thread and the main looper run for a while. */
	private void run(int millis) throws Exception {
		// Works in 50 ms steps, so run(50) is one sleep and one idle, and any value under 50 does
		// nothing.
		for (int i = 0; i < millis / 50; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for a frame other than the one shown. */
	private Bitmap nextFrame(int id) throws Exception {
		Bitmap shown = image(id);
		// A different Bitmap reference counts as a new frame. The loop gives up after 100 rounds
		// of 50 ms, about five seconds, and the assertion after it then fails.
		for (int i = 0; i < 100 && image(id) == shown; i++) {
			run(50);
		}
		assertNotSame(shown, image(id));
		return image(id);
	}

	@Test
	public void addedWidgetShowsFramesOfThePetsOverTheBackgroundColour() throws Exception {
		int id = add(7);
		Bitmap frame = nextFrame(id);
		assertEquals(View.VISIBLE, view(id, R.id.petimg).getVisibility());
		assertEquals(View.GONE, view(id, R.id.drapes).getVisibility());
		assertEquals(View.GONE, view(id, R.id.widgetmsg).getVisibility());
		// The frame is 146 pixels wide: a 3 pixel black rim around a dark grey inside, as the loop
		// below checks.
		assertEquals(146, frame.getWidth());
		assertEquals(Color.BLACK, frame.getPixel(0, 0));
		// a pet may be placed on the frame's edge: it is drawn over it
		int white = 0, background = 0;
		for (int x = 0; x < 146; x++) {
			for (int y = 0; y < 146; y++) {
				int p = frame.getPixel(x, y);
				// inside covers pixels 3 through 142 on each axis, 140 by 140.
				boolean inside = x >= 3 && x < 143 && y >= 3 && y < 143;
				background += p == (inside ? Color.DKGRAY : Color.BLACK) ? 1 : 0;
				white += p == Color.WHITE ? 1 : 0;
			}
		}
		// the rest is the one neko: its white body inside its rim, within its 48 x 48 sprite
		assertTrue(white > 0);
		// Everything that is neither rim nor background must fit in 48 by 48, which is 2304
		// pixels.
		assertTrue(146 * 146 - background <= 48 * 48);

		view(id, R.id.petimg).performClick();
		// Tapping the image is expected to open LiveNekoActivity.
		assertEquals(LiveNekoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void curtainsCloseAfterTheTimerAndATapOpensThem() throws Exception {
		// With the timer at 1, rewinding the start time by two minutes is expected to close the
		// curtains. The timer is static, so the test sets 3 again at the end.
		LiveNekoWidget.setTimer(1);
		int id = add(8);
		nextFrame(id);
		// two minutes go by
		timePasses(120000);
		for (int i = 0; i < 100 && view(id, R.id.drapes).getVisibility() != View.VISIBLE; i++) {
			run(50);
		}
		assertEquals(View.VISIBLE, view(id, R.id.drapes).getVisibility());
		assertEquals(View.GONE, view(id, R.id.petimg).getVisibility());
		// Closed curtains also set widgetpause in PreferenceHolder.
		assertTrue(PreferenceHolder.widgetpause);

		// A tap on the drapes must open them and bring the frames back.
		view(id, R.id.drapes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		nextFrame(id);
		assertEquals(View.VISIBLE, view(id, R.id.petimg).getVisibility());
		assertEquals(View.GONE, view(id, R.id.drapes).getVisibility());
		LiveNekoWidget.setTimer(3);
	}

	@Test
	public void timerOfNeverSavedInTheSettingsHoldsAfterARestart() throws Exception {
		// Stores "0" as the widget timer in the settings, then starts the process again so
		// onCreate reads it. The test expects the curtains to stay open.
		app.getSharedPreferences("QFLiveNekoPrefs", 0).edit().putString(LiveNekoSettings.WIDGETTIMER, "0").commit();
		TestApp.start();
		int id = add(13);
		nextFrame(id);
		// ten minutes go by
		timePasses(600000);
		// Two more new frames after ten minutes show the pets still moving.
		nextFrame(id);
		nextFrame(id);
		assertEquals(View.VISIBLE, view(id, R.id.petimg).getVisibility());
		LiveNekoWidget.setTimer(3);
	}

	@Test
	public void screenOffPausesTheFramesAndScreenOnResumesThem() throws Exception {
		int id = add(9);
		nextFrame(id);
		// The screen broadcasts reach whatever receiver the service registered for the screen
		// state.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		run(300);
		// The first 300 ms lets a frame already on its way arrive before last is taken; the next
		// 400 ms must then bring no new bitmap.
		Bitmap last = image(id);
		run(400);
		assertSame(last, image(id));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		nextFrame(id);
	}

	@Test
	public void whileTheWallpaperRunsTheWidgetSaysSoAndAfterItThePetsComeBack() throws Exception {
		int id = add(10);
		nextFrame(id);
		// Creating the wallpaper service must make the widget service stop itself and show the
		// livewallrunning message.
		ServiceController<LiveNekoWallpaper> wallpaper = Robolectric.buildService(LiveNekoWallpaper.class).create();
		for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			run(50);
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertEquals(View.VISIBLE, view(id, R.id.widgetmsg).getVisibility());
		assertEquals(app.getString(R.string.livewallrunning), ((TextView) view(id, R.id.widgetmsg)).getText().toString());

		// the system ends the stopped service; later another wallpaper is set
		service.destroy();
		// Robolectric keeps one instance of a manifest receiver, and the service's unregisterReceiver of it
		// (for the screen state) drops its manifest entry too; Android makes a new one for each broadcast
		IntentFilter filter = new IntentFilter(LiveNekoWidget.UPDATEINTENT);
		filter.addAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// A fresh provider instance, registered for UPDATEINTENT and UPDATE, is what receives the
		// broadcasts that follow the wallpaper's end.
		app.registerReceiver(new LiveNekoWidget(), filter);
		// Destroying the wallpaper is expected to lead to a new WidgetService start request, which
		// startService then runs.
		wallpaper.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		startService();
		nextFrame(id);
		assertEquals(View.VISIBLE, view(id, R.id.petimg).getVisibility());
		assertEquals(View.GONE, view(id, R.id.widgetmsg).getVisibility());
	}

	@Test
	public void deletedWidgetsAreDroppedAndTheLastDisabledStopsTheService() throws Exception {
		add(11);
		add(12);
		assertEquals(2, widgets.size());
		// Deleting one of two widgets drops only that widget and leaves the service running.
		TestApp.sendToWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 11));
		assertEquals(1, widgets.size());
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		TestApp.sendToWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 12));
		// With the last widget deleted and the provider disabled, the list is empty and the
		// service has stopped itself.
		TestApp.sendToWidget(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertTrue(widgets.isEmpty());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
