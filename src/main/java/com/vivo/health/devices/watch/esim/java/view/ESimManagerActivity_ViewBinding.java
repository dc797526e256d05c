/*
 * Binds the operator list, a picture and a FAQ text view of an ESimManagerActivity from its source
 * view. unbind sets all three back to null, so the activity no longer holds them once the bindings
 * are cleared.
 */
package com.vivo.health.devices.watch.esim.java.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class ESimManagerActivity_ViewBinding implements Unbinder {
  public ESimManagerActivity target;

  @UiThread
  public ESimManagerActivity_ViewBinding(ESimManagerActivity target, View source) {
    this.target = target;

    // If the source lacks rv_operator or holds a different type there, this throws before ivImage
    // and tvQuestion are assigned.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_operator, "field 'rvList'", RecyclerView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'ivImage'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_faq, "field 'tvQuestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ESimManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.ivImage = null;
    target.tvQuestion = null;
  }
}
