/*
 * Binds the activity_dial_setting layout, whose HealthScrollView root holds a LinearLayout
 * container and a title, subline and HealthMoveButton switch under wlan_ota_dial ids. bind finds
 * the four children by id, reuses the root as the scrollView field, and builds the object only
 * when all of them are present. inflate is a thin wrapper that inflates the layout first.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthMoveButton;
import com.vivo.health.widget.HealthScrollView;

public final class ActivityDialSettingBinding implements ViewBinding {
  /**
   * rootView and scrollView hold the same object, since bind passes the cast root for both.
   */
  @NonNull
  public final HealthScrollView rootView;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final HealthScrollView scrollView;

  @NonNull
  public final TextView wlanOtaDialSubline;

  @NonNull
  public final HealthMoveButton wlanOtaDialSwitch;

  @NonNull
  public final TextView wlanOtaDialTitle;

  public ActivityDialSettingBinding(@NonNull HealthScrollView rootView,
      @NonNull LinearLayout layoutContainer, @NonNull HealthScrollView scrollView,
      @NonNull TextView wlanOtaDialSubline, @NonNull HealthMoveButton wlanOtaDialSwitch,
      @NonNull TextView wlanOtaDialTitle) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.scrollView = scrollView;
    this.wlanOtaDialSubline = wlanOtaDialSubline;
    this.wlanOtaDialSwitch = wlanOtaDialSwitch;
    this.wlanOtaDialTitle = wlanOtaDialTitle;
  }

  @Override
  @NonNull
  public HealthScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false gives the root the parent's layout params
    // while keeping the returned view the layout root. addView below attaches it only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dial_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.layoutContainer;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it needs no lookup and cannot be reported missing.
      // A root of another type fails here with ClassCastException, after layoutContainer is found
      // but before the text and switch views are checked.
      HealthScrollView scrollView = (HealthScrollView) rootView;

      id = R.id.wlan_ota_dial_subline;
      TextView wlanOtaDialSubline = ViewBindings.findChildViewById(rootView, id);
      if (wlanOtaDialSubline == null) {
        break missingId;
      }

      id = R.id.wlan_ota_dial_switch;
      HealthMoveButton wlanOtaDialSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wlanOtaDialSwitch == null) {
        break missingId;
      }

      id = R.id.wlan_ota_dial_title;
      TextView wlanOtaDialTitle = ViewBindings.findChildViewById(rootView, id);
      if (wlanOtaDialTitle == null) {
        break missingId;
      }

      return new ActivityDialSettingBinding((HealthScrollView) rootView, layoutContainer,
          scrollView, wlanOtaDialSubline, wlanOtaDialSwitch, wlanOtaDialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
