/*
 * Exposes the views of R.layout.step_chart_fixed_data under two sets of names. bind finds eleven
 * children by id, takes contentView as the root itself, and passes each found view to the
 * constructor one or more times. Several fields therefore point to the same object: tvTitle is
 * titleText, tvUnit and tvUnitTitle are unitText, progressBar is progressView, and so on. Setting
 * text through any of these names changes the one shared TextView. As in the other bindings, the
 * first missing id aborts bind with a NullPointerException naming it.
 */
package com.vivo.health.physical.databinding;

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
import com.vivo.health.physical.R;
import com.vivo.health.physical.view.common.ExerciseProgressView;

/**
 * View binding for step_chart_fixed_data: the figure under an exercise chart (title, value, unit,
 * range) and the daily target with the progress towards it. The screens name these views
 * differently, so each is reachable under every name.
 */
public final class StepChartFixedDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same object as rootView, held under a second name.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dataText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView timeText;

  /**
   * ivAbout, targetLayout and contentView are the only views here with no second name.
   */
  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final LinearLayout targetLayout;

  @NonNull
  public final TextView targetLabelText;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final TextView progressLabelText;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ExerciseProgressView progressView;

  /**
   * From here on each field repeats a view already held above, not a distinct view.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvUnit;

  /**
   * Also unitText, like tvUnit: both names refer to the single unit view.
   */
  @NonNull
  public final TextView tvUnitTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView targetLabel;

  /**
   * targetLabel and tvTargetTitle both refer to targetLabelText, and progressLabel and
   * tvProgressTitle below both refer to progressLabelText.
   */
  @NonNull
  public final TextView tvTargetTitle;

  @NonNull
  public final TextView tvTarget;

  @NonNull
  public final TextView progressLabel;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvProgress;

  /**
   * The same ExerciseProgressView as progressView.
   */
  @NonNull
  public final ExerciseProgressView progressBar;

  private StepChartFixedDataBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentView, @NonNull TextView titleText, @NonNull TextView dataText, @NonNull TextView unitText, @NonNull TextView timeText, @NonNull ImageView ivAbout, @NonNull LinearLayout targetLayout, @NonNull TextView targetLabelText, @NonNull TextView targetText, @NonNull TextView progressLabelText, @NonNull TextView progressText, @NonNull ExerciseProgressView progressView, @NonNull TextView tvTitle, @NonNull TextView tvData, @NonNull TextView tvUnit, @NonNull TextView tvUnitTitle, @NonNull TextView tvTime, @NonNull TextView targetLabel, @NonNull TextView tvTargetTitle, @NonNull TextView tvTarget, @NonNull TextView progressLabel, @NonNull TextView tvProgressTitle, @NonNull TextView tvProgress, @NonNull ExerciseProgressView progressBar) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.titleText = titleText;
    this.dataText = dataText;
    this.unitText = unitText;
    this.timeText = timeText;
    this.ivAbout = ivAbout;
    this.targetLayout = targetLayout;
    this.targetLabelText = targetLabelText;
    this.targetText = targetText;
    this.progressLabelText = progressLabelText;
    this.progressText = progressText;
    this.progressView = progressView;
    this.tvTitle = tvTitle;
    this.tvData = tvData;
    this.tvUnit = tvUnit;
    this.tvUnitTitle = tvUnitTitle;
    this.tvTime = tvTime;
    this.targetLabel = targetLabel;
    this.tvTargetTitle = tvTargetTitle;
    this.tvTarget = tvTarget;
    this.progressLabel = progressLabel;
    this.tvProgressTitle = tvProgressTitle;
    this.tvProgress = tvProgress;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepChartFixedDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepChartFixedDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it after inflating
    // unattached.
    View root = inflater.inflate(R.layout.step_chart_fixed_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepChartFixedDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by a cast instead of a lookup, because findChildViewById searches only
      // below the root. A root that is not a LinearLayout fails here with ClassCastException
      // before any id is checked.
      LinearLayout contentView = (LinearLayout) rootView;
      // Lookups run in field order; the first null breaks out with id still holding that view's
      // id.
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dataText;
      TextView dataText = ViewBindings.findChildViewById(rootView, id);
      if (dataText == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.ivAbout;
      ImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.targetLayout;
      LinearLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.targetLabelText;
      TextView targetLabelText = ViewBindings.findChildViewById(rootView, id);
      if (targetLabelText == null) {
        break missingId;
      }

      id = R.id.targetText;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      id = R.id.progressLabelText;
      TextView progressLabelText = ViewBindings.findChildViewById(rootView, id);
      if (progressLabelText == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progressView;
      ExerciseProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The first twelve arguments after the root are the found views, and the rest repeat them in
      // constructor order. For example, unitText goes in three times (as unitText, tvUnit and
      // tvUnitTitle), and targetLabelText twice.
      return new StepChartFixedDataBinding((LinearLayout) rootView, contentView, titleText, dataText, unitText, timeText, ivAbout, targetLayout, targetLabelText, targetText, progressLabelText, progressText, progressView, titleText, dataText, unitText, unitText, timeText, targetLabelText, targetLabelText, targetText, progressLabelText, progressLabelText, progressText, progressView);
    }
    // id names the lookup that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
