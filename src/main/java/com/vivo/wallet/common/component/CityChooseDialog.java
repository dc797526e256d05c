/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a wheel picker for choosing
 * province, city and district. The title and the country data are read only while onCreateDialog
 * builds the views, so callers must set them beforehand. Cancel simply closes the dialog. OK hands
 * the three picked levels to the listener, but only when all are present. Otherwise it shows a
 * toast and stays open.
 */
package com.vivo.wallet.common.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.SecurityDialogFragment;
import com.vivo.wallet.common.model.CityData;
import com.vivo.wallet.common.model.CountryData;
import com.vivo.wallet.common.model.ProvinceData;
import com.vivo.wallet.common.model.RegionData;
import com.vivo.wallet.common.utils.ToastUtils;

public class CityChooseDialog extends SecurityDialogFragment implements View.OnClickListener {
    private static final String TAG = "CityChooseDialog";

    private TextView mTitleTv;
    private WheelChoosePicker mWheelChoosePicker;

    private TextView mCancelTv;
    private TextView mOkTv;

    private String mTitle;
    private CityChooseListener mListener;
    private CountryData mCountryDatas;

    public interface CityChooseListener {
        /**
         * 确认按钮点击回调
         */
        void onOkClicked(ProvinceData province, CityData city, RegionData district);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Common_WheelDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_city_choose_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window mDialogWindow = dialog.getWindow();
        if (null != mDialogWindow) {
            mDialogWindow.setWindowAnimations(R.style.common_bottomDialogAnimation);
            WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = getResources().getDimensionPixelSize(R
                    .dimen.common_wheel_choose_dialog_height); // 高度
            mDialogWindow.setAttributes(lp);
        }
        initView(dialog);
        initDatas();
        return dialog;
    }

    private void initView(Dialog dialog) {
        // 初始化滚轮选择控件
        mWheelChoosePicker = (WheelChoosePicker) dialog.findViewById(R.id.picker);
        mTitleTv = (TextView) dialog.findViewById(R.id.choose_title_tv);
        mCancelTv = (TextView) dialog.findViewById(R.id.choose_cancel_tv);
        mCancelTv.setOnClickListener(this);
        mOkTv = (TextView) dialog.findViewById(R.id.choose_ok_tv);
        mOkTv.setOnClickListener(this);
        // An empty title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
    }

    private void initDatas() {
        // With no data the picker keeps its layout state. Data set after the dialog is built is
        // stored but not passed to the picker.
        if (mCountryDatas == null) {
            VLog.d(TAG, "initDatas() datas is empty");
            return;
        }
        mWheelChoosePicker.setDatas(mCountryDatas);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setWheelChooseListener(CityChooseListener listener) {
        mListener = listener;
    }

    public void setDatas(CountryData countryDatas) {
        this.mCountryDatas = countryDatas;
    }

    /**
     * Cancel dismisses without calling the listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.choose_cancel_tv) {
            dismiss();
        } else if (id == R.id.choose_ok_tv) {
            // Without a listener, OK only dismisses and skips the completeness check.
            if (mListener != null) {
                // If any of the three levels is null, the toast is shown and the return keeps the
                // dialog open so the user can finish choosing.
                if (mWheelChoosePicker.getCurProvince() == null
                        || mWheelChoosePicker.getCurCity() == null
                        || mWheelChoosePicker.getCurRegion() == null) {
                    VLog.e(TAG, "current city has null data");
                    ToastUtils.showShortToast(R.string.common_address_not_complete);
                    return;
                }
                mListener.onOkClicked(mWheelChoosePicker.getCurProvince(),
                        mWheelChoosePicker.getCurCity(),
                        mWheelChoosePicker.getCurRegion());
            }
            // 调用关闭方法
            dismiss();
        }
    }
}
