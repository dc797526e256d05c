package com.vivo.video.vp.middlefun;

import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Forwards to the delegate with rightItem2Layout, whatever view was clicked. No animation is
 * played.
 */
class VpMiddleFunctionView$10 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        if (this.delegate != null) {
            this.delegate.onSingleClick(this.functionView.rightItem2Layout);
        }
    }
}
