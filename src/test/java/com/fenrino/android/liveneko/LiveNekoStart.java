/*
 * Runs the whole app once in Robolectric's native graphics mode and prints each stage. The stages
 * are the launcher's forward to the settings, the settings items with their summaries, a live
 * wallpaper engine drawing ten frames into a BitmapHolder, and a home-screen widget update. The
 * last wallpaper frame and the widget image are written as PNG files under target, so that
 * directory must exist. The wallpaper follows the host's order of calls: create the engine, size
 * the surface, mark it created, then make it visible.
 */
package com.fenrino.android.liveneko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.ImageView;

import com.fenrino.android.neko.TestApp;
import com.fenrino.android.nekowidget.LiveNekoWidget;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts LiveNeko under Robolectric the way Android does and prints what the user sees.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveNekoStart {

	@Test
	public void start() throws Exception {
		Activity launcher = Robolectric.buildActivity(LiveNekoActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Launcher icon: LiveNekoActivity opened " + next.getComponent().getShortClassName()
				+ (next.hasExtra(LiveNekoSettings.LIMITED) ? " (limited)" : "") + (launcher.isFinishing() ? " and finished" : ""));
		// The settings screen is opened with the launcher's own intent, so it gets the same
		// extras, such as LIMITED.
		LiveNekoSettings settings = Robolectric.buildActivity(LiveNekoSettings.class, next).setup().get();
		@SuppressWarnings("deprecation")
		PreferenceScreen screen = settings.getPreferenceScreen();
		System.out.println("Settings screen items:");
		// Only the top-level items are printed; items inside nested screens are not walked.
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference p = screen.getPreference(i);
			System.out.println("  " + p.getTitle() + (p.getSummary() != null ? " - " + p.getSummary() : ""));
		}

		ServiceController<LiveNekoWallpaper> wallpaper = Robolectric.buildService(LiveNekoWallpaper.class).create();
		// The engine comes from the service as a wallpaper host would get it, and then receives
		// that host's calls by hand.
		WallpaperService.Engine engine = wallpaper.get().onCreateEngine();
		BitmapHolder holder = new BitmapHolder(480, 800);
		engine.onCreate(holder);
		// Sized before the surface is marked created, so the thread starts here but gets no canvas
		// until created is true.
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
		holder.created = true;
		engine.onVisibilityChanged(true);
		Bitmap frame = null;
		// Each next call waits up to ten seconds, so a stalled painter fails the run instead of
		// hanging it.
		for (int i = 0; i < 10; i++) {
			frame = holder.next();
		}
		save(frame, "target/liveneko-wallpaper.png");
		System.out.println("Live wallpaper: 10 frames drawn at 480x800, the last in target/liveneko-wallpaper.png");
		// The engine is torn down before the service, so its thread stops painting before the
		// service flag is cleared.
		engine.onDestroy();
		wallpaper.destroy();

		// Places a widget with id 1, and the service started by its update is taken from the
		// application's started-service queue.
		TestApp.addWidget(1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The widget service is built from that exact intent and given one start command with
		// startId 1.
		Robolectric.buildService(LiveNekoWidget.WidgetService.class, started).create().startCommand(0, 1);
		View widget = null;
		// The widget image arrives through the main looper. The loop tries up to 100 times, 50 ms
		// apart, and idles the looper each time until the pet image has a drawable.
		for (int i = 0; i < 100 && (widget == null || ((ImageView) widget.findViewById(R.id.petimg)).getDrawable() == null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(1);
		}
		Bitmap image = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.petimg)).getDrawable()).getBitmap();
		save(image, "target/liveneko-widget.png");
		System.out.println("Home-screen widget: " + started.getComponent().getShortClassName() + " started; the update shows a "
				+ image.getWidth() + "x" + image.getHeight() + " frame of the pets (target/liveneko-widget.png), curtains "
				+ (widget.findViewById(R.id.drapes).getVisibility() == View.VISIBLE ? "closed" : "open"));
	}

	/**
	 * Writes a lossless PNG; the quality argument has no effect for PNG.
	 */
	private static void save(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
