/*
 * Binds the activity_care_abnormal_remind_detail layout to typed fields: a NestedScrollLayout root
 * plus six descendants, including a RecyclerView and a HealthLinearLayout. inflate passes the new
 * root to bind. bind resolves each child by id in declaration order and returns a fully populated
 * instance, or throws as soon as one lookup comes back empty.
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
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityCareAbnormalRemindDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final HealthLinearLayout layoutAbout;

  @NonNull
  public final HealthListContent showAll;

  @NonNull
  public final HealthTextView tvAbout;

  @NonNull
  public final HealthTextView tvAboutContent;

  @NonNull
  public final HealthTextView tvCall;

  @NonNull
  public final RecyclerView warnList;

  public ActivityCareAbnormalRemindDetailBinding(@NonNull NestedScrollLayout rootView,
      @NonNull HealthLinearLayout layoutAbout, @NonNull HealthListContent showAll,
      @NonNull HealthTextView tvAbout, @NonNull HealthTextView tvAboutContent,
      @NonNull HealthTextView tvCall, @NonNull RecyclerView warnList) {
    this.rootView = rootView;
    this.layoutAbout = layoutAbout;
    this.showAll = showAll;
    this.tvAbout = tvAbout;
    this.tvAboutContent = tvAboutContent;
    this.tvCall = tvCall;
    this.warnList = warnList;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareAbnormalRemindDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because the inflater is told not to attach, the view it returns is the layout root itself
   * rather than the parent, which is what bind needs in order to cast it; attaching happens
   * afterwards and only when requested.
   */
  @NonNull
  public static ActivityCareAbnormalRemindDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_care_abnormal_remind_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only below rootView, through each direct child's
   * subtree, so a view whose id sits on the root itself would not be found.
   */
  @NonNull
  public static ActivityCareAbnormalRemindDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout_about is looked up first; if it is absent nothing else is searched, and the
      // exception reports that id even when later views are missing too.
      id = R.id.layout_about;
      HealthLinearLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.showAll;
      HealthListContent showAll = ViewBindings.findChildViewById(rootView, id);
      if (showAll == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      HealthTextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAboutContent;
      HealthTextView tvAboutContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutContent == null) {
        break missingId;
      }

      id = R.id.tvCall;
      HealthTextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.warn_list;
      RecyclerView warnList = ViewBindings.findChildViewById(rootView, id);
      if (warnList == null) {
        break missingId;
      }

      return new ActivityCareAbnormalRemindDetailBinding((NestedScrollLayout) rootView, layoutAbout,
          showAll, tvAbout, tvAboutContent, tvCall, warnList);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view from the layout rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
