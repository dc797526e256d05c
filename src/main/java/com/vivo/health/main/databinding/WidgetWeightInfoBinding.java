/*
 * Holds typed references to the views of the widget_weight_info layout: a FrameLayout root, three
 * ConstraintLayout sections, a SemiCircleDashboardView, and text and image views. Both inflate
 * overloads create the tree and pass its root to bind. bind resolves nineteen descendants by id,
 * checked alphabetically by id name, and builds the holder. rootContainer is not looked up but is
 * the root itself. The first absent view stops binding with a NullPointerException naming its
 * resource.
 */
package com.vivo.health.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.main.R;
import com.vivo.health.main.widget.SemiCircleDashboardView;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class WidgetWeightInfoBinding implements ViewBinding {
  /**
   * Root of the tree and the value returned by getRoot. The same object is also exposed as
   * rootContainer.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView dateTv;

  /**
   * Not found by id: bind casts the root into this field, because the id lookup searches only
   * below the root.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final HealthImageView ivIcon;

  @NonNull
  public final HealthImageView ivNoMsgIcon;

  @NonNull
  public final HealthImageView ivWeightChange;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final LinearLayout lyChange;

  @NonNull
  public final ConstraintLayout nonLayoutView;

  @NonNull
  public final ConstraintLayout privacyLayoutView;

  /**
   * The element with id semi_circle_dashboard_view must be a SemiCircleDashboardView, or bind
   * throws ClassCastException on assignment.
   */
  @NonNull
  public final SemiCircleDashboardView semiCircleDashboardView;

  @NonNull
  public final HealthTextView tvAboutPrivacy;

  @NonNull
  public final HealthTextView tvGo;

  @NonNull
  public final HealthTextView tvHaveMsgTitle;

  @NonNull
  public final HealthTextView tvNoMsgTemperatureDesc;

  @NonNull
  public final HealthTextView tvNoMsgTemperatureTitle;

  @NonNull
  public final HealthTextView tvNoMsgTitle;

  @NonNull
  public final HealthTextView tvWeight;

  @NonNull
  public final ConstraintLayout valueLayoutView;

  @NonNull
  public final HealthTextView valueTv;

  @NonNull
  public final HealthImageView viewNoChange;

  /**
   * Stores the references without checking them. Only bind guarantees that every view was found.
   */
  public WidgetWeightInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView dateTv,
      @NonNull FrameLayout rootContainer, @NonNull HealthImageView ivIcon,
      @NonNull HealthImageView ivNoMsgIcon, @NonNull HealthImageView ivWeightChange,
      @NonNull TextView levelTv, @NonNull LinearLayout lyChange,
      @NonNull ConstraintLayout nonLayoutView, @NonNull ConstraintLayout privacyLayoutView,
      @NonNull SemiCircleDashboardView semiCircleDashboardView,
      @NonNull HealthTextView tvAboutPrivacy, @NonNull HealthTextView tvGo,
      @NonNull HealthTextView tvHaveMsgTitle, @NonNull HealthTextView tvNoMsgTemperatureDesc,
      @NonNull HealthTextView tvNoMsgTemperatureTitle, @NonNull HealthTextView tvNoMsgTitle,
      @NonNull HealthTextView tvWeight, @NonNull ConstraintLayout valueLayoutView,
      @NonNull HealthTextView valueTv, @NonNull HealthImageView viewNoChange) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.rootContainer = rootContainer;
    this.ivIcon = ivIcon;
    this.ivNoMsgIcon = ivNoMsgIcon;
    this.ivWeightChange = ivWeightChange;
    this.levelTv = levelTv;
    this.lyChange = lyChange;
    this.nonLayoutView = nonLayoutView;
    this.privacyLayoutView = privacyLayoutView;
    this.semiCircleDashboardView = semiCircleDashboardView;
    this.tvAboutPrivacy = tvAboutPrivacy;
    this.tvGo = tvGo;
    this.tvHaveMsgTitle = tvHaveMsgTitle;
    this.tvNoMsgTemperatureDesc = tvNoMsgTemperatureDesc;
    this.tvNoMsgTemperatureTitle = tvNoMsgTemperatureTitle;
    this.tvNoMsgTitle = tvNoMsgTitle;
    this.tvWeight = tvWeight;
    this.valueLayoutView = valueLayoutView;
    this.valueTv = valueTv;
    this.viewNoChange = viewNoChange;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWeightInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWeightInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the FrameLayout root, which bind casts.
    // Attaching is done by the next step.
    View root = inflater.inflate(R.layout.widget_weight_info, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWeightInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the first absent view. For example,
    // with both tv_go and value_tv missing, the message names tv_go.
    missingId: {
      id = R.id.date_tv;
      // findChildViewById returns null for a root that is not a ViewGroup. Such a root therefore
      // stops here with a NullPointerException naming date_tv, before the cast below.
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      // A ViewGroup root that is not a FrameLayout passes the lookup above but throws
      // ClassCastException here.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.iv_icon;
      HealthImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_no_msg_icon;
      HealthImageView ivNoMsgIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNoMsgIcon == null) {
        break missingId;
      }

      id = R.id.iv_weight_change;
      HealthImageView ivWeightChange = ViewBindings.findChildViewById(rootView, id);
      if (ivWeightChange == null) {
        break missingId;
      }

      id = R.id.level_tv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.ly_change;
      LinearLayout lyChange = ViewBindings.findChildViewById(rootView, id);
      if (lyChange == null) {
        break missingId;
      }

      id = R.id.non_layout_view;
      // This lookup and the next two return ConstraintLayout sections, so those layout elements
      // must be ConstraintLayouts or the assignments throw ClassCastException.
      ConstraintLayout nonLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (nonLayoutView == null) {
        break missingId;
      }

      id = R.id.privacy_layout_view;
      ConstraintLayout privacyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayoutView == null) {
        break missingId;
      }

      id = R.id.semi_circle_dashboard_view;
      SemiCircleDashboardView semiCircleDashboardView = ViewBindings.findChildViewById(rootView, id);
      if (semiCircleDashboardView == null) {
        break missingId;
      }

      id = R.id.tv_about_privacy;
      HealthTextView tvAboutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_go;
      HealthTextView tvGo = ViewBindings.findChildViewById(rootView, id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tv_have_msg_title;
      HealthTextView tvHaveMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveMsgTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_msg_temperature_desc;
      HealthTextView tvNoMsgTemperatureDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMsgTemperatureDesc == null) {
        break missingId;
      }

      id = R.id.tv_no_msg_temperature_title;
      HealthTextView tvNoMsgTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMsgTemperatureTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_msg_title;
      HealthTextView tvNoMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMsgTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      HealthTextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.value_layout_view;
      ConstraintLayout valueLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (valueLayoutView == null) {
        break missingId;
      }

      id = R.id.value_tv;
      HealthTextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      id = R.id.view_no_change;
      HealthImageView viewNoChange = ViewBindings.findChildViewById(rootView, id);
      if (viewNoChange == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed. The root goes in twice, as rootView and
      // as rootContainer.
      return new WidgetWeightInfoBinding((FrameLayout) rootView, dateTv, rootContainer, ivIcon,
          ivNoMsgIcon, ivWeightChange, levelTv, lyChange, nonLayoutView, privacyLayoutView,
          semiCircleDashboardView, tvAboutPrivacy, tvGo, tvHaveMsgTitle, tvNoMsgTemperatureDesc,
          tvNoMsgTemperatureTitle, tvNoMsgTitle, tvWeight, valueLayoutView, valueTv, viewNoChange);
    }
    // getResourceName turns the id left by the break into its package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
