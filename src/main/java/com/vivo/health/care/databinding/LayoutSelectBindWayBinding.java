/*
 * Wraps the layout_select_bind_way layout, a LinearLayout root holding two text views and a line
 * view, so callers reach those views through final fields instead of repeated lookups. Either
 * inflate overload creates the view tree and then hands the root to bind, which can also be called
 * on a view inflated elsewhere. bind resolves every child before the constructor runs, so a
 * binding built this way never has a null field.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthLineView;

public final class LayoutSelectBindWayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvRequestByAccount;

  @NonNull
  public final TextView tvRequestByScan;

  @NonNull
  public final HealthLineView viewLine;

  public LayoutSelectBindWayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvRequestByAccount, @NonNull TextView tvRequestByScan,
      @NonNull HealthLineView viewLine) {
    this.rootView = rootView;
    this.tvRequestByAccount = tvRequestByAccount;
    this.tvRequestByScan = tvRequestByScan;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectBindWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectBindWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by hand
    // below, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_select_bind_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectBindWayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if tvRequestByAccount is found but tvRequestByScan is not, id still holds
    // R.id.tvRequestByScan at the break. viewLine is never searched, and the exception names
    // tvRequestByScan.
    missingId: {
      id = R.id.tvRequestByAccount;
      TextView tvRequestByAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestByAccount == null) {
        break missingId;
      }

      id = R.id.tvRequestByScan;
      TextView tvRequestByScan = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestByScan == null) {
        break missingId;
      }

      id = R.id.viewLine;
      HealthLineView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new LayoutSelectBindWayBinding((LinearLayout) rootView, tvRequestByAccount,
          tvRequestByScan, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
