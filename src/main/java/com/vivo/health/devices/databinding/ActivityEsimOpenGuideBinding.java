/*
 * Binds the activity_esim_open_guide layout, whose HealthLinearLayout root also serves as the
 * container field and holds one TextView. bind takes the container straight from the root and
 * looks up only the text under id tvEsimOpenGuidePathContent. That TextView is therefore the only
 * view whose absence is reported.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.devices.R;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityEsimOpenGuideBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final HealthLinearLayout container;

  @NonNull
  public final TextView pathContent;

  public ActivityEsimOpenGuideBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthLinearLayout container, @NonNull TextView pathContent) {
    this.rootView = rootView;
    this.container = container;
    this.pathContent = pathContent;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsimOpenGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsimOpenGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so bind always receives the layout root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_esim_open_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsimOpenGuideBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // A root that is not a HealthLinearLayout throws ClassCastException here, before any id
      // lookup.
      HealthLinearLayout container = (HealthLinearLayout) rootView;

      id = R.id.tvEsimOpenGuidePathContent;
      TextView pathContent = ViewBindings.findChildViewById(rootView, id);
      if (pathContent == null) {
        break missingId;
      }

      return new ActivityEsimOpenGuideBinding((HealthLinearLayout) rootView, container,
          pathContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
