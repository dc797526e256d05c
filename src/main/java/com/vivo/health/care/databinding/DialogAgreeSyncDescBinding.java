/*
 * Wraps the dialog_agree_sync_desc layout, whose only bound view is its LinearLayout root. inflate
 * builds the tree, and bind null-checks and casts that root before the constructor stores it.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.care.R;

public final class DialogAgreeSyncDescBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public DialogAgreeSyncDescBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreeSyncDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgreeSyncDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_agree_sync_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgreeSyncDescBinding bind(@NonNull View rootView) {
    // Casting null would succeed and leave rootView null, so this explicit check is needed. With
    // no child lookups, the only other failure is a ClassCastException for a root that isn't a
    // LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialogAgreeSyncDescBinding((LinearLayout) rootView);
  }
}
