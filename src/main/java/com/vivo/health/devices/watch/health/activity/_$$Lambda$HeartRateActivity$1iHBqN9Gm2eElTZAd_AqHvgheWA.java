/*
 * Forwards the dialog's data-change callback to HeartRateActivity: each wrapper, with the activity
 * captured at construction, goes to a static handler on that activity.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$HeartRateActivity$1iHBqN9Gm2eElTZAd_AqHvgheWA implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ HeartRateActivity f$0;

    public /* synthetic */ _$$Lambda$HeartRateActivity$1iHBqN9Gm2eElTZAd_AqHvgheWA(HeartRateActivity heartRateActivity) {
        this.f$0 = heartRateActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        HeartRateActivity._lambda$1iHBqN9Gm2eElTZAd_AqHvgheWA(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // An untyped value is not cast here; it goes to the interface's shared default helper
        // along with this listener.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
