/*
 * Wraps the pace range layout's LinearLayout root without looking up any child views, so bind
 * succeeds for any LinearLayout root.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.sport.R;

/**
 * View binding for layout_pace_range, the pace range page; it names no child views.
 */
public final class LayoutPaceRangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  private LayoutPaceRangeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaceRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaceRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself. With attachToParent true, parent must be non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.layout_pace_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaceRangeBinding bind(@NonNull View rootView) {
    // The only check is for a null root; a root that is not a LinearLayout fails with
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutPaceRangeBinding((LinearLayout) rootView);
  }
}
