/*
 * Connects the bug report form's views to the activity: labels and edit fields become activity
 * fields, and seven clickable views get listeners that call the matching activity handlers. Five
 * of the clickable views are stored both in an activity field and in this binding; the bug list
 * and clear views are stored only in this binding, as no activity field is bound for them. unbind
 * nulls the activity fields first, then uses the binding's own references to detach all seven
 * listeners. Any missing id, or a view of the wrong type, throws from the constructor.
 */
package com.vivo.health.devices.watch.vpdmbug;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class VPDMBugActivity_ViewBinding implements Unbinder {
  public VPDMBugActivity target;

  /**
   * Kept here so unbind can detach the listener after target.editModule has been nulled.
   */
  public View editModuleView;

  public View cancleView;

  public View sureView;

  public View sendAttachmentView;

  public View addAttachmentView;

  public View bugListView;

  public View clearView;

  /**
   * target is final because each anonymous listener captures it and calls the handler on it
   * directly, not through this.target.
   */
  @UiThread
  public VPDMBugActivity_ViewBinding(final VPDMBugActivity target, View source) {
    this.target = target;

    View view;
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.textReporter = Utils.findRequiredViewAsType(source, R.id.text_reporter, "field 'textReporter'", TextView.class);
    target.editReporter = Utils.findRequiredViewAsType(source, R.id.edit_reporter, "field 'editReporter'", EditText.class);
    target.textContact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'textContact'", TextView.class);
    target.editContact = Utils.findRequiredViewAsType(source, R.id.edit_contact, "field 'editContact'", EditText.class);
    target.textModule = Utils.findRequiredViewAsType(source, R.id.text_module, "field 'textModule'", TextView.class);
    // findRequiredView followed by castView lets one lookup feed both the typed field and the
    // listener, while the listener is set on the untyped view.
    view = Utils.findRequiredView(source, R.id.edit_module, "field 'editModule' and method 'onEditModuleClicked'");
    target.editModule = Utils.castView(view, R.id.edit_module, "field 'editModule'", TextView.class);
    editModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditModuleClicked();
      }
    });
    target.textTester = Utils.findRequiredViewAsType(source, R.id.text_tester, "field 'textTester'", TextView.class);
    target.editTester = Utils.findRequiredViewAsType(source, R.id.edit_tester, "field 'editTester'", EditText.class);
    target.textDealer = Utils.findRequiredViewAsType(source, R.id.text_dealer, "field 'textDealer'", TextView.class);
    target.editDealer = Utils.findRequiredViewAsType(source, R.id.edit_dealer, "field 'editDealer'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'onCancleClicked'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onCancleClicked and onSureClicked receive the clicked view, while the other handlers are
        // called with no argument.
        target.onCancleClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onSureClicked'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    sureView = view;
    // A rapid double tap on this view calls onSureClicked once, since the second click arrives
    // before the debouncer re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSureClicked(p0);
      }
    });
    target.attachmentCount = Utils.findRequiredViewAsType(source, R.id.attachment_count, "field 'attachmentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_attachment, "field 'sendAttachment' and method 'onSendAttachmentClicked'");
    target.sendAttachment = Utils.castView(view, R.id.send_attachment, "field 'sendAttachment'", TextView.class);
    sendAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendAttachmentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_attachment, "field 'addAttachment' and method 'onAddAttachmentClicked'");
    target.addAttachment = Utils.castView(view, R.id.add_attachment, "field 'addAttachment'", TextView.class);
    addAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAttachmentClicked();
      }
    });
    // Bound as a plain View, so the attachment layout may be any view class.
    target.layoutAtta = Utils.findRequiredView(source, R.id.layout_atta, "field 'layoutAtta'");
    // Only a click method is named for this id, so nothing is written to the activity and
    // bugListView is the binding's only reference to the view.
    view = Utils.findRequiredView(source, R.id.bug_list, "method 'onBugListClicked'");
    bugListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBugListClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClearClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VPDMBugActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContent = null;
    target.textReporter = null;
    target.editReporter = null;
    target.textContact = null;
    target.editContact = null;
    target.textModule = null;
    target.editModule = null;
    target.textTester = null;
    target.editTester = null;
    target.textDealer = null;
    target.editDealer = null;
    target.cancle = null;
    target.sure = null;
    target.attachmentCount = null;
    target.sendAttachment = null;
    target.addAttachment = null;
    target.layoutAtta = null;

    // Runs after the activity fields are nulled, so it relies on the binding's own view
    // references; without it each view would keep a listener that holds the activity.
    editModuleView.setOnClickListener(null);
    editModuleView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    sendAttachmentView.setOnClickListener(null);
    sendAttachmentView = null;
    addAttachmentView.setOnClickListener(null);
    addAttachmentView = null;
    bugListView.setOnClickListener(null);
    bugListView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
