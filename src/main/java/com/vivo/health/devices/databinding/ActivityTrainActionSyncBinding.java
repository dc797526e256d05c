/*
 * Holds the views of activity_train_action_sync: a FrameLayout root with a contentLayout
 * LinearLayout, a RecyclerView and a HealthLoadingView. inflate builds the tree and passes its
 * root to bind. bind finds the three children by id in the order contentLayout, recyclerView,
 * loadingView, and returns the binding or throws NullPointerException naming the first one
 * missing.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthLoadingView;

/**
 * Binds activity_train_action_sync. The strength training actions of the watch, in their order.
 */
public final class ActivityTrainActionSyncBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout roots of the other bindings here, this root is a FrameLayout, so
   * getRoot returns that type and bind casts to it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HealthLoadingView loadingView;

  public ActivityTrainActionSyncBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull HealthLoadingView loadingView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrainActionSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrainActionSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's LayoutParams; attachToRoot is false, so the inflated root
    // comes back rather than parent.
    View root = inflater.inflate(R.layout.activity_train_action_sync, parent, false);
    if (attachToParent) {
      // attachToParent set with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrainActionSyncBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // bind only finds this RecyclerView. It sets no adapter or layout manager on it, so the
      // caller must supply both before any items show.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // A root element that is not a FrameLayout throws ClassCastException at this cast.
      return new ActivityTrainActionSyncBinding((FrameLayout) rootView, contentLayout, recyclerView, loadingView);
    }
    // For example, when only loadingView is absent, the first two lookups succeed and the message
    // ends in id/loadingView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
