/*
 * Binds the blank-space holder's single view by id and clears it on unbind. Unbinding twice
 * throws.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class FeedBackBlankSpaceViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackBlankSpaceViewBinder.ViewHolder target;

  @UiThread
  public FeedBackBlankSpaceViewBinder$ViewHolder_ViewBinding(
      FeedBackBlankSpaceViewBinder.ViewHolder target, View source) {
    this.target = target;

    // Any View type is accepted. It only has to exist under blank_view, otherwise this throws.
    target.blankView = Utils.findRequiredView(source, R.id.blank_view, "field 'blankView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackBlankSpaceViewBinder.ViewHolder target = this.target;
    // Guards against a repeated unbind, which would otherwise silently succeed on a cleared
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blankView = null;
  }
}
