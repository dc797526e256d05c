/*
 * Binds a TextView and a FrameLayout of the training load content layout to final fields under its
 * LinearLayout root. bind checks helpView, then rvRecommend, and throws naming the first one
 * missing. Both inflate overloads end in bind.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.physical.R;

/**
 * View binding for layout_exerciseload_content: under the training load chart, the entry to its help
 * page and the place of the watch recommendation card.
 */
public final class LayoutExerciseloadContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView helpView;

  /**
   * A FrameLayout, so whatever is shown there has to be added to it as a child view.
   */
  @NonNull
  public final FrameLayout rvRecommend;

  private LayoutExerciseloadContentBinding(@NonNull LinearLayout rootView, @NonNull TextView helpView, @NonNull FrameLayout rvRecommend) {
    this.rootView = rootView;
    this.helpView = helpView;
    this.rvRecommend = rvRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExerciseloadContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExerciseloadContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the inflated root itself is returned and bound. When it is
    // attached, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_exerciseload_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExerciseloadContentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it names the missing view: helpView if both
    // are absent, and rvRecommend if only that one is.
    int id;
    missingId: {
      id = R.id.helpView;
      TextView helpView = ViewBindings.findChildViewById(rootView, id);
      if (helpView == null) {
        break missingId;
      }

      id = R.id.rvRecommend;
      FrameLayout rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) {
        break missingId;
      }

      // The cast runs after both lookups; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutExerciseloadContentBinding((LinearLayout) rootView, helpView, rvRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
