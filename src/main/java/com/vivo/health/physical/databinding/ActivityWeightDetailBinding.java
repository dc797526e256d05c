/*
 * Binds the activity_weight_detail layout: a LinearLayout root with four HealthListContent rows
 * and one HealthTextView. The inflate overloads create the layout and pass its root to bind. bind
 * looks up each child in order, stops at the first missing one, and throws a NullPointerException
 * with that id's resource name. llContainer is the root cast to LinearLayout, so it shares the
 * instance held in rootView.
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

import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthTextView;

public final class ActivityWeightDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthListContent lcBirthday;

  @NonNull
  public final HealthListContent lcBodyFat;

  @NonNull
  public final HealthListContent lcDate;

  @NonNull
  public final HealthListContent lcWeight;

  /**
   * Same object as rootView; bind casts the root for it instead of searching.
   */
  @NonNull
  public final LinearLayout llContainer;

  /**
   * A field named tv, filled from the view with id tv.
   */
  @NonNull
  public final HealthTextView tv;

  /**
   * Keeps the arguments as given. Only bind checks them for null.
   */
  public ActivityWeightDetailBinding(@NonNull LinearLayout rootView,
      @NonNull HealthListContent lcBirthday, @NonNull HealthListContent lcBodyFat,
      @NonNull HealthListContent lcDate, @NonNull HealthListContent lcWeight,
      @NonNull LinearLayout llContainer, @NonNull HealthTextView tv) {
    this.rootView = rootView;
    this.lcBirthday = lcBirthday;
    this.lcBodyFat = lcBodyFat;
    this.lcDate = lcDate;
    this.lcWeight = lcWeight;
    this.llContainer = llContainer;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind receives the layout root. A true attachToParent needs a non-null
    // parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_weight_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightDetailBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.lcBirthday;
      HealthListContent lcBirthday = ViewBindings.findChildViewById(rootView, id);
      if (lcBirthday == null) {
        break missingId;
      }

      id = R.id.lcBodyFat;
      HealthListContent lcBodyFat = ViewBindings.findChildViewById(rootView, id);
      if (lcBodyFat == null) {
        break missingId;
      }

      id = R.id.lcDate;
      HealthListContent lcDate = ViewBindings.findChildViewById(rootView, id);
      if (lcDate == null) {
        break missingId;
      }

      id = R.id.lcWeight;
      HealthListContent lcWeight = ViewBindings.findChildViewById(rootView, id);
      if (lcWeight == null) {
        break missingId;
      }

      // Placed between lookups, so a root that is not a LinearLayout throws ClassCastException
      // after the four rows are found but before tv is checked.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv;
      HealthTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The root is cast again for rootView, making rootView and llContainer one instance.
      return new ActivityWeightDetailBinding((LinearLayout) rootView, lcBirthday, lcBodyFat,
          lcDate, lcWeight, llContainer, tv);
    }
    // getResourceName gives the readable name of the missing id. For an id these resources lack,
    // it throws Resources.NotFoundException before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
