/*
 * Binds the dialog_create_avatar layout. inflate builds the view tree, bind looks up three
 * HealthTextView entries and two HealthLineView dividers under the LinearLayout root, and the
 * constructor keeps all six references in final fields. bind either returns a binding with every
 * field set or throws, naming the first id it could not find.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthTextView;

public final class DialogCreateAvatarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HealthTextView createAvatarByAlbum;

  @NonNull
  public final HealthTextView createAvatarByCamera;

  @NonNull
  public final HealthTextView createFromLibrary;

  @NonNull
  public final HealthLineView divider1;

  @NonNull
  public final HealthLineView divider2;

  /**
   * Stores the references as passed without checking them, so bind is the path that guarantees
   * they are non-null.
   */
  public DialogCreateAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull HealthTextView createAvatarByAlbum, @NonNull HealthTextView createAvatarByCamera,
      @NonNull HealthTextView createFromLibrary, @NonNull HealthLineView divider1,
      @NonNull HealthLineView divider2) {
    this.rootView = rootView;
    this.createAvatarByAlbum = createAvatarByAlbum;
    this.createAvatarByCamera = createAvatarByCamera;
    this.createFromLibrary = createFromLibrary;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root. A given parent only
    // supplies LayoutParams, and the addView below attaches the root by hand.
    View root = inflater.inflate(R.layout.dialog_create_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateAvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Lookups run in field order and stop at the first null. For example, if only divider2 is
    // absent, the first four succeed and id still holds R.id.divider2 when the block exits.
    missingId: {
      id = R.id.create_avatar_by_album;
      HealthTextView createAvatarByAlbum = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarByAlbum == null) {
        break missingId;
      }

      id = R.id.create_avatar_by_camera;
      HealthTextView createAvatarByCamera = ViewBindings.findChildViewById(rootView, id);
      if (createAvatarByCamera == null) {
        break missingId;
      }

      id = R.id.create_from_library;
      HealthTextView createFromLibrary = ViewBindings.findChildViewById(rootView, id);
      if (createFromLibrary == null) {
        break missingId;
      }

      id = R.id.divider1;
      HealthLineView divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      HealthLineView divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      // The root cast comes last, so a root that isn't a LinearLayout throws ClassCastException
      // only after all five children were found.
      return new DialogCreateAvatarBinding((LinearLayout) rootView, createAvatarByAlbum,
          createAvatarByCamera, createFromLibrary, divider1, divider2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
