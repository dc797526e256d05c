/*
 * Binds the my-QR-code screen, rooted at a HealthLinearLayout, to a HealthConstraintLayout, a
 * CircleImageView, an ImageView and four HealthTextViews. inflate creates the tree and passes it
 * to bind, which looks up the seven children by ID in order and throws on the first one missing.
 * Not every field name matches its ID: the view found under clQrcode is kept as qrcodeLayout.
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

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthConstraintLayout;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityMyQrcodeBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivQrCode;

  /**
   * Filled from the view with ID clQrcode, not from an ID named qrcodeLayout.
   */
  @NonNull
  public final HealthConstraintLayout qrcodeLayout;

  @NonNull
  public final HealthTextView textView;

  @NonNull
  public final HealthTextView tvRemark;

  @NonNull
  public final HealthTextView tvRequestCheckMyData;

  @NonNull
  public final HealthTextView tvShareDataToMe;

  /**
   * The argument order differs from the field declaration order: qrcodeLayout is second, ahead of
   * ivAvatar. bind passes the clQrcode view in that slot.
   */
  public ActivityMyQrcodeBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthConstraintLayout qrcodeLayout, @NonNull CircleImageView ivAvatar,
      @NonNull ImageView ivQrCode, @NonNull HealthTextView textView,
      @NonNull HealthTextView tvRemark, @NonNull HealthTextView tvRequestCheckMyData,
      @NonNull HealthTextView tvShareDataToMe) {
    this.rootView = rootView;
    this.qrcodeLayout = qrcodeLayout;
    this.ivAvatar = ivAvatar;
    this.ivQrCode = ivQrCode;
    this.textView = textView;
    this.tvRemark = tvRemark;
    this.tvRequestCheckMyData = tvRequestCheckMyData;
    this.tvShareDataToMe = tvShareDataToMe;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no parent layout params. Attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done below. A true attachToParent
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in order, starting with clQrcode. The first null leaves id at that view's ID
    // and breaks to the throw. For example, if tvRemark is missing, the four lookups before it
    // pass and tvRequestCheckMyData and tvShareDataToMe are never searched.
    missingId: {
      id = R.id.clQrcode;
      HealthConstraintLayout clQrcode = ViewBindings.findChildViewById(rootView, id);
      if (clQrcode == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.textView;
      HealthTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      HealthTextView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tvRequestCheckMyData;
      HealthTextView tvRequestCheckMyData = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestCheckMyData == null) {
        break missingId;
      }

      id = R.id.tvShareDataToMe;
      HealthTextView tvShareDataToMe = ViewBindings.findChildViewById(rootView, id);
      if (tvShareDataToMe == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the top view is not a HealthLinearLayout.
      // clQrcode fills the qrcodeLayout parameter.
      return new ActivityMyQrcodeBinding((HealthLinearLayout) rootView, clQrcode, ivAvatar,
          ivQrCode, textView, tvRemark, tvRequestCheckMyData, tvShareDataToMe);
    }
    // Turns the ID of the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
