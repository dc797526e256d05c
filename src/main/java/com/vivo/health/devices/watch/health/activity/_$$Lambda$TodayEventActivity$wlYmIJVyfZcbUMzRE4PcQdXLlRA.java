/*
 * Links dialog data changes to TodayEventActivity: each reported wrapper and the activity stored
 * by the constructor are handed to one of the activity's static handlers.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$TodayEventActivity$wlYmIJVyfZcbUMzRE4PcQdXLlRA implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ TodayEventActivity f$0;

    public /* synthetic */ _$$Lambda$TodayEventActivity$wlYmIJVyfZcbUMzRE4PcQdXLlRA(TodayEventActivity todayEventActivity) {
        this.f$0 = todayEventActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        TodayEventActivity._lambda$wlYmIJVyfZcbUMzRE4PcQdXLlRA(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // Untyped values skip the typed path and are passed, with this listener, to the
        // interface's shared default helper.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
