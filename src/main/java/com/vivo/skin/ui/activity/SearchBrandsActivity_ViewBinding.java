/*
 * Attaches a debounced click handler to the iv_scan view that calls
 * SearchBrandsActivity.onScanClick, and removes it on unbind.
 */
package com.vivo.skin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.skin.R;

public class SearchBrandsActivity_ViewBinding implements Unbinder {
    public SearchBrandsActivity target;
    public View viewScan;

    @UiThread
    public SearchBrandsActivity_ViewBinding(final SearchBrandsActivity searchBrandsActivity, View view) {
        this.target = searchBrandsActivity;
        // No activity field is bound here; the view is kept only in viewScan so unbind can detach
        // its listener.
        View findRequiredView = Utils.findRequiredView(view, R.id.iv_scan, "method 'onScanClick'");
        this.viewScan = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                searchBrandsActivity.onScanClick();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // With no activity fields to clear, only the target check, listener removal and reference
        // drop remain; a second call throws.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.viewScan.setOnClickListener(null);
        this.viewScan = null;
    }
}
