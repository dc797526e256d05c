/*
 * Holds the views of activity_watch_app_store_setting: a NestedScrollLayout root, a ScrollView, a
 * LinearLayout container and one HealthListContent row. inflate creates the tree and hands the
 * root to bind. bind finds the three children by id in that order and returns the binding, or
 * throws NullPointerException naming the first id with no view.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthListContent;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

/**
 * Binds activity_watch_app_store_setting. The install settings of the watch app store.
 */
public final class ActivityWatchAppStoreSettingBinding implements ViewBinding {
  /**
   * The root is typed as NestedScrollLayout, and getRoot returns that type, so callers can use its
   * methods without a cast.
   */
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final HealthListContent autoInstallSwitch;

  public ActivityWatchAppStoreSettingBinding(@NonNull NestedScrollLayout rootView, @NonNull ScrollView scrollContainer, @NonNull LinearLayout contentContainer, @NonNull HealthListContent autoInstallSwitch) {
    this.rootView = rootView;
    this.scrollContainer = scrollContainer;
    this.contentContainer = contentContainer;
    this.autoInstallSwitch = autoInstallSwitch;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchAppStoreSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no LayoutParams from the layout until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchAppStoreSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build the root's LayoutParams. attachToRoot stays false so the
    // inflated root, not parent, is returned to bind.
    View root = inflater.inflate(R.layout.activity_watch_app_store_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchAppStoreSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.autoInstallSwitch;
      HealthListContent autoInstallSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoInstallSwitch == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a NestedScrollLayout; any other class
      // throws ClassCastException.
      return new ActivityWatchAppStoreSettingBinding((NestedScrollLayout) rootView, scrollContainer, contentContainer, autoInstallSwitch);
    }
    // If only autoInstallSwitch is absent, the scrollContainer and contentContainer lookups
    // succeed and the message ends in id/autoInstallSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
