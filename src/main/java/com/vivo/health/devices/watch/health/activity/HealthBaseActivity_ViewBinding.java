/*
 * Binds rvContainer to the rv_container view when built and clears it on unbind. A second unbind
 * throws IllegalStateException. findRequiredViewAsType is given the field name, so it can name the
 * field when the view is missing or of the wrong type.
 */
package com.vivo.health.devices.watch.health.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class HealthBaseActivity_ViewBinding implements Unbinder {
    private HealthBaseActivity target;

    @UiThread
    public HealthBaseActivity_ViewBinding(HealthBaseActivity target, View source) {
        this.target = target;

        target.rvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'rvContainer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthBaseActivity target = this.target;
        // target is nulled below, so a repeated unbind lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContainer = null;
    }
}
