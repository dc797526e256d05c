/*
 * Binds the QR scanner view, album icon, top bar and back icon of an ESimScanActivity, and routes
 * album-icon clicks to onAlbumClick. The album view is also kept in albumIcon, so unbind can
 * remove its listener after the activity's fields are nulled. The constructor must run before
 * unbind, which may run only once.
 */
package com.vivo.health.devices.watch.euicc.ui.scan;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.scan.lib.analysis.QRCodeView;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthImageView;

public class ESimScanActivity_ViewBinding implements Unbinder {
  public ESimScanActivity target;

  /**
   * Kept apart from target.ivAlbum because unbind nulls the activity's field first and still needs
   * the view to detach its listener.
   */
  public View albumIcon;

  @UiThread
  public ESimScanActivity_ViewBinding(ESimScanActivity target, View source) {
    this.target = target;

    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.qr_code_view, "field 'mQRCodeView'", QRCodeView.class);
    View view;
    // findRequiredView returns a plain View, so the same view can be cast for the field and also
    // given a listener. castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_album, "field 'ivAlbum' and method 'onAlbumClick'");
    target.ivAlbum = Utils.castView(view, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    albumIcon = view;
    // DebouncingOnClickListener ignores clicks that come too soon after one it has already
    // handled, so rapid taps reach onAlbumClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlbumClick(v);
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", ConstraintLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'backButton'", HealthImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ESimScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;
    target.ivAlbum = null;
    target.topView = null;
    target.backButton = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    albumIcon.setOnClickListener(null);
    albumIcon = null;
  }
}
