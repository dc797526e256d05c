/*
 * Holds typed references to the views of the activity_acg_watch_dial layout, so callers need no
 * per-view lookups. Callers either call inflate, which inflates the layout and hands its root to
 * bind, or call bind directly on a root they already hold. bind resolves six child views by id and
 * builds the object only after that, so every field is set once construction succeeds. The root
 * must be a FrameLayout, because bind casts it to one.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.generic.widget.DialBorderSingleView;
import com.vivo.health.devices.watch.dial.newDial.VHDrawDialPhotoViewKt;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityAcgWatchDialBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final VHDrawDialPhotoViewKt dialPreview;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final DialBorderSingleView previewBg;

  @NonNull
  public final RecyclerView rvOption;

  @NonNull
  public final NestedScrollLayout scrollLayout;

  public ActivityAcgWatchDialBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull VHDrawDialPhotoViewKt dialPreview,
      @NonNull HealthLoadingView loadingView, @NonNull DialBorderSingleView previewBg,
      @NonNull RecyclerView rvOption, @NonNull NestedScrollLayout scrollLayout) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.dialPreview = dialPreview;
    this.loadingView = loadingView;
    this.previewBg = previewBg;
    this.rvOption = rvOption;
    this.scrollLayout = scrollLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAcgWatchDialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAcgWatchDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always using false for attach lets the inflater take the parent's
    // layout params without adding the view, so bind receives the layout root rather than the
    // parent. Attachment happens below only when asked. If attachToParent is true, parent must not
    // be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_acg_watch_dial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAcgWatchDialBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // Lookups run in this fixed order and id is set before each one, so when several views are
      // missing only the first in this order is named.
      id = R.id.clRoot;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.dialPreview;
      VHDrawDialPhotoViewKt dialPreview = ViewBindings.findChildViewById(rootView, id);
      if (dialPreview == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.previewBg;
      DialBorderSingleView previewBg = ViewBindings.findChildViewById(rootView, id);
      if (previewBg == null) {
        break missingId;
      }

      id = R.id.rvOption;
      RecyclerView rvOption = ViewBindings.findChildViewById(rootView, id);
      if (rvOption == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout, for example when bind
      // is handed the root of another layout.
      return new ActivityAcgWatchDialBinding((FrameLayout) rootView, clRoot, dialPreview,
          loadingView, previewBg, rvOption, scrollLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
