/*
 * Binds the title and value TextViews of a small vertical LinearLayout item. inflate passes the
 * new root to bind, which finds tvTitle and then tvValue, and throws naming the first one not
 * found.
 */
package com.vivo.health.sport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.sport.R;

/**
 * View binding for widget_new_vertical_title_value_sporting: one figure of the sporting page, its
 * title over its value.
 */
public final class WidgetNewVerticalTitleValueSportingBinding implements ViewBinding {
  /**
   * Root cast from the view given to bind; a root that is not a LinearLayout throws
   * ClassCastException there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvValue;

  private WidgetNewVerticalTitleValueSportingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTitle, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNewVerticalTitleValueSportingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNewVerticalTitleValueSportingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the layout root, not the parent, comes back. attachToParent then
    // adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_new_vertical_title_value_sporting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNewVerticalTitleValueSportingBinding bind(@NonNull View rootView) {
    // Last id looked up; after a break it identifies the missing view, for example tvValue when
    // only tvValue is absent.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValue;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new WidgetNewVerticalTitleValueSportingBinding((LinearLayout) rootView, tvTitle,
          tvValue);
    }
    // Converts the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
