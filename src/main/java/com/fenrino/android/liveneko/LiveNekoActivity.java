package com.fenrino.android.liveneko;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrino.android.neko.PreferenceHolder;

public class LiveNekoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Load first: the settings save on pause */
		PreferenceHolder.loadPreferences(this);
		Intent intent = new Intent(this, LiveNekoSettings.class);
		intent.putExtra(LiveNekoSettings.LIMITED, true);
		startActivity(intent);
		finish();
	}

}
