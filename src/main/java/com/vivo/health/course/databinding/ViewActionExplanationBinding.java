/*
 * Binds the layout view_action_explanation: inflate builds the tree and passes its root to bind,
 * which looks up five children in a fixed order: two images, a RecyclerView, a RelativeLayout and
 * a HealthTextView. Only when all five are found does it cast the root to RelativeLayout and build
 * the binding. The first absent id ends the search and is reported in a NullPointerException.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthTextView;

public final class ViewActionExplanationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RecyclerView actionList;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final HealthTextView title;

  public ViewActionExplanationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView closeIcon, @NonNull RecyclerView actionList,
      @NonNull RelativeLayout titleContainer, @NonNull HealthTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.closeIcon = closeIcon;
    this.actionList = actionList;
    this.titleContainer = titleContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false applies parent's layout params without adding the
    // view, so the explicit addView below does not add it twice.
    View root = inflater.inflate(R.layout.view_action_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionExplanationBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      // The field icon is found by id iv and closeIcon by id iv_close; field names and ids differ,
      // so search the layout by id, not by field name.
      id = R.id.iv;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.rv_action_explanation;
      RecyclerView actionList = ViewBindings.findChildViewById(rootView, id);
      if (actionList == null) {
        break missingId;
      }

      // Each id is set before its lookup so that, on a break, id names the exact view that failed;
      // if both ry_title and title are absent, only ry_title appears in the message.
      id = R.id.ry_title;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.title;
      HealthTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ViewActionExplanationBinding((RelativeLayout) rootView, icon, closeIcon,
          actionList, titleContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
