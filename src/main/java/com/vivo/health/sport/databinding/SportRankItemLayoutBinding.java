/*
 * Binds the layout sport_rank_item_layout, a ConstraintLayout root that is also exposed as
 * contentLayout. Beneath it are ten children found by id: images, text views, a divider, a
 * guideline and a LinearLayout row. The inflate methods create the tree and pass it to bind, which
 * also accepts an existing tree. bind casts the root first, then looks up each child in
 * declaration order. It either builds the binding or throws a NullPointerException naming the
 * first missing id.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthTextView;

public final class SportRankItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled by bind from the root view, not from an id lookup, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView crownImageView;

  /**
   * Typed as plain View, so any view class carrying the id divider_item satisfies the lookup; only
   * View methods are available without a cast.
   */
  @NonNull
  public final View dividerItem;

  /**
   * A Guideline is found by id like any other child. Bind fails if the layout drops it, even
   * though it is only a constraint anchor.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Unlike the other text fields here, typed as HealthTextView, so the view under pos_TextView
   * must be that class or a subclass of it.
   */
  @NonNull
  public final HealthTextView posTextView;

  @NonNull
  public final ImageView praiseImageView;

  @NonNull
  public final LinearLayout praiseLayout;

  @NonNull
  public final TextView praiseTextView;

  @NonNull
  public final TextView stepTextView;

  /**
   * Constructor parameters follow the field order. bind passes the root for both rootView and
   * contentLayout, while direct callers may pass any non-null views, since nothing is checked.
   */
  public SportRankItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView crownImageView,
      @NonNull View dividerItem, @NonNull Guideline guideline, @NonNull ImageView imageView,
      @NonNull TextView nameTextView, @NonNull HealthTextView posTextView,
      @NonNull ImageView praiseImageView, @NonNull LinearLayout praiseLayout,
      @NonNull TextView praiseTextView, @NonNull TextView stepTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.crownImageView = crownImageView;
    this.dividerItem = dividerItem;
    this.guideline = guideline;
    this.imageView = imageView;
    this.nameTextView = nameTextView;
    this.posTextView = posTextView;
    this.praiseImageView = praiseImageView;
    this.praiseLayout = praiseLayout;
    this.praiseTextView = praiseTextView;
    this.stepTextView = stepTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type, so constraint-specific methods need no cast.
    return rootView;
  }

  @NonNull
  public static SportRankItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportRankItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added below when asked, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.sport_rank_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportRankItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast happens before any lookup. A root of another type fails with ClassCastException
      // before any id is checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.crown_imageView;
      ImageView crownImageView = ViewBindings.findChildViewById(rootView, id);
      if (crownImageView == null) {
        break missingId;
      }

      id = R.id.divider_item;
      // findChildViewById returns null when nothing under rootView has the id; id was stored first
      // so the failure message can name it.
      View dividerItem = ViewBindings.findChildViewById(rootView, id);
      if (dividerItem == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name_TextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.pos_TextView;
      HealthTextView posTextView = ViewBindings.findChildViewById(rootView, id);
      if (posTextView == null) {
        break missingId;
      }

      id = R.id.praise_imageView;
      ImageView praiseImageView = ViewBindings.findChildViewById(rootView, id);
      if (praiseImageView == null) {
        break missingId;
      }

      id = R.id.praise_layout;
      LinearLayout praiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (praiseLayout == null) {
        break missingId;
      }

      id = R.id.praise_TextView;
      TextView praiseTextView = ViewBindings.findChildViewById(rootView, id);
      if (praiseTextView == null) {
        break missingId;
      }

      id = R.id.step_TextView;
      TextView stepTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root is cast again and passed alongside
      // contentLayout, which holds the same object.
      return new SportRankItemLayoutBinding((ConstraintLayout) rootView, contentLayout, crownImageView,
          dividerItem, guideline, imageView, nameTextView, posTextView, praiseImageView,
          praiseLayout, praiseTextView, stepTextView);
    }
    // Only the first gap is reported. For example, with guideline absent, the crown and divider
    // checks pass, the third check breaks with id holding R.id.guideline, and the message names
    // that resource even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
