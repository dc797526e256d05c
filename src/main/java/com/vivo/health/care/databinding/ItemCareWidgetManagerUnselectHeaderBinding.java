/*
 * Binds the item_care_widget_manager_unselect_header layout, a LinearLayout root with one
 * HealthTextView child. The inflate overloads build the tree and pass the root to bind. bind finds
 * the text view by ID and either returns a binding with both fields set or throws, naming the
 * missing ID.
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
import com.vivo.health.widget.HealthTextView;

public final class ItemCareWidgetManagerUnselectHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthTextView tvTitle;

  public ItemCareWidgetManagerUnselectHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull HealthTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareWidgetManagerUnselectHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes are not resolved against any container, and
    // the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareWidgetManagerUnselectHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes layout params; attaching is left to addView below so it happens
    // once, and only when requested.
    View root = inflater.inflate(R.layout.item_care_widget_manager_unselect_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareWidgetManagerUnselectHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    missingId: {
      // This layout uses the ID tvTitle, a separate resource from the tv_title ID that the
      // des-info layouts use, so the two kinds of item are looked up by different IDs.
      id = R.id.tvTitle;
      HealthTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after tvTitle is found; a root that is not a LinearLayout makes this cast
      // throw.
      return new ItemCareWidgetManagerUnselectHeaderBinding((LinearLayout) rootView, tvTitle);
    }
    // Turns the ID into its full resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
