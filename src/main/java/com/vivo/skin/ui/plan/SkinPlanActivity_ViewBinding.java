/*
 * Copies views from an inflated SkinPlanActivity layout into the activity's fields and sends
 * debounced taps on the detect button to onBtnDetectClick. The constructor must run once the
 * source view holds these ids, and unbind undoes every assignment exactly once.
 */
package com.vivo.skin.ui.plan;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.skin.R;
import com.vivo.skin.ui.report.view.HeaderScrollView;

public class SkinPlanActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which treats null as proof of an earlier call.
   */
  public SkinPlanActivity boundActivity;

  public View detectButton;

  @UiThread
  public SkinPlanActivity_ViewBinding(final SkinPlanActivity target, View source) {
    boundActivity = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_skin_plan, "field 'mViewPager'", ViewPager.class);
    target.mLayoutDetectGuide = Utils.findRequiredView(source, R.id.ll_detect_guide, "field 'mLayoutDetectGuide'");
    target.mLayoutReport = Utils.findRequiredViewAsType(source, R.id.scrollview_skin_plan, "field 'mLayoutReport'", HeaderScrollView.class);
    // Kept here rather than on the activity so unbind can detach its listener; the text names the
    // method in the error raised when the id is absent.
    detectButton = Utils.findRequiredView(source, R.id.btn_detect, "method 'onBtnDetectClick'");
    detectButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDetectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinPlanActivity target = boundActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    boundActivity = null;

    target.mViewPager = null;
    target.mLayoutDetectGuide = null;
    target.mLayoutReport = null;

    detectButton.setOnClickListener(null);
    detectButton = null;
  }
}
