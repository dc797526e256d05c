/*
 * Wraps the guide_content_view layout, whose root is a single ImageView with no child views to
 * look up. inflate creates the view and passes it to bind, which only checks for null and casts,
 * so the holder exposes nothing but the root.
 */
package com.vivo.health.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.main.R;

public final class GuideContentViewBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  public GuideContentViewBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so bind receives the ImageView itself rather than parent.
    View root = inflater.inflate(R.layout.guide_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideContentViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only validation. A non-ImageView root instead fails with
    // ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GuideContentViewBinding((ImageView) rootView);
  }
}
