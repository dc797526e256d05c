/*
 * Connects the list share activity's close ImageView and background View to views under the source
 * root, and clears them in unbind so the activity stops referencing its views.
 */
package com.vivo.health.mine.medal;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.mine.R;

public class MedalListShareActivity_ViewBinding implements Unbinder {
    public MedalListShareActivity target;

    @UiThread
    public MedalListShareActivity_ViewBinding(MedalListShareActivity target, View source) {
        this.target = target;

        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.viewBg = Utils.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MedalListShareActivity target = this.target;
        // A null target means unbind already ran; throwing here keeps a double release from going
        // unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.viewBg = null;
    }
}
