/*
 * Binds the filter-title layout, whose root is a single TextView, so one view fills both rootView
 * and textPrimary. Either inflate overload inflates the layout and hands the root to bind, which
 * checks for null and casts.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.course.R;

public final class ViewFilterTitleBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textPrimary;

  public ViewFilterTitleBinding(@NonNull TextView rootView, @NonNull TextView textPrimary) {
    this.rootView = rootView;
    this.textPrimary = textPrimary;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFilterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so inflation can build layout params that suit it; attaching is
    // done by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_filter_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the bound text view.
    TextView textPrimary = (TextView) rootView;

    // Both fields point to the same object, so text set through textPrimary is what getRoot shows,
    // and a root that is not a TextView fails with ClassCastException above.
    return new ViewFilterTitleBinding(textPrimary, textPrimary);
  }
}
