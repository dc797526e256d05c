/*
 * Binds DetectReportActivity's report list and back-to-top button from an inflated layout and
 * sends debounced taps on that button to onBackTopClick. unbind clears both fields and the
 * listener, and may run only once.
 */
package com.vivo.skin.ui.report;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.skin.R;

public class DetectReportActivity_ViewBinding implements Unbinder {
  public DetectReportActivity boundActivity;

  public View backTopButton;

  @UiThread
  public DetectReportActivity_ViewBinding(final DetectReportActivity target, View source) {
    boundActivity = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_report, "field 'mRecyclerView'", RecyclerView.class);
    backTopButton = Utils.findRequiredView(source, R.id.btn_back_top, "field 'mBtnBackTop' and method 'onBackTopClick'");
    // The same view is held twice: castView checks that it is a Button for the activity's field,
    // while backTopButton keeps a reference unbind can still use after mBtnBackTop is nulled.
    target.mBtnBackTop = Utils.castView(backTopButton, R.id.btn_back_top, "field 'mBtnBackTop'", Button.class);
    backTopButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackTopClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectReportActivity target = boundActivity;
    // Null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    boundActivity = null;

    target.mRecyclerView = null;
    target.mBtnBackTop = null;

    backTopButton.setOnClickListener(null);
    backTopButton = null;
  }
}
