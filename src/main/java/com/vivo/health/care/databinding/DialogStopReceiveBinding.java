/*
 * Gives typed access to the dialog_stop_receive layout: its root ConstraintLayout and one
 * HealthTextView with id tvContentDesc. The inflate overloads inflate the layout, add it to a
 * parent only if asked, then hand the root to bind. bind looks up the text view and throws if the
 * layout lacks it.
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

public final class DialogStopReceiveBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthTextView contentDesc;

  public DialogStopReceiveBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogStopReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStopReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_stop_receive, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStopReceiveBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, so the message below
    // names exactly that view.
    missingId: {
      id = R.id.tvContentDesc;
      HealthTextView contentDesc = ViewBindings.findChildViewById(rootView, id);
      if (contentDesc == null) {
        break missingId;
      }

      return new DialogStopReceiveBinding((ConstraintLayout) rootView, contentDesc);
    }
    // getResourceName gives the full package:type/entry name of the id, which is more readable
    // than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
