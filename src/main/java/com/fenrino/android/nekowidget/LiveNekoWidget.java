/*
 * Home-screen widget provider that shows frames drawn by a background image thread, with a nested
 * service that runs that thread. The service's handler turns each frame into an UPDATEINTENT
 * broadcast, and onReceive then either shows the running-wallpaper message or draws the frame into
 * every tracked widget. A tracked widget closes to its drapes after timeramount ms, and tapping
 * the drapes sends OPENWIDGETINTENT to reopen it. State is shared through statics: the widgets
 * list, the size read in onEnabled, the PreferenceHolder flags, and WidgetService.service, which
 * onStart sets and onDestroy clears.
 */
package com.fenrino.android.nekowidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.fenrino.android.liveneko.LiveNekoActivity;
import com.fenrino.android.liveneko.R;
import com.fenrino.android.neko.NekoOtherImageThread;
import com.fenrino.android.neko.PreferenceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LiveNekoWidget extends AppWidgetProvider {

	public static final String UPDATEINTENT = "com.fenrino.android.nekowidget.UPDATE";

	public static final String OPENWIDGETINTENT = "com.fenrino.android.nekowidget.OPEN";

	public static final String NEWIMAGE = "newImage";

	private static final String SETIMAGE = "setImageBitmap";

	private static final String WIDGETID = "widgetId";

	/**
	 * Size from the provider info of the first placed widget, read in onEnabled and passed to the
	 * image thread when the service starts; 0 until read.
	 */
	private static int width;

	private static int height;

	/**
	 * id is the app widget id, open says whether the frame is shown instead of the drapes, and
	 * when is the time in ms the widget was first listed or last opened.
	 */
	private static class WidgetObj {
		public int id = 0;

		public boolean open = true;

		public long when = -1;
	}

	/**
	 * Held only in process memory; onUpdate adds ids it has not seen and onDeleted removes them.
	 */
	private static List<WidgetObj> widgets = Collections.synchronizedList(new ArrayList<WidgetObj>());

	/**
	 * Inactivity limit in ms, 3 * 60000 = 180000 by default; setTimer changes it, and -1 turns
	 * closing off.
	 */
	private static long timeramount = (1000 * 60) * 3;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals(UPDATEINTENT)) {
			// While the live wallpaper runs, the widget shows only a message and the service is
			// stopped; WidgetService.service is used only when the widgetservice flag says it is
			// running.
			if (PreferenceHolder.wallpaperrunning) {
				updateText(context, context.getString(R.string.livewallrunning));
				if (PreferenceHolder.widgetservice)
					WidgetService.service.stopSelf();
			} else {
				if (PreferenceHolder.widgetservice)
					WidgetService.service.registerScreenState(this);
				displayUpdate(context, intent);
			}
		} else if (intent.getAction().equals(OPENWIDGETINTENT)) {
			if (!intent.hasExtra(WIDGETID))
				return;
			// Reopens the widget whose id the drapes' PendingIntent carried and restarts its
			// timer; an unknown id changes nothing.
			final int wid = intent.getIntExtra(WIDGETID, 0);
			for (final WidgetObj w : widgets) {
				if (w.id == wid) {
					w.open = true;
					w.when = System.currentTimeMillis();
					PreferenceHolder.widgetpause = false;
					break;
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// We should not be here if the service isn't running
			if (!PreferenceHolder.widgetpause)
				PreferenceHolder.widgetpause = true;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			// Screen on clears the pause flag that screen off set above.
			if (PreferenceHolder.widgetpause)
				PreferenceHolder.widgetpause = false;
		}
	}

	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
		PreferenceHolder.loadPreferences(context);
		// The size is read once per process; ids[0] is any placed widget, because all of them use
		// this provider.
		if (width == 0 || height == 0) {
			final ComponentName widget = new ComponentName(context, LiveNekoWidget.class);
			final AppWidgetManager manager = AppWidgetManager.getInstance(context);
			final int[] ids = manager.getAppWidgetIds(widget);
			if (ids != null && ids.length > 0) {
				final AppWidgetProviderInfo info = manager.getAppWidgetInfo(ids[0]);
				width = info.minWidth;
				height = info.minHeight;
			}
		}
	}

	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Removes at most one entry per deleted id, which holds because onUpdate never lists an id
		// twice.
		for (final int id : appWidgetIds) {
			Iterator<WidgetObj> iterator = widgets.iterator();

			while (iterator.hasNext()) {
				final WidgetObj current = iterator.next();
				if (current.id == id) {
					iterator.remove();
					break;
				}
			}

		}
	}

	@Override
	public void onDisabled(final Context context) {
		super.onDisabled(context);
		if (PreferenceHolder.widgetservice)
			WidgetService.service.stopSelf();
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		PreferenceHolder.widgetpause = false;
		// Adds each new id once, open and timed from now, so repeated updates do not reset the
		// timers of widgets already listed.
		for (final int id : appWidgetIds) {
			boolean listed = false;
			for (final WidgetObj w : widgets) {
				if (w.id == id) {
					listed = true;
					break;
				}
			}
			if (!listed) {
				final WidgetObj w = new WidgetObj();
				w.id = id;
				w.when = System.currentTimeMillis();
				widgets.add(w);
			}
		}
		updateIntents(context, appWidgetManager);
		// The service is started only when the wallpaper is not running and the flag shows it is
		// not already running.
		if (PreferenceHolder.wallpaperrunning) {
			updateText(context, context.getString(R.string.livewallrunning));
			if (PreferenceHolder.widgetservice)
				WidgetService.service.stopSelf();
		} else if (!PreferenceHolder.widgetservice)
			startWidgetService(context);
	}

	private void updateIntents(final Context context, final AppWidgetManager manager) {

		final ComponentName widget = new ComponentName(context, LiveNekoWidget.class);

		// Request code 0 with FLAG_CANCEL_CURRENT replaces the activity PendingIntent that
		// displayUpdate also creates with code 0.
		final PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(context, LiveNekoActivity.class),
				PendingIntent.FLAG_CANCEL_CURRENT);

		final RemoteViews update = new RemoteViews(context.getPackageName(), R.layout.nekowidget);
		update.setOnClickPendingIntent(R.id.petimg, pending);

		// Updating by ComponentName applies this layout to every instance of the provider.
		manager.updateAppWidget(widget, update);
	}

	private void updateText(final Context context, final String str) {
		final RemoteViews update = new RemoteViews(context.getPackageName(), R.layout.nekowidget);
		update.setTextViewText(R.id.widgetmsg, str);
		update.setViewVisibility(R.id.widgetmsg, View.VISIBLE);
		// Hides both the frame and the drapes, so only the message text shows.
		update.setViewVisibility(R.id.petimg, View.GONE);
		update.setViewVisibility(R.id.drapes, View.GONE);
		final ComponentName widget = new ComponentName(context, LiveNekoWidget.class);
		AppWidgetManager.getInstance(context).updateAppWidget(widget, update);
	}

	private void displayUpdate(final Context context, final Intent intent) {

		// A broadcast without a frame, as updateAll sends for a null bitmap, updates no widget.
		final Bitmap map = intent.getParcelableExtra(NEWIMAGE);
		if (map == null)
			return;
		int stillOpen = 0;
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		for (final WidgetObj w : widgets) {
			final RemoteViews update = new RemoteViews(context.getPackageName(), R.layout.nekowidget);
			update.setViewVisibility(R.id.widgetmsg, View.GONE);
			// Closes a widget opened longer ago than timeramount; with the default, a widget
			// opened at t = 0 closes on the first frame after t = 180000 ms.
			if (timeramount > 0 && w.open && (System.currentTimeMillis() - w.when) > timeramount)
				w.open = false;
			if (w.open) {
				++stillOpen;
				update.setViewVisibility(R.id.petimg, View.VISIBLE);
				update.setViewVisibility(R.id.drapes, View.GONE);
				update.setBitmap(R.id.petimg, SETIMAGE, map);
				final PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(context,
						LiveNekoActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
				update.setOnClickPendingIntent(R.id.petimg, pending);
			} else {
				update.setViewVisibility(R.id.petimg, View.GONE);
				update.setViewVisibility(R.id.drapes, View.VISIBLE);
				// Request code per widget so each one keeps its own id extra
				final PendingIntent pending = PendingIntent.getBroadcast(context, w.id, (new Intent(OPENWIDGETINTENT)).putExtra(
						WIDGETID, w.id), PendingIntent.FLAG_UPDATE_CURRENT);
				update.setOnClickPendingIntent(R.id.drapes, pending);
			}
			// Updating by id lets each widget show its own open or closed state.
			manager.updateAppWidget(w.id, update);
		}
		// I can't use widgets.size() here
		if (stillOpen == 0) {
			// With every widget closed or none listed, the pause flag is set; opening a widget,
			// screen on, or onUpdate clears it again.
			PreferenceHolder.widgetpause = true;
		}
	}

	/**
	 * Sets the timer for resetting the widget after a point of inactivity.
	 * 
	 * @param mins
	 */
	public static void setTimer(final int mins) {
		// Zero or negative minutes turn closing off; for example, 5 minutes gives 300000 ms.
		if (mins <= 0)
			timeramount = -1;
		else
			timeramount = mins * 60000;
	}

	/**
	 * Starts the widget service.
	 * 
	 * @param context
	 */
	public final static synchronized void startWidgetService(final Context context) {
		context.startService(new Intent(context, WidgetService.class));
	}

	private static void updateAll(final Context context, final Bitmap newmap) {
		/*
		 * It is possible that this will get called when we don't have a context. So if the
		 * context is null just leave peacefully.
		 */
		if (context == null)
			return;
		
		// Received by onReceive, which either draws the frame or shows the wallpaper message.
		final Intent intent = new Intent(UPDATEINTENT);
		if(newmap != null)
			intent.putExtra(NEWIMAGE, newmap);
		context.sendBroadcast(intent);
	}

	/**
	 * Runs the image thread and broadcasts its frames to the widgets.
	 */
	public static class WidgetService extends Service {

		/**
		 * Created with no looper argument, so it runs on the thread that created the service; each
		 * message that carries IMAGE becomes one UPDATEINTENT broadcast.
		 */
		private final Handler imageHandler = new Handler() {
			@Override
			public void handleMessage(final Message message) {

				if (message.getData() != null) {
					final Bundle s = message.getData();
					if (s.containsKey(NekoOtherImageThread.IMAGE)) {
						updateAll(WidgetService.this.getBaseContext(), s.getParcelable(NekoOtherImageThread.IMAGE));
					}
					s.clear();
				}
			}
		};

		private NekoOtherImageThread thread;

		/**
		 * Static handle through which the provider stops the service or registers receivers; it is
		 * set in onStart and null after onDestroy.
		 */
		public static WidgetService service;

		/**
		 * Static, so only one registration exists; it is unregistered and cleared in onDestroy.
		 */
		private static BroadcastReceiver screenreceiver;

		/*
		 * Starts the image thread once and marks the service as running.
		 * 
		 * @see android.app.Service#onStart(android.content.Intent, int)
		 */
		@Override
		public void onStart(final Intent intent, final int startId) {
			super.onStart(intent, startId);
			// onStart can run many times, but the thread is created only on the first call, sized
			// from the static width and height, which are 0 if onEnabled has not read them.
			if (thread == null) {
				thread = new NekoOtherImageThread(imageHandler, this);
				thread.setSurfaceSize(width, height);
				thread.start();
			}
			service = this;
			PreferenceHolder.widgetservice = true;
		}

		public void registerScreenState(final BroadcastReceiver r) {
			if(screenreceiver != null)
				return;
			screenreceiver = r;
			final IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
			screen.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenreceiver, screen);
		}

		@Override
		public IBinder onBind(final Intent arg0) {
			return null;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Clears the flag and the static handle, so the provider stops calling into this
			// instance once it is destroyed.
			if (thread != null)
				thread.stopPainting();
			PreferenceHolder.widgetservice = false;
			service = null;
			thread = null;
			if(screenreceiver != null) 
				unregisterReceiver(screenreceiver);
			screenreceiver = null;
		}

		/**
		 * Pauses the image thread.
		 */
		public void pauseMe() {
			if (thread != null)
				thread.pausePainting();
		}

		/**
		 * Resumes the image thread.
		 */
		public void unPauseMe() {
			if (thread != null)
				thread.resumePainting();
		}
	}

}
