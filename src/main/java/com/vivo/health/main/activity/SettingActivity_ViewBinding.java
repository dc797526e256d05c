/*
 * Wires SettingActivity's nine view fields to the required views in the source layout, and routes
 * clicks on six of them to the activity's onClick through debouncing listeners. Each clickable
 * view is also kept here so unbind can remove its listener. Unbind nulls the fields and listeners
 * and can run only once.
 */
package com.vivo.health.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Held only so unbind can detach the click listeners; the activity's own fields are nulled
   * separately.
   */
  private View sportView;
  private View launchView;
  private View helpView;
  private View feedbackView;
  private View aboutView;
  private View updateView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    // A clickable view is found once and then cast, so the same view feeds both the field and the
    // listener; a missing or wrong-typed view fails here with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_set_sport, "field 'tvSetSport' and method 'onClick'");
    target.tvSetSport = Utils.castView(view, R.id.tv_set_sport, "field 'tvSetSport'", TextView.class);
    sportView = view;
    // The listener captures the constructor's target, so it keeps referring to the activity until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The skin row is bound without a listener, matching its absence from the activity's @OnClick
    // list.
    target.tvSetSkin = Utils.findRequiredViewAsType(source, R.id.tv_set_skin, "field 'tvSetSkin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_launch, "field 'tvSetLaunch' and method 'onClick'");
    target.tvSetLaunch = Utils.castView(view, R.id.tv_set_launch, "field 'tvSetLaunch'", TextView.class);
    launchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_help, "field 'tvSetHelp' and method 'onClick'");
    target.tvSetHelp = Utils.castView(view, R.id.tv_set_help, "field 'tvSetHelp'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_feedback, "field 'tvSetFeedback' and method 'onClick'");
    target.tvSetFeedback = Utils.castView(view, R.id.tv_set_feedback, "field 'tvSetFeedback'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_about, "field 'tvSetAbout' and method 'onClick'");
    target.tvSetAbout = Utils.castView(view, R.id.tv_set_about, "field 'tvSetAbout'", TextView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The version text and the update tip are plain fields with no click handling.
    target.tvSetVersion = Utils.findRequiredViewAsType(source, R.id.tv_set_version, "field 'tvSetVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_set_update, "field 'layoutSetUpdate' and method 'onClick'");
    target.layoutSetUpdate = Utils.castView(view, R.id.layout_set_update, "field 'layoutSetUpdate'", LinearLayout.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSetUpdateTip = Utils.findRequiredViewAsType(source, R.id.iv_set_update_tip, "field 'ivSetUpdateTip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above instead of clearing twice.
    this.target = null;

    target.tvSetSport = null;
    target.tvSetSkin = null;
    target.tvSetLaunch = null;
    target.tvSetHelp = null;
    target.tvSetFeedback = null;
    target.tvSetAbout = null;
    target.tvSetVersion = null;
    target.layoutSetUpdate = null;
    target.ivSetUpdateTip = null;

    // Removing each listener drops the captured activity reference that the view would otherwise
    // keep, which is why the clickable views were saved in the constructor.
    sportView.setOnClickListener(null);
    sportView = null;
    launchView.setOnClickListener(null);
    launchView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
