/*
 * Holds typed references to the views of the adapter_fitness_action layout, one binding per
 * inflated item. Both inflate overloads inflate the layout and pass the root to bind. bind
 * resolves seven children by id and throws on the first absent one; the constructor only stores
 * the views.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class AdapterFitnessActionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthImageView ivActionPic;

  @NonNull
  public final HealthTextView tvActionName;

  @NonNull
  public final HealthTextView tvActionRestLine;

  @NonNull
  public final HealthTextView tvActionTimes;

  /**
   * vRestLine1, vRestLine2 and viewContentDes are typed as plain View because bind looks them up
   * without a cast.
   */
  @NonNull
  public final View vRestLine1;

  @NonNull
  public final View vRestLine2;

  @NonNull
  public final View viewContentDes;

  public AdapterFitnessActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthImageView ivActionPic, @NonNull HealthTextView tvActionName,
      @NonNull HealthTextView tvActionRestLine, @NonNull HealthTextView tvActionTimes,
      @NonNull View vRestLine1, @NonNull View vRestLine2, @NonNull View viewContentDes) {
    // Stores references only; the non-null guarantee comes from bind, not from this constructor.
    this.rootView = rootView;
    this.ivActionPic = ivActionPic;
    this.tvActionName = tvActionName;
    this.tvActionRestLine = tvActionRestLine;
    this.tvActionTimes = tvActionTimes;
    this.vRestLine1 = vRestLine1;
    this.vRestLine2 = vRestLine2;
    this.viewContentDes = viewContentDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFitnessActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFitnessActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the root takes the parent's layout params without being added. Passing true
    // for attachToParent requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.adapter_fitness_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFitnessActionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run in field order and break out on the first null, leaving id set to that view's id
    // for the message below. A view of the wrong class throws ClassCastException at its cast
    // instead.
    missingId: {
      id = R.id.iv_action_pic;
      HealthImageView ivActionPic = (HealthImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivActionPic == null) {
        break missingId;
      }

      id = R.id.tv_action_name;
      HealthTextView tvActionName = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionName == null) {
        break missingId;
      }

      id = R.id.tv_action_rest_line;
      HealthTextView tvActionRestLine = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionRestLine == null) {
        break missingId;
      }

      id = R.id.tv_action_times;
      HealthTextView tvActionTimes = (HealthTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvActionTimes == null) {
        break missingId;
      }

      id = R.id.v_rest_line_1;
      View vRestLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vRestLine1 == null) {
        break missingId;
      }

      id = R.id.v_rest_line_2;
      View vRestLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vRestLine2 == null) {
        break missingId;
      }

      id = R.id.view_content_des;
      View viewContentDes = ViewBindings.findChildViewById(rootView, id);
      if (viewContentDes == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all seven lookups succeed. A root of
      // another class therefore throws ClassCastException at this point rather than earlier.
      return new AdapterFitnessActionBinding((ConstraintLayout) rootView, ivActionPic, tvActionName,
          tvActionRestLine, tvActionTimes, vRestLine1, vRestLine2, viewContentDes);
    }
    // getResourceName yields the full package:type/entry name. For example, the name ends in
    // id/tv_action_times when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
