/*
 * Binds the activity_dial_secondaries layout, whose ConstraintLayout root holds a single
 * RecyclerView under id rv_secondaries. inflate produces the root and passes it to bind. When the
 * list is absent, bind fails with a NullPointerException naming that id instead of returning a
 * half-filled object.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;

public final class ActivityDialSecondariesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSecondaries;

  public ActivityDialSecondariesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSecondaries) {
    this.rootView = rootView;
    this.rvSecondaries = rvSecondaries;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialSecondariesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialSecondariesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately so bind gets the
    // layout's own root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_dial_secondaries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialSecondariesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.rv_secondaries;
      RecyclerView rvSecondaries = ViewBindings.findChildViewById(rootView, id);
      if (rvSecondaries == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException.
      return new ActivityDialSecondariesBinding((ConstraintLayout) rootView, rvSecondaries);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
