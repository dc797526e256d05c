/*
 * Connects AboutActivity to its layout. The constructor looks up both text views under source,
 * stores them in the target's fields and routes protocol clicks to onClick; unbind reverses each
 * step.
 */
package com.vivo.health.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View protocolView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw when the id is missing under source; the quoted string
        // names the field and method for that error.
        target.tvSetVersion = Utils.findRequiredViewAsType(source, R.id.tv_set_version, "field 'tvSetVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_about_protocol, "field 'tvUserProtocol' and method 'onClick'");
        target.tvUserProtocol = Utils.castView(view, R.id.tv_about_protocol, "field 'tvUserProtocol'", TextView.class);
        protocolView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely on one already
        // delivered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSetVersion = null;
        target.tvUserProtocol = null;

        // Removing the listener drops its reference to the activity along with the stored view.
        protocolView.setOnClickListener(null);
        protocolView = null;
    }
}
