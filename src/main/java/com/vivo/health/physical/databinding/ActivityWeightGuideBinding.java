/*
 * Resolves the two child views of the weight guide layout once, so callers hold direct references
 * under a LinearLayout root. Both inflate overloads end in bind. bind checks heightPicker first,
 * then btnConfirm, and builds the instance only when both exist; otherwise it throws naming the
 * first missing id.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.mine.dialog.ScrollNumberPicker;
import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthButton;

/**
 * View binding for activity_weight_guide: the height picker of the weight guide and its confirm button.
 */
public final class ActivityWeightGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollNumberPicker heightPicker;

  @NonNull
  public final HealthButton btnConfirm;

  private ActivityWeightGuideBinding(@NonNull LinearLayout rootView, @NonNull ScrollNumberPicker heightPicker, @NonNull HealthButton btnConfirm) {
    this.rootView = rootView;
    this.heightPicker = heightPicker;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then attaches by hand, so the result is always the inflated
    // LinearLayout and never the parent; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_weight_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightGuideBinding bind(@NonNull View rootView) {
    // After a break, id still holds the lookup that failed, because each id is set before its
    // search. With both views absent, the message names heightPicker, the first one checked.
    int id;
    missingId: {
      id = R.id.heightPicker;
      ScrollNumberPicker heightPicker = ViewBindings.findChildViewById(rootView, id);
      if (heightPicker == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      HealthButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException, after both
      // lookups have succeeded.
      return new ActivityWeightGuideBinding((LinearLayout) rootView, heightPicker, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
