/*
 * Inflates or wraps the activity_weight_record view tree and exposes its ConstraintLayout root
 * plus nine required descendants as final typed fields. Both inflate overloads end in bind, which
 * finds each child by id and either returns a fully filled binding or throws NullPointerException
 * naming the first absent id.
 */
package com.vivo.health.physical.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.physical.R;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.health.widget.HealthRecyclerView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public final class ActivityWeightRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBgCardShader;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ConstraintLayout layoutDelete;

  @NonNull
  public final HealthLoadingView loadingView;

  @NonNull
  public final LinearLayout lyBtmDelete;

  /**
   * Holds the same object as rootView, because bind passes the root view, cast to
   * ConstraintLayout, for both fields.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final HealthRecyclerView rvWeight;

  @NonNull
  public final NestedScrollLayout settingNsl;

  @NonNull
  public final HealthTextView tv;

  @NonNull
  public final HealthTextView tvDelete;

  public ActivityWeightRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBgCardShader, @NonNull ImageView ivDelete,
      @NonNull ConstraintLayout layoutDelete, @NonNull HealthLoadingView loadingView,
      @NonNull LinearLayout lyBtmDelete, @NonNull ConstraintLayout root,
      @NonNull HealthRecyclerView rvWeight, @NonNull NestedScrollLayout settingNsl,
      @NonNull HealthTextView tv, @NonNull HealthTextView tvDelete) {
    this.rootView = rootView;
    this.ivBgCardShader = ivBgCardShader;
    this.ivDelete = ivDelete;
    this.layoutDelete = layoutDelete;
    this.loadingView = loadingView;
    this.lyBtmDelete = lyBtmDelete;
    this.root = root;
    this.rvWeight = rvWeight;
    this.settingNsl = settingNsl;
    this.tv = tv;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no LayoutParams from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs;
    // attaching is done by addView. With attachToParent true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_weight_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightRecordBinding bind(@NonNull View rootView) {
    // id is written before every lookup so that, after a break, it still holds the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.iv_bg_card_shader;
      // findChildViewById is generic, so a view of the wrong class under this id fails here with
      // ClassCastException, not with the NullPointerException at the end.
      ImageView ivBgCardShader = ViewBindings.findChildViewById(rootView, id);
      if (ivBgCardShader == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      ConstraintLayout layoutDelete = ViewBindings.findChildViewById(rootView, id);
      if (layoutDelete == null) {
        break missingId;
      }

      id = R.id.loading_view;
      HealthLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.ly_btm_delete;
      LinearLayout lyBtmDelete = ViewBindings.findChildViewById(rootView, id);
      if (lyBtmDelete == null) {
        break missingId;
      }

      // The root is cast after the first five lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException before rv_weight, setting_nsl, tv and tv_delete are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rv_weight;
      HealthRecyclerView rvWeight = ViewBindings.findChildViewById(rootView, id);
      if (rvWeight == null) {
        break missingId;
      }

      id = R.id.setting_nsl;
      NestedScrollLayout settingNsl = ViewBindings.findChildViewById(rootView, id);
      if (settingNsl == null) {
        break missingId;
      }

      id = R.id.tv;
      HealthTextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      HealthTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; nothing is stored before this call, so a miss
      // leaves no partly built binding.
      return new ActivityWeightRecordBinding((ConstraintLayout) rootView, ivBgCardShader, ivDelete,
          layoutDelete, loadingView, lyBtmDelete, root, rvWeight, settingNsl, tv, tvDelete);
    }
    // Turns the numeric id into its full resource name, so a missing tv_delete shows up by name in
    // the message and not as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
