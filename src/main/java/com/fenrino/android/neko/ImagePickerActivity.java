/*
 * Invisible activity that opens the system image picker as soon as it is created. When the picker
 * returns, it stores the chosen image's file path in PreferenceHolder.pic, saves preferences and
 * logs a photo event. A failure while reading the result shows a picture-failure notification
 * instead. It finishes itself after handling any result.
 */
package com.fenrino.android.neko;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.PetUtil;

public class ImagePickerActivity extends InvisibleActivity {

	/**
	 * Request code that ties the picker's result back to this activity's request.
	 */
	private static final int IMAGESELECTION = 69;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent imgpickerInt = new Intent(
				Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(imgpickerInt, IMAGESELECTION);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected final void onActivityResult(final int requestCode,
			final int resultCode, final Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		if (requestCode == IMAGESELECTION) {
			try {
				Uri selectedImage = null;

				// A cancelled pick can return a null intent or no data; in either case nothing is
				// stored.
				if (imageReturnedIntent != null) {
					selectedImage = imageReturnedIntent.getData();
				}

				if (selectedImage != null) {
					// instead of the JAVA File class, use the ContentResolver

					// fetch file system address for URI
					Cursor cursor = getContentResolver()
							.query(selectedImage,
									new String[] { MediaStore.Images.Media.DATA },
									null, null, null);
					// The DATA column holds the image's file path and is read as column 0, since
					// it is the only column requested.
					cursor.moveToFirst();

					PreferenceHolder.pic = cursor.getString(0);

					cursor.close();

					PreferenceHolder.savePreferences(this);
					
					Reporting.eventReport(Reporting.PHOTOMOD, null);

				}

			} catch (Throwable e) {
				// Catching Throwable routes query errors, a null cursor and an empty cursor to
				// this one message.
				PetUtil.NotifyMsg(this, getString(R.string.picfail), false);
			}
		}

		System.gc();
		// finish runs for every request code and outcome, so this activity does not stay open.
		this.finish();

	}

}
