/*
 * Binds the item_care_state layout, whose root is a HealthFrameLayout. The content field is that
 * same root view rather than a child, so root and content always refer to one object. inflate
 * builds the view and passes it to bind, which checks for null and casts.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.care.R;
import com.vivo.health.widget.card.HealthFrameLayout;

public final class ItemCareStateBinding implements ViewBinding {
  @NonNull
  public final HealthFrameLayout root;

  @NonNull
  public final HealthFrameLayout content;

  public ItemCareStateBinding(@NonNull HealthFrameLayout root,
      @NonNull HealthFrameLayout content) {
    this.root = root;
    this.content = content;
  }

  @Override
  @NonNull
  public HealthFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_care_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareStateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries the content role itself, so no child lookup is done. A root of another type
    // fails here with a ClassCastException.
    HealthFrameLayout content = (HealthFrameLayout) rootView;

    return new ItemCareStateBinding((HealthFrameLayout) rootView, content);
  }
}
