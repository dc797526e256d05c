/*
 * Holds typed references to the views of R.layout.layout_weight_chart. inflate builds the tree and
 * delegates to bind, which resolves twenty-four required children by id in field order. bind then
 * passes them, with the root, to the private constructor. The first id that resolves to null ends
 * the search and is reported in a NullPointerException. Unlike the step chart binding, this one
 * nests no other binding: every field is a direct view reference, including the two
 * WeightDataPanelView panels.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.weight.view.WeightBfrChartView;
import com.vivo.health.physical.business.weight.view.WeightChartView;
import com.vivo.health.physical.business.weight.view.WeightDataPanelView;
import com.vivo.health.physical.business.weight.view.WeightGaugeView;
import com.vivo.health.physical.view.common.ChartPointerView;
import com.vivo.health.widget.HealthLoadingView;

/**
 * View binding for layout_weight_chart: the weight page's chart area: the kg or body fat switch, the
 * figure (latest, average or a selected column), the latest status gauge, the week, month and year
 * charts of weight and of body fat, the status and the change against the weighing before.
 */
public final class LayoutWeightChartBinding implements ViewBinding {
  /**
   * Root passed to bind and cast to LinearLayout; getRoot returns it, so this is the view to add
   * to a screen.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * kgBtn and jinBtn are separate containers, each with its own ImageView (imgSelectKg,
   * imgSelectJin). The binding only exposes them and links no selection state between the two.
   */
  @NonNull
  public final LinearLayout kgBtn;

  @NonNull
  public final ImageView imgSelectKg;

  @NonNull
  public final LinearLayout jinBtn;

  @NonNull
  public final ImageView imgSelectJin;

  /**
   * fixedView and weightPopFixedView have the same type but come from distinct ids, so they are
   * two separate panel instances; updating one leaves the other unchanged.
   */
  @NonNull
  public final WeightDataPanelView fixedView;

  @NonNull
  public final WeightDataPanelView weightPopFixedView;

  /**
   * Same ChartPointerView type the step chart binding uses for its popContainer.
   */
  @NonNull
  public final ChartPointerView weightChartPopView;

  @NonNull
  public final LinearLayout rlContentTab;

  /**
   * trendArrows, weightLess and weightMore are looked up independently, so each must exist under
   * its own id even though they are exposed side by side.
   */
  @NonNull
  public final LinearLayout trendArrows;

  @NonNull
  public final ImageView weightLess;

  @NonNull
  public final ImageView weightMore;

  /**
   * A HealthLoadingView found by id like the rest; the binding does not show or hide it.
   */
  @NonNull
  public final HealthLoadingView weightLoadingView;

  @NonNull
  public final WeightGaugeView latestChartView;

  @NonNull
  public final TextView weightCenterView;

  @NonNull
  public final TextView weightUnit;

  /**
   * Week, month and year each get their own WeightChartView, and likewise their own
   * WeightBfrChartView below: six separate chart objects rather than one view reused for every
   * period.
   */
  @NonNull
  public final WeightChartView weekChartView;

  @NonNull
  public final WeightChartView monthChartView;

  @NonNull
  public final WeightChartView yearChartView;

  @NonNull
  public final WeightBfrChartView weekBfrChartView;

  @NonNull
  public final WeightBfrChartView monthBfrChartView;

  @NonNull
  public final WeightBfrChartView yearBfrChartView;

  /**
   * Declared as a TextView, not a container type, so it holds text rather than child views.
   */
  @NonNull
  public final TextView statusContainer;

  @NonNull
  public final LinearLayout bodyDataCard;

  @NonNull
  public final TextView weightDataChange;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private LayoutWeightChartBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout kgBtn, @NonNull ImageView imgSelectKg, @NonNull LinearLayout jinBtn, @NonNull ImageView imgSelectJin, @NonNull WeightDataPanelView fixedView, @NonNull WeightDataPanelView weightPopFixedView, @NonNull ChartPointerView weightChartPopView, @NonNull LinearLayout rlContentTab, @NonNull LinearLayout trendArrows, @NonNull ImageView weightLess, @NonNull ImageView weightMore, @NonNull HealthLoadingView weightLoadingView, @NonNull WeightGaugeView latestChartView, @NonNull TextView weightCenterView, @NonNull TextView weightUnit, @NonNull WeightChartView weekChartView, @NonNull WeightChartView monthChartView, @NonNull WeightChartView yearChartView, @NonNull WeightBfrChartView weekBfrChartView, @NonNull WeightBfrChartView monthBfrChartView, @NonNull WeightBfrChartView yearBfrChartView, @NonNull TextView statusContainer, @NonNull LinearLayout bodyDataCard, @NonNull TextView weightDataChange) {
    this.rootView = rootView;
    this.kgBtn = kgBtn;
    this.imgSelectKg = imgSelectKg;
    this.jinBtn = jinBtn;
    this.imgSelectJin = imgSelectJin;
    this.fixedView = fixedView;
    this.weightPopFixedView = weightPopFixedView;
    this.weightChartPopView = weightChartPopView;
    this.rlContentTab = rlContentTab;
    this.trendArrows = trendArrows;
    this.weightLess = weightLess;
    this.weightMore = weightMore;
    this.weightLoadingView = weightLoadingView;
    this.latestChartView = latestChartView;
    this.weightCenterView = weightCenterView;
    this.weightUnit = weightUnit;
    this.weekChartView = weekChartView;
    this.monthChartView = monthChartView;
    this.yearChartView = yearChartView;
    this.weekBfrChartView = weekBfrChartView;
    this.monthBfrChartView = monthBfrChartView;
    this.yearBfrChartView = yearBfrChartView;
    this.statusContainer = statusContainer;
    this.bodyDataCard = bodyDataCard;
    this.weightDataChange = weightDataChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeightChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root then has no container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeightChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is added to it by hand right
    // after inflating without attaching.
    View root = inflater.inflate(R.layout.layout_weight_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeightChartBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
    // For example, if only weightUnit is absent, the first fifteen lookups succeed and id is
    // R.id.weightUnit when control leaves the block.
    missingId: {
      id = R.id.kgBtn;
      LinearLayout kgBtn = ViewBindings.findChildViewById(rootView, id);
      if (kgBtn == null) {
        break missingId;
      }

      id = R.id.imgSelectKg;
      ImageView imgSelectKg = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectKg == null) {
        break missingId;
      }

      id = R.id.jinBtn;
      LinearLayout jinBtn = ViewBindings.findChildViewById(rootView, id);
      if (jinBtn == null) {
        break missingId;
      }

      id = R.id.imgSelectJin;
      ImageView imgSelectJin = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectJin == null) {
        break missingId;
      }

      id = R.id.fixedView;
      WeightDataPanelView fixedView = ViewBindings.findChildViewById(rootView, id);
      if (fixedView == null) {
        break missingId;
      }

      id = R.id.weightPopFixedView;
      WeightDataPanelView weightPopFixedView = ViewBindings.findChildViewById(rootView, id);
      if (weightPopFixedView == null) {
        break missingId;
      }

      id = R.id.weightChartPopView;
      ChartPointerView weightChartPopView = ViewBindings.findChildViewById(rootView, id);
      if (weightChartPopView == null) {
        break missingId;
      }

      id = R.id.rlContentTab;
      LinearLayout rlContentTab = ViewBindings.findChildViewById(rootView, id);
      if (rlContentTab == null) {
        break missingId;
      }

      id = R.id.trendArrows;
      LinearLayout trendArrows = ViewBindings.findChildViewById(rootView, id);
      if (trendArrows == null) {
        break missingId;
      }

      id = R.id.weightLess;
      ImageView weightLess = ViewBindings.findChildViewById(rootView, id);
      if (weightLess == null) {
        break missingId;
      }

      id = R.id.weightMore;
      ImageView weightMore = ViewBindings.findChildViewById(rootView, id);
      if (weightMore == null) {
        break missingId;
      }

      id = R.id.weightLoadingView;
      HealthLoadingView weightLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (weightLoadingView == null) {
        break missingId;
      }

      id = R.id.latestChartView;
      WeightGaugeView latestChartView = ViewBindings.findChildViewById(rootView, id);
      if (latestChartView == null) {
        break missingId;
      }

      id = R.id.weightCenterView;
      TextView weightCenterView = ViewBindings.findChildViewById(rootView, id);
      if (weightCenterView == null) {
        break missingId;
      }

      id = R.id.weightUnit;
      TextView weightUnit = ViewBindings.findChildViewById(rootView, id);
      if (weightUnit == null) {
        break missingId;
      }

      id = R.id.weekChartView;
      WeightChartView weekChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekChartView == null) {
        break missingId;
      }

      id = R.id.monthChartView;
      WeightChartView monthChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthChartView == null) {
        break missingId;
      }

      id = R.id.yearChartView;
      WeightChartView yearChartView = ViewBindings.findChildViewById(rootView, id);
      if (yearChartView == null) {
        break missingId;
      }

      id = R.id.weekBfrChartView;
      WeightBfrChartView weekBfrChartView = ViewBindings.findChildViewById(rootView, id);
      if (weekBfrChartView == null) {
        break missingId;
      }

      id = R.id.monthBfrChartView;
      WeightBfrChartView monthBfrChartView = ViewBindings.findChildViewById(rootView, id);
      if (monthBfrChartView == null) {
        break missingId;
      }

      id = R.id.yearBfrChartView;
      WeightBfrChartView yearBfrChartView = ViewBindings.findChildViewById(rootView, id);
      if (yearBfrChartView == null) {
        break missingId;
      }

      id = R.id.statusContainer;
      TextView statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.bodyDataCard;
      LinearLayout bodyDataCard = ViewBindings.findChildViewById(rootView, id);
      if (bodyDataCard == null) {
        break missingId;
      }

      id = R.id.weightDataChange;
      TextView weightDataChange = ViewBindings.findChildViewById(rootView, id);
      if (weightDataChange == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeeded; argument order must match the
      // constructor's parameter order exactly, since many neighbours share a type and a swap would
      // still compile.
      return new LayoutWeightChartBinding((LinearLayout) rootView, kgBtn, imgSelectKg, jinBtn, imgSelectJin, fixedView, weightPopFixedView, weightChartPopView, rlContentTab, trendArrows, weightLess, weightMore, weightLoadingView, latestChartView, weightCenterView, weightUnit, weekChartView, monthChartView, yearChartView, weekBfrChartView, monthBfrChartView, yearBfrChartView, statusContainer, bodyDataCard, weightDataChange);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
