/*
 * Binds the item_care_abnormal_type layout: a LinearLayout root with one HealthListContent found
 * by the ID abnormal_item. It uses the same ID and types as the abnormal detail binding but a
 * different layout file. Inflation hands the root to bind, which throws naming the ID if the child
 * is absent.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthListContent;

public final class ItemCareAbnormalTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthListContent abnormalItem;

  public ItemCareAbnormalTypeBinding(@NonNull LinearLayout rootView,
      @NonNull HealthListContent abnormalItem) {
    this.rootView = rootView;
    this.abnormalItem = abnormalItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareAbnormalTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareAbnormalTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root for bind. Any attaching is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_care_abnormal_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareAbnormalTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is set before the lookup so the error path can name it.
    missingId: {
      id = R.id.abnormal_item;
      HealthListContent abnormalItem = ViewBindings.findChildViewById(rootView, id);
      if (abnormalItem == null) {
        break missingId;
      }

      return new ItemCareAbnormalTypeBinding((LinearLayout) rootView, abnormalItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
