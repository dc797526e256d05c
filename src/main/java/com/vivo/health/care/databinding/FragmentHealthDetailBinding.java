/*
 * Binds the fragment_health_detail layout, whose root is a HealthLinearLayout. It exposes a
 * loading view, the user icon and ivUserIconBg, the user telephone text and user layout, an
 * update-time row with icon and text, a data-source layout, two RecyclerViews for exception and
 * shared data, and the remark and small-genesis texts. bind resolves thirteen children by id in a
 * fixed order and throws on the first one missing, so a returned binding has every field filled.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class FragmentHealthDetailBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final HealthLoadingView careLoadingView;

  @NonNull
  public final HealthTextView remark;

  @NonNull
  public final RecyclerView exceptionData;

  @NonNull
  public final RelativeLayout dataSourceLayout;

  @NonNull
  public final RecyclerView shareData;

  @NonNull
  public final HealthTextView smallGenesis;

  @NonNull
  public final HealthTextView updateTime;

  @NonNull
  public final LinearLayout updateTimeLayout;

  @NonNull
  public final ImageView updateTimeIcon;

  @NonNull
  public final HealthRoundImageView userIcon;

  @NonNull
  public final CircleImageView userIconBg;

  @NonNull
  public final HealthTextView userTel;

  @NonNull
  public final RelativeLayout userLayout;

  /**
   * The parameter order follows the bind lookup order rather than the field declaration order.
   * Callers must match it because many parameters share a type: for example, swapping
   * dataSourceLayout and userLayout, both RelativeLayout, still compiles.
   */
  public FragmentHealthDetailBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthLoadingView careLoadingView, @NonNull ImageView updateTimeIcon,
      @NonNull HealthRoundImageView userIcon, @NonNull CircleImageView userIconBg,
      @NonNull LinearLayout updateTimeLayout, @NonNull RelativeLayout dataSourceLayout,
      @NonNull RecyclerView exceptionData, @NonNull RecyclerView shareData,
      @NonNull HealthTextView remark, @NonNull HealthTextView smallGenesis,
      @NonNull HealthTextView updateTime, @NonNull HealthTextView userTel,
      @NonNull RelativeLayout userLayout) {
    this.rootView = rootView;
    this.careLoadingView = careLoadingView;
    this.remark = remark;
    this.exceptionData = exceptionData;
    this.dataSourceLayout = dataSourceLayout;
    this.shareData = shareData;
    this.smallGenesis = smallGenesis;
    this.updateTime = updateTime;
    this.updateTimeLayout = updateTimeLayout;
    this.updateTimeIcon = updateTimeIcon;
    this.userIcon = userIcon;
    this.userIconBg = userIconBg;
    this.userTel = userTel;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The tree is added to parent afterwards, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_health_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of id name, from careLoadingView through iv, ll, rl, rv_
    // and tv ids to userLayout. A layout missing both tvRemark and userLayout therefore reports
    // tvRemark.
    missingId: {
      id = R.id.careLoadingView;
      HealthLoadingView careLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (careLoadingView == null) {
        break missingId;
      }

      id = R.id.ivUpdateTime;
      ImageView updateTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeIcon == null) {
        break missingId;
      }

      id = R.id.ivUserIcon;
      HealthRoundImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.ivUserIconBg;
      CircleImageView userIconBg = ViewBindings.findChildViewById(rootView, id);
      if (userIconBg == null) {
        break missingId;
      }

      id = R.id.llUpdateTime;
      LinearLayout updateTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeLayout == null) {
        break missingId;
      }

      id = R.id.rlDataSource;
      RelativeLayout dataSourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataSourceLayout == null) {
        break missingId;
      }

      // These two ids use snake_case, unlike the camelCase ids around them. The field names
      // exceptionData and shareData do not match the id spelling, so search by id when editing the
      // layout.
      id = R.id.rv_excep_data;
      RecyclerView exceptionData = ViewBindings.findChildViewById(rootView, id);
      if (exceptionData == null) {
        break missingId;
      }

      id = R.id.rv_share_data;
      RecyclerView shareData = ViewBindings.findChildViewById(rootView, id);
      if (shareData == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      HealthTextView remark = ViewBindings.findChildViewById(rootView, id);
      if (remark == null) {
        break missingId;
      }

      id = R.id.tvSmallGenesis;
      HealthTextView smallGenesis = ViewBindings.findChildViewById(rootView, id);
      if (smallGenesis == null) {
        break missingId;
      }

      id = R.id.tvUpdateTime;
      HealthTextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      id = R.id.tvUserTel;
      HealthTextView userTel = ViewBindings.findChildViewById(rootView, id);
      if (userTel == null) {
        break missingId;
      }

      // This is the last lookup, and its id equals the field name, unlike the prefixed ids above.
      id = R.id.userLayout;
      RelativeLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // Views are passed in constructor order. The root cast requires a HealthLinearLayout; any
      // other root type throws a ClassCastException.
      return new FragmentHealthDetailBinding((HealthLinearLayout) rootView, careLoadingView,
          updateTimeIcon, userIcon, userIconBg, updateTimeLayout, dataSourceLayout, exceptionData,
          shareData, remark, smallGenesis, updateTime, userTel, userLayout);
    }
    // id holds whichever of the thirteen lookups broke out first. getResourceName turns it into
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
