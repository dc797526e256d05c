/*
 * Wraps a layout whose root is itself a MenuOptionView; there are no child lookups, so rootView
 * and selectorRoot refer to the same object.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.course.R;
import com.vivo.menuoption.MenuOptionView;

public final class CourseListItemSelectorBinding implements ViewBinding {
  @NonNull
  public final MenuOptionView rootView;

  /**
   * Same instance as rootView, kept under a second field name.
   */
  @NonNull
  public final MenuOptionView selectorRoot;

  public CourseListItemSelectorBinding(@NonNull MenuOptionView rootView,
      @NonNull MenuOptionView selectorRoot) {
    this.rootView = rootView;
    this.selectorRoot = selectorRoot;
  }

  @Override
  @NonNull
  public MenuOptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseListItemSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseListItemSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off in the inflater; if it is requested, it happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.course_list_item_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseListItemSelectorBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView before any cast runs; a
    // root of any other type fails with ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MenuOptionView selectorRoot = (MenuOptionView) rootView;

    return new CourseListItemSelectorBinding((MenuOptionView) rootView, selectorRoot);
  }
}
