/*
 * Relays dialog data changes to OxygenSaturationActivity: the wrapper and the activity captured
 * when this listener was built are passed to a static handler on that activity.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$OxygenSaturationActivity$9ohajfx0vRzmZTjsqzCsS3peedU implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ OxygenSaturationActivity f$0;

    public /* synthetic */ _$$Lambda$OxygenSaturationActivity$9ohajfx0vRzmZTjsqzCsS3peedU(OxygenSaturationActivity oxygenSaturationActivity) {
        this.f$0 = oxygenSaturationActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        OxygenSaturationActivity._lambda$9ohajfx0vRzmZTjsqzCsS3peedU(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // An untyped value is not converted here; it is given, together with this listener, to the
        // interface's shared default helper.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
