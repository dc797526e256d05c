/*
 * Routes a dialog's data-change callback to SportActivity by calling a static handler with the
 * activity stored at construction and the reported wrapper.
 */
package com.vivo.health.devices.watch.health.activity;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final /* synthetic */ class _$$Lambda$SportActivity$nhhTcyklM5KS27Yr9Eav_s1bg1c implements CommonBaseDialog.DataInfoWrapperChange {
    private final /* synthetic */ SportActivity f$0;

    public /* synthetic */ _$$Lambda$SportActivity$nhhTcyklM5KS27Yr9Eav_s1bg1c(SportActivity sportActivity) {
        this.f$0 = sportActivity;
    }

    public final void onChanged(BaseWrapper baseWrapper) {
        SportActivity._lambda$nhhTcyklM5KS27Yr9Eav_s1bg1c(this.f$0, baseWrapper);
    }

    @Override
    public void onChanged(Object o) {
        // Untyped values are not cast; they go to the interface's shared default helper along with
        // this listener.
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
