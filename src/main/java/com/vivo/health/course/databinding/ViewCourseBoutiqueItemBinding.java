/*
 * Binds the layout view_course_boutique_item: inflate builds the tree and passes its root to bind.
 * bind finds five children by id in a fixed order, then wraps them with the root cast to
 * ConstraintLayout. The children are an AppCompatImageView, a CardView, a plain View and two
 * AppCompatTextViews. The first id not found ends the search with a NullPointerException naming
 * it.
 */
package com.vivo.health.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.course.R;

public final class ViewCourseBoutiqueItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field's id is its name in snake case with a course_ prefix, for example coverImage from
   * course_cover_image and descText from course_desc_text.
   */
  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final CardView coverWrapper;

  /**
   * coverWrapperBg is typed as a plain View, so a view of any class with id
   * course_cover_wrapper_bg satisfies the lookup.
   */
  @NonNull
  public final View coverWrapperBg;

  @NonNull
  public final AppCompatTextView descText;

  @NonNull
  public final AppCompatTextView nameText;

  public ViewCourseBoutiqueItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coverImage, @NonNull CardView coverWrapper,
      @NonNull View coverWrapperBg, @NonNull AppCompatTextView descText,
      @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.coverWrapper = coverWrapper;
    this.coverWrapperBg = coverWrapperBg;
    this.descText = descText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCourseBoutiqueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCourseBoutiqueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the new root; attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_course_boutique_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCourseBoutiqueItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID that was not found.
    int id;
    missingId: {
      id = R.id.course_cover_image;
      // findChildViewById is generic and the result is cast on assignment, so a view with the
      // right id but a different class throws ClassCastException here rather than yielding null.
      AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.course_cover_wrapper;
      CardView coverWrapper = ViewBindings.findChildViewById(rootView, id);
      if (coverWrapper == null) {
        break missingId;
      }

      id = R.id.course_cover_wrapper_bg;
      View coverWrapperBg = ViewBindings.findChildViewById(rootView, id);
      if (coverWrapperBg == null) {
        break missingId;
      }

      id = R.id.course_desc_text;
      AppCompatTextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.course_name_text;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root cast can still throw ClassCastException
      // if the root is not a ConstraintLayout.
      return new ViewCourseBoutiqueItemBinding((ConstraintLayout) rootView, coverImage, coverWrapper,
          coverWrapperBg, descText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
