/*
 * Holds typed references to every view of the activity_sleep_wakeup_repeat layout, so callers skip
 * repeated id lookups. Both inflate overloads create the layout and pass its root to bind. bind
 * finds each required child by id and either hands them all to the constructor or stops at the
 * first one absent and throws a NullPointerException naming it. vgRoot is the same object as
 * rootView, because bind fills it by casting the root instead of searching for it. All fields are
 * final and set once, so a binding never switches to other views.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.physical.business.sleep.view.SleepScheduleWeekCheckView;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthListHeading;
import com.vivo.health.widget.HealthTipsCard;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivitySleepWakeupRepeatBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final HealthListContent layoutWakeupDiy;

  @NonNull
  public final HealthListContent layoutWakeupHoliday;

  @NonNull
  public final HealthListContent layoutWakeupWorkday;

  @NonNull
  public final LinearLayout llDiy;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final HealthTipsCard tipView;

  @NonNull
  public final TextView tvTipsTimeConflictNew;

  @NonNull
  public final HealthListHeading tvTitleAlarmSetting;

  /**
   * tvWeek00 through tvWeek06 are seven separate SleepScheduleWeekCheckView children, each found
   * by its own id. Adding another one needs a field, a constructor parameter and a lookup step in
   * bind.
   */
  @NonNull
  public final SleepScheduleWeekCheckView tvWeek00;

  @NonNull
  public final SleepScheduleWeekCheckView tvWeek01;

  @NonNull
  public final SleepScheduleWeekCheckView tvWeek02;

  @NonNull
  public final SleepScheduleWeekCheckView tvWeek03;

  @NonNull
  public final SleepScheduleWeekCheckView tvWeek04;

  @NonNull
  public final SleepScheduleWeekCheckView tvWeek05;

  @NonNull
  public final SleepScheduleWeekCheckView tvWeek06;

  /**
   * Same instance as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final NestedScrollLayout vgRoot;

  /**
   * Stores the arguments as given, without checks. Only bind guarantees that none is null, so a
   * direct caller must supply that guarantee itself.
   */
  public ActivitySleepWakeupRepeatBinding(@NonNull NestedScrollLayout rootView,
      @NonNull HealthListContent layoutWakeupDiy, @NonNull HealthListContent layoutWakeupHoliday,
      @NonNull HealthListContent layoutWakeupWorkday, @NonNull LinearLayout llDiy,
      @NonNull ScrollView scrollView, @NonNull HealthTipsCard tipView,
      @NonNull TextView tvTipsTimeConflictNew, @NonNull HealthListHeading tvTitleAlarmSetting,
      @NonNull SleepScheduleWeekCheckView tvWeek00, @NonNull SleepScheduleWeekCheckView tvWeek01,
      @NonNull SleepScheduleWeekCheckView tvWeek02, @NonNull SleepScheduleWeekCheckView tvWeek03,
      @NonNull SleepScheduleWeekCheckView tvWeek04, @NonNull SleepScheduleWeekCheckView tvWeek05,
      @NonNull SleepScheduleWeekCheckView tvWeek06, @NonNull NestedScrollLayout vgRoot) {
    this.rootView = rootView;
    this.layoutWakeupDiy = layoutWakeupDiy;
    this.layoutWakeupHoliday = layoutWakeupHoliday;
    this.layoutWakeupWorkday = layoutWakeupWorkday;
    this.llDiy = llDiy;
    this.scrollView = scrollView;
    this.tipView = tipView;
    this.tvTipsTimeConflictNew = tvTipsTimeConflictNew;
    this.tvTitleAlarmSetting = tvTitleAlarmSetting;
    this.tvWeek00 = tvWeek00;
    this.tvWeek01 = tvWeek01;
    this.tvWeek02 = tvWeek02;
    this.tvWeek03 = tvWeek03;
    this.tvWeek04 = tvWeek04;
    this.tvWeek05 = tvWeek05;
    this.tvWeek06 = tvWeek06;
    this.vgRoot = vgRoot;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepWakeupRepeatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepWakeupRepeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater still use parent to build layout params while returning the
    // inflated root itself. With true it would return parent, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_sleep_wakeup_repeat, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepWakeupRepeatBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Any break skips the return and lands on the error path below. The block ends in a return, so
    // the error path runs only after a break.
    missingId: {
      id = R.id.layout_wakeup_diy;
      HealthListContent layoutWakeupDiy = ViewBindings.findChildViewById(rootView, id);
      if (layoutWakeupDiy == null) {
        break missingId;
      }

      id = R.id.layout_wakeup_holiday;
      HealthListContent layoutWakeupHoliday = ViewBindings.findChildViewById(rootView, id);
      if (layoutWakeupHoliday == null) {
        break missingId;
      }

      id = R.id.layout_wakeup_workday;
      HealthListContent layoutWakeupWorkday = ViewBindings.findChildViewById(rootView, id);
      if (layoutWakeupWorkday == null) {
        break missingId;
      }

      id = R.id.ll_diy;
      LinearLayout llDiy = ViewBindings.findChildViewById(rootView, id);
      if (llDiy == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tipView;
      HealthTipsCard tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.tv_tips_time_conflict_new;
      TextView tvTipsTimeConflictNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsTimeConflictNew == null) {
        break missingId;
      }

      id = R.id.tv_title_alarm_setting;
      HealthListHeading tvTitleAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAlarmSetting == null) {
        break missingId;
      }

      id = R.id.tv_week_00;
      SleepScheduleWeekCheckView tvWeek00 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek00 == null) {
        break missingId;
      }

      id = R.id.tv_week_01;
      SleepScheduleWeekCheckView tvWeek01 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek01 == null) {
        break missingId;
      }

      id = R.id.tv_week_02;
      SleepScheduleWeekCheckView tvWeek02 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek02 == null) {
        break missingId;
      }

      id = R.id.tv_week_03;
      SleepScheduleWeekCheckView tvWeek03 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek03 == null) {
        break missingId;
      }

      id = R.id.tv_week_04;
      SleepScheduleWeekCheckView tvWeek04 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek04 == null) {
        break missingId;
      }

      id = R.id.tv_week_05;
      SleepScheduleWeekCheckView tvWeek05 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek05 == null) {
        break missingId;
      }

      id = R.id.tv_week_06;
      SleepScheduleWeekCheckView tvWeek06 = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek06 == null) {
        break missingId;
      }

      // The root is taken by casting rootView, not by findChildViewById. A root of another type
      // throws ClassCastException here, but only after all fifteen child lookups have succeeded.
      NestedScrollLayout vgRoot = (NestedScrollLayout) rootView;

      // rootView is cast again for the first argument, which makes rootView and vgRoot the same
      // object.
      return new ActivitySleepWakeupRepeatBinding((NestedScrollLayout) rootView, layoutWakeupDiy,
          layoutWakeupHoliday, layoutWakeupWorkday, llDiy, scrollView, tipView, tvTipsTimeConflictNew,
          tvTitleAlarmSetting, tvWeek00, tvWeek01, tvWeek02, tvWeek03, tvWeek04, tvWeek05, tvWeek06,
          vgRoot);
    }
    // getResourceName turns the int id into a readable package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Because NullPointerException is unchecked, bind and both inflate overloads need no throws
    // clause, and a layout missing a view fails at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
