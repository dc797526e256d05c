/*
 * Binds the text and layout fields of ThirdPartSyncStepsActivity to the inflated layout and sends
 * taps on the two binding rows to the activity. The constructor looks up each view and assigns it
 * to the target's field. For the two rows it also installs click listeners that call onWechatClick
 * or onAlipayClick, and it keeps those rows in its own fields. unbind clears the activity's fields
 * and then uses the kept rows to detach the listeners, so it relies on the constructor having
 * completed.
 */
package com.vivo.health.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class ThirdPartSyncStepsActivity_ViewBinding implements Unbinder {
    public ThirdPartSyncStepsActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's own field has been nulled.
     */
    public View wechatBindingView;

    public View alipayBindingView;

    @UiThread
    public ThirdPartSyncStepsActivity_ViewBinding(final ThirdPartSyncStepsActivity target, View source) {
        this.target = target;

        View view;
        target.tv_wechat_title = Utils.findRequiredViewAsType(source, R.id.tv_wechat_title, "field 'tv_wechat_title'", TextView.class);
        target.tv_wechat_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_wechat_sub_title, "field 'tv_wechat_sub_title'", TextView.class);
        target.tv_alipay_title = Utils.findRequiredViewAsType(source, R.id.tv_alipay_title, "field 'tv_alipay_title'", TextView.class);
        target.tv_alipay_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_alipay_sub_title, "field 'tv_alipay_sub_title'", TextView.class);
        target.mTvAlipayBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_alipay_binding_status, "field 'mTvAlipayBindingStatus'", TextView.class);
        target.mTvWechatBindingStatus = Utils.findRequiredViewAsType(source, R.id.tv_wechat_binding_status, "field 'mTvWechatBindingStatus'", TextView.class);
        // One lookup serves both the field and the click target; the description names both, so a
        // missing view reports each use.
        view = Utils.findRequiredView(source, R.id.layout_wechat_binding, "field 'mLayoutWechatBinding' and method 'onWechatClick'");
        target.mLayoutWechatBinding = Utils.castView(view, R.id.layout_wechat_binding, "field 'mLayoutWechatBinding'", ViewGroup.class);
        wechatBindingView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
        // handled the first, so a quick double tap runs onWechatClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures target, so it keeps a reference to the activity
                // until unbind removes it.
                target.onWechatClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_alipay_binding, "field 'mLayoutAlipayBinding' and method 'onAlipayClick'");
        target.mLayoutAlipayBinding = Utils.castView(view, R.id.layout_alipay_binding, "field 'mLayoutAlipayBinding'", ViewGroup.class);
        alipayBindingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlipayClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ThirdPartSyncStepsActivity target = this.target;
        // A repeated unbind throws here, before it would reach the row fields that the first call
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_wechat_title = null;
        target.tv_wechat_sub_title = null;
        target.tv_alipay_title = null;
        target.tv_alipay_sub_title = null;
        target.mTvAlipayBindingStatus = null;
        target.mTvWechatBindingStatus = null;
        target.mLayoutWechatBinding = null;
        target.mLayoutAlipayBinding = null;

        // Removing the listeners drops their captured reference to the activity before the binding
        // forgets the rows.
        wechatBindingView.setOnClickListener(null);
        wechatBindingView = null;
        alipayBindingView.setOnClickListener(null);
        alipayBindingView = null;
    }
}
