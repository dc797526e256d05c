/*
 * Sends each dialog data change to TodayEventActivity: the wrapper and the activity held since
 * construction are passed to a static handler on that activity.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$TodayEventActivity$wDdMF64L4ntl6R_90BhRNFEIkfw implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ TodayEventActivity f$0;

    public /* synthetic */ _$$Lambda$TodayEventActivity$wDdMF64L4ntl6R_90BhRNFEIkfw(TodayEventActivity todayEventActivity) {
        this.f$0 = todayEventActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        TodayEventActivity._lambda$wDdMF64L4ntl6R_90BhRNFEIkfw(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // The untyped overload does no casting; it gives the value and this listener to the
        // interface's shared default helper.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
