/*
 * Stand-in for androidx.viewbinding.ViewBinding, which no reachable registry serves:
 * just the member that the classes in liveneko/databinding use.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
	@NonNull
	View getRoot();
}
