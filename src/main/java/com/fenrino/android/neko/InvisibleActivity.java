/*
 * Hides this activity's window as soon as it is created, so nothing appears.
 */
package com.fenrino.android.neko;

import android.app.Activity;
import android.os.Bundle;

public class InvisibleActivity extends Activity {
	@Override
	public void onCreate (Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		setVisible(false);
		
	}

}
