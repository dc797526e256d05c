/*
 * Hooks a dialog's data-change listener up to TodayEventActivity, passing every wrapper with the
 * activity captured at construction to a static handler on the activity.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$TodayEventActivity$wHFtcqxMb6Bc7yug5ReceELxihU implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ TodayEventActivity f$0;

    public /* synthetic */ _$$Lambda$TodayEventActivity$wHFtcqxMb6Bc7yug5ReceELxihU(TodayEventActivity todayEventActivity) {
        this.f$0 = todayEventActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        TodayEventActivity._lambda$wHFtcqxMb6Bc7yug5ReceELxihU(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // An untyped value is not converted here but goes to the interface's shared default helper
        // together with this listener.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
