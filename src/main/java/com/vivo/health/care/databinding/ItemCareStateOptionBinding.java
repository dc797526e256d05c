/*
 * Binds item_care_state_option: a HealthFrameLayout root containing one text view, tvShareOption.
 * bind looks up that child before casting the root. A missing child is therefore reported by id,
 * while a root of another type fails only afterwards, with a ClassCastException.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthFrameLayout;

public final class ItemCareStateOptionBinding implements ViewBinding {
  @NonNull
  public final HealthFrameLayout root;

  @NonNull
  public final HealthTextView shareOptionText;

  public ItemCareStateOptionBinding(@NonNull HealthFrameLayout root,
      @NonNull HealthTextView shareOptionText) {
    this.root = root;
    this.shareOptionText = shareOptionText;
  }

  @Override
  @NonNull
  public HealthFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCareStateOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCareStateOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted here only for layout params. Attaching, when requested, is done by
    // addView, so bind always receives the layout root itself.
    View root = inflater.inflate(R.layout.item_care_state_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCareStateOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // With a single required child the labeled block has one exit. id already holds tvShareOption
    // when the break happens, and that name goes into the exception.
    missingId: {
      id = R.id.tvShareOption;
      HealthTextView shareOptionText = ViewBindings.findChildViewById(rootView, id);
      if (shareOptionText == null) {
        break missingId;
      }

      return new ItemCareStateOptionBinding((HealthFrameLayout) rootView, shareOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
