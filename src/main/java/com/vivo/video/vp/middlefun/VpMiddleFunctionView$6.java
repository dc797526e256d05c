package com.vivo.video.vp.middlefun;

import android.view.View;

import com.vivo.video.vp.base.VpOnSingleClickListener;

/**
 * Forwards to the delegate with leftItem3Layout, whatever view was clicked. No animation is
 * played.
 */
class VpMiddleFunctionView$6 extends VpOnSingleClickListener {
    public VpOnSingleClickListener delegate;
    public VpMiddleFunctionView functionView;

    @Override
    public void onSingleClick(View v) {
        if (delegate != null){
            delegate.onSingleClick(functionView.leftItem3Layout);
        }
    }
}
