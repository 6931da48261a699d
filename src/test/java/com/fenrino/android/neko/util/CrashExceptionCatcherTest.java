/*
 * Checks that an uncaught exception on a thread is written to CrashExceptionCatcher.CRASHFILE and
 * then passed on to the handler that was the default before. Class-level hooks install a recording
 * handler and afterwards restore the one the JVM had.
 */
package com.fenrino.android.neko.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashExceptionCatcherTest {

	/**
	 * Holds the throwable the recording handler received, so the test can check that the crash was
	 * handed on.
	 */
	private static final AtomicReference<Throwable> before = new AtomicReference<>();
	private static Thread.UncaughtExceptionHandler previous;

	/** As on Android, the system's handler is there before the process's Application starts. */
	@BeforeClass
	public static void systemHandler() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> before.set(e));
	}

	@AfterClass
	public static void restore() {
		Thread.setDefaultUncaughtExceptionHandler(previous);
	}

	@Test
	public void crashIsWrittenToTheTraceFileThenHandedOn() throws Exception {
		File sdcard = new File(FileUtil.SDCARD);
		// made records whether this test created the sdcard directory, so the cleanup removes only
		// what it created.
		boolean made = sdcard.mkdir();
		try {
			RuntimeException crash = new RuntimeException("neko fell", new IllegalStateException("off the sofa"));
			Thread thread = new Thread(() -> {
				throw crash;
			});
			thread.start();
			// join returns only after the thread's uncaught handlers have run, so the trace file
			// can be read at once.
			thread.join();

			String trace = FileUtil.readStringFromFile(CrashExceptionCatcher.CRASHFILE);
			// The trace starts with the exception's toString and a colon, and the cause appears
			// later between colons.
			assertTrue(trace, trace.startsWith("java.lang.RuntimeException: neko fell:"));
			assertTrue(trace, trace.contains(":java.lang.IllegalStateException: off the sofa:"));
			assertSame(crash, before.get());
		} finally {
			FileUtil.delete(CrashExceptionCatcher.CRASHFILE);
			if (made) {
				new File(FileUtil.FILEDIR).delete();
				sdcard.delete();
			}
		}
	}
}
