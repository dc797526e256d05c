/*
 * Binds the item_care_widget_part_des layout, whose LinearLayout root holds two HealthTextViews.
 * bind does not look llContent up as a child: it is the root itself, so llContent and rootView are
 * the same object. Only the two text views can be missing, and the first one absent is named in
 * the exception.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareWidgetPartDesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final HealthTextView tvDes;

  @NonNull
  public final HealthTextView tvTitle;

  public ItemCareWidgetPartDesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull HealthTextView tvDes,
      @NonNull HealthTextView tvTitle) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareWidgetPartDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareWidgetPartDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params of the root come from parent when one is given; attaching is done only by
    // the addView below.
    View root = inflater.inflate(R.layout.item_care_widget_part_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareWidgetPartDesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    missingId: {
      // The cast cannot reach the missing-view exit: a root of another type throws
      // ClassCastException here, before any lookup runs.
      LinearLayout llContent = (LinearLayout) rootView;

      // tv_des is checked before tv_title, so when both are absent the message names tv_des.
      id = R.id.tv_des;
      HealthTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_title;
      HealthTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root and llContent are passed as the same view, so changes to padding or children
      // through either field affect one layout.
      return new ItemCareWidgetPartDesBinding((LinearLayout) rootView, llContent, tvDes, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
