/*
 * Starts LiveNekoSettings with the LIMITED extra set to true, then finishes itself, so it does no
 * work beyond forwarding.
 */
package com.fenrino.android.liveneko;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LiveNekoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, LiveNekoSettings.class);
		intent.putExtra(LiveNekoSettings.LIMITED, true);
		startActivity(intent);
		finish();
	}

}
