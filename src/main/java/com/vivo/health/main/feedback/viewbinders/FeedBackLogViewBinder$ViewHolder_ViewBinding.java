/*
 * Binds the log row's selection icon by id and clears it on unbind. Calling unbind twice throws.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class FeedBackLogViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackLogViewBinder.ViewHolder target;

  @UiThread
  public FeedBackLogViewBinder$ViewHolder_ViewBinding(FeedBackLogViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if iv_select is absent from the layout or is not an ImageView.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackLogViewBinder.ViewHolder target = this.target;
    // The null check before clearing makes a double unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelect = null;
  }
}
