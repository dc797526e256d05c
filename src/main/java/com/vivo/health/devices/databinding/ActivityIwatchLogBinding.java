/*
 * Holds the views of activity_iwatch_log: a root LinearLayout, the title, progressText, code and
 * content TextViews, a ProgressBar, and three Buttons (getLogBtn, copy, sync). inflate produces
 * the tree and hands its root to bind. bind looks up the eight children by id in field order and
 * builds the binding, or throws NullPointerException naming the first id that matched no view.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.devices.R;

/**
 * Binds activity_iwatch_log. Pulls the log of the Apple Watch and shows its upload code.
 */
public final class ActivityIwatchLogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button getLogBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView code;

  @NonNull
  public final Button copy;

  @NonNull
  public final Button sync;

  @NonNull
  public final TextView content;

  /**
   * Three Buttons and four TextViews are passed by position, so swapping getLogBtn, copy and sync
   * still compiles. Keep the argument order of the field declarations.
   */
  public ActivityIwatchLogBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull Button getLogBtn, @NonNull ProgressBar progressBar, @NonNull TextView progressText, @NonNull TextView code, @NonNull Button copy, @NonNull Button sync, @NonNull TextView content) {
    this.rootView = rootView;
    this.title = title;
    this.getLogBtn = getLogBtn;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.code = code;
    this.copy = copy;
    this.sync = sync;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIwatchLogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from the layout until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIwatchLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's LayoutParams. With attachToRoot false, the inflater
    // returns the root itself, which bind expects.
    View root = inflater.inflate(R.layout.activity_iwatch_log, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIwatchLogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.title;
      // The search covers only the views under this root, so ids such as title or content that
      // other layouts may also use match only views in this inflated tree.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.getLogBtn;
      Button getLogBtn = ViewBindings.findChildViewById(rootView, id);
      if (getLogBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.sync;
      Button sync = ViewBindings.findChildViewById(rootView, id);
      if (sync == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Casting assumes a LinearLayout root; another root class throws ClassCastException.
      return new ActivityIwatchLogBinding((LinearLayout) rootView, title, getLogBtn, progressBar, progressText, code, copy, sync, content);
    }
    // If copy is absent, the sync and content lookups never run and the message ends in id/copy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
