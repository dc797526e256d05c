/*
 * Binds the description row's title, text field and character counter by id, checking each type.
 * Unbind clears all three and throws if called again.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class QuestionDescViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private QuestionDescViewBinder.ViewHolder target;

  @UiThread
  public QuestionDescViewBinder$ViewHolder_ViewBinding(QuestionDescViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not the expected TextView or
    // EditText. A layout without any one of them fails when the holder is created.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'etDesc'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDescViewBinder.ViewHolder target = this.target;
    // The holder is detached first, so a repeated unbind hits this check instead of clearing an
    // already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etDesc = null;
    target.tvNum = null;
  }
}
