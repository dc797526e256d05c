/*
 * Holds typed references to the views of the activity_health_care_face_check layout, whose root is
 * a ConstraintLayout. Both inflate overloads inflate the layout detached, optionally attach it by
 * hand, and then call bind on the inflated root. bind resolves twenty-three children by id in a
 * fixed order and leaves the labelled block at the first null, reporting that id in a
 * NullPointerException. rootContainer is not looked up; it is the root cast to ConstraintLayout,
 * so it and rootView refer to one object. A binding exists only once every lookup has succeeded,
 * and its fields are final.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.internal.BaselineLayout;
import com.vivo.health.care.R;
import com.vivo.health.care.view.DetectRingView;
import com.vivo.health.care.view.DetectView;
import com.vivo.health.care.view.FaceCheckClipLayout;
import com.vivo.health.care.view.SweepView;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

/**
 * Four of the fields are ConstraintLayout Group helpers and a fifth is detectViewGroup. A Group
 * applies its visibility to the views it references, so toggling one switches a whole set of views
 * at once.
 */
public final class ActivityHealthCareFaceCheckBinding implements ViewBinding {
  /**
   * The root as given to bind; the return statement casts it to ConstraintLayout after all lookups
   * succeed.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final HealthBaseTitle baseTitle;

  /**
   * Typed as BaselineLayout, from the Material library's internal package. The same type is used
   * for clipBottomLine.
   */
  @NonNull
  public final BaselineLayout buttonTopLine;

  @NonNull
  public final HealthTextView checkTips;

  @NonNull
  public final BaselineLayout clipBottomLine;

  @NonNull
  public final HealthButton confirmBtn;

  @NonNull
  public final Group createAvatarCreatingGroup;

  @NonNull
  public final Group createAvatarDefaultGroup;

  @NonNull
  public final Group createAvatarFailDueToFaceGroup;

  @NonNull
  public final Group createAvatarFailDueToServiceGroup;

  @NonNull
  public final HealthImageView createAvatarFailIcon;

  @NonNull
  public final HealthTextView createAvatarFailReason;

  @NonNull
  public final HealthTextView createAvatarFailTitle;

  @NonNull
  public final HealthTextView creatingTips;

  @NonNull
  public final DetectRingView detectRingView;

  @NonNull
  public final DetectView detectView;

  @NonNull
  public final Group detectViewGroup;

  @NonNull
  public final HealthTextView exitBtn;

  /**
   * Its id is face_check_clip_Layout, with a capital L, and bind must use that exact spelling.
   */
  @NonNull
  public final FaceCheckClipLayout faceCheckClipLayout;

  /**
   * The root itself, cast rather than found by id. It is the same object as rootView, so changes
   * through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Unlike rootContainer, this ConstraintLayout is a child resolved by the fail_layout id.
   */
  @NonNull
  public final ConstraintLayout failLayout;

  @NonNull
  public final HealthButton recreateBtn;

  @NonNull
  public final SweepView sweepView;

  @NonNull
  public final HealthButton tryAgainBtn;

  /**
   * Parameters are positional, and many share a type: five Groups, two BaselineLayouts, several
   * HealthTextViews and HealthButtons. A reordered argument still compiles but binds the wrong
   * view, so this list must stay in step with the call in bind.
   */
  public ActivityHealthCareFaceCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull HealthBaseTitle baseTitle,
      @NonNull BaselineLayout buttonTopLine, @NonNull HealthTextView checkTips,
      @NonNull BaselineLayout clipBottomLine, @NonNull HealthButton confirmBtn,
      @NonNull Group createAvatarCreatingGroup, @NonNull Group createAvatarDefaultGroup,
      @NonNull Group createAvatarFailDueToFaceGroup,
      @NonNull Group createAvatarFailDueToServiceGroup,
      @NonNull HealthImageView createAvatarFailIcon, @NonNull HealthTextView createAvatarFailReason,
      @NonNull HealthTextView createAvatarFailTitle, @NonNull HealthTextView creatingTips,
      @NonNull DetectRingView detectRingView, @NonNull DetectView detectView,
      @NonNull Group detectViewGroup, @NonNull HealthTextView exitBtn,
      @NonNull FaceCheckClipLayout faceCheckClipLayout, @NonNull ConstraintLayout rootContainer,
      @NonNull ConstraintLayout failLayout, @NonNull HealthButton recreateBtn,
      @NonNull SweepView sweepView, @NonNull HealthButton tryAgainBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.baseTitle = baseTitle;
    this.buttonTopLine = buttonTopLine;
    this.checkTips = checkTips;
    this.clipBottomLine = clipBottomLine;
    this.confirmBtn = confirmBtn;
    this.createAvatarCreatingGroup = createAvatarCreatingGroup;
    this.createAvatarDefaultGroup = createAvatarDefaultGroup;
    this.createAvatarFailDueToFaceGroup = createAvatarFailDueToFaceGroup;
    this.createAvatarFailDueToServiceGroup = createAvatarFailDueToServiceGroup;
    this.createAvatarFailIcon = createAvatarFailIcon;
    this.createAvatarFailReason = createAvatarFailReason;
    this.createAvatarFailTitle = createAvatarFailTitle;
    this.creatingTips = creatingTips;
    this.detectRingView = detectRingView;
    this.detectView = detectView;
    this.detectViewGroup = detectViewGroup;
    this.exitBtn = exitBtn;
    this.faceCheckClipLayout = faceCheckClipLayout;
    this.rootContainer = rootContainer;
    this.failLayout = failLayout;
    this.recreateBtn = recreateBtn;
    this.sweepView = sweepView;
    this.tryAgainBtn = tryAgainBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCareFaceCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is detached from any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCareFaceCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false, so it returns the layout's own root rather than parent. bind
    // depends on that, since it casts the view it receives to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_health_care_face_check, parent, false);
    // parent must be non-null whenever attachToParent is true, as it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCareFaceCheckBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that after a break it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.back_btn;
      // findChildViewById returns null when no view beneath rootView has the id. The first null
      // ends the block, so later ids are never tried.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.base_title;
      HealthBaseTitle baseTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseTitle == null) {
        break missingId;
      }

      id = R.id.button_top_line;
      BaselineLayout buttonTopLine = ViewBindings.findChildViewById(rootView, id);
      if (buttonTopLine == null) {
        break missingId;
      }

      id = R.id.check_tips;
      HealthTextView checkTips = ViewBindings.findChildViewById(rootView, id);
      if (checkTips == null) {
        break missingId;
      }

      id = R.id.clip_bottom_line;
      BaselineLayout clipBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (clipBottomLine == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      HealthButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.create_avatar_creating_group;
      // Groups are resolved by id like ordinary children, and a missing one fails bind in the same
      // way.
      Group createAvatarCreatingGroup = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarCreatingGroup == null) {
        break missingId;
      }

      id = R.id.create_avatar_default_group;
      Group createAvatarDefaultGroup = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarDefaultGroup == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_due_to_face_group;
      Group createAvatarFailDueToFaceGroup = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailDueToFaceGroup == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_due_to_service_group;
      Group createAvatarFailDueToServiceGroup = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailDueToServiceGroup == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_icon;
      HealthImageView createAvatarFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailIcon == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_reason;
      HealthTextView createAvatarFailReason = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailReason == null) {
        break missingId;
      }

      id = R.id.create_avatar_fail_title;
      HealthTextView createAvatarFailTitle = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarFailTitle == null) {
        break missingId;
      }

      id = R.id.creating_tips;
      HealthTextView creatingTips = ViewBindings.findChildViewById(rootView, id);
      if (creatingTips == null) {
        break missingId;
      }

      id = R.id.detect_ring_view;
      DetectRingView detectRingView = ViewBindings.findChildViewById(rootView, id);
      if (detectRingView == null) {
        break missingId;
      }

      id = R.id.detect_view;
      DetectView detectView = ViewBindings.findChildViewById(rootView, id);
      if (detectView == null) {
        break missingId;
      }

      id = R.id.detect_view_group;
      Group detectViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (detectViewGroup == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      HealthTextView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.face_check_clip_Layout;
      FaceCheckClipLayout faceCheckClipLayout = ViewBindings.findChildViewById(rootView, id);
      if (faceCheckClipLayout == null) {
        break missingId;
      }

      // This cast happens mid-sequence, after faceCheckClipLayout is found. A root that is not a
      // ConstraintLayout throws ClassCastException here before the remaining four lookups run.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.fail_layout;
      ConstraintLayout failLayout = ViewBindings.findChildViewById(rootView, id);
      if (failLayout == null) {
        break missingId;
      }

      id = R.id.recreate_btn;
      HealthButton recreateBtn = ViewBindings.findChildViewById(rootView, id);
      if (recreateBtn == null) {
        break missingId;
      }

      id = R.id.sweep_view;
      SweepView sweepView = ViewBindings.findChildViewById(rootView, id);
      if (sweepView == null) {
        break missingId;
      }

      id = R.id.try_again_btn;
      HealthButton tryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBtn == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeed. rootContainer sits between
      // faceCheckClipLayout and failLayout here, matching its position in the constructor.
      return new ActivityHealthCareFaceCheckBinding((ConstraintLayout) rootView, backBtn, baseTitle,
          buttonTopLine, checkTips, clipBottomLine, confirmBtn, createAvatarCreatingGroup,
          createAvatarDefaultGroup, createAvatarFailDueToFaceGroup,
          createAvatarFailDueToServiceGroup, createAvatarFailIcon, createAvatarFailReason,
          createAvatarFailTitle, creatingTips, detectRingView, detectView, detectViewGroup, exitBtn,
          faceCheckClipLayout, rootContainer, failLayout, recreateBtn, sweepView, tryAgainBtn);
    }
    // Reached only through a break. For example, with both back_btn and try_again_btn absent, id
    // holds R.id.back_btn because it is checked first, so the message names only that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
