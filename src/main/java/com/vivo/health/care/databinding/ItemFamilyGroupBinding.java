/*
 * Binds the item_family_group layout: a LinearLayout root holding a CircleImageView and a
 * HealthTextView. llContent is not a child lookup; bind takes it from the root itself, so it is
 * the same object as rootView. The two children are found by ID in order, and the first one
 * missing stops bind with a NullPointerException naming it.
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

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemFamilyGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivFamilyIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final HealthTextView tvFamilyRemark;

  public ItemFamilyGroupBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivFamilyIcon, @NonNull LinearLayout llContent,
      @NonNull HealthTextView tvFamilyRemark) {
    this.rootView = rootView;
    this.ivFamilyIcon = ivFamilyIcon;
    this.llContent = llContent;
    this.tvFamilyRemark = tvFamilyRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, addView attaches the root, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_family_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    missingId: {
      // The icon is checked first; if it is absent, nothing else is examined.
      id = R.id.ivFamilyIcon;
      CircleImageView ivFamilyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyIcon == null) {
        break missingId;
      }

      // llContent reuses the root; because this cast comes after the icon lookup, a missing icon
      // is reported before a root of the wrong type would throw here.
      LinearLayout llContent = (LinearLayout) rootView;

      // Only reached once the icon is found; if this lookup fails, id holds R.id.tvFamilyRemark,
      // so the exception names the remark view.
      id = R.id.tvFamilyRemark;
      HealthTextView tvFamilyRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyRemark == null) {
        break missingId;
      }

      // llContent and rootView are passed as the same view.
      return new ItemFamilyGroupBinding((LinearLayout) rootView, ivFamilyIcon, llContent,
          tvFamilyRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
