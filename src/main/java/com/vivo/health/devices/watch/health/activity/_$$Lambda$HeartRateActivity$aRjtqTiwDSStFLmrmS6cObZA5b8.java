/*
 * Passes each dialog data change to HeartRateActivity: the wrapper and the activity stored by the
 * constructor are both handed to one of that activity's static handlers.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$HeartRateActivity$aRjtqTiwDSStFLmrmS6cObZA5b8 implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ HeartRateActivity f$0;

    public /* synthetic */ _$$Lambda$HeartRateActivity$aRjtqTiwDSStFLmrmS6cObZA5b8(HeartRateActivity heartRateActivity) {
        this.f$0 = heartRateActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        HeartRateActivity._lambda$aRjtqTiwDSStFLmrmS6cObZA5b8(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // The untyped overload does no casting; it hands the value and this listener to the
        // interface's shared default helper.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
