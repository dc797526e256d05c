/*
 * Binds the fragment_action_list_view layout, whose root is a NestedScrollLayout holding a
 * HealthLoadingView, a TextureView and four HealthTextViews. inflate builds the tree and hands the
 * root to bind. bind finds the six children by id and builds the holder only if none is missing;
 * otherwise it throws with the missing id's name.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class FragmentActionListViewBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final HealthLoadingView loadingView;

  /**
   * Typed as the platform TextureView; the view under the id textureView must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final HealthTextView tvBreathe;

  @NonNull
  public final HealthTextView tvFrequentFault;

  @NonNull
  public final HealthTextView tvProcess;

  @NonNull
  public final HealthTextView tvSense;

  public FragmentActionListViewBinding(@NonNull NestedScrollLayout rootView,
      @NonNull HealthLoadingView loadingView, @NonNull TextureView textureView,
      @NonNull HealthTextView tvBreathe, @NonNull HealthTextView tvFrequentFault,
      @NonNull HealthTextView tvProcess, @NonNull HealthTextView tvSense) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.textureView = textureView;
    this.tvBreathe = tvBreathe;
    this.tvFrequentFault = tvFrequentFault;
    this.tvProcess = tvProcess;
    this.tvSense = tvSense;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent set to false, so addView
   * is never reached.
   */
  @NonNull
  public static FragmentActionListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActionListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on to the inflater; addView below attaches the root once, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_action_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActionListViewBinding bind(@NonNull View rootView) {
    // The lookup order is loadingView, textureView, tv_breathe, tv_frequentFault, tv_process,
    // tv_sense; the first null wins, so a layout missing both tv_process and tv_sense reports
    // tv_process.
    int id;
    missingId: {
      id = R.id.loadingView;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.tv_breathe;
      HealthTextView tvBreathe = ViewBindings.findChildViewById(rootView, id);
      if (tvBreathe == null) {
        break missingId;
      }

      id = R.id.tv_frequentFault;
      HealthTextView tvFrequentFault = ViewBindings.findChildViewById(rootView, id);
      if (tvFrequentFault == null) {
        break missingId;
      }

      id = R.id.tv_process;
      HealthTextView tvProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvProcess == null) {
        break missingId;
      }

      id = R.id.tv_sense;
      HealthTextView tvSense = ViewBindings.findChildViewById(rootView, id);
      if (tvSense == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a NestedScrollLayout for this
      // cast to succeed.
      return new FragmentActionListViewBinding((NestedScrollLayout) rootView, loadingView,
          textureView, tvBreathe, tvFrequentFault, tvProcess, tvSense);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
