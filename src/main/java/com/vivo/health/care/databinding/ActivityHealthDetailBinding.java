/*
 * Binds the health-detail screen: a NestedScrollLayout root with a NestedScrollView and a
 * FrameLayout container inside it. inflate builds the layout and calls bind, which finds the two
 * children by ID and throws, naming the ID, if either is absent. The returned binding exposes both
 * children plus the root.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityHealthDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Same object as rootView. bind assigns it from the root instead of searching for a child.
   */
  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  public ActivityHealthDetailBinding(@NonNull NestedScrollLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull NestedScrollLayout nestedScrollLayout,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.nestedScrollLayout = nestedScrollLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params, and attachment is done by hand just below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_health_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthDetailBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups run. On a failure, id keeps the failing ID, such as R.id.scroll_view, and
    // control jumps past the return to the throw.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // This cast runs before scroll_view is searched, so a root of the wrong type raises
      // ClassCastException rather than the missing-view error.
      NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ActivityHealthDetailBinding((NestedScrollLayout) rootView, frameContainer,
          nestedScrollLayout, scrollView);
    }
    // Builds the message from the resource name of whichever of the two IDs was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
