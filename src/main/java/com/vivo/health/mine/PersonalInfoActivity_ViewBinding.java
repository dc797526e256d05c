/*
 * Binds PersonalInfoActivity's profile screen. Seven views are bound as display fields only. Eight
 * rows get debounced click listeners that call activity methods, and six of those rows are also
 * stored as activity fields. The weight and account-bind rows get only a listener. The binder
 * holds all eight clickable views so that unbind can null the activity's fields and then detach
 * each listener.
 */
package com.vivo.health.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.framework.widgets.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  public PersonalInfoActivity activity;

  /**
   * Binder-owned references to the eight clickable views; they are used only by unbind to remove
   * listeners.
   */
  public View logoutView;

  public View avatarContainerView;

  public View nickNameContainerView;

  public View genderContainerView;

  public View heightContainerView;

  public View weightContainerView;

  public View dateContainerView;

  public View accountBindContainerView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity contextClass, View rootView) {
    this.activity = contextClass;
    // These seven views get no listener, so unbind only has to null them in the activity.
    contextClass.tvGender = Utils.findRequiredViewAsType(rootView, R.id.tv_gender, "field 'tvGender'", TextView.class);
    contextClass.tvHeight = Utils.findRequiredViewAsType(rootView, R.id.tv_height, "field 'tvHeight'", TextView.class);
    contextClass.tvWeight = Utils.findRequiredViewAsType(rootView, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    contextClass.tvDate = Utils.findRequiredViewAsType(rootView, R.id.tv_date, "field 'tvDate'", TextView.class);
    contextClass.tvAccountBind = Utils.findRequiredViewAsType(rootView, R.id.tv_account_bind, "field 'tvAccountBind'", TextView.class);
    contextClass.tvNickName = Utils.findRequiredViewAsType(rootView, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    // The avatar must be a CircleImageView from the framework widgets, or the typed lookup fails.
    contextClass.ivAvatar = Utils.findRequiredViewAsType(rootView, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    // Logout is looked up once, cast into tvLogout, and kept as logoutView for the listener.
    View viewTmp1 = Utils.findRequiredView(rootView, R.id.tv_logout, "field 'tvLogout' and method 'logout'");
    contextClass.tvLogout = Utils.castView(viewTmp1, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    logoutView = viewTmp1;
    // The handler calls the activity's logout method through the captured contextClass; the
    // debounce drops repeated taps.
    viewTmp1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.logout();
      }
    });
    // The avatar row's id and its field name differ, and the description string lists the field
    // name used in errors.
    View viewTmp1_1 = Utils.findRequiredView(rootView, R.id.rl_avatar_container, "field 'rlModifyAvatar' and method 'goAvatar'");
    contextClass.rlModifyAvatar = Utils.castView(viewTmp1_1, R.id.rl_avatar_container, "field 'rlModifyAvatar'", RelativeLayout.class);
    avatarContainerView = viewTmp1_1;
    viewTmp1_1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.goAvatar();
      }
    });
    View viewTmp1_2 = Utils.findRequiredView(rootView, R.id.rl_modify_nick_name, "field 'rlModifyNickName' and method 'setNickName'");
    contextClass.rlModifyNickName = Utils.castView(viewTmp1_2, R.id.rl_modify_nick_name, "field 'rlModifyNickName'", RelativeLayout.class);
    nickNameContainerView = viewTmp1_2;
    viewTmp1_2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setNickName();
      }
    });
    View viewTmp1_3 = Utils.findRequiredView(rootView, R.id.rl_gender_container, "field 'rlGenderContainer' and method 'setGender'");
    contextClass.rlGenderContainer = Utils.castView(viewTmp1_3, R.id.rl_gender_container, "field 'rlGenderContainer'", RelativeLayout.class);
    genderContainerView = viewTmp1_3;
    viewTmp1_3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setGender();
      }
    });
    View viewTmp1_4 = Utils.findRequiredView(rootView, R.id.rl_height_container, "field 'rlHeightContainer' and method 'setHeight'");
    contextClass.rlHeightContainer = Utils.castView(viewTmp1_4, R.id.rl_height_container, "field 'rlHeightContainer'", RelativeLayout.class);
    heightContainerView = viewTmp1_4;
    viewTmp1_4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setHeight();
      }
    });
    // No activity field is bound for the weight row, so only the binder's reference and the
    // listener exist.
    View viewTmp1_5 = Utils.findRequiredView(rootView, R.id.rl_weight_container, "method 'setWeight'");
    weightContainerView = viewTmp1_5;
    viewTmp1_5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setWeight();
      }
    });
    // The date row fills the field rlDataContainer; that name must stay as the activity declares
    // it.
    View viewTmp1_6 = Utils.findRequiredView(rootView, R.id.rl_date_container, "field 'rlDataContainer' and method 'setDate'");
    contextClass.rlDataContainer = Utils.castView(viewTmp1_6, R.id.rl_date_container, "field 'rlDataContainer'", RelativeLayout.class);
    dateContainerView = viewTmp1_6;
    viewTmp1_6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setDate();
      }
    });
    // The account-bind row also has no field; clicks go to setAccountBindInfo.
    View viewTmp1_7 = Utils.findRequiredView(rootView, R.id.rl_account_bind_container, "method 'setAccountBindInfo'");
    accountBindContainerView = viewTmp1_7;
    viewTmp1_7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        contextClass.setAccountBindInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity contextClass = activity;
    if (contextClass == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing activity first makes any repeat call hit the null check and throw.
    activity = null;
    // The activity fields are nulled in the order they were bound, display fields first and
    // clickable fields after.
    contextClass.tvGender = null;
    contextClass.tvHeight = null;
    contextClass.tvWeight = null;
    contextClass.tvDate = null;
    contextClass.tvAccountBind = null;
    contextClass.tvNickName = null;
    contextClass.ivAvatar = null;
    contextClass.tvLogout = null;
    contextClass.rlModifyAvatar = null;
    contextClass.rlModifyNickName = null;
    contextClass.rlGenderContainer = null;
    contextClass.rlHeightContainer = null;
    contextClass.rlDataContainer = null;
    // After the activity's fields are cleared, each stored view loses its listener and then its
    // binder reference, which frees the activity captured by the listeners.
    logoutView.setOnClickListener(null);
    logoutView = null;
    avatarContainerView.setOnClickListener(null);
    avatarContainerView = null;
    nickNameContainerView.setOnClickListener(null);
    nickNameContainerView = null;
    genderContainerView.setOnClickListener(null);
    genderContainerView = null;
    heightContainerView.setOnClickListener(null);
    heightContainerView = null;
    weightContainerView.setOnClickListener(null);
    weightContainerView = null;
    dateContainerView.setOnClickListener(null);
    dateContainerView = null;
    accountBindContainerView.setOnClickListener(null);
    accountBindContainerView = null;
  }
}
