/*
 * Connects the view fields of SkinPeelerActivity to the inflated layout and later releases them.
 * The constructor looks up each view by id in source and assigns it to the matching field of
 * target. unbind clears target and then every field the constructor set. Both methods write the
 * activity's @BindView fields directly, so they must stay in step with those fields.
 */
package com.vivo.health.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;
import com.vivo.health.widget.HealthProgressBar;

public class SkinPeelerActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as cleared.
     */
    public SkinPeelerActivity target;

    @UiThread
    public SkinPeelerActivity_ViewBinding(SkinPeelerActivity target, View source) {
        this.target = target;
        // The required lookups throw IllegalStateException naming the field if the id is missing,
        // and the typed ones also throw if the view has another class, so a layout mismatch fails
        // here instead of at first use.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
        target.mRadioBlue = Utils.findRequiredViewAsType(source, R.id.radio_blue, "field 'mRadioBlue'", RadioButton.class);
        target.mRadioBlack = Utils.findRequiredViewAsType(source, R.id.radio_black, "field 'mRadioBlack'", RadioButton.class);
        target.mRadioRed = Utils.findRequiredViewAsType(source, R.id.radio_red, "field 'mRadioRed'", RadioButton.class);
        target.mRadioYellow = Utils.findRequiredViewAsType(source, R.id.radio_yellow, "field 'mRadioYellow'", RadioButton.class);
        target.mViewBlue = Utils.findRequiredView(source, R.id.view_blue, "field 'mViewBlue'");
        target.mViewBlack = Utils.findRequiredView(source, R.id.view_black, "field 'mViewBlack'");
        target.mViewRed = Utils.findRequiredView(source, R.id.view_red, "field 'mViewRed'");
        target.mViewYellow = Utils.findRequiredView(source, R.id.view_yellow, "field 'mViewYellow'");
        target.hpb_load = Utils.findRequiredViewAsType(source, R.id.hpb_load, "field 'hpb_load'", HealthProgressBar.class);
        target.iv_error = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'iv_error'", ImageView.class);
        target.tv_loading_status = Utils.findRequiredViewAsType(source, R.id.tv_loading_status, "field 'tv_loading_status'", TextView.class);
        target.mViewPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'mViewPre'", ImageView.class);
        target.mPreLayout = Utils.findRequiredViewAsType(source, R.id.pre_layout, "field 'mPreLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SkinPeelerActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields lets the views be released even while the activity object is still
        // referenced.
        target.mRadioGroup = null;
        target.mRadioBlue = null;
        target.mRadioBlack = null;
        target.mRadioRed = null;
        target.mRadioYellow = null;
        target.mViewBlue = null;
        target.mViewBlack = null;
        target.mViewRed = null;
        target.mViewYellow = null;
        target.hpb_load = null;
        target.iv_error = null;
        target.tv_loading_status = null;
        target.mViewPre = null;
        target.mPreLayout = null;
    }
}
