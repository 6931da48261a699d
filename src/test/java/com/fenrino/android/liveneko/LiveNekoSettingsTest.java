/*
 * Drives the LiveNekoSettings preference screen under Robolectric, using TestApp helpers that
 * click preferences, pick list entries and search view trees. Each test starts from TestApp.start
 * and opens the screen through open, which adds the LIMITED extra when asked. The tests check the
 * what's-new dialog, which items the limited form drops, and whether choices reach
 * PreferenceHolder, LiveNekoWidget and the saved preferences.
 */
package com.fenrino.android.liveneko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.fenrino.android.lib.com.ColorSelectionPreference;
import com.fenrino.android.neko.PetPreferenceSelection;
import com.fenrino.android.neko.PreferenceHolder;
import com.fenrino.android.neko.TestApp;
import com.fenrino.android.nekowidget.LiveNekoWidget;
import com.fenrino.android.pet.Pet;
import com.fenrino.android.pet.PetUtil;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveNekoSettingsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// The application comes from TestApp.start before any screen is opened.
		app = TestApp.start();
	}

	private ActivityController<LiveNekoSettings> open(boolean limited) {
		Intent intent = new Intent(app, LiveNekoSettings.class);
		if (limited) {
			intent.putExtra(LiveNekoSettings.LIMITED, true);
		}
		// setup runs create, start and resume, so dialogs shown while the screen opens already
		// exist when open returns.
		return Robolectric.buildActivity(LiveNekoSettings.class, intent).setup();
	}

	@Test
	public void whatsNewShowsOnceForANewVersion() {
		open(false);
		assertEquals("What's new in 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Forgets the recorded dialogs, so the second open shows whether a new one appears.
		ShadowDialog.reset();
		open(false);
		// For the same version a second open must show no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void limitedFormLeavesOutTheWallpaperItemsAndEditPet() {
		LiveNekoSettings limited = open(true).get();
		// The limited form shows no what's-new dialog either.
		assertNull(ShadowDialog.getLatestDialog());
		for (String key : new String[] { "picture", "nopicture", "titleon", "settingslaunch", "editpet" }) {
			assertNull(key, limited.findPreference(key));
			// Each key is checked against a fresh full form, so a missing key in the limited form
			// means it was dropped, not misspelt.
			assertNotNull(key, open(false).get().findPreference(key));
		}
		assertNotNull(limited.findPreference("addpet"));
	}

	@Test
	public void screenBroughtBackInANewProcessKeepsTheSavedPetsWhenItPauses() throws Exception {
		PreferenceHolder.addPet(app, PetUtil.generatePet(app, null, "inu", "Pochi", "lazy", Color.RED, true));
		// Started again after saving, so the screen opens in what the test treats as a new
		// process.
		TestApp.start();
		// Pausing saves the pets, and petnum must still count the default pet plus the saved one:
		// 2.
		open(true).pause();
		assertEquals(2, app.getSharedPreferences("QFNekoPrefs", 0).getInt("petnum", 0));
	}

	@Test
	public void editListNamesThePetsAndOpensTheEditorForThePickedOne() {
		Pet inu = PetUtil.generatePet(app, null, "inu", "Pochi", "lazy", Color.RED, true);
		PreferenceHolder.addPet(app, inu);
		LiveNekoSettings settings = open(false).get();
		ListPreference edit = (ListPreference) TestApp.click(settings, "editpet");
		// The entries are the pet names, and the index of "Pochi" is looked up instead of assumed.
		int index = Arrays.asList(edit.getEntries()).indexOf("Pochi");
		assertEquals(2, edit.getEntries().length);
		// Picking the entry must start PetPreferenceSelection with every field of that pet as an
		// extra.
		TestApp.pick(index);

		Intent editor = shadowOf(settings).getNextStartedActivity();
		assertEquals(PetPreferenceSelection.class.getName(), editor.getComponent().getClassName());
		assertEquals(inu.id().toString(), editor.getStringExtra(PetPreferenceSelection.ID));
		assertEquals("Pochi", editor.getStringExtra(PetPreferenceSelection.NAME));
		assertEquals("inu", editor.getStringExtra(PetPreferenceSelection.TYPE));
		assertEquals(Color.RED, editor.getIntExtra(PetPreferenceSelection.COLOR, 0));
		assertEquals("lazy", editor.getStringExtra(PetPreferenceSelection.PERSONALITY));
	}

	@Test
	public void showHouseAndWidgetTimerReachTheirHolders() throws Exception {
		LiveNekoSettings settings = open(false).get();
		TestApp.click(settings, "showhome");
		// The house starts shown, so the first click turns it off and the second turns it back on.
		assertFalse(PreferenceHolder.showhome);
		TestApp.click(settings, "showhome");
		assertTrue(PreferenceHolder.showhome);

		TestApp.click(settings, "widgetTimer");
		// The entry at index 3 must set five minutes, stored in milliseconds: 5 * 60000.
		TestApp.pick(3);
		// Read by reflection, since timeramount is private and has no getter here.
		Field timer = LiveNekoWidget.class.getDeclaredField("timeramount");
		timer.setAccessible(true);
		assertEquals(5 * 60000L, timer.getLong(null));
	}

	@Test
	public void pickedBackgroundColourIsUsedAndSaved() throws Exception {
		ActivityController<LiveNekoSettings> controller = open(false);
		TestApp.click(controller.get(), "NewBGColor");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The swatch is found by a ColorDrawable background whose colour is exactly Color.RED.
		View red = TestApp.find(dialog.getWindow().getDecorView(),
				v -> v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == Color.RED);
		red.performClick();
		// One click on a swatch both stores the colour and closes the dialog.
		assertFalse(dialog.isShowing());
		assertEquals(Color.RED, ColorSelectionPreference.getColor("NewBGColor", Color.DKGRAY));

		// Pausing saves the red colour.
		controller.pause();
		// Blue is set in memory only, so reloading the preferences must bring the saved red back.
		ColorSelectionPreference.setColor("NewBGColor", Color.BLUE);
		TestApp.reset();
		PreferenceHolder.loadPreferences(app);
		assertEquals(Color.RED, ColorSelectionPreference.getColor("NewBGColor", Color.DKGRAY));
	}

	@Test
	public void sizeSliderNeverGoesUnderTheMinimumAndDefaultRestoresIt() {
		// The default neko, kept so its frame width can be measured after each size change.
		Pet neko = PreferenceHolder.getPets()[0];
		LiveNekoSettings settings = open(false).get();
		TestApp.click(settings, "size");
		View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		SeekBar seek = TestApp.find(content, v -> v instanceof SeekBar);
		Button close = TestApp.find(content, v -> v instanceof Button && ((Button) v).getText().equals("Close"));
		seek.setProgress(5);
		close.performClick();
		// After Close the size reads 0.2, and the neko's next frame is 6 pixels wide at that size.
		assertEquals(0.2f, PreferenceHolder.size, 0.0001f);
		assertEquals(6, neko.getNextBitMap().getWidth());

		TestApp.click(settings, "size");
		content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// Default must restore PreferenceHolder.DEFAULTSIZE, at which the frame is 48 pixels wide.
		TestApp.<Button>find(content, v -> v instanceof Button && ((Button) v).getText().equals("Default")).performClick();
		TestApp.<Button>find(content, v -> v instanceof Button && ((Button) v).getText().equals("Close")).performClick();
		assertEquals(PreferenceHolder.DEFAULTSIZE, PreferenceHolder.size, 0.0001f);
		assertEquals(48, neko.getNextBitMap().getWidth());
	}

	@Test
	public void clearPictureEmptiesItAndSaysSo() {
		// The path is set in memory only; no file exists, and clearing must work without one.
		PreferenceHolder.pic = "/sdcard/cat.png";
		LiveNekoSettings settings = open(false).get();
		TestApp.click(settings, "nopicture");
		assertNull(PreferenceHolder.pic);
		// Clearing removes the picref key from storage, not only the in-memory path.
		assertFalse(app.getSharedPreferences("QFNekoPrefs", 0).contains("picref"));
		assertEquals("The background picture is cleared.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
