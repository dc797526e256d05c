/*
 * Looks up a fragment's pager and tab views in a given view tree, stores them on the fragment, and
 * clears both references on unbind.
 */
package com.vivo.health.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;
import com.vivo.health.widget.HealthTabLayout;

public class ExerciseFragment_ViewBinding implements Unbinder {
  public ExerciseFragment fragment;

  @UiThread
  public ExerciseFragment_ViewBinding(ExerciseFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws if the id is absent or the view has another type.
    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.layout_view_page, "field 'mViewPager'", ViewPager2.class);
    fragment.vTabLayout = Utils.findRequiredViewAsType(source, R.id.vTabLayout, "field 'vTabLayout'", HealthTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes a repeat unbind hit the check above.
    this.fragment = null;
    fragment.mViewPager = null;
    fragment.vTabLayout = null;
  }
}
