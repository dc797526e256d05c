/*
 * Looks up nine views of LoadingActivity by id and stores them in its fields; unbind nulls them
 * again. No click handlers are attached, so unbind only clears fields, and it may run once per
 * binding.
 */
package com.vivo.skin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.skin.R;
import com.vivo.skin.view.LoadingRingView;
import com.vivo.skin.view.LoadingTagView;

public class LoadingActivity_ViewBinding implements Unbinder {
    public LoadingActivity target;

    /**
     * Needs the root view that contains every id below.
     */
    @UiThread
    public LoadingActivity_ViewBinding(LoadingActivity loadingActivity, View view) {
        this.target = loadingActivity;
        // Each typed lookup fails at construction when the id is missing or the view has another
        // type, so layout changes show up right away.
        loadingActivity.mLoadingRingView = Utils.findRequiredViewAsType(view, R.id.lrv, "field 'mLoadingRingView'", LoadingRingView.class);
        loadingActivity.loadingTagView = Utils.findRequiredViewAsType(view, R.id.ltv, "field 'loadingTagView'", LoadingTagView.class);
        // These two are bound as plain Views, so the activity gets no type check for them.
        loadingActivity.mTvTipGenerating = Utils.findRequiredView(view, R.id.tv_tip_generating, "field 'mTvTipGenerating'");
        loadingActivity.tvNetworkBad = Utils.findRequiredView(view, R.id.tv_network_bad, "field 'tvNetworkBad'");
        // From here on the ids belong to the error area: its container, image, description and two
        // text views.
        loadingActivity.clErrorLayout = Utils.findRequiredViewAsType(view, R.id.cl_error, "field 'clErrorLayout'", ConstraintLayout.class);
        loadingActivity.ivErrorImg = Utils.findRequiredViewAsType(view, R.id.iv_error, "field 'ivErrorImg'", ImageView.class);
        loadingActivity.tvErrorDesc = Utils.findRequiredViewAsType(view, R.id.tv_error_desc, "field 'tvErrorDesc'", TextView.class);
        loadingActivity.tvRetry = Utils.findRequiredViewAsType(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        loadingActivity.tvSetNetwork = Utils.findRequiredViewAsType(view, R.id.tv_set_network, "field 'tvSetNetwork'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        LoadingActivity loadingActivity = this.target;
        if (loadingActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so a repeated unbind stops at the guard.
        this.target = null;
        loadingActivity.mLoadingRingView = null;
        loadingActivity.loadingTagView = null;
        loadingActivity.mTvTipGenerating = null;
        loadingActivity.tvNetworkBad = null;
        loadingActivity.clErrorLayout = null;
        loadingActivity.ivErrorImg = null;
        loadingActivity.tvErrorDesc = null;
        loadingActivity.tvRetry = null;
        loadingActivity.tvSetNetwork = null;
    }
}
