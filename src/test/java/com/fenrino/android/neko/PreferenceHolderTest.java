/*
 * Checks PreferenceHolder's save and load against the Robolectric application's shared
 * preferences. TestApp.reset clears the statics before each test and again partway through the
 * round trip, so whatever loadPreferences finds can only have come from storage. The tests cover a
 * full restart, a first start with nothing saved, and skipping stored pet entries that cannot be
 * read back.
 */
package com.fenrino.android.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.fenrino.android.lib.com.ColorSelectionPreference;
import com.fenrino.android.pet.Neko;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHolderTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Only the statics are reset here; the Application's onCreate is not run, so each test
		// calls loadPreferences itself.
		TestApp.reset();
	}

	@Test
	public void everythingSurvivesARestart() throws Exception {
		PreferenceHolder.loadPreferences(app);
		Pet neko = PreferenceHolder.getPets()[0];
		Pet inu = PetUtil.generatePet(app, null, "inu", "Pochi", "playful", Color.RED, true);
		// inu goes to the shown list and the neko to the home list; after the reload each list
		// must hold just that one id.
		PreferenceHolder.addPet(app, inu);
		PreferenceHolder.addPetHome(app, neko);
		PreferenceHolder.pic = "/sdcard/cat.png";
		PreferenceHolder.showhome = false;
		PreferenceHolder.size = 2f;
		// The background colour is kept by ColorSelectionPreference under its own key, and the
		// test expects savePreferences to store it too.
		ColorSelectionPreference.setColor("NewBGColor", Color.BLUE);
		PreferenceHolder.savePreferences(app);

		TestApp.reset();
		// Black is set after the reset, so reading blue back proves the load restored the saved
		// value.
		ColorSelectionPreference.setColor("NewBGColor", Color.BLACK);
		PreferenceHolder.loadPreferences(app);

		assertEquals(2, PreferenceHolder.pets.size());
		Pet loaded = PreferenceHolder.pets.get(inu.id());
		// Comparing the data strings checks every saved field at once, not only the name.
		assertEquals(inu.convertDataString(), loaded.convertDataString());
		assertEquals("inu", loaded.type());
		assertEquals(Arrays.asList(inu.id()), PreferenceHolder.shownPets);
		assertEquals(Arrays.asList(neko.id()), PreferenceHolder.homePets);
		assertEquals("/sdcard/cat.png", PreferenceHolder.pic);
		assertFalse(PreferenceHolder.showhome);
		assertEquals(2f, PreferenceHolder.size, 0f);
		assertEquals(Color.BLUE, ColorSelectionPreference.getColor("NewBGColor", Color.DKGRAY));
		// After a saved state is loaded, isNew is false. On a first start it is true once, as the
		// next test shows.
		assertFalse(PreferenceHolder.isNew(app));
	}

	@Test
	public void firstStartGetsOneNekoAndANewVersion() {
		PreferenceHolder.loadPreferences(app);
		assertEquals(1, PreferenceHolder.pets.size());
		assertTrue(PreferenceHolder.getPets()[0] instanceof Neko);
		assertEquals(PreferenceHolder.getPets()[0].id(), PreferenceHolder.shownPets.get(0));
		assertTrue(PreferenceHolder.isNew(app));
		assertFalse(PreferenceHolder.isNew(app));
	}

	@Test
	public void savedPetsThatCannotBeReadAreSkipped() {
		Pet inu = PetUtil.generatePet(app, null, "inu", "Pochi", "lazy", Color.RED, true);
		// Three entries under petnum: text that is not JSON, a JSON object with an unknown type
		// and only a name, and one valid pet. Only the valid one may load, and the two bad entries
		// before it must not stop it.
		app.getSharedPreferences("QFNekoPrefs", 0).edit().putInt("petnum", 3)
				.putString("pet_0", "not json")
				.putString("pet_1", "{\"type\":\"dragon\",\"name\":\"Smaug\"}")
				.putString("pet_2", inu.convertDataString()).commit();
		PreferenceHolder.loadPreferences(app);
		assertEquals(1, PreferenceHolder.pets.size());
		assertEquals("Pochi", PreferenceHolder.pets.get(inu.id()).getName());
	}
}
