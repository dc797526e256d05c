/*
 * Binds the item_course_filter_content layout: a LinearLayout root with one HealthTextView.
 * inflate delegates to bind, which looks up the child and throws if it is absent.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemCourseFilterContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from the view whose id is name rather than an id matching the field, so renaming that id
   * in the layout must be mirrored in bind.
   */
  @NonNull
  public final HealthTextView filterName;

  public ItemCourseFilterContentBinding(@NonNull LinearLayout rootView,
      @NonNull HealthTextView filterName) {
    this.rootView = rootView;
    this.filterName = filterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseFilterContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseFilterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only through addView, when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_course_filter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseFilterContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      HealthTextView filterName = ViewBindings.findChildViewById(rootView, id);
      if (filterName == null) {
        break missingId;
      }

      return new ItemCourseFilterContentBinding((LinearLayout) rootView, filterName);
    }
    // Reached only when the name lookup failed; the message carries the resource name, which ends
    // in id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
