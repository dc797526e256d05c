/*
 * Holds the views of activity_hr_section_setting: two HealthListContent rows, three LinearLayout
 * containers, a plain View, ten numbered zone TextViews and eight other TextViews. inflate builds
 * the tree and hands its root to bind. bind looks up the twenty-three children one by one, in the
 * order the fields are declared, and passes them to the constructor. Any lookup that finds nothing
 * stops bind, which throws NullPointerException naming that id, so a partly filled binding is
 * never returned.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthListContent;

/**
 * Binds activity_hr_section_setting. The heart rate zones by maximum or reserve heart rate.
 */
public final class ActivityHrSectionSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthListContent itemMaxHr;

  @NonNull
  public final HealthListContent itemReserveHr;

  @NonNull
  public final LinearLayout layoutRestHr;

  @NonNull
  public final TextView tvRestHrValue;

  /**
   * Typed as plain View, so a view of any class under this id satisfies its lookup in bind.
   */
  @NonNull
  public final View dividerRestHr;

  @NonNull
  public final TextView tvMaxHrValue;

  @NonNull
  public final LinearLayout layoutMaxHrRange;

  /**
   * The five max zone labels are separate fields rather than an array. Code that fills them by
   * index must map each index to its own field, and the reserve set from tvReserveZone1 to
   * tvReserveZone5 works the same way.
   */
  @NonNull
  public final TextView tvMaxZone1;

  @NonNull
  public final TextView tvMaxZone2;

  @NonNull
  public final TextView tvMaxZone3;

  @NonNull
  public final TextView tvMaxZone4;

  @NonNull
  public final TextView tvMaxZone5;

  @NonNull
  public final LinearLayout layoutReserveHrRange;

  @NonNull
  public final TextView tvReserveZone1;

  @NonNull
  public final TextView tvReserveZone2;

  @NonNull
  public final TextView tvReserveZone3;

  @NonNull
  public final TextView tvReserveZone4;

  @NonNull
  public final TextView tvReserveZone5;

  @NonNull
  public final TextView tvReserveAerobicBasic;

  @NonNull
  public final TextView tvReserveAerobicAdvance;

  @NonNull
  public final TextView tvReserveAnaerobicBasic;

  @NonNull
  public final TextView tvReserveAnaerobicAdvance;

  @NonNull
  public final TextView tvHrPercentExplain;

  /**
   * Takes the twenty-four views in the order the fields are declared. Most arguments are TextView,
   * so swapping two of them still compiles and silently binds the wrong label; callers must keep
   * this order.
   */
  public ActivityHrSectionSettingBinding(@NonNull LinearLayout rootView, @NonNull HealthListContent itemMaxHr, @NonNull HealthListContent itemReserveHr, @NonNull LinearLayout layoutRestHr, @NonNull TextView tvRestHrValue, @NonNull View dividerRestHr, @NonNull TextView tvMaxHrValue, @NonNull LinearLayout layoutMaxHrRange, @NonNull TextView tvMaxZone1, @NonNull TextView tvMaxZone2, @NonNull TextView tvMaxZone3, @NonNull TextView tvMaxZone4, @NonNull TextView tvMaxZone5, @NonNull LinearLayout layoutReserveHrRange, @NonNull TextView tvReserveZone1, @NonNull TextView tvReserveZone2, @NonNull TextView tvReserveZone3, @NonNull TextView tvReserveZone4, @NonNull TextView tvReserveZone5, @NonNull TextView tvReserveAerobicBasic, @NonNull TextView tvReserveAerobicAdvance, @NonNull TextView tvReserveAnaerobicBasic, @NonNull TextView tvReserveAnaerobicAdvance, @NonNull TextView tvHrPercentExplain) {
    this.rootView = rootView;
    this.itemMaxHr = itemMaxHr;
    this.itemReserveHr = itemReserveHr;
    this.layoutRestHr = layoutRestHr;
    this.tvRestHrValue = tvRestHrValue;
    this.dividerRestHr = dividerRestHr;
    this.tvMaxHrValue = tvMaxHrValue;
    this.layoutMaxHrRange = layoutMaxHrRange;
    this.tvMaxZone1 = tvMaxZone1;
    this.tvMaxZone2 = tvMaxZone2;
    this.tvMaxZone3 = tvMaxZone3;
    this.tvMaxZone4 = tvMaxZone4;
    this.tvMaxZone5 = tvMaxZone5;
    this.layoutReserveHrRange = layoutReserveHrRange;
    this.tvReserveZone1 = tvReserveZone1;
    this.tvReserveZone2 = tvReserveZone2;
    this.tvReserveZone3 = tvReserveZone3;
    this.tvReserveZone4 = tvReserveZone4;
    this.tvReserveZone5 = tvReserveZone5;
    this.tvReserveAerobicBasic = tvReserveAerobicBasic;
    this.tvReserveAerobicAdvance = tvReserveAerobicAdvance;
    this.tvReserveAnaerobicBasic = tvReserveAnaerobicBasic;
    this.tvReserveAnaerobicAdvance = tvReserveAnaerobicAdvance;
    this.tvHrPercentExplain = tvHrPercentExplain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHrSectionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are built for the root from the layout, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHrSectionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent here only lets the inflater make the root's LayoutParams. Because attachToRoot
    // is false, the result is the inflated root, which is what bind needs, and not parent.
    View root = inflater.inflate(R.layout.activity_hr_section_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHrSectionSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.itemMaxHr;
      // findChildViewById is generic, so this assignment casts its result to HealthListContent. A
      // view of another class under this id throws ClassCastException on this line instead of
      // breaking out of the block.
      HealthListContent itemMaxHr = ViewBindings.findChildViewById(rootView, id);
      if (itemMaxHr == null) {
        break missingId;
      }

      id = R.id.itemReserveHr;
      HealthListContent itemReserveHr = ViewBindings.findChildViewById(rootView, id);
      if (itemReserveHr == null) {
        break missingId;
      }

      id = R.id.layoutRestHr;
      LinearLayout layoutRestHr = ViewBindings.findChildViewById(rootView, id);
      if (layoutRestHr == null) {
        break missingId;
      }

      id = R.id.tvRestHrValue;
      TextView tvRestHrValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRestHrValue == null) {
        break missingId;
      }

      id = R.id.dividerRestHr;
      // Because the local is a View, this lookup can fail only when the id is absent, never
      // because of the view's class.
      View dividerRestHr = ViewBindings.findChildViewById(rootView, id);
      if (dividerRestHr == null) {
        break missingId;
      }

      id = R.id.tvMaxHrValue;
      TextView tvMaxHrValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxHrValue == null) {
        break missingId;
      }

      id = R.id.layoutMaxHrRange;
      LinearLayout layoutMaxHrRange = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaxHrRange == null) {
        break missingId;
      }

      // The zone lookups run from 1 to 5 for the max set and then again for the reserve set. When
      // several are absent, the lowest-numbered missing view in the max set is the one reported.
      id = R.id.tvMaxZone1;
      TextView tvMaxZone1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxZone1 == null) {
        break missingId;
      }

      id = R.id.tvMaxZone2;
      TextView tvMaxZone2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxZone2 == null) {
        break missingId;
      }

      id = R.id.tvMaxZone3;
      TextView tvMaxZone3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxZone3 == null) {
        break missingId;
      }

      id = R.id.tvMaxZone4;
      TextView tvMaxZone4 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxZone4 == null) {
        break missingId;
      }

      id = R.id.tvMaxZone5;
      TextView tvMaxZone5 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxZone5 == null) {
        break missingId;
      }

      id = R.id.layoutReserveHrRange;
      LinearLayout layoutReserveHrRange = ViewBindings.findChildViewById(rootView, id);
      if (layoutReserveHrRange == null) {
        break missingId;
      }

      id = R.id.tvReserveZone1;
      TextView tvReserveZone1 = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveZone1 == null) {
        break missingId;
      }

      id = R.id.tvReserveZone2;
      TextView tvReserveZone2 = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveZone2 == null) {
        break missingId;
      }

      id = R.id.tvReserveZone3;
      TextView tvReserveZone3 = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveZone3 == null) {
        break missingId;
      }

      id = R.id.tvReserveZone4;
      TextView tvReserveZone4 = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveZone4 == null) {
        break missingId;
      }

      id = R.id.tvReserveZone5;
      TextView tvReserveZone5 = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveZone5 == null) {
        break missingId;
      }

      id = R.id.tvReserveAerobicBasic;
      TextView tvReserveAerobicBasic = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveAerobicBasic == null) {
        break missingId;
      }

      id = R.id.tvReserveAerobicAdvance;
      TextView tvReserveAerobicAdvance = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveAerobicAdvance == null) {
        break missingId;
      }

      id = R.id.tvReserveAnaerobicBasic;
      TextView tvReserveAnaerobicBasic = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveAnaerobicBasic == null) {
        break missingId;
      }

      id = R.id.tvReserveAnaerobicAdvance;
      TextView tvReserveAnaerobicAdvance = ViewBindings.findChildViewById(rootView, id);
      if (tvReserveAnaerobicAdvance == null) {
        break missingId;
      }

      id = R.id.tvHrPercentExplain;
      TextView tvHrPercentExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvHrPercentExplain == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root class
      // throws ClassCastException here.
      return new ActivityHrSectionSettingBinding((LinearLayout) rootView, itemMaxHr, itemReserveHr, layoutRestHr, tvRestHrValue, dividerRestHr, tvMaxHrValue, layoutMaxHrRange, tvMaxZone1, tvMaxZone2, tvMaxZone3, tvMaxZone4, tvMaxZone5, layoutReserveHrRange, tvReserveZone1, tvReserveZone2, tvReserveZone3, tvReserveZone4, tvReserveZone5, tvReserveAerobicBasic, tvReserveAerobicAdvance, tvReserveAnaerobicBasic, tvReserveAnaerobicAdvance, tvHrPercentExplain);
    }
    // id still holds the last id tried, which is the one that found nothing. For example, if
    // tvMaxZone3 is absent, the lookups for tvMaxZone4 onward never run and the message ends in
    // id/tvMaxZone3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
