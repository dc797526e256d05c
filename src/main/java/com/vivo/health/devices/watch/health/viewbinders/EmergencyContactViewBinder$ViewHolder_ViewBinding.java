/*
 * Looks up the emergency contact row's views and stores them in an
 * EmergencyContactViewBinder.ViewHolder, then clears them on unbind. ButterKnife.bind in the
 * holder's constructor finds this class by the holder's class name and passes it the row view.
 */
package com.vivo.health.devices.watch.health.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class EmergencyContactViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private EmergencyContactViewBinder.ViewHolder holder;

  @UiThread
  public EmergencyContactViewBinder$ViewHolder_ViewBinding(EmergencyContactViewBinder.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws IllegalStateException, quoting the field name, if the row lacks this id or the view
    // found has another type, so a layout change fails here at bind time.
    holder.rlContactAdd = Utils.findRequiredViewAsType(source, R.id.rl_contact_add, "field 'rlContactAdd'", RelativeLayout.class);
    holder.clContact = Utils.findRequiredViewAsType(source, R.id.cl_contact, "field 'clContact'", ConstraintLayout.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvCell = Utils.findRequiredViewAsType(source, R.id.tv_cell, "field 'tvCell'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyContactViewBinder.ViewHolder holder = this.holder;
    // holder is nulled on the first call, so a second unbind throws here instead of clearing
    // twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.rlContactAdd = null;
    holder.clContact = null;
    holder.tvName = null;
    holder.tvCell = null;
  }
}
