/*
 * Wraps the layout_exerciceload_chart view tree in one object whose final fields give typed access
 * to its views, so callers need no lookups or casts of their own. Control runs one way: either
 * inflate overload builds the tree and hands its root to bind, bind resolves every id into a local
 * variable and then calls the constructor, and the constructor only copies references. The binding
 * keeps no state beyond those references, and none of them can be reassigned, so one instance
 * stays tied to one view tree. A layout that lacks any listed id cannot produce an instance.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.physical.business.physicalstate.view.ExerciseLoadBarChartView;
import com.vivo.health.physical.business.physicalstate.view.ExerciseLoadChartView;
import com.vivo.health.physical.view.chart.TrainLoadPopView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;
import com.vivo.health.widget.card.HealthFrameLayout;

/**
 * Holds typed references to the 42 child views of R.layout.layout_exerciceload_chart and to its
 * HealthConstraintLayout root. All of them are set once by bind and are never null afterwards.
 */
public final class LayoutExerciceloadChartBinding implements ViewBinding {
  /**
   * getRoot returns exactly this reference, the view bind was given, typed as
   * HealthConstraintLayout.
   */
  @NonNull
  public final HealthConstraintLayout rootView;

  /**
   * Barrier is a View subclass from ConstraintLayout, so findChildViewById can return it like any
   * other child of the tree.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final GridLayout glTrainLoadDataBar;

  @NonNull
  public final HealthFrameLayout layoutIntensituDistributionOption;

  @NonNull
  public final LinearLayout layoutLoadDistributionDesc;

  @NonNull
  public final LinearLayout layoutTrainLoadDesc;

  @NonNull
  public final HealthFrameLayout layoutTrainLoadOption;

  @NonNull
  public final LinearLayout llChartView;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final LinearLayout llTrainLoadFixView;

  @NonNull
  public final LinearLayout llTrainLoadFixViewBar;

  /**
   * Bar and line chart fields use two distinct classes, so the view in the layout for each id must
   * be that class or a subclass, or bind stops with ClassCastException.
   */
  @NonNull
  public final ExerciseLoadBarChartView monthBarChartView;

  @NonNull
  public final ExerciseLoadChartView monthLoadLineChartView;

  @NonNull
  public final TrainLoadPopView popView;

  /**
   * Typed as plain View, so whatever class the layout uses for this id is accepted; only an absent
   * id can make its lookup fail.
   */
  @NonNull
  public final View spaceDivider;

  /**
   * Each HealthTextView field is found by its own id and type checked on its own, so one wrongly
   * typed text view stops the whole bind.
   */
  @NonNull
  public final HealthTextView tvAnaerobic;

  @NonNull
  public final HealthTextView tvAnaerobicTitle;

  @NonNull
  public final HealthTextView tvAnaerobicValue;

  @NonNull
  public final HealthTextView tvBestRange;

  @NonNull
  public final HealthTextView tvHighAerobic;

  @NonNull
  public final HealthTextView tvHighAerobicTitle;

  @NonNull
  public final HealthTextView tvHighAerobicValue;

  @NonNull
  public final HealthTextView tvIntensituDistributionOption;

  @NonNull
  public final HealthTextView tvLongLoad;

  @NonNull
  public final HealthTextView tvLowAerobic;

  @NonNull
  public final HealthTextView tvLowAerobicTitle;

  @NonNull
  public final HealthTextView tvLowAerobicValue;

  @NonNull
  public final HealthTextView tvShortLoad;

  @NonNull
  public final HealthTextView tvTrainLoadDesc;

  @NonNull
  public final HealthTextView tvTrainLoadDescBar;

  @NonNull
  public final HealthTextView tvTrainLoadOption;

  @NonNull
  public final HealthTextView tvTrainLoadTime;

  @NonNull
  public final HealthTextView tvTrainLoadTimeBar;

  @NonNull
  public final HealthTextView tvTrainLoadValue;

  @NonNull
  public final ExerciseLoadBarChartView weekBarChartView;

  @NonNull
  public final ExerciseLoadChartView weekLoadLineChartView;

  /**
   * The last seven fields are looked up after the week charts and come last in the constructor;
   * lineChartSwitch and barChartSwitch are FrameLayouts, and their Bg and Indicator views are
   * plain Views.
   */
  @NonNull
  public final LinearLayout chartSwitchLayout;

  @NonNull
  public final FrameLayout lineChartSwitch;

  @NonNull
  public final View lineChartBg;

  @NonNull
  public final View lineChartIndicator;

  @NonNull
  public final FrameLayout barChartSwitch;

  @NonNull
  public final View barChartBg;

  @NonNull
  public final View barChartIndicator;

  /**
   * Stores every argument as given and checks none of them, so the non-null guarantee holds only
   * for instances built through bind.
   */
  public LayoutExerciceloadChartBinding(@NonNull HealthConstraintLayout rootView,
      @NonNull Barrier barrier1, @NonNull GridLayout glTrainLoadDataBar,
      @NonNull HealthFrameLayout layoutIntensituDistributionOption,
      @NonNull LinearLayout layoutLoadDistributionDesc, @NonNull LinearLayout layoutTrainLoadDesc,
      @NonNull HealthFrameLayout layoutTrainLoadOption, @NonNull LinearLayout llChartView,
      @NonNull LinearLayout llDesc, @NonNull LinearLayout llTrainLoadFixView,
      @NonNull LinearLayout llTrainLoadFixViewBar,
      @NonNull ExerciseLoadBarChartView monthBarChartView,
      @NonNull ExerciseLoadChartView monthLoadLineChartView, @NonNull TrainLoadPopView popView,
      @NonNull View spaceDivider, @NonNull HealthTextView tvAnaerobic,
      @NonNull HealthTextView tvAnaerobicTitle, @NonNull HealthTextView tvAnaerobicValue,
      @NonNull HealthTextView tvBestRange, @NonNull HealthTextView tvHighAerobic,
      @NonNull HealthTextView tvHighAerobicTitle, @NonNull HealthTextView tvHighAerobicValue,
      @NonNull HealthTextView tvIntensituDistributionOption, @NonNull HealthTextView tvLongLoad,
      @NonNull HealthTextView tvLowAerobic, @NonNull HealthTextView tvLowAerobicTitle,
      @NonNull HealthTextView tvLowAerobicValue, @NonNull HealthTextView tvShortLoad,
      @NonNull HealthTextView tvTrainLoadDesc, @NonNull HealthTextView tvTrainLoadDescBar,
      @NonNull HealthTextView tvTrainLoadOption, @NonNull HealthTextView tvTrainLoadTime,
      @NonNull HealthTextView tvTrainLoadTimeBar, @NonNull HealthTextView tvTrainLoadValue,
      @NonNull ExerciseLoadBarChartView weekBarChartView,
      @NonNull ExerciseLoadChartView weekLoadLineChartView, @NonNull LinearLayout chartSwitchLayout, @NonNull FrameLayout lineChartSwitch, @NonNull View lineChartBg, @NonNull View lineChartIndicator, @NonNull FrameLayout barChartSwitch, @NonNull View barChartBg, @NonNull View barChartIndicator) {
    // Each final field must be assigned exactly once before the constructor returns; these
    // assignments follow parameter order.
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.glTrainLoadDataBar = glTrainLoadDataBar;
    this.layoutIntensituDistributionOption = layoutIntensituDistributionOption;
    this.layoutLoadDistributionDesc = layoutLoadDistributionDesc;
    this.layoutTrainLoadDesc = layoutTrainLoadDesc;
    this.layoutTrainLoadOption = layoutTrainLoadOption;
    this.llChartView = llChartView;
    this.llDesc = llDesc;
    this.llTrainLoadFixView = llTrainLoadFixView;
    this.llTrainLoadFixViewBar = llTrainLoadFixViewBar;
    this.monthBarChartView = monthBarChartView;
    this.monthLoadLineChartView = monthLoadLineChartView;
    this.popView = popView;
    this.spaceDivider = spaceDivider;
    this.tvAnaerobic = tvAnaerobic;
    this.tvAnaerobicTitle = tvAnaerobicTitle;
    this.tvAnaerobicValue = tvAnaerobicValue;
    this.tvBestRange = tvBestRange;
    this.tvHighAerobic = tvHighAerobic;
    this.tvHighAerobicTitle = tvHighAerobicTitle;
    this.tvHighAerobicValue = tvHighAerobicValue;
    this.tvIntensituDistributionOption = tvIntensituDistributionOption;
    this.tvLongLoad = tvLongLoad;
    this.tvLowAerobic = tvLowAerobic;
    this.tvLowAerobicTitle = tvLowAerobicTitle;
    this.tvLowAerobicValue = tvLowAerobicValue;
    this.tvShortLoad = tvShortLoad;
    this.tvTrainLoadDesc = tvTrainLoadDesc;
    this.tvTrainLoadDescBar = tvTrainLoadDescBar;
    this.tvTrainLoadOption = tvTrainLoadOption;
    this.tvTrainLoadTime = tvTrainLoadTime;
    this.tvTrainLoadTimeBar = tvTrainLoadTimeBar;
    this.tvTrainLoadValue = tvTrainLoadValue;
    this.weekBarChartView = weekBarChartView;
    this.weekLoadLineChartView = weekLoadLineChartView;
    // These seven mirror the seven trailing parameters; adding a view means a new field,
    // parameter, assignment, lookup in bind and argument in bind's constructor call, each in the
    // matching position.
    this.chartSwitchLayout = chartSwitchLayout;
    this.lineChartSwitch = lineChartSwitch;
    this.lineChartBg = lineChartBg;
    this.lineChartIndicator = lineChartIndicator;
    this.barChartSwitch = barChartSwitch;
    this.barChartBg = barChartBg;
    this.barChartIndicator = barChartIndicator;
  }

  @Override
  @NonNull
  public HealthConstraintLayout getRoot() {
    // Declares HealthConstraintLayout as its return type, narrowing ViewBinding.getRoot, so
    // callers get the subclass without a cast.
    return rootView;
  }

  @NonNull
  public static LayoutExerciceloadChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into LayoutParams and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExerciceloadChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true inflate would return the parent
    // instead of the inflated root that bind expects.
    View root = inflater.inflate(R.layout.layout_exerciceload_chart, parent, false);
    if (attachToParent) {
      // parent is marked Nullable but is dereferenced here, so a caller passing true must also
      // pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all 42 children in a fixed order and stops at the first one that is absent. id always
   * holds the last id tried, so the exception names exactly that view, and if several are missing
   * only the earliest in this order is reported. The root is cast only at the end, so a root that
   * is not a HealthConstraintLayout shows up as a ClassCastException only after every child lookup
   * succeeds.
   */
  @NonNull
  public static LayoutExerciceloadChartBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its value survives the break and reaches
    // getResourceName.
    int id;
    // The labeled block works as a forward jump: each failed check breaks out to the error path,
    // and the block's only normal exit is the return, so the code after it runs only on a miss.
    missingId: {
      id = R.id.barrier1;
      // Worked case: if the layout has no barrier1, this returns null, the break runs with id
      // equal to R.id.barrier1, the message ends with that id's name, and none of the other 41 ids
      // is looked up.
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.glTrainLoadDataBar;
      GridLayout glTrainLoadDataBar = ViewBindings.findChildViewById(rootView, id);
      if (glTrainLoadDataBar == null) {
        break missingId;
      }

      id = R.id.layoutIntensituDistributionOption;
      // The generic result is cast to HealthFrameLayout on assignment, so a view of another class
      // under this id throws ClassCastException here.
      HealthFrameLayout layoutIntensituDistributionOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntensituDistributionOption == null) {
        break missingId;
      }

      id = R.id.layoutLoadDistributionDesc;
      LinearLayout layoutLoadDistributionDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoadDistributionDesc == null) {
        break missingId;
      }

      id = R.id.layoutTrainLoadDesc;
      LinearLayout layoutTrainLoadDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrainLoadDesc == null) {
        break missingId;
      }

      id = R.id.layoutTrainLoadOption;
      HealthFrameLayout layoutTrainLoadOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrainLoadOption == null) {
        break missingId;
      }

      id = R.id.llChartView;
      LinearLayout llChartView = ViewBindings.findChildViewById(rootView, id);
      if (llChartView == null) {
        break missingId;
      }

      id = R.id.llDesc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.llTrainLoadFixView;
      LinearLayout llTrainLoadFixView = ViewBindings.findChildViewById(rootView, id);
      if (llTrainLoadFixView == null) {
        break missingId;
      }

      id = R.id.llTrainLoadFixViewBar;
      LinearLayout llTrainLoadFixViewBar = ViewBindings.findChildViewById(rootView, id);
      if (llTrainLoadFixViewBar == null) {
        break missingId;
      }

      id = R.id.monthBarChartView;
      // Month charts are looked up before week charts, so if the layout lacks both
      // monthBarChartView and weekBarChartView, the message names monthBarChartView.
      ExerciseLoadBarChartView monthBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthBarChartView == null) {
        break missingId;
      }

      id = R.id.monthLoadLineChartView;
      ExerciseLoadChartView monthLoadLineChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthLoadLineChartView == null) {
        break missingId;
      }

      id = R.id.popView;
      TrainLoadPopView popView = ViewBindings.findChildViewById(rootView, id);
      if (popView == null) {
        break missingId;
      }

      id = R.id.spaceDivider;
      // Looking up a plain View adds no type check, so this step fails only when the id is absent.
      View spaceDivider = ViewBindings.findChildViewById(rootView, id);
      if (spaceDivider == null) {
        break missingId;
      }

      id = R.id.tvAnaerobic;
      // The nineteen text view lookups from here through tvTrainLoadValue run in alphabetical
      // order of field name, as do all 35 lookups up to weekLoadLineChartView.
      HealthTextView tvAnaerobic = ViewBindings.findChildViewById(rootView, id);
      if (tvAnaerobic == null) {
        break missingId;
      }

      id = R.id.tvAnaerobicTitle;
      HealthTextView tvAnaerobicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnaerobicTitle == null) {
        break missingId;
      }

      id = R.id.tvAnaerobicValue;
      HealthTextView tvAnaerobicValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnaerobicValue == null) {
        break missingId;
      }

      id = R.id.tvBestRange;
      HealthTextView tvBestRange = ViewBindings.findChildViewById(rootView, id);
      if (tvBestRange == null) {
        break missingId;
      }

      id = R.id.tvHighAerobic;
      HealthTextView tvHighAerobic = ViewBindings.findChildViewById(rootView, id);
      if (tvHighAerobic == null) {
        break missingId;
      }

      id = R.id.tvHighAerobicTitle;
      HealthTextView tvHighAerobicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHighAerobicTitle == null) {
        break missingId;
      }

      id = R.id.tvHighAerobicValue;
      HealthTextView tvHighAerobicValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHighAerobicValue == null) {
        break missingId;
      }

      id = R.id.tvIntensituDistributionOption;
      HealthTextView tvIntensituDistributionOption = ViewBindings.findChildViewById(rootView, id);
      if (tvIntensituDistributionOption == null) {
        break missingId;
      }

      id = R.id.tvLongLoad;
      HealthTextView tvLongLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLongLoad == null) {
        break missingId;
      }

      id = R.id.tvLowAerobic;
      HealthTextView tvLowAerobic = ViewBindings.findChildViewById(rootView, id);
      if (tvLowAerobic == null) {
        break missingId;
      }

      id = R.id.tvLowAerobicTitle;
      HealthTextView tvLowAerobicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLowAerobicTitle == null) {
        break missingId;
      }

      id = R.id.tvLowAerobicValue;
      HealthTextView tvLowAerobicValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLowAerobicValue == null) {
        break missingId;
      }

      id = R.id.tvShortLoad;
      HealthTextView tvShortLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvShortLoad == null) {
        break missingId;
      }

      id = R.id.tvTrainLoadDesc;
      HealthTextView tvTrainLoadDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainLoadDesc == null) {
        break missingId;
      }

      id = R.id.tvTrainLoadDescBar;
      HealthTextView tvTrainLoadDescBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainLoadDescBar == null) {
        break missingId;
      }

      id = R.id.tvTrainLoadOption;
      HealthTextView tvTrainLoadOption = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainLoadOption == null) {
        break missingId;
      }

      id = R.id.tvTrainLoadTime;
      HealthTextView tvTrainLoadTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainLoadTime == null) {
        break missingId;
      }

      id = R.id.tvTrainLoadTimeBar;
      HealthTextView tvTrainLoadTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainLoadTimeBar == null) {
        break missingId;
      }

      id = R.id.tvTrainLoadValue;
      HealthTextView tvTrainLoadValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTrainLoadValue == null) {
        break missingId;
      }

      id = R.id.weekBarChartView;
      ExerciseLoadBarChartView weekBarChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekBarChartView == null) {
        break missingId;
      }

      id = R.id.weekLoadLineChartView;
      // Passing this check completes the first 35 lookups; a miss among the seven that follow
      // still drops every view found so far, since each is only in a local variable.
      ExerciseLoadChartView weekLoadLineChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekLoadLineChartView == null) {
        break missingId;
      }

      // From here the alphabetical order ends and the lookups follow field declaration order, so
      // with several misses the one reported depends on this order, not on the names.
      id = R.id.chartSwitchLayout;
      LinearLayout chartSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartSwitchLayout == null) {
        break missingId;
      }

      id = R.id.lineChartSwitch;
      FrameLayout lineChartSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lineChartSwitch == null) {
        break missingId;
      }

      id = R.id.lineChartBg;
      View lineChartBg = ViewBindings.findChildViewById(rootView, id);
      if (lineChartBg == null) {
        break missingId;
      }

      id = R.id.lineChartIndicator;
      View lineChartIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lineChartIndicator == null) {
        break missingId;
      }

      id = R.id.barChartSwitch;
      FrameLayout barChartSwitch = ViewBindings.findChildViewById(rootView, id);
      if (barChartSwitch == null) {
        break missingId;
      }

      id = R.id.barChartBg;
      View barChartBg = ViewBindings.findChildViewById(rootView, id);
      if (barChartBg == null) {
        break missingId;
      }

      id = R.id.barChartIndicator;
      // The last of the 42 lookups; once it passes, only the root cast in the constructor call can
      // still fail.
      View barChartIndicator = ViewBindings.findChildViewById(rootView, id);
      if (barChartIndicator == null) {
        break missingId;
      }

      // Arguments must keep the constructor's parameter order; most neighbours share a type, so a
      // swap here still compiles but assigns views to the wrong fields.
      return new LayoutExerciceloadChartBinding((HealthConstraintLayout) rootView, barrier1,
          glTrainLoadDataBar, layoutIntensituDistributionOption, layoutLoadDistributionDesc,
          layoutTrainLoadDesc, layoutTrainLoadOption, llChartView, llDesc, llTrainLoadFixView,
          llTrainLoadFixViewBar, monthBarChartView, monthLoadLineChartView, popView, spaceDivider,
          tvAnaerobic, tvAnaerobicTitle, tvAnaerobicValue, tvBestRange, tvHighAerobic,
          tvHighAerobicTitle, tvHighAerobicValue, tvIntensituDistributionOption, tvLongLoad,
          tvLowAerobic, tvLowAerobicTitle, tvLowAerobicValue, tvShortLoad, tvTrainLoadDesc,
          tvTrainLoadDescBar, tvTrainLoadOption, tvTrainLoadTime, tvTrainLoadTimeBar,
          tvTrainLoadValue, weekBarChartView, weekLoadLineChartView, chartSwitchLayout, lineChartSwitch, lineChartBg, lineChartIndicator, barChartSwitch, barChartBg, barChartIndicator);
    }
    // Reached only through a break; getResourceName gives the full resource name of the last id
    // tried for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so code that wants to handle a layout
    // without one of these ids has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
