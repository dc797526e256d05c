/*
 * Binds SkinSettingActivity's two switch rows, its skin and goods alarm-time rows and their title
 * and time labels from an inflated layout. Debounced taps on each alarm-time row go to that row's
 * own handler. The two rows are stored both in activity fields and in fields here, so unbind can
 * detach their listeners after clearing the activity's references. Every lookup throws if its id
 * is missing or has the wrong type, and unbind may be called only once.
 */
package com.vivo.skin.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vivo.health.widget.HealthListContent;
import com.vivo.skin.R;

public class SkinSettingActivity_ViewBinding implements Unbinder {
  public SkinSettingActivity boundActivity;

  public View skinAlarmTimeLayout;

  public View goodsAlarmTimeLayout;

  @UiThread
  public SkinSettingActivity_ViewBinding(final SkinSettingActivity target, View source) {
    boundActivity = target;

    target.mBtnSwitchSkin = Utils.findRequiredViewAsType(source, R.id.btn_switch_skin, "field 'mBtnSwitchSkin'", HealthListContent.class);
    target.mBtnSwitchGoods = Utils.findRequiredViewAsType(source, R.id.btn_switch_goods, "field 'mBtnSwitchGoods'", HealthListContent.class);
    // The description names both the field and the method, so an error for a missing id mentions
    // both uses of this view.
    skinAlarmTimeLayout = Utils.findRequiredView(source, R.id.layout_skin_alarm_time, "field 'mLayoutSkinAlarmTime' and method 'onSkinAlarmTimeClick'");
    // No cast is needed because mLayoutSkinAlarmTime accepts a plain View.
    target.mLayoutSkinAlarmTime = skinAlarmTimeLayout;
    skinAlarmTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkinAlarmTimeClick();
      }
    });
    target.mTvSkinAlarmTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_skin_alarm_time_title, "field 'mTvSkinAlarmTimeTitle'", TextView.class);
    target.mTvSkinAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_skin_alarm_time, "field 'mTvSkinAlarmTime'", TextView.class);
    // Same pattern as the skin row: one lookup feeds the activity field, the local field and the
    // tap handler onGoodsAlarmTimeClick.
    goodsAlarmTimeLayout = Utils.findRequiredView(source, R.id.layout_goods_alarm_time, "field 'mLayoutGoodsAlarmTime' and method 'onGoodsAlarmTimeClick'");
    target.mLayoutGoodsAlarmTime = goodsAlarmTimeLayout;
    goodsAlarmTimeLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoodsAlarmTimeClick();
      }
    });
    target.mTvGoodsAlarmTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_goods_alarm_time_title, "field 'mTvGoodsAlarmTimeTitle'", TextView.class);
    target.mTvGoodsAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_goods_alarm_time, "field 'mTvGoodsAlarmTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinSettingActivity target = boundActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    boundActivity = null;

    target.mBtnSwitchSkin = null;
    target.mBtnSwitchGoods = null;
    target.mLayoutSkinAlarmTime = null;
    target.mTvSkinAlarmTimeTitle = null;
    target.mTvSkinAlarmTime = null;
    target.mLayoutGoodsAlarmTime = null;
    target.mTvGoodsAlarmTimeTitle = null;
    target.mTvGoodsAlarmTime = null;

    // Listeners are removed through the local fields because the activity's copies were already
    // set to null above.
    skinAlarmTimeLayout.setOnClickListener(null);
    skinAlarmTimeLayout = null;
    goodsAlarmTimeLayout.setOnClickListener(null);
    goodsAlarmTimeLayout = null;
  }
}
