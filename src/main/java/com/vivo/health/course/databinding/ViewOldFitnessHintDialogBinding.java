/*
 * Binds the hint dialog layout: a LinearLayout root holding a FitnessCardView and a hint text.
 * inflate builds the tree from the layout resource and passes its root to bind, which finds both
 * children by id or throws, naming the first one that is absent.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;
import com.vivo.health.course.widget.FitnessCardView;
import com.vivo.health.widget.HealthTextView;

public final class ViewOldFitnessHintDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FitnessCardView fitnessCardView;

  @NonNull
  public final HealthTextView hintText;

  public ViewOldFitnessHintDialogBinding(@NonNull LinearLayout rootView,
      @NonNull FitnessCardView fitnessCardView, @NonNull HealthTextView hintText) {
    this.rootView = rootView;
    this.fitnessCardView = fitnessCardView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOldFitnessHintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is created detached, and the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOldFitnessHintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, so root is the layout root even when a parent is
    // given; the parent then receives it through addView.
    View root = inflater.inflate(R.layout.view_old_fitness_hint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOldFitnessHintDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fitnessCardView;
      FitnessCardView fitnessCardView = ViewBindings.findChildViewById(rootView, id);
      if (fitnessCardView == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      HealthTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewOldFitnessHintDialogBinding((LinearLayout) rootView, fitnessCardView,
          hintText);
    }
    // Reached only through a break, while id still holds the lookup that returned null, for
    // example tv_hint when the card was found but the text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
