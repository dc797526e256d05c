/*
 * Wraps the filter-content layout, whose root is a LinearLayout with no children bound by ID, and
 * exposes that root through getRoot. Both inflate overloads inflate the layout and pass the result
 * to bind, which only checks for null and casts the root.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.course.R;

public final class ViewFilterContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ViewFilterContentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching gives a detached root whose layout params are not derived
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_filter_content, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterContentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a LinearLayout.
    return new ViewFilterContentBinding((LinearLayout) rootView);
  }
}
