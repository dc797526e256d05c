/*
 * Binds a HomeFragment's views to its fields and later releases them. The constructor finds each
 * view by id under the given root view, and the quoted field name labels the error if that id is
 * missing or has the wrong type. unbind clears those fields and the held target. Because unbind
 * nulls the target first, a binding can be unbound only once; a second call throws
 * IllegalStateException.
 */
package com.vivo.health.main.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;
import com.vivo.health.main.widget.ArcHeaderView;
import com.vivo.health.main.widget.CustomViewPager;
import com.vivo.health.main.widget.TabLayoutView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are bound; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.fgHomeViewPager = Utils.findRequiredViewAsType(source, R.id.fg_home_vp, "field 'fgHomeViewPager'", CustomViewPager.class);
    target.mUpperBackground = Utils.findRequiredViewAsType(source, R.id.view_background, "field 'mUpperBackground'", ArcHeaderView.class);
    target.mLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_left_title, "field 'mLeftTitle'", TextView.class);
    target.mRightImageView = Utils.findRequiredViewAsType(source, R.id.iv_home_right_title, "field 'mRightImageView'", ImageView.class);
    target.mTabLayoutView = Utils.findRequiredViewAsType(source, R.id.tab_layout_view, "field 'mTabLayoutView'", TabLayoutView.class);
    target.mRunningCyclingBg = Utils.findRequiredViewAsType(source, R.id.iv_running_cycling_bg, "field 'mRunningCyclingBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind call fail at the
    // check above.
    this.target = null;

    target.fgHomeViewPager = null;
    target.mUpperBackground = null;
    target.mLeftTitle = null;
    target.mRightImageView = null;
    target.mTabLayoutView = null;
    target.mRunningCyclingBg = null;
  }
}
