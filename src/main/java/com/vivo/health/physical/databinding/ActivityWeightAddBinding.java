package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.torviria.widget.listitem.VListContent;
import com.vivo.health.physical.R;

/**
 * View binding for activity_weight_add: the weight and body fat rate fields and the date and time of
 * the weighing.
 */
public final class ActivityWeightAddBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final EditText weightValue;

  @NonNull
  public final EditText bfrValue;

  @NonNull
  public final VListContent measureDate;

  @NonNull
  public final VListContent measureTime;

  private ActivityWeightAddBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout llContent, @NonNull EditText weightValue, @NonNull EditText bfrValue, @NonNull VListContent measureDate, @NonNull VListContent measureTime) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.weightValue = weightValue;
    this.bfrValue = bfrValue;
    this.measureDate = measureDate;
    this.measureTime = measureTime;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_weight_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.weightValue;
      EditText weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      id = R.id.bfrValue;
      EditText bfrValue = ViewBindings.findChildViewById(rootView, id);
      if (bfrValue == null) {
        break missingId;
      }

      id = R.id.measureDate;
      VListContent measureDate = ViewBindings.findChildViewById(rootView, id);
      if (measureDate == null) {
        break missingId;
      }

      id = R.id.measureTime;
      VListContent measureTime = ViewBindings.findChildViewById(rootView, id);
      if (measureTime == null) {
        break missingId;
      }

      return new ActivityWeightAddBinding((NestedScrollView) rootView, llContent, weightValue, bfrValue, measureDate, measureTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
