/*
 * Binds the dialog_nick_remark layout. inflate builds the tree under a LinearLayout root, bind
 * finds a TextView, an EditText and a HealthLineView by id, and the constructor stores the four
 * references. A missing child aborts bind with a NullPointerException naming that id, so a
 * returned binding has every field set.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthLineView;

public final class DialogNickRemarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView changeOne;

  @NonNull
  public final EditText commonDialogMessage;

  @NonNull
  public final HealthLineView editLine;

  public DialogNickRemarkBinding(@NonNull LinearLayout rootView, @NonNull TextView changeOne,
      @NonNull EditText commonDialogMessage, @NonNull HealthLineView editLine) {
    this.rootView = rootView;
    this.changeOne = changeOne;
    this.commonDialogMessage = commonDialogMessage;
    this.editLine = editLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNickRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNickRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_nick_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNickRemarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Checked in the order change_one, common_dialog_message, editLine. If both
      // common_dialog_message and editLine are missing, the message names only
      // common_dialog_message.
      id = R.id.change_one;
      TextView changeOne = ViewBindings.findChildViewById(rootView, id);
      if (changeOne == null) {
        break missingId;
      }

      id = R.id.common_dialog_message;
      // The variable type makes findChildViewById cast the result, so a view with this id that
      // isn't an EditText throws ClassCastException instead of reaching the null check.
      EditText commonDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (commonDialogMessage == null) {
        break missingId;
      }

      id = R.id.editLine;
      HealthLineView editLine = ViewBindings.findChildViewById(rootView, id);
      if (editLine == null) {
        break missingId;
      }

      return new DialogNickRemarkBinding((LinearLayout) rootView, changeOne, commonDialogMessage,
          editLine);
    }
    // Reached only by a break. id names the failed lookup and is converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
