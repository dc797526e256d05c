/*
 * Wraps the inflated activity_accept_request_path layout, holding its NestedScrollLayout root and
 * five descendant views as final fields. Both inflate overloads hand the new root to bind. bind
 * looks up each required child in a fixed order and either builds the binding or throws naming the
 * first child not found, so callers get every field non-null or no instance at all.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.FormattedTextView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityAcceptRequestPathBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final NestedScrollView descScrollView;

  @NonNull
  public final HealthTextView tvFirstWay;

  @NonNull
  public final FormattedTextView tvOpenApp;

  @NonNull
  public final HealthTextView tvSecondWay;

  @NonNull
  public final HealthTextView tvVersionDesc;

  public ActivityAcceptRequestPathBinding(@NonNull NestedScrollLayout rootView,
      @NonNull NestedScrollView descScrollView, @NonNull HealthTextView tvFirstWay,
      @NonNull FormattedTextView tvOpenApp, @NonNull HealthTextView tvSecondWay,
      @NonNull HealthTextView tvVersionDesc) {
    this.rootView = rootView;
    this.descScrollView = descScrollView;
    this.tvFirstWay = tvFirstWay;
    this.tvOpenApp = tvOpenApp;
    this.tvSecondWay = tvSecondWay;
    this.tvVersionDesc = tvVersionDesc;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcceptRequestPathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attaching forced off so the parent only supplies layout params, then adds the
   * root by hand; when attachToParent is true, parent must be non-null or the addView call fails
   * with a NullPointerException.
   */
  @NonNull
  public static ActivityAcceptRequestPathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_accept_request_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcceptRequestPathBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labelled block leaves id
    // holding the id that failed; for example, if descScrollView and tvFirstWay are found but
    // tvOpenApp is not, the exception names tvOpenApp and the last two views are never searched.
    missingId: {
      id = R.id.descScrollView;
      NestedScrollView descScrollView = ViewBindings.findChildViewById(rootView, id);
      if (descScrollView == null) {
        break missingId;
      }

      id = R.id.tvFirstWay;
      HealthTextView tvFirstWay = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstWay == null) {
        break missingId;
      }

      id = R.id.tvOpenApp;
      FormattedTextView tvOpenApp = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenApp == null) {
        break missingId;
      }

      id = R.id.tvSecondWay;
      HealthTextView tvSecondWay = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondWay == null) {
        break missingId;
      }

      id = R.id.tvVersionDesc;
      HealthTextView tvVersionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDesc == null) {
        break missingId;
      }

      // The cast assumes the layout root is a NestedScrollLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new ActivityAcceptRequestPathBinding((NestedScrollLayout) rootView, descScrollView,
          tvFirstWay, tvOpenApp, tvSecondWay, tvVersionDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
