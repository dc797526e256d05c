/*
 * Binds item_care_state_option_card: a HealthConstraintLayout root holding an ImageView ivOption,
 * an option title tvShareOption and its description tvShareOptionDesc. The inflate overloads
 * produce the root and pass it to bind. bind resolves the three children in order and constructs
 * the binding only when all are found.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;

public final class ItemCareStateOptionCardBinding implements ViewBinding {
  @NonNull
  public final HealthConstraintLayout root;

  @NonNull
  public final ImageView optionImage;

  @NonNull
  public final HealthTextView shareOptionText;

  @NonNull
  public final HealthTextView shareOptionDescText;

  /**
   * Each view is stored unchanged. The constructor does no checks, so bind is where absent views
   * are caught.
   */
  public ItemCareStateOptionCardBinding(@NonNull HealthConstraintLayout root,
      @NonNull ImageView optionImage, @NonNull HealthTextView shareOptionText,
      @NonNull HealthTextView shareOptionDescText) {
    this.root = root;
    this.optionImage = optionImage;
    this.shareOptionText = shareOptionText;
    this.shareOptionDescText = shareOptionDescText;
  }

  @Override
  @NonNull
  public HealthConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareStateOptionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareStateOptionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_care_state_option_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareStateOptionCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is reassigned before every lookup so that the break carries the current child's id. A
    // layout missing only tvShareOptionDesc passes two lookups and reports tvShareOptionDesc.
    missingId: {
      id = R.id.ivOption;
      ImageView optionImage = ViewBindings.findChildViewById(rootView, id);
      if (optionImage == null) {
        break missingId;
      }

      id = R.id.tvShareOption;
      HealthTextView shareOptionText = ViewBindings.findChildViewById(rootView, id);
      if (shareOptionText == null) {
        break missingId;
      }

      id = R.id.tvShareOptionDesc;
      HealthTextView shareOptionDescText = ViewBindings.findChildViewById(rootView, id);
      if (shareOptionDescText == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found, so a wrong root type
      // surfaces as a ClassCastException rather than a missing-view message.
      return new ItemCareStateOptionCardBinding((HealthConstraintLayout) rootView, optionImage,
          shareOptionText, shareOptionDescText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
