package com.fenrino.android.neko.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrino.android.liveneko.LiveNekoWallpaper;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashExceptionCatcherTest {

	@Test
	public void crashIsWrittenToTheTraceFileThenHandedOn() throws Exception {
		File sdcard = new File(FileUtil.SDCARD);
		boolean made = sdcard.mkdir();
		AtomicReference<Throwable> before = new AtomicReference<>();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> before.set(e));
		try {
			Robolectric.buildService(LiveNekoWallpaper.class).create();
			RuntimeException crash = new RuntimeException("neko fell", new IllegalStateException("off the sofa"));
			Thread thread = new Thread(() -> {
				throw crash;
			});
			thread.start();
			thread.join();

			String trace = FileUtil.readStringFromFile(CrashExceptionCatcher.CRASHFILE);
			assertTrue(trace, trace.startsWith("java.lang.RuntimeException: neko fell:"));
			assertTrue(trace, trace.contains(":java.lang.IllegalStateException: off the sofa:"));
			assertSame(crash, before.get());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
			FileUtil.delete(CrashExceptionCatcher.CRASHFILE);
			if (made) {
				new File(FileUtil.FILEDIR).delete();
				sdcard.delete();
			}
		}
	}
}
