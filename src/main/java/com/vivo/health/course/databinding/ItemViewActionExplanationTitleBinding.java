/*
 * Binds the layout item_view_action_explanation_title, whose root is itself the only bound view:
 * inflate builds it, and bind wraps that one root as both rootView and title.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemViewActionExplanationTitleBinding implements ViewBinding {
  @NonNull
  public final HealthTextView rootView;

  @NonNull
  public final HealthTextView title;

  public ItemViewActionExplanationTitleBinding(@NonNull HealthTextView rootView,
      @NonNull HealthTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public HealthTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewActionExplanationTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewActionExplanationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_action_explanation_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewActionExplanationTitleBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here by hand
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed: the root must be a HealthTextView or this cast throws
    // ClassCastException, and title ends up the same object as rootView.
    HealthTextView title = (HealthTextView) rootView;

    return new ItemViewActionExplanationTitleBinding((HealthTextView) rootView, title);
  }
}
