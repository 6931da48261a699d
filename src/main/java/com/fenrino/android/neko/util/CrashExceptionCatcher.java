/*
 * Records an uncaught exception as text and then hands it on: loadCatcher installs the single
 * shared instance as the default handler, and uncaughtException flattens the throwable and only
 * its immediate cause into one string, saves it through FileUtil under CRASHFILE, then forwards to
 * the previous handler.
 */
package com.fenrino.android.neko.util;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Catches the Exception.
 *
 */
public class CrashExceptionCatcher implements UncaughtExceptionHandler {

	private static final CrashExceptionCatcher CATCHER;
	
	public static final String CRASHFILE = "stdtrace";

	static {
		CATCHER = new CrashExceptionCatcher();
	}

	/**
	 * Static initializers run in source order when loadCatcher first touches the class, so this
	 * captures the handler in place before loadCatcher replaces it.
	 */
	private static final UncaughtExceptionHandler defaultUEH;
	static {
		// Already loaded
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Load the CrashExceptionCatcher.
	 */
	public static void loadCatcher() {
		Thread.setDefaultUncaughtExceptionHandler(CATCHER);
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable e) {
		final StringBuilder build = new StringBuilder();

		build.append(e.toString());
		build.append(":");
		StackTraceElement[] elements = e.getStackTrace();
		if(elements != null) {
			// Frames are appended with no separator between them, and deeper causes than
			// getCause() are not included.
			for(StackTraceElement str : elements)
				build.append(str.toString());
		}
		final Throwable cause = e.getCause();
		if(cause != null) {
			build.append(":");
			build.append(cause.toString());
			build.append(":");
			elements = cause.getStackTrace();
			if(elements != null) {
				for(StackTraceElement str : elements)
					build.append(str.toString());
			}
		}
		// I just hope I have permission.
		FileUtil.saveStringToFile(CRASHFILE, build.toString());

		defaultUEH.uncaughtException(thread, e);
	}
}
