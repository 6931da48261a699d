package com.fenrino.android.liveneko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts LiveNeko under Robolectric the way Android does and prints what the user sees.
 * Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveNekoStart {

	@Test
	public void start() {
		Activity launcher = Robolectric.buildActivity(LiveNekoActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Launcher icon: LiveNekoActivity opened " + next.getComponent().getShortClassName()
				+ (next.hasExtra(LiveNekoSettings.LIMITED) ? " (limited)" : "") + (launcher.isFinishing() ? " and finished" : ""));
		LiveNekoSettings settings = Robolectric.buildActivity(LiveNekoSettings.class, next).setup().get();
		@SuppressWarnings("deprecation")
		PreferenceScreen screen = settings.getPreferenceScreen();
		System.out.println("Settings screen items:");
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference p = screen.getPreference(i);
			System.out.println("  " + p.getTitle() + (p.getSummary() != null ? " - " + p.getSummary() : ""));
		}
	}
}
