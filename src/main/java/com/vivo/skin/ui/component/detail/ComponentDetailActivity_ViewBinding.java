/*
 * Binds a ComponentDetailActivity to a progress view and a RecyclerView found under a root view,
 * and unbind clears both fields. Each lookup is required, so a root lacking either id makes the
 * constructor fail.
 */
package com.vivo.skin.ui.component.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.skin.R;

public class ComponentDetailActivity_ViewBinding implements Unbinder {
    public ComponentDetailActivity target;

    @UiThread
    public ComponentDetailActivity_ViewBinding(ComponentDetailActivity target, View source) {
        this.target = target;

        // No type check here: the view is stored just as the lookup returns it.
        target.mLoadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'mLoadingView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComponentDetailActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mLoadingView = null;
            target.mRecyclerView = null;
        }
    }
}
