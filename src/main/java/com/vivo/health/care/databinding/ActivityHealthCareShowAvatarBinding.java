/*
 * Binds the show-avatar screen, rooted at a HealthLinearLayout, to twelve typed child views, among
 * them two RecyclerViews, a ProgressBar, a NestedScrollView and a plain View. The usual path is
 * inflate, which builds the tree from the layout resource and passes the root to bind. bind can
 * also be called on a tree inflated elsewhere. It requires all twelve IDs to be present and only
 * then builds the instance, so each final field of a returned binding refers to a view inside
 * rootView.
 */
package com.vivo.health.care.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.care.R;
import com.vivo.health.widget.HealthRoundImageView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityHealthCareShowAvatarBinding implements ViewBinding {
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final CircleImageView avatarBackground;

  /**
   * Typed as HealthRoundImageView here, not the CircleImageView used for avatar_view in the
   * select-background binding. The view under avatar_view in this layout must therefore be of this
   * class, or the lookup's cast fails.
   */
  @NonNull
  public final HealthRoundImageView avatarView;

  /**
   * There are two separate lists: this one is found under background_recycler_view, and
   * rvVirtualAvatar under its own ID.
   */
  @NonNull
  public final RecyclerView backgroundRecyclerView;

  /**
   * Declared as a plain View, so bind accepts any view class under choose_virtual_bottom, and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View chooseVirtualBottom;

  @NonNull
  public final HealthTextView chooseVirtualTitle;

  @NonNull
  public final HealthTextView downloadTips;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final HealthTextView recreate;

  @NonNull
  public final HealthTextView renderingTips;

  @NonNull
  public final RecyclerView rvVirtualAvatar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HealthTextView setBackgroundTitle;

  /**
   * Nothing is checked here. bind is the path that guarantees every argument is non-null and was
   * found under rootView.
   */
  public ActivityHealthCareShowAvatarBinding(@NonNull HealthLinearLayout rootView,
      @NonNull CircleImageView avatarBackground, @NonNull HealthRoundImageView avatarView,
      @NonNull RecyclerView backgroundRecyclerView, @NonNull View chooseVirtualBottom,
      @NonNull HealthTextView chooseVirtualTitle, @NonNull HealthTextView downloadTips,
      @NonNull ProgressBar loadingProgress, @NonNull HealthTextView recreate,
      @NonNull HealthTextView renderingTips, @NonNull RecyclerView rvVirtualAvatar,
      @NonNull NestedScrollView scrollView, @NonNull HealthTextView setBackgroundTitle) {
    this.rootView = rootView;
    this.avatarBackground = avatarBackground;
    this.avatarView = avatarView;
    this.backgroundRecyclerView = backgroundRecyclerView;
    this.chooseVirtualBottom = chooseVirtualBottom;
    this.chooseVirtualTitle = chooseVirtualTitle;
    this.downloadTips = downloadTips;
    this.loadingProgress = loadingProgress;
    this.recreate = recreate;
    this.renderingTips = renderingTips;
    this.rvVirtualAvatar = rvVirtualAvatar;
    this.scrollView = scrollView;
    this.setBackgroundTitle = setBackgroundTitle;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCareShowAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached. The caller
    // decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCareShowAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params, because attaching is never left
    // to the inflater.
    View root = inflater.inflate(R.layout.activity_health_care_show_avatar, parent, false);
    if (attachToParent) {
      // Manual attach. A true flag with a null parent ends in a NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCareShowAvatarBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run in field order, and the first null breaks to the throw. For example,
    // if only rendering_tips is missing, the eight lookups before it succeed, id stays
    // R.id.rendering_tips, and rvVirtualAvatar, scrollView and set_background_title are never
    // searched.
    missingId: {
      id = R.id.avatar_background;
      CircleImageView avatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBackground == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      HealthRoundImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.background_recycler_view;
      RecyclerView backgroundRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRecyclerView == null) {
        break missingId;
      }

      id = R.id.choose_virtual_bottom;
      // The target type is View, so this lookup can fail only by returning null, never by a
      // ClassCastException.
      View chooseVirtualBottom = ViewBindings.findChildViewById(rootView, id);
      if (chooseVirtualBottom == null) {
        break missingId;
      }

      id = R.id.choose_virtual_title;
      HealthTextView chooseVirtualTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseVirtualTitle == null) {
        break missingId;
      }

      id = R.id.download_tips;
      HealthTextView downloadTips = ViewBindings.findChildViewById(rootView, id);
      if (downloadTips == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.recreate;
      HealthTextView recreate = ViewBindings.findChildViewById(rootView, id);
      if (recreate == null) {
        break missingId;
      }

      id = R.id.rendering_tips;
      HealthTextView renderingTips = ViewBindings.findChildViewById(rootView, id);
      if (renderingTips == null) {
        break missingId;
      }

      id = R.id.rvVirtualAvatar;
      RecyclerView rvVirtualAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rvVirtualAvatar == null) {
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

      // The root cast throws ClassCastException if the layout's top view is not a
      // HealthLinearLayout.
      return new ActivityHealthCareShowAvatarBinding((HealthLinearLayout) rootView, avatarBackground,
          avatarView, backgroundRecyclerView, chooseVirtualBottom, chooseVirtualTitle,
          downloadTips, loadingProgress, recreate, renderingTips, rvVirtualAvatar, scrollView,
          setBackgroundTitle);
    }
    // Converts the ID left by the failed lookup into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
