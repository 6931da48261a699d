/*
 * At process start, installs the crash catcher, loads the shared pet preferences, then passes the
 * saved widget timer setting to the widget.
 */
package com.fenrino.android.liveneko;

import android.app.Application;

import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.neko.util.CrashExceptionCatcher;
import com.fenrino.android.nekowidget.LiveNekoWidget;

public class LiveNekoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		/* Whatever starts the process: the screens save on pause, so load first */
		CrashExceptionCatcher.loadCatcher();
		PreferenceHolder.loadPreferences(this);
		try {
			// The timer is stored as a string that defaults to "3". If it holds no number, the
			// parse throws and the widget's timer is left as it was.
			LiveNekoWidget.setTimer(Integer.parseInt(getSharedPreferences("QFLiveNekoPrefs", MODE_PRIVATE).getString(LiveNekoSettings.WIDGETTIMER, "3")));
		} catch (Exception e) {
		}
	}
}
