/*
 * Binds the question-type row's title and selected-type text views by id and clears them on
 * unbind. A second unbind throws.
 */
package com.vivo.health.main.feedback.viewbinders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

public class QuestionTypeViewBinder$ViewHolder_ViewBinding implements Unbinder {
  private QuestionTypeViewBinder.ViewHolder target;

  @UiThread
  public QuestionTypeViewBinder$ViewHolder_ViewBinding(QuestionTypeViewBinder.ViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionTypeViewBinder.ViewHolder target = this.target;
    // The null check turns a repeated unbind into an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvQuestionType = null;
  }
}
