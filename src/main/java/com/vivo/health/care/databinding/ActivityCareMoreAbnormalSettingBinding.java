/*
 * Binds the activity_care_more_abnormal_setting layout: a NestedScrollLayout root with a
 * HealthLoadingView and a RecyclerView beneath it. inflate passes the created root to bind, which
 * requires both children and throws naming whichever is found missing first.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityCareMoreAbnormalSettingBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final RecyclerView warnList;

  public ActivityCareMoreAbnormalSettingBinding(@NonNull NestedScrollLayout rootView,
      @NonNull HealthLoadingView loadingView, @NonNull RecyclerView warnList) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.warnList = warnList;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached.
   */
  @NonNull
  public static ActivityCareMoreAbnormalSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareMoreAbnormalSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_care_more_abnormal_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareMoreAbnormalSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Assigning id before every lookup lets the shared code after the block report which view
      // failed.
      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.warn_list;
      RecyclerView warnList = ViewBindings.findChildViewById(rootView, id);
      if (warnList == null) {
        break missingId;
      }

      return new ActivityCareMoreAbnormalSettingBinding((NestedScrollLayout) rootView, loadingView,
          warnList);
    }
    // The exception text is "Missing required view with ID: " followed by the resource name,
    // ending in id/warn_list when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
