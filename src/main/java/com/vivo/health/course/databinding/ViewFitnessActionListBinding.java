/*
 * Holds final references to the views of the fitness action-list layout: a RelativeLayout root
 * with a NestedScrollView, a ConstraintLayout around a TextureView, a Lottie loading view, two
 * ClickableImageViews, two HealthButtons, a CardView and several HealthTextView rows. inflate
 * builds the layout from resources and passes the root to bind. bind looks up each of the nineteen
 * required children by ID in a fixed order and constructs the binding only when all are found.
 * Otherwise it throws, naming the first missing ID.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.health.course.R;
import com.vivo.health.course.widget.ClickableImageView;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;

public final class ViewFitnessActionListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView actionScrollView;

  @NonNull
  public final ConstraintLayout actionVideoLayout;

  @NonNull
  public final HealthButton btnActionLeft;

  @NonNull
  public final HealthButton btnActionRight;

  @NonNull
  public final ClickableImageView ivBack;

  @NonNull
  public final ClickableImageView ivFront;

  @NonNull
  public final HealthRoundImageView ivMusculature;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final LinearLayout lyAction;

  @NonNull
  public final RelativeLayout ryBtm;

  @NonNull
  public final CardView sleepCardView;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final HealthTextView tvBreathe;

  @NonNull
  public final HealthTextView tvFrequentFault;

  @NonNull
  public final HealthTextView tvHint;

  @NonNull
  public final HealthTextView tvPage;

  @NonNull
  public final HealthTextView tvProcess;

  @NonNull
  public final HealthTextView tvSense;

  @NonNull
  public final View viewLine;

  /**
   * The constructor does no checking and stores every argument as given, so a direct caller must
   * pass matching views itself; bind is the path that verifies them against the layout.
   */
  public ViewFitnessActionListBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView actionScrollView, @NonNull ConstraintLayout actionVideoLayout,
      @NonNull HealthButton btnActionLeft, @NonNull HealthButton btnActionRight,
      @NonNull ClickableImageView ivBack, @NonNull ClickableImageView ivFront,
      @NonNull HealthRoundImageView ivMusculature, @NonNull LottieAnimationView loadingView,
      @NonNull LinearLayout lyAction, @NonNull RelativeLayout ryBtm,
      @NonNull CardView sleepCardView, @NonNull TextureView textureView,
      @NonNull HealthTextView tvBreathe, @NonNull HealthTextView tvFrequentFault,
      @NonNull HealthTextView tvHint, @NonNull HealthTextView tvPage,
      @NonNull HealthTextView tvProcess, @NonNull HealthTextView tvSense,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.actionScrollView = actionScrollView;
    this.actionVideoLayout = actionVideoLayout;
    this.btnActionLeft = btnActionLeft;
    this.btnActionRight = btnActionRight;
    this.ivBack = ivBack;
    this.ivFront = ivFront;
    this.ivMusculature = ivMusculature;
    this.loadingView = loadingView;
    this.lyAction = lyAction;
    this.ryBtm = ryBtm;
    this.sleepCardView = sleepCardView;
    this.textureView = textureView;
    this.tvBreathe = tvBreathe;
    this.tvFrequentFault = tvFrequentFault;
    this.tvHint = tvHint;
    this.tvPage = tvPage;
    this.tvProcess = tvProcess;
    this.tvSense = tvSense;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFitnessActionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFitnessActionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater create layout params for that
    // parent type without adding the view yet.
    View root = inflater.inflate(R.layout.view_fitness_action_list, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFitnessActionListBinding bind(@NonNull View rootView) {
    // On the first missing child view, "id" holds its ID for the error message.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return inside it, so only
    // the failure path reaches the code after the block.
    missingId: {
      // The lookup order decides which ID is reported when several are missing: if both tv_hint
      // and tv_page are absent, the loop stops at tv_hint and only that name appears in the
      // message.
      id = R.id.actionScrollView;
      // findChildViewById searches beneath the root rather than the root itself; the declared type
      // is applied by a cast, so a view with the right ID but another class throws
      // ClassCastException instead of taking the missing-ID path.
      NestedScrollView actionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (actionScrollView == null) {
        break missingId;
      }

      id = R.id.action_video_layout;
      ConstraintLayout actionVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionVideoLayout == null) {
        break missingId;
      }

      id = R.id.btn_action_left;
      HealthButton btnActionLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnActionLeft == null) {
        break missingId;
      }

      id = R.id.btn_action_right;
      HealthButton btnActionRight = ViewBindings.findChildViewById(rootView, id);
      if (btnActionRight == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ClickableImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_front;
      ClickableImageView ivFront = ViewBindings.findChildViewById(rootView, id);
      if (ivFront == null) {
        break missingId;
      }

      id = R.id.iv_musculature;
      HealthRoundImageView ivMusculature = ViewBindings.findChildViewById(rootView, id);
      if (ivMusculature == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ly_action;
      LinearLayout lyAction = ViewBindings.findChildViewById(rootView, id);
      if (lyAction == null) {
        break missingId;
      }

      id = R.id.ry_btm;
      RelativeLayout ryBtm = ViewBindings.findChildViewById(rootView, id);
      if (ryBtm == null) {
        break missingId;
      }

      id = R.id.sleepCardView;
      CardView sleepCardView = ViewBindings.findChildViewById(rootView, id);
      if (sleepCardView == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tv_breathe;
      HealthTextView tvBreathe = ViewBindings.findChildViewById(rootView, id);
      if (tvBreathe == null) {
        break missingId;
      }

      id = R.id.tv_frequentFault;
      HealthTextView tvFrequentFault = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequentFault == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      HealthTextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_page;
      HealthTextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_process;
      HealthTextView tvProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvProcess == null) {
        break missingId;
      }

      id = R.id.tv_sense;
      HealthTextView tvSense = ViewBindings.findChildViewById(rootView, id);
      if (tvSense == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Declared as a plain View, so any view class with this ID is accepted.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root cast to RelativeLayout happens only after all nineteen children were found, so a
      // wrong root type surfaces as ClassCastException at this point.
      return new ViewFitnessActionListBinding((RelativeLayout) rootView, actionScrollView,
          actionVideoLayout, btnActionLeft, btnActionRight, ivBack, ivFront, ivMusculature,
          loadingView, lyAction, ryBtm, sleepCardView, textureView, tvBreathe, tvFrequentFault,
          tvHint, tvPage, tvProcess, tvSense, viewLine);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message;
    // it throws Resources.NotFoundException if the ID is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting a missing view as an exception instead of returning null means callers receive
    // either a complete binding or no binding at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
