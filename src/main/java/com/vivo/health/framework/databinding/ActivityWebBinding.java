/*
 * Binds the views of the activity_web layout to typed, non-null fields, so the screen reaches its
 * option button, button container, loading view, divider line, night-mode mark view and rebound
 * container without repeated lookups. Both inflate methods build the view tree from the layout and
 * pass the root to bind. bind looks up each child by id and builds the binding only when all seven
 * lookups succeed; otherwise it fails with the name of the first id it could not find.
 */
package com.vivo.health.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.framework.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.card.HealthFrameLayout;
import com.vivo.ic.rebound.widget.ReboundLayout;

public final class ActivityWebBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; bind casts the view it is given to this type.
   */
  @NonNull
  public final HealthFrameLayout rootView;

  @NonNull
  public final HealthButton btnOpt;

  @NonNull
  public final HealthFrameLayout hflParentLayout;

  @NonNull
  public final LinearLayout llButtonContainer;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthLineView viewLine1;

  @NonNull
  public final View viewNightModeMark;

  @NonNull
  public final ReboundLayout wvBaseContainer;

  public ActivityWebBinding(@NonNull HealthFrameLayout rootView, @NonNull HealthButton btnOpt,
      @NonNull HealthFrameLayout hflParentLayout, @NonNull LinearLayout llButtonContainer,
      @NonNull HealthLoadingView loadingView, @NonNull HealthLineView viewLine1,
      @NonNull View viewNightModeMark, @NonNull ReboundLayout wvBaseContainer) {
    this.rootView = rootView;
    this.btnOpt = btnOpt;
    this.hflParentLayout = hflParentLayout;
    this.llButtonContainer = llButtonContainer;
    this.loadingView = loadingView;
    this.viewLine1 = viewLine1;
    this.viewNightModeMark = viewNightModeMark;
    this.wvBaseContainer = wvBaseContainer;
  }

  @Override
  @NonNull
  public HealthFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root by hand afterwards, so parent still supplies layout
    // params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the id searched
    // last. For example, if loading_view is absent, id is R.id.loading_view and the exception
    // names that resource.
    missingId: {
      id = R.id.btn_opt;
      // Lookups run in a fixed order, so only the first missing view is reported.
      HealthButton btnOpt = ViewBindings.findChildViewById(rootView, id);
      if (btnOpt == null) {
        break missingId;
      }

      id = R.id.hflParentLayout;
      HealthFrameLayout hflParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (hflParentLayout == null) {
        break missingId;
      }

      id = R.id.ll_button_container;
      LinearLayout llButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llButtonContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.view_line_1;
      HealthLineView viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_night_mode_mark;
      View viewNightModeMark = ViewBindings.findChildViewById(rootView, id);
      if (viewNightModeMark == null) {
        break missingId;
      }

      id = R.id.wv_base_container;
      ReboundLayout wvBaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (wvBaseContainer == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the given root to be a HealthFrameLayout and
      // throws ClassCastException otherwise.
      return new ActivityWebBinding((HealthFrameLayout) rootView, btnOpt, hflParentLayout,
          llButtonContainer, loadingView, viewLine1, viewNightModeMark, wvBaseContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
