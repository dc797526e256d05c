/*
 * Wires GuildInfoActivity's layout to its fields and click handlers. The constructor finds each
 * required view, stores the typed views in the activity, and gives five rows a debounced click
 * listener that calls an activity method. The binder keeps its own reference to each clicked view
 * so that unbind can remove the listeners. unbind is meant to run once after construction and
 * clears both the activity's fields and the binder's own view references.
 */
package com.vivo.health.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuildInfoActivity_ViewBinding implements Unbinder {
  public GuildInfoActivity activity;

  /**
   * Held only so unbind can detach the click listener; the other View fields follow the same
   * pattern.
   */
  public View genderContainerView;

  public View heightContainerView;

  public View logoutView;

  public View weightContainerView;

  public View dateContainerView;

  @UiThread
  public GuildInfoActivity_ViewBinding(GuildInfoActivity contextClass, View rootView) {
    this.activity = contextClass;
    contextClass.tvGender = Utils.findRequiredViewAsType(rootView, R.id.tv_gender, "field 'tvGender'", TextView.class);
    // The view is looked up once and used twice: it is cast into the activity field and kept as
    // the listener target. The description names both uses for the error message.
    View viewTmp1 = Utils.findRequiredView(rootView, R.id.rl_gender_container, "field 'rlGenderContainer' and method 'setGender'");
    contextClass.rlGenderContainer = Utils.castView(viewTmp1, R.id.rl_gender_container, "field 'rlGenderContainer'", RelativeLayout.class);
    genderContainerView = viewTmp1;
    // Butter Knife's debouncing listener drops rapid repeated clicks before forwarding the click
    // to the activity.
    viewTmp1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setGender();
      }
    });
    contextClass.tvHeight = Utils.findRequiredViewAsType(rootView, R.id.tv_height, "field 'tvHeight'", TextView.class);
    View viewTmp1_1 = Utils.findRequiredView(rootView, R.id.rl_height_container, "field 'rlHeightContainer' and method 'setHeight'");
    contextClass.rlHeightContainer = Utils.castView(viewTmp1_1, R.id.rl_height_container, "field 'rlHeightContainer'", RelativeLayout.class);
    heightContainerView = viewTmp1_1;
    viewTmp1_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setHeight();
      }
    });
    contextClass.tvWeight = Utils.findRequiredViewAsType(rootView, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    contextClass.tvDate = Utils.findRequiredViewAsType(rootView, R.id.tv_date, "field 'tvDate'", TextView.class);
    View viewTmp1_2 = Utils.findRequiredView(rootView, R.id.tv_logout, "field 'tvLogout' and method 'confirm'");
    contextClass.tvLogout = Utils.castView(viewTmp1_2, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    logoutView = viewTmp1_2;
    viewTmp1_2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.confirm();
      }
    });
    // The weight and date rows have no activity field, so they are only given a listener and kept
    // here, and unbind clears no activity field for them.
    View viewTmp1_3 = Utils.findRequiredView(rootView, R.id.rl_weight_container, "method 'setWeight'");
    weightContainerView = viewTmp1_3;
    viewTmp1_3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setWeight();
      }
    });
    View viewTmp1_4 = Utils.findRequiredView(rootView, R.id.rl_date_container, "method 'setDate'");
    dateContainerView = viewTmp1_4;
    viewTmp1_4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuildInfoActivity contextClass = activity;
    if (contextClass == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared before anything else, so a second call is rejected by the
    // null check above.
    activity = null;
    contextClass.tvGender = null;
    contextClass.rlGenderContainer = null;
    contextClass.tvHeight = null;
    contextClass.rlHeightContainer = null;
    contextClass.tvWeight = null;
    contextClass.tvDate = null;
    contextClass.tvLogout = null;
    // Each anonymous listener captures the activity, so removing the listeners drops those
    // references from the views.
    genderContainerView.setOnClickListener(null);
    genderContainerView = null;
    heightContainerView.setOnClickListener(null);
    heightContainerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    weightContainerView.setOnClickListener(null);
    weightContainerView = null;
    dateContainerView.setOnClickListener(null);
    dateContainerView = null;
  }
}
