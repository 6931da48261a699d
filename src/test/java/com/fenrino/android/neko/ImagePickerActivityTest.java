/*
 * Follows the background-picture flow from the settings' picture item into ImagePickerActivity.
 * The picker must ask for a pick from external images with ACTION_PICK. On a result it must store
 * the image's file path in PreferenceHolder.pic and in the saved picref preference, then finish. A
 * cancelled pick leaves the picture unset and still finishes.
 */
package com.fenrino.android.neko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrino.android.liveneko.LiveNekoSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = TestApp.start();
	}

	private ImagePickerActivity openFromSettings() {
		// The intent started by the picture item is reused, so the picker sees whatever the
		// settings screen put into it.
		LiveNekoSettings settings = Robolectric.buildActivity(LiveNekoSettings.class).setup().get();
		TestApp.click(settings, "picture");
		Intent picker = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(ImagePickerActivity.class, picker).setup().get();
	}

	@Test
	public void pickedPictureBecomesTheSavedBackground() {
		ContentValues gallery = new ContentValues();
		gallery.put(MediaStore.Images.Media.DISPLAY_NAME, "cat.png");
		gallery.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
		// A gallery row is inserted through Robolectric's media provider, so its content Uri
		// resolves to a DATA path.
		Uri image = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery);
		Cursor c = app.getContentResolver().query(image, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		// The DATA column gives the file path the picker is expected to store.
		String path = c.getString(0);
		ImagePickerActivity picker = openFromSettings();
		ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// The result carries the inserted row's Uri, as a gallery app returns it.
		shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

		assertEquals(path, PreferenceHolder.pic);
		assertEquals(path, app.getSharedPreferences("QFNekoPrefs", 0).getString("picref", null));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void cancelledPickChangesNothing() {
		ImagePickerActivity picker = openFromSettings();
		ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
		// A cancelled result carries no data intent.
		shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(PreferenceHolder.pic);
		assertTrue(picker.isFinishing());
	}
}
