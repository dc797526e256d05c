/*
 * Gives typed access to the views of the activity_sleep_choose_aid layout. inflate creates the
 * layout unattached, adds it to parent only when asked, and calls bind. bind looks up the blur
 * layout, view pager, divider line, loading view, title and tab layout by id. If any of these six
 * is absent, bind throws a NullPointerException naming the missing id; otherwise it returns a
 * binding whose root is the layout's ConstraintLayout.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.physical.business.base.pager.LimitViewPager;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthBlurLinearLayout;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTabLayout;

public final class ActivitySleepChooseAidBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthBlurLinearLayout blurLayoutTop;

  @NonNull
  public final LimitViewPager dataPager;

  @NonNull
  public final HealthLineView lineViewLine;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final HealthBaseTitle physicalTitle;

  @NonNull
  public final HealthTabLayout tabLayout;

  public ActivitySleepChooseAidBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthBlurLinearLayout blurLayoutTop, @NonNull LimitViewPager dataPager,
      @NonNull HealthLineView lineViewLine, @NonNull HealthLoadingView loadingView,
      @NonNull HealthBaseTitle physicalTitle, @NonNull HealthTabLayout tabLayout) {
    this.rootView = rootView;
    this.blurLayoutTop = blurLayoutTop;
    this.dataPager = dataPager;
    this.lineViewLine = lineViewLine;
    this.loadingView = loadingView;
    this.physicalTitle = physicalTitle;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepChooseAidBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent set to false, so the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepChooseAidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When parent is present it only informs the layout params,
    // and the explicit addView below does the attaching, so the return value stays the root.
    View root = inflater.inflate(R.layout.activity_sleep_choose_aid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepChooseAidBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so the code after this block can report which view was
    // missing. A missing view breaks out at once and skips the remaining lookups.
    missingId: {
      id = R.id.blurLayoutTop;
      HealthBlurLinearLayout blurLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (blurLayoutTop == null) {
        break missingId;
      }

      id = R.id.dataPager;
      LimitViewPager dataPager = ViewBindings.findChildViewById(rootView, id);
      if (dataPager == null) {
        break missingId;
      }

      id = R.id.lineViewLine;
      HealthLineView lineViewLine = ViewBindings.findChildViewById(rootView, id);
      if (lineViewLine == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.physical_title;
      HealthBaseTitle physicalTitle = ViewBindings.findChildViewById(rootView, id);
      if (physicalTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      HealthTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root is cast to ConstraintLayout, which
      // fails if the layout's root is of another type.
      return new ActivitySleepChooseAidBinding((ConstraintLayout) rootView, blurLayoutTop,
          dataPager, lineViewLine, loadingView, physicalTitle, tabLayout);
    }
    // Converts the last id tried into its resource name for the message; for example, a layout
    // lacking tabLayout is reported by that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
