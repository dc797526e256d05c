/*
 * Binds the QR-code scanning layout: a ConstraintLayout root containing a HealthBaseTitle, a
 * HealthCareQRCodeView, an album image and label, a ClickableSpanTextView and a plain click View.
 * inflate builds the tree and passes its root to bind, which finds six children by id and then
 * builds the binding. The root is stored twice, as rootView and as container. Any missing child
 * makes bind throw, naming that child's resource.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.privacycompliance.ClickableSpanTextView;
import com.vivo.framework.scan.lib.analysis.HealthCareQRCodeView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class ActivityScanQrcodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthBaseTitle baseTitle;

  @NonNull
  public final View clickView;

  @NonNull
  public final HealthImageView ivAlbum;

  @NonNull
  public final HealthCareQRCodeView qrCodeView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ClickableSpanTextView tvContent;

  @NonNull
  public final HealthTextView tvToAlbum;

  public ActivityScanQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthBaseTitle baseTitle, @NonNull View clickView,
      @NonNull HealthImageView ivAlbum, @NonNull HealthCareQRCodeView qrCodeView,
      @NonNull ConstraintLayout container, @NonNull ClickableSpanTextView tvContent,
      @NonNull HealthTextView tvToAlbum) {
    this.rootView = rootView;
    this.baseTitle = baseTitle;
    this.clickView = clickView;
    this.ivAlbum = ivAlbum;
    this.qrCodeView = qrCodeView;
    this.container = container;
    this.tvContent = tvContent;
    this.tvToAlbum = tvToAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title's id is base_title, with an underscore, unlike the camel-case ids of the other
      // children.
      id = R.id.base_title;
      HealthBaseTitle baseTitle = ViewBindings.findChildViewById(rootView, id);
      if (baseTitle == null) {
        break missingId;
      }

      // Typed as plain View, so any view carrying this id satisfies the lookup; only its presence
      // is checked.
      id = R.id.clickView;
      View clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.ivAlbum;
      HealthImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.qrCodeView;
      HealthCareQRCodeView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      // The root layout itself is also exposed as the container
      ConstraintLayout container = (ConstraintLayout) rootView;

      // container needed no lookup, so the root can never be the view reported missing. The cast
      // above and the one at construction both require a ConstraintLayout root.
      id = R.id.tvContent;
      ClickableSpanTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvToAlbum;
      HealthTextView tvToAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvToAlbum == null) {
        break missingId;
      }

      // rootView and container receive the same object, so changing constraints or children
      // through either field affects one and the same layout.
      return new ActivityScanQrcodeBinding((ConstraintLayout) rootView, baseTitle, clickView,
          ivAlbum, qrCodeView, container, tvContent, tvToAlbum);
    }
    // id still holds the value set just before the failed lookup. For example, if tvToAlbum is
    // absent, the reported name ends in id/tvToAlbum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
