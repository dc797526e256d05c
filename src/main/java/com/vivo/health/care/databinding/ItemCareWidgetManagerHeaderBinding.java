/*
 * Binds item_care_widget_manager_header, whose entire layout is a single HealthTextView. Because
 * there are no children to find, bind just checks for null and casts the root, so both fields
 * refer to the same view.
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

public final class ItemCareWidgetManagerHeaderBinding implements ViewBinding {
  @NonNull
  public final HealthTextView rootView;

  @NonNull
  public final HealthTextView tvHeader;

  public ItemCareWidgetManagerHeaderBinding(@NonNull HealthTextView rootView,
      @NonNull HealthTextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public HealthTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareWidgetManagerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareWidgetManagerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView below attaches only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_care_widget_manager_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareWidgetManagerHeaderBinding bind(@NonNull View rootView) {
    // Casting null would succeed in Java and yield a binding with null fields, so this check
    // throws first with a named message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the header text itself.
    HealthTextView tvHeader = (HealthTextView) rootView;
    // rootView and tvHeader are one object, so text or visibility changed through either field
    // changes the same view.
    return new ItemCareWidgetManagerHeaderBinding(tvHeader, tvHeader);
  }
}
