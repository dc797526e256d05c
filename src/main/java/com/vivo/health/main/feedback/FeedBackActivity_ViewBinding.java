package com.vivo.health.main.feedback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.main.R;

/**
 * Binds FeedBackActivity's views and click handlers to the ids in its layout; unbind() reverses
 * every assignment made here.
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Clickable views are kept so unbind() can detach their listeners after the target's fields are
   * cleared.
   */
  private View phoneQuesTypeView;

  private View watchQuesTypeView;

  private View itemLogView;

  private View submitView;

  private View logSettingView;

  /**
   * Looks views up from the window's decor view, so the content view must already be set when this
   * is called.
   */
  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws if the id is absent or of another type, so a layout change fails at
    // bind time, not later as a null.
    target.itemQuesType = Utils.findRequiredViewAsType(source, R.id.item_ques_type, "field 'itemQuesType'", RelativeLayout.class);
    target.tvQuestionTypeTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_type_title, "field 'tvQuestionTypeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_question_type_phone, "field 'tv_question_type_phone' and method 'onPhoneQuesTypeClick'");
    target.tv_question_type_phone = Utils.castView(view, R.id.tv_question_type_phone, "field 'tv_question_type_phone'", CheckedTextView.class);
    phoneQuesTypeView = view;
    // Debouncing collapses rapid repeat taps, so a double tap gives one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneQuesTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_question_type_watch, "field 'tv_question_type_watch' and method 'onWatchQuesTypeClick'");
    target.tv_question_type_watch = Utils.castView(view, R.id.tv_question_type_watch, "field 'tv_question_type_watch'", CheckedTextView.class);
    watchQuesTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchQuesTypeClick();
      }
    });
    target.tvQuestionDescTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_desc_title, "field 'tvQuestionDescTitle'", TextView.class);
    target.editQuestionDesc = Utils.findRequiredViewAsType(source, R.id.edit_question_desc, "field 'editQuestionDesc'", EditText.class);
    target.tvQuestionDescNum = Utils.findRequiredViewAsType(source, R.id.tv_question_desc_num, "field 'tvQuestionDescNum'", TextView.class);
    target.rvImageContainer = Utils.findRequiredViewAsType(source, R.id.rv_image_container, "field 'rvImageContainer'", RecyclerView.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'etContact'", EditText.class);
    target.etContactTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'etContactTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_log, "field 'itemLog' and method 'onItemLogClicked'");
    target.itemLog = Utils.castView(view, R.id.item_log, "field 'itemLog'", RelativeLayout.class);
    itemLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemLogClicked();
      }
    });
    target.cbLogSelect = Utils.findRequiredViewAsType(source, R.id.cb_log_select, "field 'cbLogSelect'", CheckBox.class);
    // Submit is debounced like the others, so a quick double tap runs onSubmitClick once.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onSubmitClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_log_setting, "field 'rl_log_setting' and method 'onLogSettingClick'");
    target.rl_log_setting = Utils.castView(view, R.id.rl_log_setting, "field 'rl_log_setting'", RelativeLayout.class);
    logSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind() throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a partly finished unbind counts as done.
    this.target = null;
    target.itemQuesType = null;
    target.tvQuestionTypeTitle = null;
    target.tv_question_type_phone = null;
    target.tv_question_type_watch = null;
    target.tvQuestionDescTitle = null;
    target.editQuestionDesc = null;
    target.tvQuestionDescNum = null;
    target.rvImageContainer = null;
    target.etContact = null;
    target.etContactTitle = null;
    target.itemLog = null;
    target.cbLogSelect = null;
    target.tvSubmit = null;
    target.rl_log_setting = null;

    // Dropping listeners breaks the view-to-activity reference held by each anonymous listener.
    phoneQuesTypeView.setOnClickListener(null);
    phoneQuesTypeView = null;
    watchQuesTypeView.setOnClickListener(null);
    watchQuesTypeView = null;
    itemLogView.setOnClickListener(null);
    itemLogView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    logSettingView.setOnClickListener(null);
    logSettingView = null;
  }
}
