/*
 * Holds the views of activity_esim_version_update: a root LinearLayout, a parentLayout container
 * and one HealthButton. inflate builds the view tree and passes its root to bind. bind finds both
 * children by id and returns the binding, or throws NullPointerException naming whichever id came
 * up empty first.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthButton;

/**
 * Binds activity_esim_version_update. Asks to update the app before opening the eSIM.
 */
public final class ActivityEsimVersionUpdateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final HealthButton btnCheckUpdate;

  public ActivityEsimVersionUpdateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentLayout, @NonNull HealthButton btnCheckUpdate) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.btnCheckUpdate = btnCheckUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsimVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no LayoutParams are built for the root from the layout. The container
    // that later adds the view supplies default ones.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsimVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_esim_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsimVersionUpdateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.btnCheckUpdate;
      HealthButton btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckUpdate == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; a root of any other class
      // throws ClassCastException here.
      return new ActivityEsimVersionUpdateBinding((LinearLayout) rootView, parentLayout, btnCheckUpdate);
    }
    // getResourceName turns the stored id into a name of the form package:type/entry. For example,
    // the name ends in id/btnCheckUpdate when the button lookup failed after parentLayout was
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
