/*
 * Looks up the activity's medal RecyclerView in the source view tree on construction and clears
 * that reference on unbind; a binding can be unbound only once.
 */
package com.vivo.health.mine.medal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.mine.R;

public class MedalAllShowListActivity_ViewBinding implements Unbinder {
    public MedalAllShowListActivity target;

    @UiThread
    public MedalAllShowListActivity_ViewBinding(MedalAllShowListActivity target, View source) {
        this.target = target;

        target.medalView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler_view, "field 'medalView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalAllShowListActivity target = this.target;
        // A second unbind finds target already nulled and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.medalView = null;
    }
}
