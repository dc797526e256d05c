/*
 * Holds the five child views of the route plan map fragment layout together with its
 * ConstraintLayout root. inflate creates the layout and passes it to bind, which finds each view
 * by id in order and throws naming the first id it cannot find.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;

import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTextView;

/**
 * View binding for fragment_route_plan_map: the route map animation, the two dashboard panels over
 * it, the plan's duration line and the loading view.
 */
public final class FragmentRoutePlanMapBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts it to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomUI1;

  @NonNull
  public final ConstraintLayout bottomUI2;

  @NonNull
  public final LottieAnimationView lavMap;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthTextView tvDurationAndDayMapPage;

  /**
   * Reached only from bind once all five lookups have returned views, so every field is non-null.
   */
  private FragmentRoutePlanMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomUI1, @NonNull ConstraintLayout bottomUI2,
      @NonNull LottieAnimationView lavMap, @NonNull HealthLoadingView loadingView,
      @NonNull HealthTextView tvDurationAndDayMapPage) {
    this.rootView = rootView;
    this.bottomUI1 = bottomUI1;
    this.bottomUI2 = bottomUI2;
    this.lavMap = lavMap;
    this.loadingView = loadingView;
    this.tvDurationAndDayMapPage = tvDurationAndDayMapPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutePlanMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutePlanMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the method return the layout root itself. When
    // attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_route_plan_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutePlanMapBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the code after the block knows which id was missing.
    int id;
    // A failed lookup breaks out past the return. Lookups run in field order, so only the first
    // missing id is reported; for example, lavMap is named when both lavMap and loadingView are
    // absent.
    missingId: {
      id = R.id.bottomUI1;
      ConstraintLayout bottomUI1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomUI1 == null) {
        break missingId;
      }

      id = R.id.bottomUI2;
      ConstraintLayout bottomUI2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomUI2 == null) {
        break missingId;
      }

      id = R.id.lavMap;
      LottieAnimationView lavMap = ViewBindings.findChildViewById(rootView, id);
      if (lavMap == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tvDurationAndDayMapPage;
      HealthTextView tvDurationAndDayMapPage = ViewBindings.findChildViewById(rootView, id);
      if (tvDurationAndDayMapPage == null) {
        break missingId;
      }

      return new FragmentRoutePlanMapBinding((ConstraintLayout) rootView, bottomUI1, bottomUI2,
          lavMap, loadingView, tvDurationAndDayMapPage);
    }
    // getResourceName turns the int id back into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
