/*
 * Fills the MyCourseListActivity's tab layout, view pager, toolbar and delete-area views from a
 * root view by id, and nulls the same fields again on unbind. The constructor must run on the UI
 * thread, and unbind may run only once for each binding.
 */
package com.vivo.health.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.health.course.R;
import com.vivo.health.course.widget.NoScrollViewPager;

public class MyCourseListActivity_ViewBinding implements Unbinder {
  public MyCourseListActivity target;

  @UiThread
  public MyCourseListActivity_ViewBinding(MyCourseListActivity target, View source) {
    this.target = target;

    // Every lookup must succeed, so the layout has to contain all seven ids with the listed view
    // types or construction fails before any later field is assigned.
    target.vTabLayout = Utils.findRequiredViewAsType(source, R.id.vTabLayout, "field 'vTabLayout'", VTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'layoutDelete'", ConstraintLayout.class);
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.vToolbar, "field 'vToolbar'", VToolbar.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // The field name lyBtnDelete comes from the id ly_btm_delete, so renaming either one means
    // updating this line and the matching line in unbind.
    target.lyBtnDelete = Utils.findRequiredViewAsType(source, R.id.ly_btm_delete, "field 'lyBtnDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind call throw at the check above.
    this.target = null;

    // Each field set in the constructor is nulled here, so code in the activity that runs after
    // unbind must check these fields for null.
    target.vTabLayout = null;
    target.mViewPager = null;
    target.layoutDelete = null;
    target.vToolbar = null;
    target.ivDelete = null;
    target.tvDelete = null;
    target.lyBtnDelete = null;
  }
}
