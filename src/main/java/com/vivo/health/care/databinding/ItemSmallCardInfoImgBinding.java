/*
 * Binds the item_small_card_info_img layout: a ConstraintLayout root holding one ImageView. The
 * inflate overloads create the view tree and pass its root to bind, which looks the image up by
 * ID. bind returns a binding only when the image exists and otherwise throws with the ID's
 * resource name.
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

public final class ItemSmallCardInfoImgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDataPaper;

  public ItemSmallCardInfoImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDataPaper) {
    this.rootView = rootView;
    this.ivDataPaper = ivDataPaper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmallCardInfoImgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes go unresolved and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmallCardInfoImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params; attaching waits for addView below, which requires parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_small_card_info_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmallCardInfoImgBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivDataPaper;
      // If no ImageView with this ID exists among the root's children, the lookup returns null and
      // control jumps to the exception below.
      ImageView ivDataPaper = ViewBindings.findChildViewById(rootView, id);
      if (ivDataPaper == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new ItemSmallCardInfoImgBinding((ConstraintLayout) rootView, ivDataPaper);
    }
    // Converts the ID to its resource name so the message names the missing image view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
