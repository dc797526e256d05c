/*
 * Binds the activity_care_guide layout, whose LinearLayout root holds a HealthButton, an ImageView
 * and a HealthTextView. The inflate overloads create the tree and hand it to bind. bind checks the
 * three children in the order btnEnterCare, iv_atmosphere, tvTitleName and stops at the first one
 * not found.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;

public final class ActivityCareGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthButton btnEnterCare;

  @NonNull
  public final ImageView ivAtmosphere;

  @NonNull
  public final HealthTextView tvTitleName;

  /**
   * Takes views that bind has already resolved; calling it directly skips the null checks bind
   * performs.
   */
  public ActivityCareGuideBinding(@NonNull LinearLayout rootView,
      @NonNull HealthButton btnEnterCare, @NonNull ImageView ivAtmosphere,
      @NonNull HealthTextView tvTitleName) {
    this.rootView = rootView;
    this.btnEnterCare = btnEnterCare;
    this.ivAtmosphere = ivAtmosphere;
    this.tvTitleName = tvTitleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater even though attaching is deferred, so the root's layout
   * attributes are resolved against it.
   */
  @NonNull
  public static ActivityCareGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_care_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEnterCare;
      HealthButton btnEnterCare = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterCare == null) {
        break missingId;
      }

      id = R.id.iv_atmosphere;
      ImageView ivAtmosphere = ViewBindings.findChildViewById(rootView, id);
      if (ivAtmosphere == null) {
        break missingId;
      }

      id = R.id.tvTitleName;
      HealthTextView tvTitleName = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleName == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's root is some other type;
      // all three lookups have succeeded by this point.
      return new ActivityCareGuideBinding((LinearLayout) rootView, btnEnterCare, ivAtmosphere,
          tvTitleName);
    }
    // Reached only through a break, so id is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
