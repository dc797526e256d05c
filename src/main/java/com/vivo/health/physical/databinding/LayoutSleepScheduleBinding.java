/*
 * Holds typed references to the views of the layout_sleep_schedule layout, whose root must be a
 * ConstraintLayout. Both inflate overloads end in bind, which looks up each ID in declaration
 * order and builds the binding only once all six children are found. The first absent child raises
 * a NullPointerException carrying its resource name, so a returned binding always has every field
 * set.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.physical.business.sleep.view.schedule.SleepScheduleRecyclerView;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;

public final class LayoutSleepScheduleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final SleepScheduleRecyclerView rvSleepSchedule;

  @NonNull
  public final HealthButton tvAddSleepSchedule;

  @NonNull
  public final HealthTextView tvSleepScheduleDetail;

  @NonNull
  public final HealthTextView tvSleepScheduleTitle;

  /**
   * Typed only as View, so a widget of any class with this ID passes the lookup.
   */
  @NonNull
  public final View viewSleepScheduleTitle;

  public LayoutSleepScheduleBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull SleepScheduleRecyclerView rvSleepSchedule,
      @NonNull HealthButton tvAddSleepSchedule, @NonNull HealthTextView tvSleepScheduleDetail,
      @NonNull HealthTextView tvSleepScheduleTitle, @NonNull View viewSleepScheduleTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.rvSleepSchedule = rvSleepSchedule;
    this.tvAddSleepSchedule = tvAddSleepSchedule;
    this.tvSleepScheduleDetail = tvSleepScheduleDetail;
    this.tvSleepScheduleTitle = tvSleepScheduleTitle;
    this.viewSleepScheduleTitle = viewSleepScheduleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSleepScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSleepScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that bind receives the layout's own root; when attachToParent is
    // requested, the view is added afterwards, and a null parent then throws.
    View root = inflater.inflate(R.layout.layout_sleep_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSleepScheduleBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below jumps past the return to the exception, with id still naming
    // the lookup that failed.
    missingId: {
      id = R.id.barrier;
      // The cast from the generic lookup happens at this assignment, so a view with this ID that
      // is not a Barrier throws ClassCastException rather than breaking out.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.rvSleepSchedule;
      SleepScheduleRecyclerView rvSleepSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSleepSchedule == null) {
        break missingId;
      }

      id = R.id.tvAddSleepSchedule;
      HealthButton tvAddSleepSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvAddSleepSchedule == null) {
        break missingId;
      }

      id = R.id.tvSleepScheduleDetail;
      HealthTextView tvSleepScheduleDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepScheduleDetail == null) {
        break missingId;
      }

      id = R.id.tvSleepScheduleTitle;
      HealthTextView tvSleepScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepScheduleTitle == null) {
        break missingId;
      }

      id = R.id.viewSleepScheduleTitle;
      View viewSleepScheduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewSleepScheduleTitle == null) {
        break missingId;
      }

      // The root cast comes last here, so a wrong root type shows up as ClassCastException only
      // after all six children are found.
      return new LayoutSleepScheduleBinding((ConstraintLayout) rootView, barrier, rvSleepSchedule,
          tvAddSleepSchedule, tvSleepScheduleDetail, tvSleepScheduleTitle, viewSleepScheduleTitle);
    }
    // Builds the message from the qualified resource name of the ID that failed, for example one
    // ending in rvSleepSchedule if the recycler view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
