/*
 * Ties the inflated activity_esim_select_business layout to typed fields. Both inflate overloads
 * hand the inflated root to bind, which looks up seven child views in a fixed order. The first one
 * that is absent aborts the binding with a NullPointerException naming that id. The root is cast
 * to FrameLayout, so the layout must use one as its top view.
 */
package com.vivo.health.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.vivo.health.devices.R;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthLoadingView;

/**
 * Binds activity_esim_select_business. The ways to open the eSIM of an operator.
 */
public final class ActivityEsimSelectBusinessBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final HealthListContent cardViewEsim;

  @NonNull
  public final HealthListContent cardViewMini;

  @NonNull
  public final HealthListContent cardViewCtccSpecialTop;

  @NonNull
  public final HealthListContent cardViewCtccSpecialBottom;

  @NonNull
  public final View vProcessBack;

  @NonNull
  public final HealthLoadingView eesView;

  public ActivityEsimSelectBusinessBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout parentLayout, @NonNull HealthListContent cardViewEsim, @NonNull HealthListContent cardViewMini, @NonNull HealthListContent cardViewCtccSpecialTop, @NonNull HealthListContent cardViewCtccSpecialBottom, @NonNull View vProcessBack, @NonNull HealthLoadingView eesView) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.cardViewEsim = cardViewEsim;
    this.cardViewMini = cardViewMini;
    this.cardViewCtccSpecialTop = cardViewCtccSpecialTop;
    this.cardViewCtccSpecialBottom = cardViewCtccSpecialBottom;
    this.vProcessBack = vProcessBack;
    this.eesView = eesView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEsimSelectBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout parameters are ignored and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEsimSelectBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that attaching stays under this method's control; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_esim_select_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEsimSelectBusinessBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress, so a break reports the right view.
      id = R.id.parentLayout;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.cardViewEsim;
      // The generic lookup result is cast to HealthListContent; a different view class under this
      // id throws ClassCastException rather than breaking out.
      HealthListContent cardViewEsim = ViewBindings.findChildViewById(rootView, id);
      if (cardViewEsim == null) {
        break missingId;
      }

      id = R.id.cardViewMini;
      HealthListContent cardViewMini = ViewBindings.findChildViewById(rootView, id);
      if (cardViewMini == null) {
        break missingId;
      }

      id = R.id.cardViewCtccSpecialTop;
      HealthListContent cardViewCtccSpecialTop = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCtccSpecialTop == null) {
        break missingId;
      }

      id = R.id.cardViewCtccSpecialBottom;
      HealthListContent cardViewCtccSpecialBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCtccSpecialBottom == null) {
        break missingId;
      }

      id = R.id.vProcessBack;
      // Typed as plain View, so any view class under this id is accepted.
      View vProcessBack = ViewBindings.findChildViewById(rootView, id);
      if (vProcessBack == null) {
        break missingId;
      }

      id = R.id.eesView;
      // The last lookup; if it fails, every earlier view was found.
      HealthLoadingView eesView = ViewBindings.findChildViewById(rootView, id);
      if (eesView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ActivityEsimSelectBusinessBinding((FrameLayout) rootView, parentLayout, cardViewEsim, cardViewMini, cardViewCtccSpecialTop, cardViewCtccSpecialBottom, vProcessBack, eesView);
    }
    // Reports only the first missing view, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
