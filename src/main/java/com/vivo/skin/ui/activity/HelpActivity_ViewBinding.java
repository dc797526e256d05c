/*
 * Binds the help text view into HelpActivity's mTvContent field and releases it on unbind; unbind
 * may be called only once per binding.
 */
package com.vivo.skin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.skin.R;

public class HelpActivity_ViewBinding implements Unbinder {
    public HelpActivity target;

    @UiThread
    public HelpActivity_ViewBinding(HelpActivity helpActivity, View view) {
        this.target = helpActivity;
        // Throws at construction when tv_help_content is missing or is not a TextView.
        helpActivity.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_help_content, "field 'mTvContent'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        HelpActivity helpActivity = this.target;
        if (helpActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling mTvContent lets the view be released along with the layout.
        this.target = null;
        helpActivity.mTvContent = null;
    }
}
