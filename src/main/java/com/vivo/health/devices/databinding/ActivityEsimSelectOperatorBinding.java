/*
 * Holds the views of the activity_esim_select_operator layout: a root LinearLayout, a parentLayout
 * container and three HealthListContent rows. Callers get an instance through inflate, which
 * inflates the layout and hands its root to bind, or they call bind on a root they already have.
 * bind looks up each child by id and either returns a binding whose final fields point at those
 * views or throws, naming the first id it could not find.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthListContent;

/**
 * Binds activity_esim_select_operator. The operators whose eSIM the watch can open.
 */
public final class ActivityEsimSelectOperatorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final HealthListContent cmccLayout;

  @NonNull
  public final HealthListContent cuccLayout;

  @NonNull
  public final HealthListContent ctccLayout;

  public ActivityEsimSelectOperatorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentLayout, @NonNull HealthListContent cmccLayout, @NonNull HealthListContent cuccLayout, @NonNull HealthListContent ctccLayout) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.cmccLayout = cmccLayout;
    this.cuccLayout = cuccLayout;
    this.ctccLayout = ctccLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsimSelectOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsimSelectOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams from it. attachToRoot stays
    // false so the call returns the inflated root itself rather than parent, and attaching is then
    // done by hand.
    View root = inflater.inflate(R.layout.activity_esim_select_operator, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsimSelectOperatorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.cmccLayout;
      HealthListContent cmccLayout = ViewBindings.findChildViewById(rootView, id);
      if (cmccLayout == null) {
        break missingId;
      }

      id = R.id.cuccLayout;
      HealthListContent cuccLayout = ViewBindings.findChildViewById(rootView, id);
      if (cuccLayout == null) {
        break missingId;
      }

      id = R.id.ctccLayout;
      HealthListContent ctccLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctccLayout == null) {
        break missingId;
      }

      return new ActivityEsimSelectOperatorBinding((LinearLayout) rootView, parentLayout, cmccLayout, cuccLayout, ctccLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
