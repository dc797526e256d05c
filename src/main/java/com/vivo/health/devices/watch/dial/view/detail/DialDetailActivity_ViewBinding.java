/*
 * Assigns seven views of DialDetailActivity from its root view: two TextProgressBar controls, four
 * TextViews and a WatchGenericPreview. Each lookup fails at once if its id is missing or of
 * another type. unbind() nulls the same seven fields and may be called only once.
 */
package com.vivo.health.devices.watch.dial.view.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.generic.widget.WatchGenericPreview;

public class DialDetailActivity_ViewBinding implements Unbinder {
  public DialDetailActivity target;

  @UiThread
  public DialDetailActivity_ViewBinding(DialDetailActivity target, View source) {
    this.target = target;

    // TextProgressBar is referenced without an import, so it resolves from this class's own
    // package.
    target.mBtnProgressBar = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mBtnProgressBar'",
                                                          TextProgressBar.class);
    // Although its name suggests a TextView, this field is looked up and cast as a
    // TextProgressBar. The layout must use that type at btn_dial_custom.
    target.mTvCustomDial = Utils.findRequiredViewAsType(source, R.id.btn_dial_custom, "field 'mTvCustomDial'",
                                                            TextProgressBar.class);
    target.mTvDialName = Utils.findRequiredViewAsType(source, R.id.tv_dial_name, "field 'mTvDialName'",
        TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_dial_introduce_content, "field 'tvDesc'",
            TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_dial_update_content, "field 'tvUpdate'",
            TextView.class);
    target.mTvDialSize = Utils.findRequiredViewAsType(source, R.id.tv_dial_size, "field 'mTvDialSize'",TextView.class);

    target.watchPreview = Utils.findRequiredViewAsType(source, R.id.watch_preview, "field 'watchPreview'", WatchGenericPreview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnProgressBar = null;
    target.mTvCustomDial = null;
    target.mTvDialName = null;
    target.tvDesc = null;
    target.tvUpdate = null;
    target.mTvDialSize = null;
    target.watchPreview = null;
  }
}
