/*
 * Gives typed access to the ConstraintLayout root of item_care_is_share and its three child views.
 * The inflate overloads build the tree and pass its root to bind. bind looks up ivTypeIcon,
 * tvIsShare and tvTypeTitle in that order and builds the binding only if all are present.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareIsShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final HealthTextView tvIsShare;

  @NonNull
  public final HealthTextView tvTypeTitle;

  public ItemCareIsShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTypeIcon, @NonNull HealthTextView tvIsShare,
      @NonNull HealthTextView tvTypeTitle) {
    this.rootView = rootView;
    this.ivTypeIcon = ivTypeIcon;
    this.tvIsShare = tvIsShare;
    this.tvTypeTitle = tvTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareIsShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated detached and without a container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareIsShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root that bind expects. Attaching, if
    // requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_care_is_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareIsShareBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each failed lookup breaks out with id naming it, so the message reports the first missing
    // view in lookup order.
    missingId: {
      id = R.id.ivTypeIcon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.tvIsShare;
      HealthTextView tvIsShare = ViewBindings.findChildViewById(rootView, id);
      if (tvIsShare == null) {
        break missingId;
      }

      id = R.id.tvTypeTitle;
      HealthTextView tvTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for any other root type.
      return new ItemCareIsShareBinding((ConstraintLayout) rootView, ivTypeIcon, tvIsShare, tvTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
