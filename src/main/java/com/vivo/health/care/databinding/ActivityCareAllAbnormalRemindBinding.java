/*
 * Binds the activity_care_all_abnormal_remind layout, whose only required descendant is a
 * RecyclerView under a NestedScrollLayout root. inflate builds the view tree and passes it to
 * bind, which returns the binding or throws if that list is absent.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityCareAllAbnormalRemindBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final RecyclerView warnList;

  public ActivityCareAllAbnormalRemindBinding(@NonNull NestedScrollLayout rootView,
      @NonNull RecyclerView warnList) {
    this.rootView = rootView;
    this.warnList = warnList;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareAllAbnormalRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, as in the single-argument overload;
   * otherwise addView is called on null.
   */
  @NonNull
  public static ActivityCareAllAbnormalRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_care_all_abnormal_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareAllAbnormalRemindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.warn_list;
      RecyclerView warnList = ViewBindings.findChildViewById(rootView, id);
      if (warnList == null) {
        break missingId;
      }

      // Only reached when warn_list was found, so both constructor arguments are non-null.
      return new ActivityCareAllAbnormalRemindBinding((NestedScrollLayout) rootView, warnList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
