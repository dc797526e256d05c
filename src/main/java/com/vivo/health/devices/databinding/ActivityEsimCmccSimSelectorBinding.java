/*
 * Ties the inflated activity_esim_cmcc_sim_selector layout to typed fields. inflate builds the
 * view tree and always finishes in bind. bind looks up six child views in a fixed order and builds
 * the binding only when all of them exist. The first missing view stops the search, and its
 * resource name goes into a NullPointerException. The root is cast to LinearLayout.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torviria.widget.blank.VBlankView;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.card.HealthLinearLayout;

/**
 * Binds activity_esim_cmcc_sim_selector. The SIM cards of the operator to open the watch eSIM with.
 */
public final class ActivityEsimCmccSimSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthLinearLayout hllParentLayout;

  @NonNull
  public final LinearLayout simContainer;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final LinearLayout adviceContainer;

  @NonNull
  public final VBlankView blankView;

  @NonNull
  public final HealthButton btnNext;

  public ActivityEsimCmccSimSelectorBinding(@NonNull LinearLayout rootView, @NonNull HealthLinearLayout hllParentLayout, @NonNull LinearLayout simContainer, @NonNull TextView tvError, @NonNull LinearLayout adviceContainer, @NonNull VBlankView blankView, @NonNull HealthButton btnNext) {
    this.rootView = rootView;
    this.hllParentLayout = hllParentLayout;
    this.simContainer = simContainer;
    this.tvError = tvError;
    this.adviceContainer = adviceContainer;
    this.blankView = blankView;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsimCmccSimSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's XML layout parameters are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsimCmccSimSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand only when attachToParent is true; parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_esim_cmcc_sim_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsimCmccSimSelectorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names exactly the view that was
      // missing.
      id = R.id.hllParentLayout;
      // The lookup's generic result is cast to the declared type, so a view of another class under
      // this id throws ClassCastException here instead of breaking out.
      HealthLinearLayout hllParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (hllParentLayout == null) {
        break missingId;
      }

      id = R.id.simContainer;
      LinearLayout simContainer = ViewBindings.findChildViewById(rootView, id);
      if (simContainer == null) {
        break missingId;
      }

      id = R.id.tvError;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.adviceContainer;
      LinearLayout adviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (adviceContainer == null) {
        break missingId;
      }

      // Same pattern as above; a lookup that finds nothing breaks out with this id.
      id = R.id.blankView;
      VBlankView blankView = ViewBindings.findChildViewById(rootView, id);
      if (blankView == null) {
        break missingId;
      }

      id = R.id.btnNext;
      HealthButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; throws ClassCastException if the root is not a
      // LinearLayout.
      return new ActivityEsimCmccSimSelectorBinding((LinearLayout) rootView, hllParentLayout, simContainer, tvError, adviceContainer, blankView, btnNext);
    }
    // Only the first missing view is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
