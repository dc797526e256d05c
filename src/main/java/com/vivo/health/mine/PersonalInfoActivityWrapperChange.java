/*
 * Adapts a CommonBaseDialog data-change callback to a PersonalInfoActivity. The BaseWrapper
 * overload passes the held activity and the wrapper to
 * PersonalInfoActivity._lambda$He87r0rF3qFcg6zbqOMvkQMxcdU, and the Object overload uses the
 * interface's default handling.
 */
package com.vivo.health.mine;

import com.vivo.healthview.widget.dialog.BaseWrapper;
import com.vivo.healthview.widget.dialog.CommonBaseDialog;
import com.vivo.healthview.widget.dialog.CommonBaseDialog$DataInfoWrapperChange$_CC;

public final class PersonalInfoActivityWrapperChange implements CommonBaseDialog.DataInfoWrapperChange {
    /**
     * Activity that every BaseWrapper change is routed to; it is fixed at construction.
     */
    private final PersonalInfoActivity f$0;

    public PersonalInfoActivityWrapperChange(PersonalInfoActivity personalInfoActivity) {
        this.f$0 = personalInfoActivity;
    }

    @Override
    public final void onChanged(BaseWrapper wrapper) {
        PersonalInfoActivity._lambda$He87r0rF3qFcg6zbqOMvkQMxcdU(this.f$0, wrapper);
    }

    @Override
    public void onChanged(Object o) {
        CommonBaseDialog$DataInfoWrapperChange$_CC.$default$onChanged(this, o);
    }
}
