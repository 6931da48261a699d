/*
 * Tests the screens that act on lists of pets (DeletePet and HomeRelease) and the FAQ screen.
 * setUp starts from TestApp.start with the default neko and adds an inu named Pochi, so the pet
 * screens have two pets. tick finds a pet's CheckBox by its name inside R.id.list and checks it,
 * and clicking R.id.submit applies the choice.
 */
package com.fenrino.android.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PetListsTest {

	private Application app;
	private Pet neko;
	private Pet inu;

	@Before
	public void setUp() throws Exception {
		app = TestApp.start();
		neko = PreferenceHolder.getPets()[0];
		inu = PetUtil.generatePet(app, null, "inu", "Pochi", "normal", Color.RED, true);
		PreferenceHolder.addPet(app, inu);
	}

	private static void tick(Activity screen, String name) {
		// Matching is on the box's text, so the names must differ for the right pet to be ticked.
		TestApp.<CheckBox>find(screen.findViewById(R.id.list), v -> v instanceof CheckBox && ((CheckBox) v).getText().equals(name)).setChecked(true);
	}

	@Test
	public void deleteRemovesTheTickedPetsEverywhere() {
		// Pochi is put in the house and in the widget first, so the delete must clear every
		// collection that holds it.
		PreferenceHolder.addPetHome(app, inu);
		PreferenceHolder.widgetpets.put(inu.id(), inu);
		Activity screen = Robolectric.buildActivity(DeletePet.class).setup().get();
		tick(screen, "Pochi");
		screen.findViewById(R.id.submit).performClick();

		assertTrue(screen.isFinishing());
		assertFalse(PreferenceHolder.pets.containsKey(inu.id()));
		assertFalse(PreferenceHolder.homePets.contains(inu.id()));
		assertFalse(PreferenceHolder.widgetpets.containsKey(inu.id()));
		// Only the neko stays shown, and the saved petnum drops to 1.
		assertEquals(1, PreferenceHolder.shownPets.size());
		assertEquals(1, app.getSharedPreferences("QFNekoPrefs", 0).getInt("petnum", 0));
	}

	@Test
	public void letOutReturnsTheTickedPetsToTheWallpaper() {
		PreferenceHolder.addPetHome(app, inu);
		// Both pets go home, but only Pochi is ticked, so the neko must stay in the house.
		PreferenceHolder.addPetHome(app, neko);
		Activity screen = Robolectric.buildActivity(HomeRelease.class).setup().get();
		tick(screen, "Pochi");
		screen.findViewById(R.id.submit).performClick();

		assertTrue(screen.isFinishing());
		assertTrue(PreferenceHolder.shownPets.contains(inu.id()));
		assertFalse(inu.ishome);
		assertEquals(1, PreferenceHolder.homePets.size());
	}

	@Test
	public void withNothingToListBothScreensSaySoAndClose() {
		// The release screen opens while the pets exist but none is home; the delete screen opens
		// after both pets are removed.
		Activity release = Robolectric.buildActivity(HomeRelease.class).setup().get();
		PreferenceHolder.removePet(app, neko.id());
		PreferenceHolder.removePet(app, inu.id());
		Activity delete = Robolectric.buildActivity(DeletePet.class).setup().get();
		String[] messages = { "There are no pets in the house.", "There are no pets to delete." };
		Activity[] screens = { release, delete };
		for (int i = 0; i < screens.length; i++) {
			LinearLayout list = screens[i].findViewById(R.id.list);
			// On an empty screen the list's first child is the message text.
			assertEquals(messages[i], ((TextView) list.getChildAt(0)).getText().toString());
			Button close = screens[i].findViewById(R.id.submit);
			assertEquals("Close", close.getText().toString());
			close.performClick();
			assertTrue(screens[i].isFinishing());
		}
	}

	@Test
	public void faqShowsEveryQuestionWithItsAnswerInOrder() {
		Activity faq = Robolectric.buildActivity(FAQ.class).setup().get();
		String[] questions = app.getResources().getStringArray(R.array.faqq);
		String[] answers = app.getResources().getStringArray(R.array.faqa);
		LinearLayout list = faq.findViewById(R.id.list);
		assertEquals(questions.length, answers.length);
		// Questions and answers alternate: child 2i is question i and child 2i+1 is its answer.
		assertEquals(2 * questions.length, list.getChildCount());
		for (int i = 0; i < questions.length; i++) {
			assertEquals(questions[i], ((TextView) list.getChildAt(2 * i)).getText().toString());
			assertEquals(answers[i], ((TextView) list.getChildAt(2 * i + 1)).getText().toString());
		}
	}
}
