/*
 * Live wallpaper service in which each engine owns a NekoThread that paints the wallpaper surface
 * and receives touches, taps and page offsets. The service keeps PreferenceHolder.wallpaperrunning
 * set while it lives, and on shutdown asks any placed LiveNekoWidget instances to update. The
 * engine builds the thread in onCreate from the saved double-tap and title settings and the
 * picture in PreferenceHolder. It starts the thread on the first surface size, pauses it when
 * hidden, and refreshes it from the settings each time the wallpaper becomes visible again.
 */
package com.fenrino.android.liveneko;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.fenrino.android.neko.NekoThread;
import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.nekowidget.LiveNekoWidget;

public class LiveNekoWallpaper extends WallpaperService {

	private static final String PREFS = "QFLiveNekoPrefs";

	@Override
	public void onCreate() {
		super.onCreate();
		// Set for the service's whole lifetime; onDestroy resets it, and the wallpaper tests check
		// both states.
		PreferenceHolder.wallpaperrunning = true;
	}

	@Override
	public void onDestroy() {
		PreferenceHolder.wallpaperrunning = false;
		/* The widgets' own update starts their service again */
		int[] ids = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, LiveNekoWidget.class));
		// getAppWidgetIds can give null or an empty array when no widget is placed; then no
		// broadcast is sent.
		if (ids != null && ids.length > 0) {
			// An explicit update broadcast naming every placed widget id, the same action the
			// system uses for a periodic widget update.
			sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, LiveNekoWidget.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
		}
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new NekoEngine();
	}

	private class NekoEngine extends Engine {

		private NekoThread thread;
		private String pic;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
			// The path is kept so onVisibilityChanged can tell whether the settings swapped the
			// picture while the wallpaper was hidden.
			pic = PreferenceHolder.pic;
			// Both switches default to true when they were never saved.
			thread = new NekoThread(surfaceHolder, LiveNekoWallpaper.this, prefs.getBoolean(NekoThread.DOUBLETAPPREF, true),
					prefs.getBoolean(NekoThread.TITLEON, true), pic);
			// Without this the engine gets no onTouchEvent calls, so double taps on the wallpaper
			// would never reach the thread.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Painting ends with the engine. A new engine builds its own thread, so this one is
			// not reused.
			thread.stopPainting();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				/* Take up what the settings changed meanwhile */
				SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
				// TextUtils.equals treats two nulls as equal, so a picture that stays cleared is
				// not reloaded. Only a real change, including a change to null, reaches setPic.
				if (!TextUtils.equals(pic, PreferenceHolder.pic)) {
					pic = PreferenceHolder.pic;
					thread.setPic(pic, LiveNekoWallpaper.this);
				}
				thread.setTitleOn(prefs.getBoolean(NekoThread.TITLEON, true));
				thread.setDoubleTap(prefs.getBoolean(NekoThread.DOUBLETAPPREF, true));
				// Resumed only after the new settings are applied, so the first visible frame
				// already uses them.
				thread.resumePainting();
			} else {
				// Hidden wallpapers stop drawing but keep the thread, which resumes on the next
				// visible call.
				thread.pausePainting();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Every size change reaches the thread, including ones after it is running, for
			// example after a rotation.
			thread.setSurfaceSize(width, height);
			/* Start once the size is known, so that the pets are placed on the screen */
			if (thread.getState() == Thread.State.NEW) {
				// A Java thread can be started only once; the state check makes later surface
				// changes update the size without starting it again.
				thread.start();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {
			thread.handleOffSet(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			thread.doTouchEvent(event);
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			// COMMAND_TAP carries the tap position in x and y. Every command, tap or not, still
			// goes to the default handling below.
			if (WallpaperManager.COMMAND_TAP.equals(action)) {
				thread.doTapEvent(x, y);
			}
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}
	}
}
