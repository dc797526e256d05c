/*
 * Edits two reminders stored in SkinSP. The skin detection reminder has an on/off switch and a
 * time of day; the goods expiry reminder has a switch and a number of days in advance. Every
 * change writes SkinSP first and then calls showSettings. showSettings re-reads all values from
 * SkinSP and redraws text and visibility, so the screen always shows what is stored. The time and
 * days rows are shown only while their switch is on.
 */
package com.vivo.skin.ui.setting;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.widget.HealthListContent;
import com.vivo.skin.R;
import com.vivo.skin.data.sp.SkinSP;
import com.vivo.skin.notification.manager.GoodsDatePickDialogHelper;

import java.util.Locale;

/**
 * 肌肤提醒设置：检测提醒（开关与时间）与化妆品过期提醒（开关与提前天数）
 */
public class SkinSettingActivity extends BaseActivity {
    public HealthListContent mBtnSwitchSkin;
    public HealthListContent mBtnSwitchGoods;
    public View mLayoutSkinAlarmTime;
    public TextView mTvSkinAlarmTimeTitle;
    public TextView mTvSkinAlarmTime;
    public View mLayoutGoodsAlarmTime;
    public TextView mTvGoodsAlarmTimeTitle;
    public TextView mTvGoodsAlarmTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_setting;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_setting_title).apply(false);
        SkinSP sp = SkinSP.getInstance();
        mBtnSwitchSkin.setTitle(getString(R.string.skin_setting_skin_alarm));
        mBtnSwitchSkin.setChecked(sp.isSkinAlarmEnable());
        // Registered after setChecked, so restoring the stored state cannot call back into this
        // listener and write SkinSP.
        mBtnSwitchSkin.setSwitcherStateUpdatedListener((button, checked) -> {
            sp.setSkinAlarmEnable(checked);
            showSettings();
        });
        mBtnSwitchGoods.setTitle(getString(R.string.skin_setting_goods_alarm));
        mBtnSwitchGoods.setChecked(sp.isGoodsAlarmEnable());
        mBtnSwitchGoods.setSwitcherStateUpdatedListener((button, checked) -> {
            sp.setGoodsAlarmEnable(checked);
            showSettings();
        });
        mTvSkinAlarmTimeTitle.setText(R.string.skin_setting_skin_alarm_time);
        mTvGoodsAlarmTimeTitle.setText(R.string.skin_setting_goods_alarm_days);
        showSettings();
    }

    private void showSettings() {
        SkinSP sp = SkinSP.getInstance();
        // The time is stored as minutes after midnight, e.g. 1290 is shown as "21:30".
        int minutes = sp.getSkinAlarmMinutes();
        mTvSkinAlarmTime.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60));
        // The day count fills the format argument of the skin_goods_days string.
        mTvGoodsAlarmTime.setText(getString(R.string.skin_goods_days, sp.getGoodsAlarmDays()));
        mLayoutSkinAlarmTime.setVisibility(sp.isSkinAlarmEnable() ? View.VISIBLE : View.GONE);
        mLayoutGoodsAlarmTime.setVisibility(sp.isGoodsAlarmEnable() ? View.VISIBLE : View.GONE);
    }

    public void onSkinAlarmTimeClick() {
        int minutes = SkinSP.getInstance().getSkinAlarmMinutes();
        // The picker opens at the stored time in 24-hour mode, and the choice is saved as
        // hour*60+minute, e.g. 7:05 becomes 425.
        new TimePickerDialog(this, (view, hour, minute) -> {
            SkinSP.getInstance().setSkinAlarmMinutes(hour * 60 + minute);
            showSettings();
        }, minutes / 60, minutes % 60, true).show();
    }

    public void onGoodsAlarmTimeClick() {
        String[] labels = getResources().getStringArray(R.array.goods_tips_day);
        new AlertDialog.Builder(this)
                .setTitle(R.string.skin_setting_goods_alarm_days)
                .setItems(labels, (dialog, which) -> {
                    // The tapped label's index is mapped to a day count by
                    // GoodsDatePickDialogHelper.getItem, which relies on the goods_tips_day labels
                    // being in the same order. A null item leaves the setting unchanged.
                    GoodsDatePickDialogHelper.ClickItem item = GoodsDatePickDialogHelper.getItem(this, which);
                    if (item != null) {
                        SkinSP.getInstance().setGoodsAlarmDays(item.day);
                        showSettings();
                    }
                })
                .show();
    }
}
