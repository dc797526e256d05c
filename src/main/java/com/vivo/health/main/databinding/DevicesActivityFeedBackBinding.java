/*
 * Holds typed references to the views of the devices_activity_feed_back layout. Both inflate
 * overloads turn the layout into a view tree and pass its root to bind. bind finds the
 * RecyclerView and the submit TextView by id and hands them, with the FrameLayout root, to the
 * constructor. A layout lacking either child fails with a NullPointerException that names the
 * missing resource.
 */
package com.vivo.health.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.main.R;

public final class DevicesActivityFeedBackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvImageContainer;

  @NonNull
  public final TextView tvSubmit;

  public DevicesActivityFeedBackBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvImageContainer, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.rvImageContainer = rvImageContainer;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root XML element's layout parameters are
    // not resolved against any container, and the caller must add getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the layout's own root rather than parent,
    // which bind needs. The parent still supplies layout parameters, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.devices_activity_feed_back, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesActivityFeedBackBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first view that was
    // not found. For example, if both ids were absent, the message names rv_image_container.
    missingId: {
      id = R.id.rv_image_container;
      RecyclerView rvImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvImageContainer == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast rather than looked up by id, so a root that is not a FrameLayout throws
      // ClassCastException here.
      return new DevicesActivityFeedBackBinding((FrameLayout) rootView, rvImageContainer,
          tvSubmit);
    }
    // getResourceName converts the numeric id into its full package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
