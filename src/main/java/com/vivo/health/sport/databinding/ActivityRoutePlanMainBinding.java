/*
 * Holds direct references to the views of the route plan list layout so that callers need no
 * findViewById. inflate builds the layout and hands it to bind, which looks up thirteen child
 * views by id in a fixed order and throws on the first one missing. The private constructor only
 * stores what bind found, so a binding always has every field set.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.route.view.JoiningPlanCardView;
import com.vivo.health.route.view.RoutePlanStateView;
import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTextView;

/**
 * View binding for activity_route_plan_main: the route plan list page with its title bar, banner,
 * joined-plan card, plan list, state and loading views.
 */
public final class ActivityRoutePlanMainBinding implements ViewBinding {
  /**
   * The inflated layout's own root, which bind requires to be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clSportPlanMain;

  @NonNull
  public final HealthBaseTitle healthTitle;

  @NonNull
  public final ImageView ivPlanMainBg;

  @NonNull
  public final ImageView ivPlanMainFoldBg;

  @NonNull
  public final JoiningPlanCardView joiningPlanCard;

  @NonNull
  public final LinearLayout llPlanList;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final NestedScrollView nsvPlanMain;

  @NonNull
  public final RecyclerView rvPlanMainList;

  @NonNull
  public final RoutePlanStateView stateView;

  @NonNull
  public final HealthTextView tvPlanMainDesc;

  @NonNull
  public final HealthTextView tvPlanMainTitle;

  @NonNull
  public final View viewTitleBg;

  /**
   * Only bind calls this, after every lookup succeeded, so no field is ever null.
   */
  private ActivityRoutePlanMainBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clSportPlanMain, @NonNull HealthBaseTitle healthTitle,
      @NonNull ImageView ivPlanMainBg, @NonNull ImageView ivPlanMainFoldBg,
      @NonNull JoiningPlanCardView joiningPlanCard, @NonNull LinearLayout llPlanList,
      @NonNull HealthLoadingView loadingView, @NonNull NestedScrollView nsvPlanMain,
      @NonNull RecyclerView rvPlanMainList, @NonNull RoutePlanStateView stateView,
      @NonNull HealthTextView tvPlanMainDesc, @NonNull HealthTextView tvPlanMainTitle,
      @NonNull View viewTitleBg) {
    this.rootView = rootView;
    this.clSportPlanMain = clSportPlanMain;
    this.healthTitle = healthTitle;
    this.ivPlanMainBg = ivPlanMainBg;
    this.ivPlanMainFoldBg = ivPlanMainFoldBg;
    this.joiningPlanCard = joiningPlanCard;
    this.llPlanList = llPlanList;
    this.loadingView = loadingView;
    this.nsvPlanMain = nsvPlanMain;
    this.rvPlanMainList = rvPlanMainList;
    this.stateView = stateView;
    this.tvPlanMainDesc = tvPlanMainDesc;
    this.tvPlanMainTitle = tvPlanMainTitle;
    this.viewTitleBg = viewTitleBg;
  }

  /**
   * Returns the same root view that was given to bind, typed as FrameLayout for ViewBinding
   * callers.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutePlanMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the XML are not applied; use the
    // three-argument form to have them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutePlanMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_route_plan_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutePlanMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // Each lookup breaks out of this block on the first null, skipping the constructor and falling
    // through to the exception. Later views are not checked, so the message names only the first
    // missing one.
    missingId: {
      id = R.id.clSportPlanMain;
      // findChildViewById searches below rootView, so an id on rootView itself would not be found.
      ConstraintLayout clSportPlanMain = ViewBindings.findChildViewById(rootView, id);
      if (clSportPlanMain == null) {
        break missingId;
      }

      id = R.id.healthTitle;
      HealthBaseTitle healthTitle = ViewBindings.findChildViewById(rootView, id);
      if (healthTitle == null) {
        break missingId;
      }

      id = R.id.ivPlanMainBg;
      ImageView ivPlanMainBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanMainBg == null) {
        break missingId;
      }

      id = R.id.ivPlanMainFoldBg;
      ImageView ivPlanMainFoldBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanMainFoldBg == null) {
        break missingId;
      }

      // The generic lookup is cast to the field's type on assignment, so a view with the right id
      // but another class throws ClassCastException here.
      id = R.id.joiningPlanCard;
      JoiningPlanCardView joiningPlanCard = ViewBindings.findChildViewById(rootView, id);
      if (joiningPlanCard == null) {
        break missingId;
      }

      id = R.id.llPlanList;
      LinearLayout llPlanList = ViewBindings.findChildViewById(rootView, id);
      if (llPlanList == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nsvPlanMain;
      NestedScrollView nsvPlanMain = ViewBindings.findChildViewById(rootView, id);
      if (nsvPlanMain == null) {
        break missingId;
      }

      id = R.id.rvPlanMainList;
      RecyclerView rvPlanMainList = ViewBindings.findChildViewById(rootView, id);
      if (rvPlanMainList == null) {
        break missingId;
      }

      id = R.id.stateView;
      RoutePlanStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.tvPlanMainDesc;
      HealthTextView tvPlanMainDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMainDesc == null) {
        break missingId;
      }

      id = R.id.tvPlanMainTitle;
      HealthTextView tvPlanMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMainTitle == null) {
        break missingId;
      }

      id = R.id.viewTitleBg;
      View viewTitleBg = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleBg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityRoutePlanMainBinding((FrameLayout) rootView, clSportPlanMain, healthTitle,
          ivPlanMainBg, ivPlanMainFoldBg, joiningPlanCard, llPlanList, loadingView, nsvPlanMain,
          rvPlanMainList, stateView, tvPlanMainDesc, tvPlanMainTitle, viewTitleBg);
    }
    // getResourceName gives the id in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
