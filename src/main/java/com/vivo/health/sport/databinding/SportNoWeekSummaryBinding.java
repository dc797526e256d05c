/*
 * Binds the layout sport_no_week_summary: a LinearLayout root holding an image view and a text
 * view. The root is also exposed as contentLayout. Inflating hands the new tree to bind, which
 * looks up the two children by id, takes the root as contentLayout, and either builds the binding
 * or throws a NullPointerException naming the first missing id.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;

public final class SportNoWeekSummaryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not found by id: bind assigns the root view itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivNoWeekSummary;

  @NonNull
  public final TextView tvNoSportWeekSummary;

  /**
   * The parameter order is rootView, ivNoWeekSummary, contentLayout, which differs from the field
   * order, so direct callers must pass arguments in this order rather than by field position.
   */
  public SportNoWeekSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivNoWeekSummary, @NonNull LinearLayout contentLayout,
      @NonNull TextView tvNoSportWeekSummary) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivNoWeekSummary = ivNoWeekSummary;
    this.tvNoSportWeekSummary = tvNoSportWeekSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportNoWeekSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportNoWeekSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sport_no_week_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportNoWeekSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_no_week_summary;
      ImageView ivNoWeekSummary = ViewBindings.findChildViewById(rootView, id);
      if (ivNoWeekSummary == null) {
        break missingId;
      }

      // The cast sits after the first lookup. A missing iv_no_week_summary is therefore reported
      // as a NullPointerException before any cast can fail.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tv_no_sport_week_summary;
      TextView tvNoSportWeekSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSportWeekSummary == null) {
        break missingId;
      }

      return new SportNoWeekSummaryBinding((LinearLayout) rootView, ivNoWeekSummary, contentLayout,
          tvNoSportWeekSummary);
    }
    // For example, if the image view exists but the text view does not, the second check breaks
    // with id set to tv_no_sport_week_summary, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
