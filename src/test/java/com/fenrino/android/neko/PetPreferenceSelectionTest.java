/*
 * Drives the pet settings screen as a user would, through TestApp's click, pick and find helpers,
 * then checks what PreferenceHolder's static maps and the shared preferences hold. Each test
 * starts from TestApp.start, which resets PreferenceHolder's statics and runs the Application's
 * onCreate again, so one default pet is there before any click. Adding goes through type, name,
 * personality and colour, then save. Editing opens the screen with an intent that carries an
 * existing pet's id and fields. The last test calls PetUtil.generatePet directly to check its
 * fallbacks for missing or unknown values.
 */
package com.fenrino.android.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.View;

import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;
import com.fenrino.android.pet.Usagi;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PetPreferenceSelectionTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Each test gets a first start, so the size checks below count from the single default
		// pet.
		app = TestApp.start();
	}

	/**
	 * Types the name into the name preference's dialog and confirms it with the positive button.
	 * The idle then runs whatever the click posted to the main looper, before the next step reads
	 * the screen.
	 */
	private void name(PetPreferenceSelection screen, String name) {
		EditTextPreference edit = (EditTextPreference) TestApp.click(screen, PetPreferenceSelection.NAME);
		edit.getEditText().setText(name);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@SuppressWarnings("deprecation")
	public void addPetSavesTheChosenTypeNamePersonalityAndColour() {
		PetPreferenceSelection screen = Robolectric.buildActivity(PetPreferenceSelection.class).setup().get();
		TestApp.click(screen, PetPreferenceSelection.TYPE);
		// Index 2 of the type list, which the assertions below expect to give a Usagi.
		TestApp.pick(2);
		name(screen, "Mimi");
		TestApp.click(screen, PetPreferenceSelection.PERSONALITY);
		// Index 2 of the personality list, which the test expects to be playful.
		TestApp.pick(2);
		// The colour item is reached by its position, index 3 on the preference screen, not by a
		// key. Clicking it opens the dialog whose views are searched next.
		screen.getPreferenceScreen().getPreference(3).performClick(screen.getPreferenceScreen());
		// Walks the dialog's whole view tree depth first for the view whose background is a
		// ColorDrawable of pure green.
		View green = TestApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				v -> v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == Color.GREEN);
		green.performClick();
		TestApp.click(screen, "save");

		assertTrue(screen.isFinishing());
		assertEquals(2, PreferenceHolder.pets.size());
		// The new pet is the second shown id, after the default pet at index 0.
		Pet added = PreferenceHolder.pets.get(PreferenceHolder.shownPets.get(1));
		assertTrue(added instanceof Usagi);
		assertEquals("Mimi", added.getName());
		assertEquals("playful", added.getPersonality());
		assertEquals(Color.GREEN, added.getColor());
		// petnum counts both pets, so the save reached the shared preferences and not only the
		// static map.
		assertEquals(2, app.getSharedPreferences("QFNekoPrefs", 0).getInt("petnum", 0));
	}

	@Test
	public void savingAnEditedPetReplacesItUnderTheSameId() {
		// The default pet from the first start is the one edited.
		Pet neko = PreferenceHolder.getPets()[0];
		// Puts a widget copy under the same id; the last assertion expects saving to drop it.
		PreferenceHolder.widgetpets.put(neko.id(), PetUtil.copyPet(app, neko, false));
		// Opens the screen as an edit of an existing pet: the id picks which entry is replaced,
		// and the colour and personality given here are what the saved pet must carry.
		Intent intent = new Intent(app, PetPreferenceSelection.class)
				.putExtra(PetPreferenceSelection.ID, neko.id().toString())
				.putExtra(PetPreferenceSelection.NAME, neko.getName())
				.putExtra(PetPreferenceSelection.TYPE, neko.type())
				.putExtra(PetPreferenceSelection.COLOR, Color.YELLOW)
				.putExtra(PetPreferenceSelection.PERSONALITY, "lazy");
		PetPreferenceSelection screen = Robolectric.buildActivity(PetPreferenceSelection.class, intent).setup().get();
		name(screen, "Tama");
		TestApp.click(screen, "save");

		// Still one pet: the edit replaced the entry under the neko's id instead of adding one,
		// and the stored object is a new instance rather than the old one changed.
		assertEquals(1, PreferenceHolder.pets.size());
		Pet edited = PreferenceHolder.pets.get(neko.id());
		assertFalse(edited == neko);
		assertEquals("Tama", edited.getName());
		assertEquals("neko", edited.type());
		assertEquals("lazy", edited.getPersonality());
		assertEquals(Color.YELLOW, edited.getColor());
		// getPet, looked up by the id's string form, must return that same new object.
		assertSame(edited, PreferenceHolder.getPet(neko.id().toString()));
		assertFalse(PreferenceHolder.widgetpets.containsKey(neko.id()));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void addPetAfterAnEditShowsNoneOfTheEditedPetsChoices() {
		// An edit screen for the default pet is built with other values and left open without
		// saving.
		Intent intent = new Intent(app, PetPreferenceSelection.class)
				.putExtra(PetPreferenceSelection.ID, PreferenceHolder.getPets()[0].id().toString())
				.putExtra(PetPreferenceSelection.NAME, "Pochi")
				.putExtra(PetPreferenceSelection.TYPE, "inu")
				.putExtra(PetPreferenceSelection.PERSONALITY, "lazy");
		Robolectric.buildActivity(PetPreferenceSelection.class, intent).setup();
		// A second screen opened with no extras must show empty type, name and personality, so
		// nothing from the edit's intent carries over between screens.
		PetPreferenceSelection add = Robolectric.buildActivity(PetPreferenceSelection.class).setup().get();
		assertNull(((ListPreference) add.findPreference(PetPreferenceSelection.TYPE)).getValue());
		assertNull(((EditTextPreference) add.findPreference(PetPreferenceSelection.NAME)).getText());
		assertNull(((ListPreference) add.findPreference(PetPreferenceSelection.PERSONALITY)).getValue());
	}

	@Test
	public void generatePetFallsBackToANormalNeko() {
		UUID id = UUID.randomUUID();
		// Null type, name and personality give a neko with the normal personality, keeping the id
		// passed in.
		Pet pet = PetUtil.generatePet(app, id, null, null, null, Color.WHITE, true);
		assertEquals("neko", pet.type());
		assertEquals("normal", pet.getPersonality());
		assertEquals(id, pet.id());
		// An unknown personality name also falls back to normal, here with an unknown type and a
		// null id.
		assertEquals("normal", PetUtil.generatePet(app, null, "dragon", "x", "grumpy", Color.WHITE, true).getPersonality());
	}
}
