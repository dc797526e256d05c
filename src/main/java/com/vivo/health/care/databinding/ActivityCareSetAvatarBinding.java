/*
 * Binds the views of the activity_care_set_avatar layout to final, typed fields so callers reach
 * them without repeated lookups. There are two ways in: inflate builds the layout and hands the
 * new root to bind, or a caller passes bind a root it already has. bind looks up each required
 * child id in turn and builds the object only when all of them are found. Otherwise it throws with
 * the resource name of the first id it could not find. The root view itself is cast to
 * HealthConstraintLayout and exposed twice, as rootView and rootLayout.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.care.view.AvatarCircleSelectView;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityCareSetAvatarBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the root it receives to
   * HealthConstraintLayout, so a root of any other type fails there.
   */
  @NonNull
  public final HealthConstraintLayout rootView;

  @NonNull
  public final HealthTextView avatarLib;

  @NonNull
  public final ImageView avatarPreviewBg;

  @NonNull
  public final CircleImageView avatarPreviewView;

  @NonNull
  public final HealthButton btnNextStep;

  /**
   * Same object as rootView. bind fills this from the root itself rather than from a child lookup,
   * so the two fields always refer to one view.
   */
  @NonNull
  public final HealthConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView commonRecyclerView;

  @NonNull
  public final ImageView createAvatarFailIcon;

  @NonNull
  public final HealthTextView createAvatarFailTitle;

  @NonNull
  public final HealthTextView createAvatarTips;

  @NonNull
  public final HealthTextView defaultAvatarSelectText;

  @NonNull
  public final AvatarCircleSelectView defaultAvatarSelectView;

  @NonNull
  public final View defaultAvatarSelectViewDes;

  @NonNull
  public final HealthLineView divider;

  @NonNull
  public final HealthTextView diyAvatarSelectText;

  @NonNull
  public final AvatarCircleSelectView diyAvatarSelectView;

  @NonNull
  public final View diyAvatarSelectViewDes;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final NestedScrollLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HealthTextView topTextView;

  /**
   * Stores each view as given, with no checks of its own. bind is the path that proves every
   * argument non-null before calling this.
   */
  public ActivityCareSetAvatarBinding(@NonNull HealthConstraintLayout rootView,
      @NonNull HealthTextView avatarLib, @NonNull ImageView avatarPreviewBg,
      @NonNull CircleImageView avatarPreviewView, @NonNull HealthButton btnNextStep,
      @NonNull HealthConstraintLayout rootLayout, @NonNull RecyclerView commonRecyclerView,
      @NonNull ImageView createAvatarFailIcon, @NonNull HealthTextView createAvatarFailTitle,
      @NonNull HealthTextView createAvatarTips, @NonNull HealthTextView defaultAvatarSelectText,
      @NonNull AvatarCircleSelectView defaultAvatarSelectView,
      @NonNull View defaultAvatarSelectViewDes, @NonNull HealthLineView divider,
      @NonNull HealthTextView diyAvatarSelectText, @NonNull AvatarCircleSelectView diyAvatarSelectView,
      @NonNull View diyAvatarSelectViewDes, @NonNull ProgressBar loadingProgress,
      @NonNull NestedScrollLayout scrollLayout, @NonNull NestedScrollView scrollView,
      @NonNull HealthTextView topTextView) {
    this.rootView = rootView;
    this.avatarLib = avatarLib;
    this.avatarPreviewBg = avatarPreviewBg;
    this.avatarPreviewView = avatarPreviewView;
    this.btnNextStep = btnNextStep;
    this.rootLayout = rootLayout;
    this.commonRecyclerView = commonRecyclerView;
    this.createAvatarFailIcon = createAvatarFailIcon;
    this.createAvatarFailTitle = createAvatarFailTitle;
    this.createAvatarTips = createAvatarTips;
    this.defaultAvatarSelectText = defaultAvatarSelectText;
    this.defaultAvatarSelectView = defaultAvatarSelectView;
    this.defaultAvatarSelectViewDes = defaultAvatarSelectViewDes;
    this.divider = divider;
    this.diyAvatarSelectText = diyAvatarSelectText;
    this.diyAvatarSelectView = diyAvatarSelectView;
    this.diyAvatarSelectViewDes = diyAvatarSelectViewDes;
    this.loadingProgress = loadingProgress;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public HealthConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout params
   * generated from a parent.
   */
  @NonNull
  public static ActivityCareSetAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareSetAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand below. The parent is still
    // passed so LayoutInflater can give the root layout params suited to that parent.
    View root = inflater.inflate(R.layout.activity_care_set_avatar, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the returned binding refers to the view that now sits in the
    // parent.
    return bind(root);
  }

  /**
   * Builds the binding from an existing root. Both inflate overloads end here, and a caller that
   * inflated the layout another way can call it directly.
   */
  @NonNull
  public static ActivityCareSetAvatarBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each lookup writes its id before it searches, so when a break leaves this block, id still
    // holds the view that was not found. Lookups run in a fixed order, and only the first missing
    // view is reported even if several are absent.
    missingId: {
      id = R.id.avatar_lib;
      // findChildViewById is generic, and the declared type of the variable fixes the cast. A view
      // that has the right id but another type fails with ClassCastException rather than the
      // missing-view error.
      HealthTextView avatarLib = ViewBindings.findChildViewById(rootView, id);
      if (avatarLib == null) {
        break missingId;
      }

      id = R.id.avatarPreviewBg;
      ImageView avatarPreviewBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewBg == null) {
        break missingId;
      }

      id = R.id.avatarPreviewView;
      CircleImageView avatarPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewView == null) {
        break missingId;
      }

      id = R.id.btnNextStep;
      HealthButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      // The root is not found by id but cast directly. A root of another type throws
      // ClassCastException here, and only once the four lookups before it have passed.
      HealthConstraintLayout rootLayout = (HealthConstraintLayout) rootView;

      id = R.id.common_recycler_view;
      RecyclerView commonRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commonRecyclerView == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_icon;
      ImageView createAvatarFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailIcon == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_title;
      HealthTextView createAvatarFailTitle = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailTitle == null) {
        break missingId;
      }

      id = R.id.createAvatarTips;
      HealthTextView createAvatarTips = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarTips == null) {
        break missingId;
      }

      id = R.id.default_avatar_select_text;
      HealthTextView defaultAvatarSelectText = ViewBindings.findChildViewById(rootView, id);
      if (defaultAvatarSelectText == null) {
        break missingId;
      }

      id = R.id.default_avatar_select_view;
      AvatarCircleSelectView defaultAvatarSelectView = ViewBindings.findChildViewById(rootView, id);
      if (defaultAvatarSelectView == null) {
        break missingId;
      }

      id = R.id.default_avatar_select_view_des;
      View defaultAvatarSelectViewDes = ViewBindings.findChildViewById(rootView, id);
      if (defaultAvatarSelectViewDes == null) {
        break missingId;
      }

      id = R.id.divider;
      HealthLineView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.diy_avatar_select_text;
      HealthTextView diyAvatarSelectText = ViewBindings.findChildViewById(rootView, id);
      if (diyAvatarSelectText == null) {
        break missingId;
      }

      id = R.id.diy_avatar_select_view;
      AvatarCircleSelectView diyAvatarSelectView = ViewBindings.findChildViewById(rootView, id);
      if (diyAvatarSelectView == null) {
        break missingId;
      }

      id = R.id.diy_avatar_select_view_des;
      View diyAvatarSelectViewDes = ViewBindings.findChildViewById(rootView, id);
      if (diyAvatarSelectViewDes == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      HealthTextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. rootView and rootLayout both receive the same
      // root object.
      return new ActivityCareSetAvatarBinding((HealthConstraintLayout) rootView, avatarLib,
          avatarPreviewBg, avatarPreviewView, btnNextStep, rootLayout, commonRecyclerView,
          createAvatarFailIcon, createAvatarFailTitle, createAvatarTips, defaultAvatarSelectText,
          defaultAvatarSelectView, defaultAvatarSelectViewDes, divider, diyAvatarSelectText,
          diyAvatarSelectView, diyAvatarSelectViewDes, loadingProgress, scrollLayout, scrollView,
          topTextView);
    }
    // Turns the int id into its full resource name for the message. For example, if only
    // loading_progress is absent, every lookup before it succeeds, id is left as
    // R.id.loading_progress, and the message ends in id/loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so the @NonNull result holds on every return and a layout
    // that does not match fails at bind time, not at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
