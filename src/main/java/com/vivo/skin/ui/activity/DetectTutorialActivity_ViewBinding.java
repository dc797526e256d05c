/*
 * Binds the tutorial RecyclerView into DetectTutorialActivity when constructed, and clears that
 * reference on unbind.
 */
package com.vivo.skin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.skin.R;

public class DetectTutorialActivity_ViewBinding implements Unbinder {
    public DetectTutorialActivity target;

    /**
     * Run on the UI thread, with the root view that contains tutorial_view.
     */
    @UiThread
    public DetectTutorialActivity_ViewBinding(DetectTutorialActivity detectTutorialActivity, View view) {
        this.target = detectTutorialActivity;
        // Fails at construction if tutorial_view is absent or is not a RecyclerView.
        detectTutorialActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.tutorial_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        DetectTutorialActivity detectTutorialActivity = this.target;
        if (detectTutorialActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any second unbind throw instead of running twice.
        this.target = null;
        detectTutorialActivity.mRecyclerView = null;
    }
}
