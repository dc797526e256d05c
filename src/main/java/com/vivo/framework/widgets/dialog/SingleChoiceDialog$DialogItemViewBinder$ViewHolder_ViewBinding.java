/*
 * Binds the three views of one single-choice row into its ViewHolder's fields and clears them
 * again on unbind. The constructor looks each view up by id in source and throws when a required
 * view is missing or, for the typed lookups, of another type. unbind nulls the fields and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.vivo.framework.widgets.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.framework.R;

public class SingleChoiceDialog$DialogItemViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private SingleChoiceDialog.DialogItemViewBinder.ViewHolder target;

  @UiThread
  public SingleChoiceDialog$DialogItemViewBinder$ViewHolder_ViewBinding(SingleChoiceDialog.DialogItemViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivChoice = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'ivChoice'", ImageView.class);
    target.dividerLine = Utils.findRequiredView(source, R.id.divider_line, "field 'dividerLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChoiceDialog.DialogItemViewBinder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivChoice = null;
    target.dividerLine = null;
  }
}
