/*
 * Binds the item_area_code layout, whose root is itself the only bound view, a HealthTextView;
 * inflate creates the view and bind wraps it.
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

public final class ItemAreaCodeBinding implements ViewBinding {
  @NonNull
  public final HealthTextView rootView;

  /**
   * Same object as rootView, since bind has no child to look up.
   */
  @NonNull
  public final HealthTextView rootText;

  public ItemAreaCodeBinding(@NonNull HealthTextView rootView, @NonNull HealthTextView rootText) {
    this.rootView = rootView;
    this.rootText = rootText;
  }

  @Override
  @NonNull
  public HealthTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_area_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaCodeBinding bind(@NonNull View rootView) {
    // A null root is rejected up front, with the parameter name as the message, because no lookup
    // follows that would otherwise touch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a HealthTextView.
    HealthTextView rootText = (HealthTextView) rootView;

    return new ItemAreaCodeBinding((HealthTextView) rootView, rootText);
  }
}
