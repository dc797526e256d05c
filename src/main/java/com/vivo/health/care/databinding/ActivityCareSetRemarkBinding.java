/*
 * Binds the views of the activity_care_set_remark layout to final, typed fields, and nests a
 * separate binding for an included sub-layout. The inflate overloads create the layout and pass
 * its root to bind, and bind can also take a root a caller already has. bind finds each required
 * child by id in a fixed order and throws with the resource name of the first missing one. The
 * included view is found like any other child and then handed to UserInfoMidUiBinding.bind. The
 * root is exposed as both rootView and rootLayout.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vivo.health.care.R;
import com.vivo.health.widget.HealthButton;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.card.HealthLinearLayout;

public final class ActivityCareSetRemarkBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the root it receives to
   * HealthLinearLayout, so any other root type fails there.
   */
  @NonNull
  public final HealthLinearLayout rootView;

  @NonNull
  public final HealthButton btnNextStep;

  @NonNull
  public final TextView changeOne;

  @NonNull
  public final View editLine;

  @NonNull
  public final EditText etRemark;

  /**
   * Holds a binding object rather than a view. bind builds it from the child found under
   * includeUserInfoUi, and that child's own views are reached through it.
   */
  @NonNull
  public final UserInfoMidUiBinding includeUserInfoUi;

  @NonNull
  public final LinearLayout llRemind;

  /**
   * The same object as rootView, taken from the root by a cast and not found by id.
   */
  @NonNull
  public final HealthLinearLayout rootLayout;

  @NonNull
  public final LinearLayout llSetRemark;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final HealthTextView tvRemarkBigBrother;

  @NonNull
  public final HealthTextView tvRemarkBigSister;

  @NonNull
  public final HealthTextView tvRemarkDad;

  @NonNull
  public final HealthTextView tvRemarkDaughter;

  @NonNull
  public final HealthTextView tvRemarkGrandfather;

  @NonNull
  public final HealthTextView tvRemarkGrandma;

  @NonNull
  public final HealthTextView tvRemarkGrandmother;

  @NonNull
  public final HealthTextView tvRemarkGrandpa;

  @NonNull
  public final HealthTextView tvRemarkHusband;

  @NonNull
  public final HealthTextView tvRemarkMom;

  @NonNull
  public final HealthTextView tvRemarkSmallBrother;

  @NonNull
  public final HealthTextView tvRemarkSmallSister;

  @NonNull
  public final HealthTextView tvRemarkSon;

  @NonNull
  public final HealthTextView tvRemarkWife;

  @NonNull
  public final HealthTextView tvRemind;

  @NonNull
  public final View vForLocation;

  /**
   * Stores each argument unchecked. bind supplies only non-null views, plus the nested binding
   * built for the include.
   */
  public ActivityCareSetRemarkBinding(@NonNull HealthLinearLayout rootView,
      @NonNull HealthButton btnNextStep, @NonNull TextView changeOne, @NonNull View editLine,
      @NonNull EditText etRemark, @NonNull UserInfoMidUiBinding includeUserInfoUi,
      @NonNull LinearLayout llRemind, @NonNull HealthLinearLayout rootLayout,
      @NonNull LinearLayout llSetRemark, @NonNull NestedScrollView scrollView,
      @NonNull HealthTextView tvRemarkBigBrother, @NonNull HealthTextView tvRemarkBigSister,
      @NonNull HealthTextView tvRemarkDad, @NonNull HealthTextView tvRemarkDaughter,
      @NonNull HealthTextView tvRemarkGrandfather, @NonNull HealthTextView tvRemarkGrandma,
      @NonNull HealthTextView tvRemarkGrandmother, @NonNull HealthTextView tvRemarkGrandpa,
      @NonNull HealthTextView tvRemarkHusband, @NonNull HealthTextView tvRemarkMom,
      @NonNull HealthTextView tvRemarkSmallBrother, @NonNull HealthTextView tvRemarkSmallSister,
      @NonNull HealthTextView tvRemarkSon, @NonNull HealthTextView tvRemarkWife,
      @NonNull HealthTextView tvRemind, @NonNull View vForLocation) {
    this.rootView = rootView;
    this.btnNextStep = btnNextStep;
    this.changeOne = changeOne;
    this.editLine = editLine;
    this.etRemark = etRemark;
    this.includeUserInfoUi = includeUserInfoUi;
    this.llRemind = llRemind;
    this.rootLayout = rootLayout;
    this.llSetRemark = llSetRemark;
    this.scrollView = scrollView;
    this.tvRemarkBigBrother = tvRemarkBigBrother;
    this.tvRemarkBigSister = tvRemarkBigSister;
    this.tvRemarkDad = tvRemarkDad;
    this.tvRemarkDaughter = tvRemarkDaughter;
    this.tvRemarkGrandfather = tvRemarkGrandfather;
    this.tvRemarkGrandma = tvRemarkGrandma;
    this.tvRemarkGrandmother = tvRemarkGrandmother;
    this.tvRemarkGrandpa = tvRemarkGrandpa;
    this.tvRemarkHusband = tvRemarkHusband;
    this.tvRemarkMom = tvRemarkMom;
    this.tvRemarkSmallBrother = tvRemarkSmallBrother;
    this.tvRemarkSmallSister = tvRemarkSmallSister;
    this.tvRemarkSon = tvRemarkSon;
    this.tvRemarkWife = tvRemarkWife;
    this.tvRemind = tvRemind;
    this.vForLocation = vForLocation;
  }

  @Override
  @NonNull
  public HealthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCareSetRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCareSetRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand below. Passing the parent still lets
    // the inflater build layout params that match it.
    View root = inflater.inflate(R.layout.activity_care_set_remark, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so the binding's views are the ones now in the
    // hierarchy.
    return bind(root);
  }

  @NonNull
  public static ActivityCareSetRemarkBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the first view not
    // found. Only that one appears in the exception.
    missingId: {
      id = R.id.btnNextStep;
      // The generic lookup is cast to the declared type. A view with this id but another class
      // fails with ClassCastException, not the missing-view error.
      HealthButton btnNextStep = ViewBindings.findChildViewById(rootView, id);
      if (btnNextStep == null) {
        break missingId;
      }

      id = R.id.change_one;
      TextView changeOne = ViewBindings.findChildViewById(rootView, id);
      if (changeOne == null) {
        break missingId;
      }

      id = R.id.editLine;
      View editLine = ViewBindings.findChildViewById(rootView, id);
      if (editLine == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.includeUserInfoUi;
      // The included root is looked up as a plain View first. The null check therefore reports a
      // missing include with the id includeUserInfoUi.
      View includeUserInfoUi = ViewBindings.findChildViewById(rootView, id);
      if (includeUserInfoUi == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found. This places it in the lookup
      // order after etRemark and before llRemind.
      UserInfoMidUiBinding binding__includeUserInfoUi = UserInfoMidUiBinding.bind(includeUserInfoUi);

      id = R.id.llRemind;
      LinearLayout llRemind = ViewBindings.findChildViewById(rootView, id);
      if (llRemind == null) {
        break missingId;
      }

      // The root is taken by a cast instead of an id lookup. A root that is not a
      // HealthLinearLayout throws ClassCastException here, once the lookups before it have passed.
      HealthLinearLayout rootLayout = (HealthLinearLayout) rootView;

      id = R.id.llSetRemark;
      LinearLayout llSetRemark = ViewBindings.findChildViewById(rootView, id);
      if (llSetRemark == null) {
        break missingId;
      }

      id = R.id.scrollview;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvRemarkBigBrother;
      HealthTextView tvRemarkBigBrother = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkBigBrother == null) {
        break missingId;
      }

      id = R.id.tvRemarkBigSister;
      HealthTextView tvRemarkBigSister = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkBigSister == null) {
        break missingId;
      }

      id = R.id.tvRemarkDad;
      HealthTextView tvRemarkDad = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkDad == null) {
        break missingId;
      }

      id = R.id.tvRemarkDaughter;
      HealthTextView tvRemarkDaughter = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkDaughter == null) {
        break missingId;
      }

      id = R.id.tvRemarkGrandfather;
      HealthTextView tvRemarkGrandfather = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkGrandfather == null) {
        break missingId;
      }

      id = R.id.tvRemarkGrandma;
      HealthTextView tvRemarkGrandma = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkGrandma == null) {
        break missingId;
      }

      id = R.id.tvRemarkGrandmother;
      HealthTextView tvRemarkGrandmother = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkGrandmother == null) {
        break missingId;
      }

      id = R.id.tvRemarkGrandpa;
      HealthTextView tvRemarkGrandpa = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkGrandpa == null) {
        break missingId;
      }

      id = R.id.tvRemarkHusband;
      HealthTextView tvRemarkHusband = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkHusband == null) {
        break missingId;
      }

      id = R.id.tvRemarkMom;
      HealthTextView tvRemarkMom = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkMom == null) {
        break missingId;
      }

      id = R.id.tvRemarkSmallBrother;
      HealthTextView tvRemarkSmallBrother = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkSmallBrother == null) {
        break missingId;
      }

      id = R.id.tvRemarkSmallSister;
      HealthTextView tvRemarkSmallSister = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkSmallSister == null) {
        break missingId;
      }

      id = R.id.tvRemarkSon;
      HealthTextView tvRemarkSon = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkSon == null) {
        break missingId;
      }

      id = R.id.tvRemarkWife;
      HealthTextView tvRemarkWife = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarkWife == null) {
        break missingId;
      }

      id = R.id.tvRemind;
      HealthTextView tvRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvRemind == null) {
        break missingId;
      }

      id = R.id.vForLocation;
      View vForLocation = ViewBindings.findChildViewById(rootView, id);
      if (vForLocation == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. rootView and rootLayout receive the same
      // root.
      return new ActivityCareSetRemarkBinding((HealthLinearLayout) rootView, btnNextStep,
          changeOne, editLine, etRemark, binding__includeUserInfoUi, llRemind, rootLayout,
          llSetRemark, scrollView, tvRemarkBigBrother, tvRemarkBigSister, tvRemarkDad,
          tvRemarkDaughter, tvRemarkGrandfather, tvRemarkGrandma, tvRemarkGrandmother,
          tvRemarkGrandpa, tvRemarkHusband, tvRemarkMom, tvRemarkSmallBrother, tvRemarkSmallSister,
          tvRemarkSon, tvRemarkWife, tvRemind, vForLocation);
    }
    // Converts the saved id into a full resource name. For example, if only tvRemind is missing,
    // every lookup up to tvRemarkWife succeeds, id is left as R.id.tvRemind, and the message ends
    // in id/tvRemind.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull result true on every return, so a
    // mismatched layout fails at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
