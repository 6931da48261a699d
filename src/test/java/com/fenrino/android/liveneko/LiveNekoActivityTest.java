/*
 * Checks the launcher activity under Robolectric. With one pet saved beyond the default, creating
 * the activity must load both pets and forward to LiveNekoSettings in its limited form while
 * finishing itself.
 */
package com.fenrino.android.liveneko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.neko.TestApp;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveNekoActivityTest {

	@Test
	public void loadsSavedPetsThenOpensLimitedSettings() throws Exception {
		Pet saved = PetUtil.generatePet(RuntimeEnvironment.getApplication(), null, "inu", "Pochi", "lazy", Color.RED, true);
		PreferenceHolder.addPet(RuntimeEnvironment.getApplication(), saved);
		// Started after the pet is saved, so the activity has to find that pet in what
		// TestApp.start set up.
		TestApp.start();

		Activity activity = Robolectric.buildActivity(LiveNekoActivity.class).create().get();

		// Two pets: the default neko plus the saved inu, which keeps its name under its own id.
		assertEquals(2, PreferenceHolder.pets.size());
		assertEquals("Pochi", PreferenceHolder.pets.get(saved.id()).getName());
		// Only the first activity started is checked, and it must be the settings screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveNekoSettings.class.getName(), next.getComponent().getClassName());
		// The LIMITED extra marks the settings form reached from the launcher icon.
		assertTrue(next.hasExtra(LiveNekoSettings.LIMITED));
		assertTrue(activity.isFinishing());
	}
}
