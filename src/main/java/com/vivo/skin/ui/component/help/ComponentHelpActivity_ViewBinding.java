/*
 * Binds a ComponentHelpActivity to the RecyclerView under a root view and clears that field on
 * unbind, which throws if called again after the first clear.
 */
package com.vivo.skin.ui.component.help;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.skin.R;

public class ComponentHelpActivity_ViewBinding implements Unbinder {
    public ComponentHelpActivity target;

    @UiThread
    public ComponentHelpActivity_ViewBinding(ComponentHelpActivity target, View source) {
        this.target = target;

        // Throws if the id is absent or the view found is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComponentHelpActivity target = this.target;
        // Guards against a second call, since the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mRecyclerView = null;
        }
    }
}
