/*
 * ButterKnife binding for ExampleActivity. It fills mTvOutput and wires the test button to
 * onBtnTestClick through a debouncing listener, keeping the button view so unbind can detach it.
 * Unbind can run only once per binding.
 */
package com.vivo.health.devices.watch.example.devProcess.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.devices.R;

public class ExampleActivity_ViewBinding implements Unbinder {
  public ExampleActivity target;

  public View viewBtnTest;

  @UiThread
  public ExampleActivity_ViewBinding(final ExampleActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if tv_output is absent from the layout or is not a TextView.
    target.mTvOutput = Utils.findRequiredViewAsType(source, R.id.tv_output, "field 'mTvOutput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onBtnTestClick'");
    viewBtnTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnTestClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExampleActivity target = this.target;
    // A repeated unbind throws rather than touching fields of a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOutput = null;

    // Removing the listener drops the button's reference to the activity held by the anonymous
    // listener.
    viewBtnTest.setOnClickListener(null);
    viewBtnTest = null;
  }
}
