/*
 * Binds the dialog_widget_preview layout: a RelativeLayout root holding an ImageView ivPreview and
 * a HealthTextView tvContent. inflate builds the view tree and passes it to bind. bind resolves
 * ivPreview first and then tvContent, and stops at the first view it cannot find.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;

public final class DialogWidgetPreviewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final HealthTextView content;

  @NonNull
  public final ImageView preview;

  /**
   * The constructor takes preview before content, while the fields declare content first. Callers
   * must follow the parameter order.
   */
  public DialogWidgetPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView preview, @NonNull HealthTextView content) {
    this.rootView = rootView;
    this.content = content;
    this.preview = preview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWidgetPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_widget_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWidgetPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both views are missing, the error names ivPreview.
      id = R.id.ivPreview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps it pointing at the latest attempt, which is the id
      // the error path reports.
      id = R.id.tvContent;
      HealthTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new DialogWidgetPreviewBinding((RelativeLayout) rootView, preview, content);
    }
    // This is reached only through a break, so id always holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
