/*
 * Binds the fragment_family_req_panel layout, whose ConstraintLayout root holds three request
 * buttons (btnAccountRequest, btnGeniusRequest, btnScanRequest), an icon and a text for account,
 * genius and scan, and llFamilyLayout and rvFamilyGroup. inflate creates the tree, and bind
 * resolves each child by id in a fixed order, throwing on the first one missing. A returned
 * binding therefore has every field set. contentLayout is not looked up; it is the root itself.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthImageView;
import com.vivo.health.widget.HealthTextView;

public final class FragmentFamilyReqPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout accountRequest;

  @NonNull
  public final HealthImageView accountIcon;

  @NonNull
  public final HealthTextView accountText;

  /**
   * This holds the same object as rootView; bind assigns it from the root instead of searching for
   * an id.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView familyGroup;

  @NonNull
  public final LinearLayout familyLayout;

  @NonNull
  public final LinearLayout geniusRequest;

  /**
   * This is typed as a plain ImageView, unlike accountIcon and scanIcon, which are
   * HealthImageView.
   */
  @NonNull
  public final ImageView geniusIcon;

  @NonNull
  public final HealthTextView geniusText;

  @NonNull
  public final LinearLayout scanRequest;

  @NonNull
  public final HealthImageView scanIcon;

  @NonNull
  public final HealthTextView scanText;

  /**
   * Parameters come grouped by view kind rather than in field order: buttons, content layout,
   * icons, family layout, list, then texts. Several share a type, so passing them out of order
   * still compiles but swaps the views.
   */
  public FragmentFamilyReqPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountRequest, @NonNull LinearLayout geniusRequest,
      @NonNull LinearLayout scanRequest, @NonNull ConstraintLayout contentLayout,
      @NonNull HealthImageView accountIcon, @NonNull ImageView geniusIcon,
      @NonNull HealthImageView scanIcon, @NonNull LinearLayout familyLayout,
      @NonNull RecyclerView familyGroup, @NonNull HealthTextView accountText,
      @NonNull HealthTextView geniusText, @NonNull HealthTextView scanText) {
    this.rootView = rootView;
    this.accountRequest = accountRequest;
    this.accountIcon = accountIcon;
    this.accountText = accountText;
    this.contentLayout = contentLayout;
    this.familyGroup = familyGroup;
    this.familyLayout = familyLayout;
    this.geniusRequest = geniusRequest;
    this.geniusIcon = geniusIcon;
    this.geniusText = geniusText;
    this.scanRequest = scanRequest;
    this.scanIcon = scanIcon;
    this.scanText = scanText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFamilyReqPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFamilyReqPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent then needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_family_req_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFamilyReqPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so a break carries the id that failed. This order is also the
      // order in which missing views are reported; for example, if both ivScan and tvScan are
      // absent, ivScan is named.
      id = R.id.btnAccountRequest;
      LinearLayout accountRequest = ViewBindings.findChildViewById(rootView, id);
      if (accountRequest == null) {
        break missingId;
      }

      id = R.id.btnGeniusRequest;
      LinearLayout geniusRequest = ViewBindings.findChildViewById(rootView, id);
      if (geniusRequest == null) {
        break missingId;
      }

      id = R.id.btnScanRequest;
      LinearLayout scanRequest = ViewBindings.findChildViewById(rootView, id);
      if (scanRequest == null) {
        break missingId;
      }

      // The root is taken as contentLayout between lookups. The cast throws a ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivAccount;
      HealthImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      id = R.id.ivGenius;
      // findChildViewById is generic, so its result takes the local's declared type. A view of
      // another class with this id throws a ClassCastException on assignment.
      ImageView geniusIcon = ViewBindings.findChildViewById(rootView, id);
      if (geniusIcon == null) {
        break missingId;
      }

      id = R.id.ivScan;
      HealthImageView scanIcon = ViewBindings.findChildViewById(rootView, id);
      if (scanIcon == null) {
        break missingId;
      }

      id = R.id.llFamilyLayout;
      LinearLayout familyLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyLayout == null) {
        break missingId;
      }

      id = R.id.rvFamilyGroup;
      // The RecyclerView is only found here; a layout manager and adapter must still be set on it
      // before it shows items.
      RecyclerView familyGroup = ViewBindings.findChildViewById(rootView, id);
      if (familyGroup == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      HealthTextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.tvGenius;
      HealthTextView geniusText = ViewBindings.findChildViewById(rootView, id);
      if (geniusText == null) {
        break missingId;
      }

      id = R.id.tvScan;
      HealthTextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      return new FragmentFamilyReqPanelBinding((ConstraintLayout) rootView, accountRequest,
          geniusRequest, scanRequest, contentLayout, accountIcon, geniusIcon, scanIcon,
          familyLayout, familyGroup, accountText, geniusText, scanText);
    }
    // With eleven lookups, this message is the only sign of which one failed. getResourceName
    // gives the package-qualified entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
