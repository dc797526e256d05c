/*
 * Binds and clears the six views of one health-info list row. The constructor looks each view up
 * in the row by id and stores it in the matching holder field, and unbind sets those fields back
 * to null. The holder reference is kept only so unbind can reach it, and a binding can be cleared
 * once.
 */
package com.vivo.health.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class HealthInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HealthInfoAdapter.ViewHolder target;

    @UiThread
    public HealthInfoAdapter$ViewHolder_ViewBinding(HealthInfoAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at once, with a message naming the field, if the row lacks the id or
        // the view has another type. The row layout must therefore contain all six ids with these
        // view types.
        target.container = Utils.findRequiredViewAsType(source, R.id.cl_health_card, "field 'container'", ConstraintLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.iv_data_type, "field 'image'", ImageView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.tv_data_type, "field 'type'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.tv_data_content, "field 'value'", TextView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.tv_data_unit, "field 'unit'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.tv_data_time, "field 'time'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthInfoAdapter.ViewHolder target = this.target;
        // target is set to null just below, so a second unbind call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.image = null;
        target.type = null;
        target.value = null;
        target.unit = null;
        target.time = null;
    }
}
