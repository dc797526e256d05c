/*
 * Assigns the title TextView of NormalTitleViewBinder.ViewHolder from the item view and clears it
 * on unbind. After one unbind the binding is spent, and a second call throws
 * IllegalStateException.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class NormalTitleViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private NormalTitleViewBinder.ViewHolder target;

  @UiThread
  public NormalTitleViewBinder$ViewHolder_ViewBinding(NormalTitleViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Throws here, naming mTitle, if tv_title is missing or is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalTitleViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
