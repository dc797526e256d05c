/*
 * Binds the nickname screen: the edit text and counter text become plain fields, while the clear
 * icon and confirm button are both fields and click targets that forward through debounced
 * listeners to activity methods. The binder keeps those two clickable views so that unbind can
 * detach their listeners after nulling the activity's fields.
 */
package com.vivo.health.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NickNameActivity_ViewBinding implements Unbinder {
  public NickNameActivity activity;

  /**
   * These references exist only so unbind can remove the listeners set in the constructor.
   */
  public View inputClearView;

  public View sureView;

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity contextClass, View rootView) {
    this.activity = contextClass;
    contextClass.etNickName = Utils.findRequiredViewAsType(rootView, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    // The same view fills the ivInputClear field and receives the clear-click listener.
    View viewTmp1 = Utils.findRequiredView(rootView, R.id.iv_input_clear, "field 'ivInputClear' and method 'onInputClearClicked'");
    contextClass.ivInputClear = Utils.castView(viewTmp1, R.id.iv_input_clear, "field 'ivInputClear'", ImageView.class);
    inputClearView = viewTmp1;
    viewTmp1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.onInputClearClicked();
      }
    });
    contextClass.tvNum = Utils.findRequiredViewAsType(rootView, R.id.tv_num, "field 'tvNum'", TextView.class);
    // The confirm control is cast to TextView, so the layout must declare a TextView or a subclass
    // at this id.
    View viewTmp1_1 = Utils.findRequiredView(rootView, R.id.button_sure, "field 'buttonSure' and method 'onButtonSureClicked'");
    contextClass.buttonSure = Utils.castView(viewTmp1_1, R.id.button_sure, "field 'buttonSure'", TextView.class);
    sureView = viewTmp1_1;
    viewTmp1_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.onButtonSureClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameActivity contextClass = activity;
    // A second call finds activity already null and throws.
    if (contextClass == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;
    contextClass.etNickName = null;
    contextClass.ivInputClear = null;
    contextClass.tvNum = null;
    contextClass.buttonSure = null;
    // Removing the listeners frees the captured activity reference held by each anonymous
    // listener.
    inputClearView.setOnClickListener(null);
    inputClearView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
