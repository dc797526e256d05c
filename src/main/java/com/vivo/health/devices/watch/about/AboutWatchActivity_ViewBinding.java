/*
 * Generated ButterKnife binder that copies the layout's views into AboutWatchActivity's @BindView
 * fields and clears them again on unbind.
 */
package com.vivo.health.devices.watch.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class AboutWatchActivity_ViewBinding implements Unbinder {
    private AboutWatchActivity target;

    @UiThread
    public AboutWatchActivity_ViewBinding(AboutWatchActivity target, View source) {
        this.target = target;

        // Each lookup finds the id in source and casts it to the given type; a missing view or
        // wrong type throws, with the quoted field name in the message.
        target.ivWatch = Utils.findRequiredViewAsType(source, R.id.iv_watch, "field 'ivWatch'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvStore = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tvStore'", TextView.class);
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
        target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
        target.tvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'tvSerial'", TextView.class);
        target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutWatchActivity target = this.target;
        // A second unbind throws because target was already cleared; clearing it before nulling
        // the fields makes repeat calls fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once unbound.
        target.ivWatch = null;
        target.tvName = null;
        target.tvVersion = null;
        target.tvStore = null;
        target.tvBattery = null;
        target.tvMac = null;
        target.tvSerial = null;
        target.tvModel = null;
    }
}
