/*
 * Binds eight views of DialCustomActivity from the given root by id and expected type: a loading
 * view, a preview layout, two color containers with their lists, a shortcut list and a save
 * button. No listeners are set. unbind() therefore only nulls these fields after its once-only
 * check.
 */
package com.vivo.health.devices.watch.dial.view.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.healthview.widget.VivoBlurButton;

public class DialCustomActivity_ViewBinding implements Unbinder {
  public DialCustomActivity target;

  @UiThread
  public DialCustomActivity_ViewBinding(DialCustomActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.dial_loading, "field 'mLoadingView'", LoadingView.class);
    target.mLayoutDial = Utils.findRequiredViewAsType(source, R.id.ll_preview_dial, "field 'mLayoutDial'", LinearLayout.class);
    // The color containers are bound only as ViewGroup, so any container type with these ids
    // passes the cast.
    target.mLayoutColorDial =
        Utils.findRequiredViewAsType(source, R.id.layout_color_dial, "field 'mLayoutColorDial'", ViewGroup.class);
    target.mRVDialColorBG = Utils.findRequiredViewAsType(source, R.id.recycler_view_color_dial, "field 'mRVDialColorBG'", RecyclerView.class);
    target.mLayoutColorHand = Utils.findRequiredViewAsType(source, R.id.layout_color_hand, "field 'mLayoutColorHand'", ViewGroup.class);
    target.mRVColorHand = Utils.findRequiredViewAsType(source, R.id.recycler_view_color_hand, "field 'mRVColorHand'", RecyclerView.class);
    target.mRVShortcut = Utils.findRequiredViewAsType(source, R.id.dial_home_shortcut_rv, "field 'mRVShortcut'", RecyclerView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", VivoBlurButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialCustomActivity target = this.target;
    // A second unbind() finds target already null and throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not read these fields, since each stays null until a new
    // binding is made.
    target.mLoadingView = null;
    target.mLayoutDial = null;
    target.mLayoutColorDial = null;
    target.mRVDialColorBG = null;
    target.mLayoutColorHand = null;
    target.mRVColorHand = null;
    target.mRVShortcut = null;
    target.mBtnSave = null;
  }
}
