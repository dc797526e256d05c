/*
 * Binds dialog_sure_stop_share_content, a layout whose root is itself a HealthTextView. The same
 * view object fills both rootView and secondaryText, so text set through either field shows in
 * that single view.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class DialogSureStopShareContentBinding implements ViewBinding {
  @NonNull
  public final HealthTextView rootView;

  @NonNull
  public final HealthTextView secondaryText;

  public DialogSureStopShareContentBinding(@NonNull HealthTextView rootView,
      @NonNull HealthTextView secondaryText) {
    this.rootView = rootView;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public HealthTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSureStopShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSureStopShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sure_stop_share_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSureStopShareContentBinding bind(@NonNull View rootView) {
    // The non-null annotation is not checked at run time, so a null root is rejected explicitly
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens because the root is the secondary text. A root of any other type
    // fails this cast with a ClassCastException.
    HealthTextView secondaryText = (HealthTextView) rootView;

    return new DialogSureStopShareContentBinding((HealthTextView) rootView, secondaryText);
  }
}
