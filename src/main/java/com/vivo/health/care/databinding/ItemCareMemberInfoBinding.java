/*
 * Binds the item_care_member_info layout: a RelativeLayout root holding an image view ivCheck and
 * a text view tvType. Both inflate overloads inflate the layout without attaching it, add it to
 * the parent if asked, then pass it to bind. bind looks up each child and either builds the
 * binding or fails, naming the missing id.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareMemberInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final HealthImageView checkImage;

  @NonNull
  public final HealthTextView typeText;

  public ItemCareMemberInfoBinding(@NonNull RelativeLayout root,
      @NonNull HealthImageView checkImage, @NonNull HealthTextView typeText) {
    this.root = root;
    this.checkImage = checkImage;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the parent's layout
    // params and still returns the layout root to bind.
    View root = inflater.inflate(R.layout.item_care_member_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareMemberInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup sets id before it searches, so when a child is missing the break leaves id
    // holding that child's id. If ivCheck and tvType are both absent, only ivCheck is reported.
    missingId: {
      id = R.id.ivCheck;
      HealthImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.tvType;
      HealthTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      return new ItemCareMemberInfoBinding((RelativeLayout) rootView, checkImage, typeText);
    }
    // getResourceName turns the numeric id into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
