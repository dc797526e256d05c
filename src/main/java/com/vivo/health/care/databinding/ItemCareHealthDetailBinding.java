/*
 * Gives typed access to the root of item_care_health_detail and eight child views, with llItemMain
 * aliasing the root. Either inflate overload builds the tree and passes its root to bind. bind
 * resolves the children by ID in field order and hands them, plus the root twice, to the
 * constructor. The binding is either complete or not built at all: the first absent child aborts
 * bind with an exception naming its ID.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareHealthDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivItemIconRemind;

  @NonNull
  public final HealthLineView lineDriver;

  /**
   * Same object as rootView: bind casts the root instead of finding a child, so this is not an
   * inner layout.
   */
  @NonNull
  public final LinearLayout llItemMain;

  @NonNull
  public final HealthTextView tvEvaluate;

  @NonNull
  public final HealthTextView tvItemData;

  @NonNull
  public final HealthTextView tvItemRemind;

  @NonNull
  public final HealthTextView tvItemTime;

  @NonNull
  public final HealthTextView tvItemTitle;

  /**
   * Takes ten arguments in a fixed order; bind passes the same view as both rootView and
   * llItemMain.
   */
  public ItemCareHealthDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull ImageView ivItemIconRemind,
      @NonNull HealthLineView lineDriver, @NonNull LinearLayout llItemMain,
      @NonNull HealthTextView tvEvaluate, @NonNull HealthTextView tvItemData,
      @NonNull HealthTextView tvItemRemind, @NonNull HealthTextView tvItemTime,
      @NonNull HealthTextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivItemIconRemind = ivItemIconRemind;
    this.lineDriver = lineDriver;
    this.llItemMain = llItemMain;
    this.tvEvaluate = tvEvaluate;
    this.tvItemData = tvItemData;
    this.tvItemRemind = tvItemRemind;
    this.tvItemTime = tvItemTime;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareHealthDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareHealthDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root. With attachToParent true the root is
    // added via addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_care_health_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareHealthDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups follow field order. If tv_item_data and tv_item_title are both missing, id is left
    // at tv_item_data when the block breaks, and that name goes into the message.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_icon_remind;
      ImageView ivItemIconRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIconRemind == null) {
        break missingId;
      }

      id = R.id.lineDriver;
      HealthLineView lineDriver = ViewBindings.findChildViewById(rootView, id);
      if (lineDriver == null) {
        break missingId;
      }

      // No lookup happens here. The cast throws ClassCastException if the layout root is not a
      // LinearLayout, and it does so before any later child is checked.
      LinearLayout llItemMain = (LinearLayout) rootView;

      id = R.id.tvEvaluate;
      HealthTextView tvEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (tvEvaluate == null) {
        break missingId;
      }

      id = R.id.tv_item_data;
      HealthTextView tvItemData = ViewBindings.findChildViewById(rootView, id);
      if (tvItemData == null) {
        break missingId;
      }

      id = R.id.tv_item_remind;
      HealthTextView tvItemRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvItemRemind == null) {
        break missingId;
      }

      id = R.id.tv_item_time;
      HealthTextView tvItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTime == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      HealthTextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new ItemCareHealthDetailBinding((LinearLayout) rootView, ivItemIcon, ivItemIconRemind,
          lineDriver, llItemMain, tvEvaluate, tvItemData, tvItemRemind, tvItemTime, tvItemTitle);
    }
    // The int ID is converted to its resource name so the NullPointerException message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
