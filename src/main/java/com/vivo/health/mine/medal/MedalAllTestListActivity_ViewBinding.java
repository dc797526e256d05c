/*
 * Binds MedalAllTestListActivity's medalView to the bottom_recycler_view view as a RecyclerView,
 * and clears it again on unbind.
 */
package com.vivo.health.mine.medal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.mine.R;

public class MedalAllTestListActivity_ViewBinding implements Unbinder {
    public MedalAllTestListActivity target;

    @UiThread
    public MedalAllTestListActivity_ViewBinding(MedalAllTestListActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not a
        // RecyclerView.
        target.medalView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler_view, "field 'medalView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalAllTestListActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.medalView = null;
    }
}
