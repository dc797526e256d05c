/*
 * Binds item_care_state_header, whose whole layout is a single HealthTextView. bind casts the
 * inflated view and stores it as both root and headerText. Inflating, optional attaching and
 * binding follow the same path as the other item bindings.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareStateHeaderBinding implements ViewBinding {
  @NonNull
  public final HealthTextView root;

  @NonNull
  public final HealthTextView headerText;

  public ItemCareStateHeaderBinding(@NonNull HealthTextView root,
      @NonNull HealthTextView headerText) {
    this.root = root;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public HealthTextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareStateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareStateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_care_state_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareStateHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the header text is the root. A view of another type throws
    // a ClassCastException here rather than a missing-view error.
    HealthTextView headerText = (HealthTextView) rootView;

    return new ItemCareStateHeaderBinding((HealthTextView) rootView, headerText);
  }
}
