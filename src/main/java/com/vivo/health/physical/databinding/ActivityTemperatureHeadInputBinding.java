/*
 * Binds the activity_temperature_head_input layout, whose root is a HealthLinearLayout holding
 * three HealthListContent rows and one TemperatureHeadInputWidget. The inflate overloads build the
 * layout and pass the root to bind. bind looks up the children one by one and throws a
 * NullPointerException naming the first missing id. layoutContainer is the root itself, so it and
 * rootView are the same object.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.physical.business.temperature.view.TemperatureHeadInputWidget;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityTemperatureHeadInputBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final HealthListContent dateItem;

  /**
   * Same instance as rootView. bind fills it by casting the root, not by looking up a child.
   */
  @NonNull
  public final HealthLinearLayout layoutContainer;

  @NonNull
  public final HealthListContent timeItem;

  @NonNull
  public final HealthListContent typeItem;

  /**
   * The only field of its type. bind finds it by value_item like the other rows.
   */
  @NonNull
  public final TemperatureHeadInputWidget valueItem;

  /**
   * Stores the views unchecked. bind is the path that ensures none is null.
   */
  public ActivityTemperatureHeadInputBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthListContent dateItem, @NonNull HealthLinearLayout layoutContainer,
      @NonNull HealthListContent timeItem, @NonNull HealthListContent typeItem,
      @NonNull TemperatureHeadInputWidget valueItem) {
    this.rootView = rootView;
    this.dateItem = dateItem;
    this.layoutContainer = layoutContainer;
    this.timeItem = timeItem;
    this.typeItem = typeItem;
    this.valueItem = valueItem;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemperatureHeadInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemperatureHeadInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root. A true attachToParent
    // with a null parent then fails at addView.
    View root = inflater.inflate(R.layout.activity_temperature_head_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemperatureHeadInputBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.date_item;
      HealthListContent dateItem = ViewBindings.findChildViewById(rootView, id);
      if (dateItem == null) {
        break missingId;
      }

      // The cast runs between lookups. A root that is not a HealthLinearLayout throws
      // ClassCastException once date_item is found, before time_item, type_item and value_item are
      // checked.
      HealthLinearLayout layoutContainer = (HealthLinearLayout) rootView;

      id = R.id.time_item;
      HealthListContent timeItem = ViewBindings.findChildViewById(rootView, id);
      if (timeItem == null) {
        break missingId;
      }

      id = R.id.type_item;
      HealthListContent typeItem = ViewBindings.findChildViewById(rootView, id);
      if (typeItem == null) {
        break missingId;
      }

      id = R.id.value_item;
      TemperatureHeadInputWidget valueItem = ViewBindings.findChildViewById(rootView, id);
      if (valueItem == null) {
        break missingId;
      }

      // The root is cast a second time here, so the first two view arguments refer to one object.
      return new ActivityTemperatureHeadInputBinding((HealthLinearLayout) rootView, dateItem,
          layoutContainer, timeItem, typeItem, valueItem);
    }
    // Resolves the id's resource name for the message. An id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
