/*
 * Holds typed references to the views of the item_care_widget_des_info_des layout, a FrameLayout
 * root with one HealthTextView child. Both inflate overloads build the view tree and pass its root
 * to bind. bind looks up the text view by ID and returns a binding only when it is present;
 * otherwise it throws, so callers never receive a binding with a null field.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class ItemCareWidgetDesInfoDesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HealthTextView tvTitle;

  public ItemCareWidgetDesInfoDesBinding(@NonNull FrameLayout rootView,
      @NonNull HealthTextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCareWidgetDesInfoDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareWidgetDesInfoDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater resolve the root's layout params against it, while false
    // leaves attaching to the addView call below, so the view is added at most once; with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.item_care_widget_des_info_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareWidgetDesInfoDesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_title;
      HealthTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when tv_title was found; the root must really be a FrameLayout or this cast
      // throws ClassCastException.
      return new ItemCareWidgetDesInfoDesBinding((FrameLayout) rootView, tvTitle);
    }
    // getResourceName yields the full package:type/entry name, so the message names the view
    // (entry tv_title) rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
