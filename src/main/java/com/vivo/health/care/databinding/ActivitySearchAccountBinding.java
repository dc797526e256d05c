/*
 * Binds the account-search layout, whose ConstraintLayout root holds an EditText, three
 * HealthTextViews, an ImageView, a HealthButton, a LinearLayout and a plain divider View. bind
 * resolves these eight children by id in a fixed order. The two inflate overloads create the view
 * tree and pass it to bind. Fields are final and set only in the constructor, so a binding keeps
 * pointing at the views it was built with for its whole lifetime.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;

public final class ActivitySearchAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HealthButton btnNextStep;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final EditText etPhoneOrEmail;

  @NonNull
  public final ImageView ivSelectContact;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final HealthTextView tvAreaCode;

  @NonNull
  public final HealthTextView tvChangeInputType;

  @NonNull
  public final HealthTextView tvTips;

  /**
   * Takes the views as given and checks nothing, so bind is where the layout's contents are
   * verified.
   */
  public ActivitySearchAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull HealthButton btnNextStep, @NonNull View dividerBottom,
      @NonNull EditText etPhoneOrEmail, @NonNull ImageView ivSelectContact,
      @NonNull LinearLayout linearLayout, @NonNull HealthTextView tvAreaCode,
      @NonNull HealthTextView tvChangeInputType, @NonNull HealthTextView tvTips) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.dividerBottom = dividerBottom;
    this.etPhoneOrEmail = etPhoneOrEmail;
    this.ivSelectContact = ivSelectContact;
    this.linearLayout = linearLayout;
    this.tvAreaCode = tvAreaCode;
    this.tvChangeInputType = tvChangeInputType;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a root with no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_search_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAccountBinding bind(@NonNull View rootView) {
    // Each lookup assigns id first, so whichever lookup breaks out leaves id equal to the missing
    // view's id for the message below.
    int id;
    missingId: {
      id = R.id.btnNextStep;
      HealthButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.dividerBottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.etPhoneOrEmail;
      EditText etPhoneOrEmail = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneOrEmail == null) {
        break missingId;
      }

      id = R.id.ivSelectContact;
      ImageView ivSelectContact = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContact == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // The null check only covers absence. A view with this id that is not a LinearLayout makes
      // the generic lookup throw ClassCastException instead.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tvAreaCode;
      HealthTextView tvAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaCode == null) {
        break missingId;
      }

      id = R.id.tvChangeInputType;
      HealthTextView tvChangeInputType = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeInputType == null) {
        break missingId;
      }

      id = R.id.tvTips;
      HealthTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // At this point all eight children exist, and the cast then requires the root to be a
      // ConstraintLayout.
      return new ActivitySearchAccountBinding((ConstraintLayout) rootView, btnNextStep,
          dividerBottom, etPhoneOrEmail, ivSelectContact, linearLayout, tvAreaCode,
          tvChangeInputType, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
