/*
 * Binds the web_agent layout, whose root is itself the ReboundLayout container, so inflate builds
 * the view tree and bind wraps that root without any child lookup.
 */
package com.vivo.health.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vivo.health.framework.R;
import com.vivo.ic.rebound.widget.ReboundLayout;

public final class WebAgentBinding implements ViewBinding {
  @NonNull
  public final ReboundLayout rootView;

  @NonNull
  public final ReboundLayout agentContainer;

  public WebAgentBinding(@NonNull ReboundLayout rootView,
      @NonNull ReboundLayout agentContainer) {
    this.rootView = rootView;
    this.agentContainer = agentContainer;
  }

  @Override
  @NonNull
  public ReboundLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebAgentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and adds the root to parent afterwards only when asked; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.web_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebAgentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as agentContainer, so both fields hold the same view; a root of another
    // type throws ClassCastException here.
    ReboundLayout agentContainer = (ReboundLayout) rootView;

    return new WebAgentBinding((ReboundLayout) rootView, agentContainer);
  }
}
