/*
 * Connects NotifyManagerActivity's two view fields to their views on construction. It looks up the
 * recycler view and the switch by id and type, so a missing or wrongly typed view fails at bind
 * time. unbind clears both fields and drops the target reference.
 */
package com.vivo.health.devices.watch.notify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class NotifyManagerActivity_ViewBinding implements Unbinder {
    private NotifyManagerActivity target;

    @UiThread
    public NotifyManagerActivity_ViewBinding(NotifyManagerActivity target, View source) {
        this.target = target;

        target.mAppRecyclerView = Utils.findRequiredViewAsType(source, R.id.application_scrollview, "field 'mAppRecyclerView'", RecyclerView.class);
        target.mNotifySwitch = Utils.findRequiredViewAsType(source, R.id.notify_switch, "field 'mNotifySwitch'", BbkMoveBoolButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target reference is nulled before the fields are cleared, so a second unbind call
        // finds null and throws IllegalStateException.
        NotifyManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppRecyclerView = null;
        target.mNotifySwitch = null;
    }
}
