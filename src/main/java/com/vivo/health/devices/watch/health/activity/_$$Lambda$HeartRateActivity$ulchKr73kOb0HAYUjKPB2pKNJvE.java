/*
 * Connects a dialog's data-change listener to HeartRateActivity by sending every reported wrapper,
 * plus the activity kept since construction, to a static handler on the activity.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$HeartRateActivity$ulchKr73kOb0HAYUjKPB2pKNJvE implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ HeartRateActivity f$0;

    public /* synthetic */ _$$Lambda$HeartRateActivity$ulchKr73kOb0HAYUjKPB2pKNJvE(HeartRateActivity heartRateActivity) {
        this.f$0 = heartRateActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        HeartRateActivity._lambda$ulchKr73kOb0HAYUjKPB2pKNJvE(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // Untyped values skip the forwarding above and go to the interface's shared default
        // helper, together with this listener.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
