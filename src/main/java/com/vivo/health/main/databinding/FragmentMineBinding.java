/*
 * Holds typed references to the views of the fragment_mine layout: a VCommonLayoutCoordinator
 * root, account header views, a column of HealthListContent rows, a medal item and nested scroll
 * containers. Both inflate overloads inflate the layout and pass its root to bind. bind resolves
 * twenty descendants by id, checked alphabetically by id name, then hands them with the root to
 * the constructor. The first absent view stops binding with a NullPointerException naming its
 * resource, and a view of the wrong type fails with a ClassCastException.
 */
package com.vivo.health.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.vivo.health.main.R;
import com.vivo.health.main.widget.ViewMineMedalFragmentItem;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthRelativeLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value returned by getRoot.
   */
  @NonNull
  public final VCommonLayoutCoordinator rootView;

  /**
   * Holds the same object as rootView. bind obtains it by casting the root, not by an id lookup.
   */
  @NonNull
  public final VCommonLayoutCoordinator coordinator;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final HealthRelativeLayout layoutAccount;

  @NonNull
  public final LinearLayout layoutAccountInfo;

  @NonNull
  public final HealthListContent llEventCenter;

  @NonNull
  public final HealthListContent llFeedback;

  @NonNull
  public final HealthListContent llFirstAid;

  @NonNull
  public final HealthListContent llHealthCare;

  @NonNull
  public final HealthListContent llMedalData1;

  /**
   * Unlike the neighbouring rows, this field is a ViewMineMedalFragmentItem, so the layout element
   * with id ll_medal_data_2 must be that type or bind throws ClassCastException.
   */
  @NonNull
  public final ViewMineMedalFragmentItem llMedalData2;

  @NonNull
  public final HealthListContent llPhysicalData;

  @NonNull
  public final HealthListContent llPrivacyManagement;

  @NonNull
  public final HealthListContent llRanking;

  @NonNull
  public final HealthListContent llSportRecord;

  @NonNull
  public final HealthListContent llSportsWeekly;

  @NonNull
  public final LinearLayout mineContainer;

  @NonNull
  public final NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final HealthTextView tvAccountName;

  @NonNull
  public final HealthTextView tvAccountPhone;

  @NonNull
  public final HealthTextView tvPleaseLogin;

  /**
   * Stores the references without checking them. bind guarantees that every argument was found, so
   * any other caller must supply non-null views itself.
   */
  public FragmentMineBinding(@NonNull VCommonLayoutCoordinator rootView,
      @NonNull VCommonLayoutCoordinator coordinator, @NonNull ImageView ivUserAvatar,
      @NonNull HealthRelativeLayout layoutAccount, @NonNull LinearLayout layoutAccountInfo,
      @NonNull HealthListContent llEventCenter, @NonNull HealthListContent llFeedback,
      @NonNull HealthListContent llFirstAid, @NonNull HealthListContent llHealthCare,
      @NonNull HealthListContent llMedalData1, @NonNull ViewMineMedalFragmentItem llMedalData2,
      @NonNull HealthListContent llPhysicalData, @NonNull HealthListContent llPrivacyManagement,
      @NonNull HealthListContent llRanking, @NonNull HealthListContent llSportRecord,
      @NonNull HealthListContent llSportsWeekly, @NonNull LinearLayout mineContainer,
      @NonNull NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull HealthTextView tvAccountName,
      @NonNull HealthTextView tvAccountPhone, @NonNull HealthTextView tvPleaseLogin) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutAccount = layoutAccount;
    this.layoutAccountInfo = layoutAccountInfo;
    this.llEventCenter = llEventCenter;
    this.llFeedback = llFeedback;
    this.llFirstAid = llFirstAid;
    this.llHealthCare = llHealthCare;
    this.llMedalData1 = llMedalData1;
    this.llMedalData2 = llMedalData2;
    this.llPhysicalData = llPhysicalData;
    this.llPrivacyManagement = llPrivacyManagement;
    this.llRanking = llRanking;
    this.llSportRecord = llSportRecord;
    this.llSportsWeekly = llSportsWeekly;
    this.mineContainer = mineContainer;
    this.nestedScrollRefreshLoadMoreLayout = nestedScrollRefreshLoadMoreLayout;
    this.nestedScrollView = nestedScrollView;
    this.tvAccountName = tvAccountName;
    this.tvAccountPhone = tvAccountPhone;
    this.tvPleaseLogin = tvPleaseLogin;
  }

  @Override
  @NonNull
  public VCommonLayoutCoordinator getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller adds getRoot to a container and gets
    // no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout's own root, which bind casts to
    // the coordinator. Attaching, when requested, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so breaking out leaves it naming the first absent view.
    // For example, with both ll_ranking and tv_please_login absent, the exception names ll_ranking
    // because it is checked first.
    missingId: {
      // findChildViewById searches only below the root, so the root cannot be found by id and is
      // cast instead. A root of another type throws ClassCastException here, before any id is
      // checked.
      VCommonLayoutCoordinator coordinator = (VCommonLayoutCoordinator) rootView;

      id = R.id.iv_user_avatar;
      // findChildViewById returns null when the root is not a ViewGroup or no descendant carries
      // the id. The generic result is cast to the declared type on assignment.
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layout_account;
      HealthRelativeLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.layout_account_info;
      LinearLayout layoutAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccountInfo == null) {
        break missingId;
      }

      id = R.id.ll_event_center;
      HealthListContent llEventCenter = ViewBindings.findChildViewById(rootView, id);
      if (llEventCenter == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      HealthListContent llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.ll_first_aid;
      HealthListContent llFirstAid = ViewBindings.findChildViewById(rootView, id);
      if (llFirstAid == null) {
        break missingId;
      }

      id = R.id.ll_health_care;
      HealthListContent llHealthCare = ViewBindings.findChildViewById(rootView, id);
      if (llHealthCare == null) {
        break missingId;
      }

      id = R.id.ll_medal_data_1;
      HealthListContent llMedalData1 = ViewBindings.findChildViewById(rootView, id);
      if (llMedalData1 == null) {
        break missingId;
      }

      id = R.id.ll_medal_data_2;
      // The inferred type here is ViewMineMedalFragmentItem, so a plain HealthListContent carrying
      // this id would fail the cast rather than return null.
      ViewMineMedalFragmentItem llMedalData2 = ViewBindings.findChildViewById(rootView, id);
      if (llMedalData2 == null) {
        break missingId;
      }

      id = R.id.ll_physical_data;
      HealthListContent llPhysicalData = ViewBindings.findChildViewById(rootView, id);
      if (llPhysicalData == null) {
        break missingId;
      }

      id = R.id.ll_privacy_management;
      HealthListContent llPrivacyManagement = ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyManagement == null) {
        break missingId;
      }

      id = R.id.ll_ranking;
      HealthListContent llRanking = ViewBindings.findChildViewById(rootView, id);
      if (llRanking == null) {
        break missingId;
      }

      id = R.id.ll_sport_record;
      HealthListContent llSportRecord = ViewBindings.findChildViewById(rootView, id);
      if (llSportRecord == null) {
        break missingId;
      }

      id = R.id.ll_sports_weekly;
      HealthListContent llSportsWeekly = ViewBindings.findChildViewById(rootView, id);
      if (llSportsWeekly == null) {
        break missingId;
      }

      id = R.id.mine_container;
      LinearLayout mineContainer = ViewBindings.findChildViewById(rootView, id);
      if (mineContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollRefreshLoadMoreLayout;
      // The two scroll containers use camelCase id names in the layout, so their R.id constants
      // keep that spelling.
      NestedScrollRefreshLoadMoreLayout nestedScrollRefreshLoadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollRefreshLoadMoreLayout == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      HealthTextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_account_phone;
      HealthTextView tvAccountPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPhone == null) {
        break missingId;
      }

      id = R.id.tv_please_login;
      // This is the last lookup, and its id reaches the exception message only when every earlier
      // view was found.
      HealthTextView tvPleaseLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPleaseLogin == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The root goes in twice, once as rootView
      // and once through coordinator.
      return new FragmentMineBinding((VCommonLayoutCoordinator) rootView, coordinator, ivUserAvatar,
          layoutAccount, layoutAccountInfo, llEventCenter, llFeedback, llFirstAid, llHealthCare,
          llMedalData1, llMedalData2, llPhysicalData, llPrivacyManagement, llRanking, llSportRecord,
          llSportsWeekly, mineContainer, nestedScrollRefreshLoadMoreLayout, nestedScrollView,
          tvAccountName, tvAccountPhone, tvPleaseLogin);
    }
    // getResourceName turns the numeric id left by the break into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
