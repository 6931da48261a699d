/*
 * Stand-in for androidx.viewbinding.ViewBindings, which no reachable registry serves:
 * just the lookup that the classes in liveneko/databinding call.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public final class ViewBindings {

	private ViewBindings() {
	}

	/** The descendant of rootView with that id, or null when there is none. */
	@Nullable
	@SuppressWarnings("unchecked")
	public static <T extends View> T findChildViewById(View rootView, int id) {
		if (!(rootView instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) rootView;
		for (int i = 0; i < group.getChildCount(); i++) {
			View view = group.getChildAt(i).findViewById(id);
			if (view != null) {
				return (T) view;
			}
		}
		return null;
	}
}
