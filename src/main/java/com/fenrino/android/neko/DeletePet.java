/*
 * Activity that shows each pet held in PreferenceHolder.pets as a checkbox and, on submit, deletes
 * the checked ones. Checkbox listeners add or drop each pet's UUID in the remove set. The submit
 * handler walks that set, clears each pet's gohome flag, calls PreferenceHolder.removePet, then
 * finishes. Preferences are saved in onPause, which follows finish. With no pets, a message
 * replaces the list and the button only closes the screen.
 */
package com.fenrino.android.neko;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrino.android.liveneko.R;
import com.fenrino.android.pet.Pet;

import java.util.HashSet;
import java.util.UUID;

public class DeletePet extends Activity{
	/**
	 * UUIDs of the pets currently checked for deletion. It is null until loadData finds pets, and
	 * set back to null once either button handler runs.
	 */
	private HashSet<UUID> remove;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deletepet);
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving here persists the removals made by the submit handler, because finish leads to
		// onPause.
		PreferenceHolder.savePreferences(this);
	}	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void loadData() {

		Button submit = (Button) this.findViewById(R.id.submit);

		if (!PreferenceHolder.pets.isEmpty()) {
			remove = new HashSet<>();
			
			LinearLayout list = (LinearLayout) this.findViewById(R.id.list);
			if (list != null) {

				// Removal happens only later, in the click handler, so the pets map is not changed
				// while this loop iterates its keys.
				for (final UUID id : PreferenceHolder.pets.keySet()) {
					Pet p = PreferenceHolder.pets.get(id);

					if (p != null) {
						CheckBox cb = new CheckBox(this.getBaseContext());
						cb.setText(p.getName());
						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									remove.add(id);
								} else {
									remove.remove(id);
								}
							}

						});

						// Inserting at index 0 places each new checkbox above the earlier ones.
						// The list therefore shows pets in the reverse of the map's iteration
						// order.
						list.addView(cb, 0);
					}

				}
				
				if (submit != null) {
					submit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (remove != null) {
								for (UUID id : remove) {
									Pet p = PreferenceHolder.pets.get(id);
									if (p != null) {
										// The flag is cleared on the Pet object before
										// PreferenceHolder.removePet is asked to drop it by id.
										p.gohome = false;
									}
									PreferenceHolder.removePet(DeletePet.this.getBaseContext(), id);
								}
								remove.clear();
							}
							// Clearing and then nulling the set means a repeated tap reaches only
							// finish.
							remove = null;
							finish();
						}

					});
				}
			}
		} else {
			LinearLayout list = (LinearLayout) this.findViewById(R.id.list);

			TextView noPetsTV = new TextView(this.getBaseContext());
			noPetsTV.setTextColor(Color.WHITE);
			// getTextSize returns pixels, while setTextSize treats its argument as scaled pixels.
			// The factor of 1.5 is applied to the pixel value.
			noPetsTV.setTextSize(noPetsTV.getTextSize() * 1.5f);
			noPetsTV.setText(this.getString(R.string.nopetstodelete));
			noPetsTV.setPadding(10, 5, 0, 5);

			list.addView(noPetsTV, 0);

			if (submit != null) {
				submit.setText("Close");
				
				submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (remove != null) {
							remove.clear();
						}
						remove = null;
						finish();
					}

				});
			}

		}
	}

}
