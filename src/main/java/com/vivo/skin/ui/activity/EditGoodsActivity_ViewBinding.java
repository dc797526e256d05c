/*
 * Wires EditGoodsActivity to its layout: the constructor looks up nine views by id, stores them in
 * the activity's fields, and attaches debounced click handlers to five of them that call back into
 * the activity. Each of those five clickable views is also kept in a field here, because unbind
 * needs them to detach the listeners after the activity's own fields are nulled. Construction must
 * come before unbind, and unbind works once; a second call throws.
 */
package com.vivo.skin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthRadioButton;
import com.vivo.skin.R;

public class EditGoodsActivity_ViewBinding implements Unbinder {
    public EditGoodsActivity target;
    /**
     * These clickable views are kept only so unbind can remove their listeners; they stay non-null
     * from construction until unbind.
     */
    public View viewExpireDuration;
    public View viewRbtnOpen;
    public View viewRbtnNotOpen;
    public View viewExpireTime;
    public View viewOpenTime;

    @UiThread
    public EditGoodsActivity_ViewBinding(final EditGoodsActivity editGoodsActivity, View view) {
        this.target = editGoodsActivity;
        editGoodsActivity.mTvBrandName = Utils.findRequiredViewAsType(view, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
        // One lookup serves both the mTvExpireTime field and the click target, so the field and
        // the listener always refer to the same view.
        View findRequiredView = Utils.findRequiredView(view, R.id.tv_expire_time, "field 'mTvExpireTime' and method 'onExpireClick'");
        editGoodsActivity.mTvExpireTime = Utils.castView(findRequiredView, R.id.tv_expire_time, "field 'mTvExpireTime'", TextView.class);
        this.viewExpireTime = findRequiredView;
        // The debouncing base class shares one flag across all such listeners: after a click it
        // ignores further clicks until a posted re-enable runs on the main thread, so two taps in
        // the same frame call onExpireClick only once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                editGoodsActivity.onExpireClick();
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.rbtn_open, "field 'mRBtnOpen' and method 'onRadioOpenCheck'");
        editGoodsActivity.mRBtnOpen = Utils.castView(findRequiredView2, R.id.rbtn_open, "field 'mRBtnOpen'", HealthRadioButton.class);
        this.viewRbtnOpen = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // castParam hands the clicked view to onRadioOpenCheck as a RadioButton and throws
                // if it is not one; the name and index strings only build its error message.
                editGoodsActivity.onRadioOpenCheck(Utils.castParam(view2, "doClick", 0, "onRadioOpenCheck", 0, RadioButton.class));
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.rbtn_not_open, "field 'mRBtnNotOpen' and method 'onRadioNotOpenCheck'");
        editGoodsActivity.mRBtnNotOpen = Utils.castView(findRequiredView3, R.id.rbtn_not_open, "field 'mRBtnNotOpen'", HealthRadioButton.class);
        this.viewRbtnNotOpen = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                // Same pattern as the open button, routed to onRadioNotOpenCheck.
                editGoodsActivity.onRadioNotOpenCheck(Utils.castParam(view2, "doClick", 0, "onRadioNotOpenCheck", 0, RadioButton.class));
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.tv_open_time, "field 'mTvOpenTime' and method 'onOpenTimeClick'");
        editGoodsActivity.mTvOpenTime = Utils.castView(findRequiredView4, R.id.tv_open_time, "field 'mTvOpenTime'", TextView.class);
        this.viewOpenTime = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                editGoodsActivity.onOpenTimeClick();
            }
        });
        // Bound as a plain View with no type check, so any view type under layout_open_time is
        // accepted.
        editGoodsActivity.mLayoutOpenTime = Utils.findRequiredView(view, R.id.layout_open_time, "field 'mLayoutOpenTime'");
        editGoodsActivity.mLlBrandName = Utils.findRequiredViewAsType(view, R.id.ll_brand_name, "field 'mLlBrandName'", LinearLayout.class);
        editGoodsActivity.mLlExpireTime = Utils.findRequiredViewAsType(view, R.id.ll_expire_time, "field 'mLlExpireTime'", LinearLayout.class);
        // This handler is separate from the one on tv_expire_time: tapping this row calls
        // onExpireTimeClick, not onExpireClick.
        View findRequiredView5 = Utils.findRequiredView(view, R.id.layout_expire_duration, "field 'mLayoutExpireDuration' and method 'onExpireTimeClick'");
        editGoodsActivity.mLayoutExpireDuration = Utils.castView(findRequiredView5, R.id.layout_expire_duration, "field 'mLayoutExpireDuration'", HealthListContent.class);
        this.viewExpireDuration = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                editGoodsActivity.onExpireTimeClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        EditGoodsActivity editGoodsActivity = this.target;
        if (editGoodsActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target first makes a second unbind throw at the guard above.
        this.target = null;
        // Nulling the nine fields lets the activity's views be released once the layout is gone.
        editGoodsActivity.mTvBrandName = null;
        editGoodsActivity.mTvExpireTime = null;
        editGoodsActivity.mRBtnOpen = null;
        editGoodsActivity.mRBtnNotOpen = null;
        editGoodsActivity.mTvOpenTime = null;
        editGoodsActivity.mLayoutOpenTime = null;
        editGoodsActivity.mLlBrandName = null;
        editGoodsActivity.mLlExpireTime = null;
        editGoodsActivity.mLayoutExpireDuration = null;
        // Each listener captures the activity, so detaching it before dropping the view keeps the
        // view from holding the activity alive.
        this.viewExpireTime.setOnClickListener(null);
        this.viewExpireTime = null;
        this.viewRbtnOpen.setOnClickListener(null);
        this.viewRbtnOpen = null;
        this.viewRbtnNotOpen.setOnClickListener(null);
        this.viewRbtnNotOpen = null;
        this.viewOpenTime.setOnClickListener(null);
        this.viewOpenTime = null;
        this.viewExpireDuration.setOnClickListener(null);
        this.viewExpireDuration = null;
    }
}
