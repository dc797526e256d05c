/*
 * Binds activity_course_record, a ConstraintLayout root whose children include image views,
 * several text views, a LinearLayout, a RelativeLayout, a FrameLayout, a NestedScrollView, a
 * loading view, a line view and one included sub-layout. bind checks sixteen ids in a fixed order.
 * For the included layout, it wraps the found view in its own ViewCourseRecordBottomBinding before
 * continuing. Only after every lookup succeeds is the constructor called with the root cast to
 * ConstraintLayout, so a built instance holds sixteen non-null references plus the root.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTextView;

public final class ActivityCourseRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final AppCompatImageView barLeftIcon;

  @NonNull
  public final LinearLayout barLayout;

  @NonNull
  public final AppCompatImageView barRightIcon;

  @NonNull
  public final TextView barTitle;

  @NonNull
  public final TextView barTitleCenter;

  @NonNull
  public final AppCompatTextView barTitleRight;

  /**
   * This holds the binding of the included sub-layout, not the included view itself, and that
   * layout's views are reached through this object. bind builds it from the view found under
   * includeBottom.
   */
  @NonNull
  public final ViewCourseRecordBottomBinding bottomBinding;

  @NonNull
  public final NestedScrollView bottomScroll;

  /**
   * This is looked up first, under errorLoading, so its absence is reported before any other
   * missing view.
   */
  @NonNull
  public final HealthLoadingView errorLoading;

  @NonNull
  public final HealthTextView congratulationText;

  @NonNull
  public final HealthTextView courseEnterText;

  @NonNull
  public final FrameLayout courseEnterLayout;

  @NonNull
  public final AppCompatTextView shareText;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final HealthLineView viewLine;

  /**
   * Parameters arrive in the order bind finds them (errorLoading first, viewLine last), not in
   * field order. The three AppCompatImageView parameters and several text-view parameters share
   * types, so a swap compiles but assigns the wrong views.
   */
  public ActivityCourseRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthLoadingView errorLoading, @NonNull FrameLayout courseEnterLayout,
      @NonNull ViewCourseRecordBottomBinding bottomBinding,
      @NonNull AppCompatImageView barLeftIcon, @NonNull AppCompatImageView barRightIcon,
      @NonNull AppCompatImageView background, @NonNull LinearLayout barLayout,
      @NonNull NestedScrollView bottomScroll, @NonNull RelativeLayout titleBar,
      @NonNull TextView barTitle, @NonNull TextView barTitleCenter,
      @NonNull AppCompatTextView barTitleRight, @NonNull HealthTextView congratulationText,
      @NonNull HealthTextView courseEnterText, @NonNull AppCompatTextView shareText,
      @NonNull HealthLineView viewLine) {
    this.rootView = rootView;
    this.errorLoading = errorLoading;
    this.courseEnterLayout = courseEnterLayout;
    this.bottomBinding = bottomBinding;
    this.barLeftIcon = barLeftIcon;
    this.barRightIcon = barRightIcon;
    this.background = background;
    this.barLayout = barLayout;
    this.bottomScroll = bottomScroll;
    this.titleBar = titleBar;
    this.barTitle = barTitle;
    this.barTitleCenter = barTitleCenter;
    this.barTitleRight = barTitleRight;
    this.congratulationText = congratulationText;
    this.courseEnterText = courseEnterText;
    this.shareText = shareText;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added by hand after inflation, so
    // attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_course_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Sixteen lookups run in the order below, and the first null ends the search. For example, a
    // tree missing both ivBg and tvShare reports ivBg, and no later child is examined.
    missingId: {
      id = R.id.errorLoading;
      HealthLoadingView errorLoading = ViewBindings.findChildViewById(rootView, id);
      if (errorLoading == null) {
        break missingId;
      }

      id = R.id.flCourseEnter;
      FrameLayout courseEnterLayout = ViewBindings.findChildViewById(rootView, id);
      if (courseEnterLayout == null) {
        break missingId;
      }

      id = R.id.includeBottom;
      // This is located as a plain View because only the root of the included layout is needed
      // here; its own children are resolved by the nested binding.
      View includeBottom = ViewBindings.findChildViewById(rootView, id);
      if (includeBottom == null) {
        break missingId;
      }
      // This runs only after the null check above, so an absent include is reported under the
      // includeBottom id. Any exception thrown inside the nested bind propagates from this call
      // before the remaining lookups happen.
      ViewCourseRecordBottomBinding bottomBinding = ViewCourseRecordBottomBinding.bind(includeBottom);

      id = R.id.ivBarTitleLeft;
      AppCompatImageView barLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (barLeftIcon == null) {
        break missingId;
      }

      id = R.id.ivBarTitleRight;
      AppCompatImageView barRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (barRightIcon == null) {
        break missingId;
      }

      id = R.id.ivBg;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.llBar;
      LinearLayout barLayout = ViewBindings.findChildViewById(rootView, id);
      if (barLayout == null) {
        break missingId;
      }

      id = R.id.nsvBottom;
      NestedScrollView bottomScroll = ViewBindings.findChildViewById(rootView, id);
      if (bottomScroll == null) {
        break missingId;
      }

      id = R.id.rlTitleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvBarTitle;
      TextView barTitle = ViewBindings.findChildViewById(rootView, id);
      if (barTitle == null) {
        break missingId;
      }

      id = R.id.tvBarTitleCenter;
      TextView barTitleCenter = ViewBindings.findChildViewById(rootView, id);
      if (barTitleCenter == null) {
        break missingId;
      }

      id = R.id.tvBarTitleRight;
      AppCompatTextView barTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (barTitleRight == null) {
        break missingId;
      }

      id = R.id.tvCongratulation;
      HealthTextView congratulationText = ViewBindings.findChildViewById(rootView, id);
      if (congratulationText == null) {
        break missingId;
      }

      id = R.id.tvCourseEnter;
      HealthTextView courseEnterText = ViewBindings.findChildViewById(rootView, id);
      if (courseEnterText == null) {
        break missingId;
      }

      id = R.id.tvShare;
      AppCompatTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.view_line;
      HealthLineView viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The unchecked cast to ConstraintLayout happens only here, after all lookups succeed. A
      // wrong root type therefore surfaces as ClassCastException only when every child is present.
      return new ActivityCourseRecordBinding((ConstraintLayout) rootView, errorLoading,
          courseEnterLayout, bottomBinding, barLeftIcon, barRightIcon, background, barLayout,
          bottomScroll, titleBar, barTitle, barTitleCenter, barTitleRight, congratulationText,
          courseEnterText, shareText, viewLine);
    }
    // This is reached only through a break. id then holds the id of the failed lookup, which
    // getResourceName turns into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
