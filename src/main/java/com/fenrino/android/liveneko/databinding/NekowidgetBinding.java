/*
 * Binds the nekowidget layout, whose RelativeLayout root holds two ImageViews and a TextView. The
 * root also fills the widgetlayout field, so getRoot and widgetlayout return the same view.
 * inflate creates the layout detached, adds it to a parent if asked, and calls bind. bind checks
 * the children in the order drapes, petimg, widgetmsg and throws NullPointerException naming the
 * first missing id.
 */
package com.fenrino.android.liveneko.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrino.android.liveneko.R;

public final class NekowidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView drapes;

  @NonNull
  public final ImageView petimg;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of looking
   * up a child.
   */
  @NonNull
  public final RelativeLayout widgetlayout;

  @NonNull
  public final TextView widgetmsg;

  private NekowidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView drapes,
      @NonNull ImageView petimg, @NonNull RelativeLayout widgetlayout,
      @NonNull TextView widgetmsg) {
    this.rootView = rootView;
    this.drapes = drapes;
    this.petimg = petimg;
    this.widgetlayout = widgetlayout;
    this.widgetmsg = widgetmsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NekowidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NekowidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the optional addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.nekowidget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NekowidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drapes;
      ImageView drapes = ViewBindings.findChildViewById(rootView, id);
      if (drapes == null) {
        break missingId;
      }

      id = R.id.petimg;
      ImageView petimg = ViewBindings.findChildViewById(rootView, id);
      if (petimg == null) {
        break missingId;
      }

      // widgetlayout needs no lookup, so id is left unchanged here and a later failure still
      // reports widgetmsg.
      RelativeLayout widgetlayout = (RelativeLayout) rootView;

      id = R.id.widgetmsg;
      TextView widgetmsg = ViewBindings.findChildViewById(rootView, id);
      if (widgetmsg == null) {
        break missingId;
      }

      return new NekowidgetBinding((RelativeLayout) rootView, drapes, petimg, widgetlayout,
          widgetmsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
