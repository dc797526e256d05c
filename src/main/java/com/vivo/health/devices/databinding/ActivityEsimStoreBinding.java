/*
 * Binds the activity_esim_store layout, a LinearLayout root with a TextView under tv_scan and a
 * WebView of the imported v5 webkit type under webView. bind checks tv_scan before webView, so
 * when both are missing only tv_scan is named in the exception. inflate inflates the layout and
 * defers to bind.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.v5.webkit.WebView;

public final class ActivityEsimStoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final WebView webView;

  public ActivityEsimStoreBinding(@NonNull LinearLayout rootView, @NonNull TextView tvScan,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.tvScan = tvScan;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsimStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsimStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only, and the root is attached below on request, so bind sees
    // the layout root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_esim_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsimStoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.tv_scan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type.
      return new ActivityEsimStoreBinding((LinearLayout) rootView, tvScan, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
