/*
 * Holds a typed reference to the single required text view of the layout_temperature_more_pop_win
 * layout, whose root must be a ConstraintLayout. Both inflate overloads end in bind. bind fails
 * with a NullPointerException naming tvTemperatureAllData if that view is absent, and with a
 * ClassCastException if the root has the wrong type.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthTextView;

public final class LayoutTemperatureMorePopWinBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthTextView tvTemperatureAllData;

  public LayoutTemperatureMorePopWinBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthTextView tvTemperatureAllData) {
    this.rootView = rootView;
    this.tvTemperatureAllData = tvTemperatureAllData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemperatureMorePopWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemperatureMorePopWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the layout's own root. Attaching, if
    // requested, happens afterwards through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_temperature_more_pop_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemperatureMorePopWinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTemperatureAllData;
      HealthTextView tvTemperatureAllData = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureAllData == null) {
        break missingId;
      }

      // Reached only when tvTemperatureAllData was found; the root cast happens here.
      return new LayoutTemperatureMorePopWinBinding((ConstraintLayout) rootView,
          tvTemperatureAllData);
    }
    // id can only be tvTemperatureAllData at this point, because that is the one lookup this
    // method makes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
