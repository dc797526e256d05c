/*
 * Binds the share-object screen, whose NestedScrollLayout root holds a stop-share button, a
 * content LinearLayout, a NestedScrollView and two included layouts. inflate builds the tree and
 * passes it to bind. bind looks up each child by ID and wraps each included layout in its own
 * binding class, so the nested views are reached through includeShareDataListUi and
 * includeUserInfoUi. A failed lookup ends bind with an exception naming the missing ID.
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
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityHealthCareShareObjectBinding implements ViewBinding {
  @NonNull
  public final NestedScrollLayout rootView;

  @NonNull
  public final HealthButton btnStopShare;

  /**
   * Holds a binding object, not a view. The views of the included layout are reached through its
   * fields.
   */
  @NonNull
  public final CheckShareDataListUiBinding includeShareDataListUi;

  @NonNull
  public final UserInfoMidUiBinding includeUserInfoUi;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Refers to the same object as rootView, because bind fills both from the one cast root.
   */
  @NonNull
  public final NestedScrollLayout nestedScrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  public ActivityHealthCareShareObjectBinding(@NonNull NestedScrollLayout rootView,
      @NonNull HealthButton btnStopShare, @NonNull CheckShareDataListUiBinding includeShareDataListUi,
      @NonNull UserInfoMidUiBinding includeUserInfoUi, @NonNull LinearLayout llContent,
      @NonNull NestedScrollLayout nestedScrollLayout, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnStopShare = btnStopShare;
    this.includeShareDataListUi = includeShareDataListUi;
    this.includeUserInfoUi = includeUserInfoUi;
    this.llContent = llContent;
    this.nestedScrollLayout = nestedScrollLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCareShareObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCareShareObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so passing true for
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_health_care_share_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCareShareObjectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_stop_share;
      HealthButton btnStopShare = ViewBindings.findChildViewById(rootView, id);
      if (btnStopShare == null) {
        break missingId;
      }

      id = R.id.includeShareDataListUi;
      View includeShareDataListUi = ViewBindings.findChildViewById(rootView, id);
      if (includeShareDataListUi == null) {
        break missingId;
      }
      // The included layout is bound at once, before the later lookups run. Any exception from
      // CheckShareDataListUiBinding.bind passes out from here, and llContent and scroll_view are
      // never searched.
      CheckShareDataListUiBinding binding_includeShareDataListUi = CheckShareDataListUiBinding.bind(includeShareDataListUi);

      id = R.id.includeUserInfoUi;
      View includeUserInfoUi = ViewBindings.findChildViewById(rootView, id);
      if (includeUserInfoUi == null) {
        break missingId;
      }
      // Works the same way as the list include above: the nested bind runs before llContent is
      // looked up, and any exception it throws leaves this method at once.
      UserInfoMidUiBinding binding_includeUserInfoUi = UserInfoMidUiBinding.bind(includeUserInfoUi);

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // nestedScrollLayout is not looked up; the root itself is taken. A root of another type
      // fails here with ClassCastException before scroll_view is searched.
      NestedScrollLayout nestedScrollLayout = (NestedScrollLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ActivityHealthCareShareObjectBinding((NestedScrollLayout) rootView, btnStopShare,
          binding_includeShareDataListUi, binding_includeUserInfoUi, llContent, nestedScrollLayout,
          scrollView);
    }
    // id still holds the ID whose lookup returned null, such as R.id.llContent if that view is
    // absent. Its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
