/*
 * Wraps the views of the activity_care_set_share_types layout in typed fields so callers reach
 * them without lookups of their own. inflate builds the view tree and passes it to bind, and bind
 * can also be called on a tree inflated elsewhere. bind resolves each id in a fixed order and
 * turns the three included sub-layouts into their own binding objects. It either returns an
 * instance with every field set or throws. rootView and rootLayout end up as the same view.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.card.HealthLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityCareSetShareTypesBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final HealthButton btnCancelShare;

  @NonNull
  public final HealthButton btnSureShare;

  /**
   * A binding rather than a view: the included sub-layout's own views are reached through its
   * fields.
   */
  @NonNull
  public final ItemSmallCardInfoImgBinding includeCardImg;

  @NonNull
  public final ItemSmallCardMeToOtherBinding includeItemCardOut;

  @NonNull
  public final CheckShareDataListUiBinding includeShareList;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Filled by casting the root in bind, not by id lookup, so it is the same object as rootView.
   */
  @NonNull
  public final HealthLinearLayout rootLayout;

  /**
   * Bound from R.id.nestedScrollLayout, an id that differs from this field's name.
   */
  @NonNull
  public final NestedScrollLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  public ActivityCareSetShareTypesBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthButton btnCancelShare, @NonNull HealthButton btnSureShare,
      @NonNull ItemSmallCardInfoImgBinding includeCardImg,
      @NonNull ItemSmallCardMeToOtherBinding includeItemCardOut,
      @NonNull CheckShareDataListUiBinding includeShareList, @NonNull LinearLayout llContent,
      @NonNull HealthLinearLayout rootLayout, @NonNull NestedScrollLayout scrollLayout,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnCancelShare = btnCancelShare;
    this.btnSureShare = btnSureShare;
    this.includeCardImg = includeCardImg;
    this.includeItemCardOut = includeItemCardOut;
    this.includeShareList = includeShareList;
    this.llContent = llContent;
    this.rootLayout = rootLayout;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareSetShareTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareSetShareTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching happens below, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_care_set_share_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCareSetShareTypesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its id.
    int id;
    missingId: {
      id = R.id.btnCancelShare;
      // findChildViewById looks below rootView, not at it, and casts its generic result to
      // HealthButton, so a view of another class here throws ClassCastException instead of
      // breaking out.
      HealthButton btnCancelShare = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelShare == null) {
        break missingId;
      }

      id = R.id.btnSureShare;
      HealthButton btnSureShare = ViewBindings.findChildViewById(rootView, id);
      if (btnSureShare == null) {
        break missingId;
      }

      id = R.id.includeCardImg;
      View includeCardImg = ViewBindings.findChildViewById(rootView, id);
      if (includeCardImg == null) {
        break missingId;
      }
      // The nested bind checks the include's own views and may throw its own missing-view
      // exception before the later ids here are reached.
      ItemSmallCardInfoImgBinding binding_includeCardImg = ItemSmallCardInfoImgBinding.bind(includeCardImg);

      id = R.id.includeItemCardOut;
      View includeItemCardOut = ViewBindings.findChildViewById(rootView, id);
      if (includeItemCardOut == null) {
        break missingId;
      }
      ItemSmallCardMeToOtherBinding binding_includeItemCardOut = ItemSmallCardMeToOtherBinding.bind(includeItemCardOut);

      id = R.id.includeShareList;
      View includeShareList = ViewBindings.findChildViewById(rootView, id);
      if (includeShareList == null) {
        break missingId;
      }
      CheckShareDataListUiBinding binding_includeShareList = CheckShareDataListUiBinding.bind(includeShareList);

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // A root that is not a HealthLinearLayout throws ClassCastException here, after the first
      // six lookups pass and before the scroll views are checked.
      HealthLinearLayout rootLayout = (HealthLinearLayout) rootView;

      id = R.id.nestedScrollLayout;
      NestedScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ActivityCareSetShareTypesBinding((HealthLinearLayout) rootView, btnCancelShare,
          btnSureShare, binding_includeCardImg, binding_includeItemCardOut, binding_includeShareList,
          llContent, rootLayout, scrollLayout, scrollView);
    }
    // id still holds the failing id: with both buttons found but includeCardImg absent, the
    // message names includeCardImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
