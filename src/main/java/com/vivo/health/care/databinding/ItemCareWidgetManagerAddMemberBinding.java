/*
 * Binds the item_care_widget_manager_add_member layout, whose ConstraintLayout root holds an
 * ImageView and a HealthTextView. Both inflate overloads funnel into bind, which looks up each
 * child by ID in a fixed order. Either every view is found and a full binding is returned, or the
 * first missing one is reported by resource name in a NullPointerException.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareWidgetManagerAddMemberBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final HealthTextView tvDesc;

  public ItemCareWidgetManagerAddMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdd, @NonNull HealthTextView tvDesc) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareWidgetManagerAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareWidgetManagerAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is done separately below,
    // and only when asked.
    View root = inflater.inflate(R.layout.item_care_widget_manager_add_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareWidgetManagerAddMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // Lookups run in declaration order; if ivAdd is absent the search ends at once and tvDesc is
    // never looked up.
    missingId: {
      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // Reassigning id before each lookup is what lets the code after the block name the right
      // view: with ivAdd found but tvDesc absent, id holds R.id.tvDesc when the break happens.
      id = R.id.tvDesc;
      HealthTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views; the root must be a
      // ConstraintLayout or the cast throws.
      return new ItemCareWidgetManagerAddMemberBinding((ConstraintLayout) rootView, ivAdd, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
