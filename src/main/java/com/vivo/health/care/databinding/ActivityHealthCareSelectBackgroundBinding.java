/*
 * Wraps the select-background screen's layout so callers reach its eleven child views through
 * typed final fields instead of repeated lookups. An instance comes either from inflate, which
 * builds the view tree from the layout resource and hands it to bind, or from bind called directly
 * on a tree built elsewhere. bind resolves every child by ID in a fixed order and calls the
 * constructor only after all of them are found, so each field of a returned object is filled. The
 * root must be a NestedScrollLayout, and getRoot returns that same view.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityHealthCareSelectBackgroundBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot returns it, and bind searches for every other field's view
   * inside it.
   */
  @NonNull
  public final NestedScrollLayout rootView;

  /**
   * The three CircleImageView fields are separate views, found under avatar_background,
   * avatar_hello_view and avatar_view in that order.
   */
  @NonNull
  public final CircleImageView avatarBackground;

  @NonNull
  public final CircleImageView avatarHelloView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final RecyclerView backgroundRecyclerView;

  @NonNull
  public final HealthButton cancelUseBackgroundBtn;

  @NonNull
  public final HealthButton createOverButton;

  @NonNull
  public final LinearLayout otherView;

  @NonNull
  public final RelativeLayout rlAvatarSpace;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HealthTextView setBackgroundTitle;

  @NonNull
  public final HealthTextView tvLoadSuccess;

  public ActivityHealthCareSelectBackgroundBinding(@NonNull NestedScrollLayout rootView,
      @NonNull CircleImageView avatarBackground, @NonNull CircleImageView avatarHelloView,
      @NonNull CircleImageView avatarView, @NonNull RecyclerView backgroundRecyclerView,
      @NonNull HealthButton cancelUseBackgroundBtn, @NonNull HealthButton createOverButton,
      @NonNull LinearLayout otherView, @NonNull RelativeLayout rlAvatarSpace,
      @NonNull NestedScrollView scrollView, @NonNull HealthTextView setBackgroundTitle,
      @NonNull HealthTextView tvLoadSuccess) {
    this.rootView = rootView;
    this.avatarBackground = avatarBackground;
    this.avatarHelloView = avatarHelloView;
    this.avatarView = avatarView;
    this.backgroundRecyclerView = backgroundRecyclerView;
    this.cancelUseBackgroundBtn = cancelUseBackgroundBtn;
    this.createOverButton = createOverButton;
    this.otherView = otherView;
    this.rlAvatarSpace = rlAvatarSpace;
    this.scrollView = scrollView;
    this.setBackgroundTitle = setBackgroundTitle;
    this.tvLoadSuccess = tvLoadSuccess;
  }

  @Override
  @NonNull
  public NestedScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCareSelectBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and the tree stays
    // detached. The caller then places getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCareSelectBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false even when the caller asked to attach. The
    // parent then only supplies layout params for the root, and the returned view is the layout's
    // own top view rather than the parent.
    View root = inflater.inflate(R.layout.activity_health_care_select_background, parent, false);
    // Attaching is done by hand here. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws on any missing child, so inflate never returns a partly bound object.
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCareSelectBackgroundBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it still names the view that was not
    // found, and the message below reports that ID.
    int id;
    // Any failed lookup breaks out of this labeled block and falls through to the throw, so the
    // return inside runs only when all eleven lookups succeed. For example, if avatar_view is
    // absent, the first two lookups pass, id is left at R.id.avatar_view, and the exception names
    // that ID.
    missingId: {
      id = R.id.avatar_background;
      // findChildViewById searches inside rootView and returns null when no view has the ID. The
      // result is cast to the declared type, so a view of another class with this ID raises
      // ClassCastException.
      CircleImageView avatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBackground == null) {
        break missingId;
      }

      id = R.id.avatar_hello_view;
      CircleImageView avatarHelloView = ViewBindings.findChildViewById(rootView, id);
      if (avatarHelloView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      CircleImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.background_recycler_view;
      RecyclerView backgroundRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRecyclerView == null) {
        break missingId;
      }

      id = R.id.cancel_use_background_btn;
      HealthButton cancelUseBackgroundBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelUseBackgroundBtn == null) {
        break missingId;
      }

      id = R.id.create_over;
      HealthButton createOverButton = ViewBindings.findChildViewById(rootView, id);
      if (createOverButton == null) {
        break missingId;
      }

      id = R.id.other_view;
      LinearLayout otherView = ViewBindings.findChildViewById(rootView, id);
      if (otherView == null) {
        break missingId;
      }

      id = R.id.rlAvatarSpace;
      RelativeLayout rlAvatarSpace = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatarSpace == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.set_background_title;
      HealthTextView setBackgroundTitle = ViewBindings.findChildViewById(rootView, id);
      if (setBackgroundTitle == null) {
        break missingId;
      }

      id = R.id.tvLoadSuccess;
      HealthTextView tvLoadSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadSuccess == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if bind is given a tree whose top view is not a
      // NestedScrollLayout.
      return new ActivityHealthCareSelectBackgroundBinding((NestedScrollLayout) rootView,
          avatarBackground, avatarHelloView, avatarView, backgroundRecyclerView,
          cancelUseBackgroundBtn, createOverButton, otherView, rlAvatarSpace, scrollView,
          setBackgroundTitle, tvLoadSuccess);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
