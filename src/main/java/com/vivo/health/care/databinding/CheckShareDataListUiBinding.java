/*
 * Turns the check_share_data_list_ui layout into typed references. inflate builds the view tree
 * and hands it to bind. bind looks up thirty-seven child views by id, and the constructor stores
 * them with the LinearLayout root in final fields. A caller that already holds an inflated root
 * can call bind directly and skip inflate. bind either returns a binding with every child field
 * set or throws, so it never hands out a partly filled instance, and the instance does no further
 * work after construction.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthMoveButton;

public final class CheckShareDataListUiBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is typed as LinearLayout because bind casts the passed root to
   * that type, and getRoot returns this same object.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * checkAllShare and the nine checkShare fields below make ten HealthMoveButton references, each
   * filled from its own id in bind.
   */
  @NonNull
  public final HealthMoveButton checkAllShare;

  @NonNull
  public final HealthMoveButton checkShareCalorie;

  @NonNull
  public final HealthMoveButton checkShareDistance;

  @NonNull
  public final HealthMoveButton checkShareHeartRate;

  @NonNull
  public final HealthMoveButton checkShareMediumHigh;

  @NonNull
  public final HealthMoveButton checkShareOxygen;

  @NonNull
  public final HealthMoveButton checkSharePressure;

  @NonNull
  public final HealthMoveButton checkShareSleep;

  @NonNull
  public final HealthMoveButton checkShareSportRecord;

  @NonNull
  public final HealthMoveButton checkShareStep;

  /**
   * ivIcon1 to ivIcon9, llText1 to llText9 and the nine rlShare fields follow the same pattern:
   * one final reference per id, set once in the constructor and never reassigned.
   */
  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivIcon5;

  @NonNull
  public final ImageView ivIcon6;

  @NonNull
  public final ImageView ivIcon7;

  @NonNull
  public final ImageView ivIcon8;

  @NonNull
  public final ImageView ivIcon9;

  @NonNull
  public final LinearLayout llText1;

  @NonNull
  public final LinearLayout llText2;

  @NonNull
  public final LinearLayout llText3;

  @NonNull
  public final LinearLayout llText4;

  @NonNull
  public final LinearLayout llText5;

  @NonNull
  public final LinearLayout llText6;

  @NonNull
  public final LinearLayout llText7;

  @NonNull
  public final LinearLayout llText8;

  @NonNull
  public final LinearLayout llText9;

  @NonNull
  public final RelativeLayout rlShareCalorie;

  @NonNull
  public final RelativeLayout rlShareDistance;

  @NonNull
  public final RelativeLayout rlShareHeartRate;

  @NonNull
  public final RelativeLayout rlShareMediumHigh;

  @NonNull
  public final RelativeLayout rlShareOxygen;

  @NonNull
  public final RelativeLayout rlSharePressure;

  @NonNull
  public final RelativeLayout rlShareSleep;

  @NonNull
  public final RelativeLayout rlShareSportRecord;

  @NonNull
  public final RelativeLayout rlShareStep;

  public CheckShareDataListUiBinding(@NonNull LinearLayout rootView,
      @NonNull HealthMoveButton checkAllShare, @NonNull HealthMoveButton checkShareCalorie,
      @NonNull HealthMoveButton checkShareDistance, @NonNull HealthMoveButton checkShareHeartRate,
      @NonNull HealthMoveButton checkShareMediumHigh, @NonNull HealthMoveButton checkShareOxygen,
      @NonNull HealthMoveButton checkSharePressure, @NonNull HealthMoveButton checkShareSleep,
      @NonNull HealthMoveButton checkShareSportRecord, @NonNull HealthMoveButton checkShareStep,
      @NonNull ImageView ivIcon1, @NonNull ImageView ivIcon2, @NonNull ImageView ivIcon3,
      @NonNull ImageView ivIcon4, @NonNull ImageView ivIcon5, @NonNull ImageView ivIcon6,
      @NonNull ImageView ivIcon7, @NonNull ImageView ivIcon8, @NonNull ImageView ivIcon9,
      @NonNull LinearLayout llText1, @NonNull LinearLayout llText2, @NonNull LinearLayout llText3,
      @NonNull LinearLayout llText4, @NonNull LinearLayout llText5, @NonNull LinearLayout llText6,
      @NonNull LinearLayout llText7, @NonNull LinearLayout llText8, @NonNull LinearLayout llText9,
      @NonNull RelativeLayout rlShareCalorie, @NonNull RelativeLayout rlShareDistance,
      @NonNull RelativeLayout rlShareHeartRate, @NonNull RelativeLayout rlShareMediumHigh,
      @NonNull RelativeLayout rlShareOxygen, @NonNull RelativeLayout rlSharePressure,
      @NonNull RelativeLayout rlShareSleep, @NonNull RelativeLayout rlShareSportRecord,
      @NonNull RelativeLayout rlShareStep) {
    this.rootView = rootView;
    this.checkAllShare = checkAllShare;
    this.checkShareCalorie = checkShareCalorie;
    this.checkShareDistance = checkShareDistance;
    this.checkShareHeartRate = checkShareHeartRate;
    this.checkShareMediumHigh = checkShareMediumHigh;
    this.checkShareOxygen = checkShareOxygen;
    this.checkSharePressure = checkSharePressure;
    this.checkShareSleep = checkShareSleep;
    this.checkShareSportRecord = checkShareSportRecord;
    this.checkShareStep = checkShareStep;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIcon6 = ivIcon6;
    this.ivIcon7 = ivIcon7;
    this.ivIcon8 = ivIcon8;
    this.ivIcon9 = ivIcon9;
    this.llText1 = llText1;
    this.llText2 = llText2;
    this.llText3 = llText3;
    this.llText4 = llText4;
    this.llText5 = llText5;
    this.llText6 = llText6;
    this.llText7 = llText7;
    this.llText8 = llText8;
    this.llText9 = llText9;
    this.rlShareCalorie = rlShareCalorie;
    this.rlShareDistance = rlShareDistance;
    this.rlShareHeartRate = rlShareHeartRate;
    this.rlShareMediumHigh = rlShareMediumHigh;
    this.rlShareOxygen = rlShareOxygen;
    this.rlSharePressure = rlSharePressure;
    this.rlShareSleep = rlShareSleep;
    this.rlShareSportRecord = rlShareSportRecord;
    this.rlShareStep = rlShareStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The narrower LinearLayout return type still satisfies ViewBinding.getRoot, so callers get
    // the root without a cast.
    return rootView;
  }

  @NonNull
  public static CheckShareDataListUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the inflated root gets no LayoutParams from a
    // container and the caller must add it to one later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckShareDataListUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent. A non-null parent is then used only to build the root's LayoutParams from its
    // layout_ attributes.
    View root = inflater.inflate(R.layout.check_share_data_list_ui, parent, false);
    // Attaching is done by hand after inflating. If attachToParent is true and parent is null, the
    // addView call throws a NullPointerException.
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws, the root stays attached to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated root of this layout. The root must be a LinearLayout or the final
   * cast throws ClassCastException, and only the root's descendants are searched for the ids.
   */
  @NonNull
  public static CheckShareDataListUiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // The labeled block gives every failed lookup one exit. A break skips past the return to the
    // exception code with id still holding the id that failed, and the lookups after it are never
    // tried.
    missingId: {
      // Buttons are looked up first, in field order; if several views are missing, only the
      // earliest in this order is reported. Example: with check_all_share present but
      // check_share_calorie absent, the second check breaks out while id equals
      // R.id.check_share_calorie.
      id = R.id.check_all_share;
      HealthMoveButton checkAllShare = ViewBindings.findChildViewById(rootView, id);
      if (checkAllShare == null) {
        break missingId;
      }

      id = R.id.check_share_calorie;
      HealthMoveButton checkShareCalorie = ViewBindings.findChildViewById(rootView, id);
      if (checkShareCalorie == null) {
        break missingId;
      }

      id = R.id.check_share_distance;
      HealthMoveButton checkShareDistance = ViewBindings.findChildViewById(rootView, id);
      if (checkShareDistance == null) {
        break missingId;
      }

      id = R.id.check_share_heart_rate;
      HealthMoveButton checkShareHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (checkShareHeartRate == null) {
        break missingId;
      }

      id = R.id.check_share_medium_high;
      HealthMoveButton checkShareMediumHigh = ViewBindings.findChildViewById(rootView, id);
      if (checkShareMediumHigh == null) {
        break missingId;
      }

      id = R.id.check_share_oxygen;
      HealthMoveButton checkShareOxygen = ViewBindings.findChildViewById(rootView, id);
      if (checkShareOxygen == null) {
        break missingId;
      }

      id = R.id.check_share_pressure;
      HealthMoveButton checkSharePressure = ViewBindings.findChildViewById(rootView, id);
      if (checkSharePressure == null) {
        break missingId;
      }

      id = R.id.check_share_sleep;
      HealthMoveButton checkShareSleep = ViewBindings.findChildViewById(rootView, id);
      if (checkShareSleep == null) {
        break missingId;
      }

      id = R.id.check_share_sport_record;
      HealthMoveButton checkShareSportRecord = ViewBindings.findChildViewById(rootView, id);
      if (checkShareSportRecord == null) {
        break missingId;
      }

      id = R.id.check_share_step;
      HealthMoveButton checkShareStep = ViewBindings.findChildViewById(rootView, id);
      if (checkShareStep == null) {
        break missingId;
      }

      // ImageViews ivIcon1 to ivIcon9 come next. findChildViewById takes its return type from the
      // variable, so a view with this id but another class fails with ClassCastException here
      // rather than returning null.
      id = R.id.ivIcon1;
      ImageView ivIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon1 == null) {
        break missingId;
      }

      id = R.id.ivIcon2;
      ImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.ivIcon3;
      ImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.ivIcon4;
      ImageView ivIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = R.id.ivIcon5;
      ImageView ivIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon5 == null) {
        break missingId;
      }

      id = R.id.ivIcon6;
      ImageView ivIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon6 == null) {
        break missingId;
      }

      id = R.id.ivIcon7;
      ImageView ivIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon7 == null) {
        break missingId;
      }

      id = R.id.ivIcon8;
      ImageView ivIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon8 == null) {
        break missingId;
      }

      id = R.id.ivIcon9;
      ImageView ivIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon9 == null) {
        break missingId;
      }

      // The nine LinearLayouts llText1 to llText9. A missing one here means all ten buttons and
      // nine images above were already found.
      id = R.id.llText1;
      LinearLayout llText1 = ViewBindings.findChildViewById(rootView, id);
      if (llText1 == null) {
        break missingId;
      }

      id = R.id.llText2;
      LinearLayout llText2 = ViewBindings.findChildViewById(rootView, id);
      if (llText2 == null) {
        break missingId;
      }

      id = R.id.llText3;
      LinearLayout llText3 = ViewBindings.findChildViewById(rootView, id);
      if (llText3 == null) {
        break missingId;
      }

      id = R.id.llText4;
      LinearLayout llText4 = ViewBindings.findChildViewById(rootView, id);
      if (llText4 == null) {
        break missingId;
      }

      id = R.id.llText5;
      LinearLayout llText5 = ViewBindings.findChildViewById(rootView, id);
      if (llText5 == null) {
        break missingId;
      }

      id = R.id.llText6;
      LinearLayout llText6 = ViewBindings.findChildViewById(rootView, id);
      if (llText6 == null) {
        break missingId;
      }

      id = R.id.llText7;
      LinearLayout llText7 = ViewBindings.findChildViewById(rootView, id);
      if (llText7 == null) {
        break missingId;
      }

      id = R.id.llText8;
      LinearLayout llText8 = ViewBindings.findChildViewById(rootView, id);
      if (llText8 == null) {
        break missingId;
      }

      id = R.id.llText9;
      LinearLayout llText9 = ViewBindings.findChildViewById(rootView, id);
      if (llText9 == null) {
        break missingId;
      }

      // The nine RelativeLayouts come last; rlShareStep is the final id checked before
      // construction.
      id = R.id.rlShareCalorie;
      RelativeLayout rlShareCalorie = ViewBindings.findChildViewById(rootView, id);
      if (rlShareCalorie == null) {
        break missingId;
      }

      id = R.id.rlShareDistance;
      RelativeLayout rlShareDistance = ViewBindings.findChildViewById(rootView, id);
      if (rlShareDistance == null) {
        break missingId;
      }

      id = R.id.rlShareHeartRate;
      RelativeLayout rlShareHeartRate = ViewBindings.findChildViewById(rootView, id);
      if (rlShareHeartRate == null) {
        break missingId;
      }

      id = R.id.rlShareMediumHigh;
      RelativeLayout rlShareMediumHigh = ViewBindings.findChildViewById(rootView, id);
      if (rlShareMediumHigh == null) {
        break missingId;
      }

      id = R.id.rlShareOxygen;
      RelativeLayout rlShareOxygen = ViewBindings.findChildViewById(rootView, id);
      if (rlShareOxygen == null) {
        break missingId;
      }

      id = R.id.rlSharePressure;
      RelativeLayout rlSharePressure = ViewBindings.findChildViewById(rootView, id);
      if (rlSharePressure == null) {
        break missingId;
      }

      id = R.id.rlShareSleep;
      RelativeLayout rlShareSleep = ViewBindings.findChildViewById(rootView, id);
      if (rlShareSleep == null) {
        break missingId;
      }

      id = R.id.rlShareSportRecord;
      RelativeLayout rlShareSportRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlShareSportRecord == null) {
        break missingId;
      }

      id = R.id.rlShareStep;
      RelativeLayout rlShareStep = ViewBindings.findChildViewById(rootView, id);
      if (rlShareStep == null) {
        break missingId;
      }

      // Reached only when all 37 lookups returned non-null. The root cast happens here, after the
      // searches, so a wrong root type is reported only once every child id has been found.
      return new CheckShareDataListUiBinding((LinearLayout) rootView, checkAllShare,
          checkShareCalorie, checkShareDistance, checkShareHeartRate, checkShareMediumHigh,
          checkShareOxygen, checkSharePressure, checkShareSleep, checkShareSportRecord,
          checkShareStep, ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5, ivIcon6, ivIcon7, ivIcon8,
          ivIcon9, llText1, llText2, llText3, llText4, llText5, llText6, llText7, llText8, llText9,
          rlShareCalorie, rlShareDistance, rlShareHeartRate, rlShareMediumHigh, rlShareOxygen,
          rlSharePressure, rlShareSleep, rlShareSportRecord, rlShareStep);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package-qualified resource name, so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, matching the null lookup that caused it; nothing is
    // returned, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
