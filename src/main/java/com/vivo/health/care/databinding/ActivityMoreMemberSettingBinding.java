/*
 * Binds the more-member-setting screen, rooted at a HealthLinearLayout, to two HealthTextView
 * views and two HealthListContent views. inflate turns the layout resource into a view tree and
 * hands it to bind. bind finds all four children by ID, builds the instance, and throws a
 * NullPointerException naming the first ID it could not find.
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
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityMoreMemberSettingBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final HealthTextView btnGotoSmallGenesis;

  @NonNull
  public final HealthTextView btnStopShareDialog;

  @NonNull
  public final HealthListContent checkReceiveOthRemind;

  @NonNull
  public final HealthListContent itemGotoRemindRecord;

  /**
   * Stores the four views without checking them. Only bind ensures they are non-null children of
   * rootView.
   */
  public ActivityMoreMemberSettingBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthTextView btnGotoSmallGenesis, @NonNull HealthTextView btnStopShareDialog,
      @NonNull HealthListContent checkReceiveOthRemind,
      @NonNull HealthListContent itemGotoRemindRecord) {
    this.rootView = rootView;
    this.btnGotoSmallGenesis = btnGotoSmallGenesis;
    this.btnStopShareDialog = btnStopShareDialog;
    this.checkReceiveOthRemind = checkReceiveOthRemind;
    this.itemGotoRemindRecord = itemGotoRemindRecord;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreMemberSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is returned detached, with no container layout params. The caller places getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreMemberSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Adding to it happens in the next step,
    // and only when asked.
    View root = inflater.inflate(R.layout.activity_more_member_setting, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreMemberSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: btnGotoSmallGenesis, btnStopShareDialog, checkReceiveOthRemind,
    // itemGotoRemindRecord. If checkReceiveOthRemind is absent, id stays at its ID,
    // itemGotoRemindRecord is never searched, and the throw below names checkReceiveOthRemind.
    missingId: {
      id = R.id.btnGotoSmallGenesis;
      HealthTextView btnGotoSmallGenesis = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoSmallGenesis == null) {
        break missingId;
      }

      id = R.id.btnStopShareDialog;
      HealthTextView btnStopShareDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnStopShareDialog == null) {
        break missingId;
      }

      id = R.id.checkReceiveOthRemind;
      HealthListContent checkReceiveOthRemind = ViewBindings.findChildViewById(rootView, id);
      if (checkReceiveOthRemind == null) {
        break missingId;
      }

      id = R.id.itemGotoRemindRecord;
      HealthListContent itemGotoRemindRecord = ViewBindings.findChildViewById(rootView, id);
      if (itemGotoRemindRecord == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the layout's top view is not a
      // HealthLinearLayout.
      return new ActivityMoreMemberSettingBinding((HealthLinearLayout) rootView,
          btnGotoSmallGenesis, btnStopShareDialog, checkReceiveOthRemind, itemGotoRemindRecord);
    }
    // id still holds the ID whose lookup returned null. Its resource name goes into the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
