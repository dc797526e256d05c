/*
 * Gives typed access to the item_care_widget_des_info_title layout: a FrameLayout root holding one
 * HealthTextView. Inflation goes through the three-argument inflate, which hands the new root to
 * bind. bind resolves the single child by ID, either returning a complete binding or throwing with
 * that ID's resource name, so a returned binding has both fields set.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareWidgetDesInfoTitleBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HealthTextView tvTitle;

  public ItemCareWidgetDesInfoTitleBinding(@NonNull FrameLayout rootView,
      @NonNull HealthTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareWidgetDesInfoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to resolve the root's layout attributes against, and
    // the view is left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareWidgetDesInfoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; when attachToParent is true, addView on parent
    // does it, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_care_widget_des_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareWidgetDesInfoTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_title;
      HealthTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only runs after the lookup succeeds; a root of any type other than FrameLayout makes this
      // cast throw.
      return new ItemCareWidgetDesInfoTitleBinding((FrameLayout) rootView, tvTitle);
    }
    // Resolves the ID held in id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
