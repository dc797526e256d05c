/*
 * Wraps the inflated QR-code path layout (a NestedScrollLayout root holding a NestedScrollView and
 * two HealthTextViews) in an object whose final fields point at those views. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each child by resource id
 * and either returns a fully populated binding or throws. The constructor itself performs no
 * lookup.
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
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityQrCodePathBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final NestedScrollView descScrollView;

  @NonNull
  public final HealthTextView tvOpenApp;

  @NonNull
  public final HealthTextView tvVersionDesc;

  public ActivityQrCodePathBinding(@NonNull NestedScrollLayout rootView,
      @NonNull NestedScrollView descScrollView, @NonNull HealthTextView tvOpenApp,
      @NonNull HealthTextView tvVersionDesc) {
    this.rootView = rootView;
    this.descScrollView = descScrollView;
    this.tvOpenApp = tvOpenApp;
    this.tvVersionDesc = tvVersionDesc;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so bind receives the layout's own root rather
    // than the parent. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_qr_code_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodePathBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.descScrollView;
      NestedScrollView descScrollView = ViewBindings.findChildViewById(rootView, id);
      if (descScrollView == null) {
        break missingId;
      }

      id = R.id.tvOpenApp;
      HealthTextView tvOpenApp = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenApp == null) {
        break missingId;
      }

      id = R.id.tvVersionDesc;
      HealthTextView tvVersionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionDesc == null) {
        break missingId;
      }

      return new ActivityQrCodePathBinding((NestedScrollLayout) rootView, descScrollView,
          tvOpenApp, tvVersionDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
