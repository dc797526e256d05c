/*
 * Binds a GoodsInfoActivity's ListView from a root view and clears it on unbind. The lookup is
 * required and type-checked, so a missing or non-ListView id makes construction throw.
 */
package com.vivo.skin.ui.goods;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.skin.R;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
    public GoodsInfoActivity target;

    @UiThread
    public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_goods_info, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsInfoActivity target = this.target;
        // Reached on any call after the first, since the first call nulls target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mListView = null;
        }
    }
}
