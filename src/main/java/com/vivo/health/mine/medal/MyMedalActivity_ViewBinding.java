/*
 * Binds three views of the medal screen into the activity when constructed: a loading indicator,
 * the medal RecyclerView and the background ConstraintLayout. Unbind nulls all three.
 */
package com.vivo.health.mine.medal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.mine.R;

public class MyMedalActivity_ViewBinding implements Unbinder {
    public MyMedalActivity target;

    @UiThread
    public MyMedalActivity_ViewBinding(MyMedalActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the stated type under source, otherwise construction
        // fails with an error that names the field.
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.my_medal_loading_view, "field 'loadingView'", LoadingView.class);
        target.medalView = Utils.findRequiredViewAsType(source, R.id.bottom_recycler_view, "field 'medalView'", RecyclerView.class);
        target.myMedalBg = Utils.findRequiredViewAsType(source, R.id.my_medal_bg, "field 'myMedalBg'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMedalActivity target = this.target;
        // Throws on a repeated unbind, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingView = null;
        target.medalView = null;
        target.myMedalBg = null;
    }
}
