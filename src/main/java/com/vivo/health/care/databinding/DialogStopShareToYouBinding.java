/*
 * Binds the dialog_stop_share_to_you layout, exposing its root ConstraintLayout and the
 * HealthTextView tvContentDesc. Inflating always goes through bind, so a layout missing that text
 * view throws before any caller receives a partly filled binding.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class DialogStopShareToYouBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthTextView contentDesc;

  public DialogStopShareToYouBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthTextView contentDesc) {
    this.rootView = rootView;
    this.contentDesc = contentDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStopShareToYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStopShareToYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added only when attachToParent is true. With true and a
    // null parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_stop_share_to_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStopShareToYouBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the missing view's id, and the throw below
    // turns it into a readable resource name.
    missingId: {
      id = R.id.tvContentDesc;
      HealthTextView contentDesc = ViewBindings.findChildViewById(rootView, id);
      if (contentDesc == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new DialogStopShareToYouBinding((ConstraintLayout) rootView, contentDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
