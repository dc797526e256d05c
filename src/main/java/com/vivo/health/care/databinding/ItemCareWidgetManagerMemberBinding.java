/*
 * Binds the item_care_widget_manager_member layout: a RelativeLayout root with two
 * HealthImageViews, an ImageView, a CircleImageView and a HealthTextView. The inflate overloads
 * create the tree and pass it to bind, which checks each child by ID in a fixed order. A binding
 * is returned only when all five are present; the first absent view ends the search and is named
 * in the thrown exception.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareWidgetManagerMemberBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final HealthImageView ivAdd;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final HealthImageView ivDelete;

  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final HealthTextView tvName;

  public ItemCareWidgetManagerMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull HealthImageView ivAdd, @NonNull ImageView ivArrow,
      @NonNull HealthImageView ivDelete, @NonNull CircleImageView ivHeader,
      @NonNull HealthTextView tvName) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivArrow = ivArrow;
    this.ivDelete = ivDelete;
    this.ivHeader = ivHeader;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareWidgetManagerMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareWidgetManagerMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment, if requested, happens through addView
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_care_widget_manager_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareWidgetManagerMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    // The views are checked in this order: ivAdd, ivArrow, ivDelete, ivHeader, tvName.
    missingId: {
      id = R.id.ivAdd;
      HealthImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      // If the layout lacks ivArrow, id is R.id.ivArrow at the break and ivDelete, ivHeader and
      // tvName are never checked, so the message names only ivArrow even when several views are
      // missing.
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      HealthImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivHeader;
      // The lookup's result type comes from the variable it is assigned to, so a view with this ID
      // of a class other than CircleImageView throws ClassCastException here instead of reaching
      // the missing-view exit.
      CircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tvName;
      HealthTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Only reached with all five views non-null; the root must be a RelativeLayout for the cast
      // to succeed.
      return new ItemCareWidgetManagerMemberBinding((RelativeLayout) rootView, ivAdd, ivArrow,
          ivDelete, ivHeader, tvName);
    }
    // The numeric ID is turned into its resource name so the exception identifies the view that
    // stopped the search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
