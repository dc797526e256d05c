/*
 * Binds the activity_my_dial layout, a FrameLayout root holding a HealthLoadingView, a
 * NestedScrollLayout and a RecyclerView. bind finds them under my_dial_page_loading,
 * nestedScrollLayout and rv_my_dial, in that order, and builds the object only once all three
 * exist. inflate inflates the layout and passes its root to bind.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityMyDialBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HealthLoadingView pageLoading;

  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  @NonNull
  public final RecyclerView rvMyDial;

  public ActivityMyDialBinding(@NonNull FrameLayout rootView,
      @NonNull HealthLoadingView pageLoading, @NonNull NestedScrollLayout nestedScrollLayout,
      @NonNull RecyclerView rvMyDial) {
    this.rootView = rootView;
    this.pageLoading = pageLoading;
    this.nestedScrollLayout = nestedScrollLayout;
    this.rvMyDial = rvMyDial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyDialBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the returned view is the layout root; addView below attaches it
    // on request and throws on a null parent.
    View root = inflater.inflate(R.layout.activity_my_dial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDialBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // Checked first, so if both the loading view and the list are absent, the exception names
      // my_dial_page_loading.
      id = R.id.my_dial_page_loading;
      HealthLoadingView pageLoading = ViewBindings.findChildViewById(rootView, id);
      if (pageLoading == null) {
        break missingId;
      }

      id = R.id.nestedScrollLayout;
      NestedScrollLayout nestedScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollLayout == null) {
        break missingId;
      }

      id = R.id.rv_my_dial;
      RecyclerView rvMyDial = ViewBindings.findChildViewById(rootView, id);
      if (rvMyDial == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException for any other root type.
      return new ActivityMyDialBinding((FrameLayout) rootView, pageLoading, nestedScrollLayout,
          rvMyDial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
