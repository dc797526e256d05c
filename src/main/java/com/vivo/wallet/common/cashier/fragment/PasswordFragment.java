/*
 * Shows the cashier's payment password screen. onCreateView records a start time, reads an
 * argument flag that decides whether the fingerprint tip is shown, then inflates and wires the
 * views. A secure keyboard is attached to the password field during setup and again on every
 * touch. When the field reports a completed encrypted password, the fragment stores it, clears the
 * field and disables the title buttons and mIsCanBack. It then shows loading and passes a new
 * request number to mCommonListener.callTrans. setViewEnabled undoes that lock, and onResume
 * reports the start time.
 */
package com.vivo.wallet.common.cashier.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.Cashier;
import com.vivo.wallet.common.component.CircleLoadingView;
import com.vivo.wallet.common.component.CommonTitleView;
import com.vivo.wallet.common.component.PwdEditText;
import com.vivo.wallet.common.component.SafeKeyboardView;
import com.vivo.wallet.common.utils.AppUtils;

/**
 * Defines the payment password input fragment.
 */

public class PasswordFragment extends BaseCashierFragment {
    public static final String TAG = "PasswordFragment";
    /**
     * Holds the encryptPassword value from the last completed entry; it is set only inside the
     * input callback.
     */
    public String mPassWord;
    /**
     * False from setViewDisabled while a transaction call is pending, and true again after
     * setViewEnabled.
     */
    public boolean mIsCanBack = true;
    private RelativeLayout mAutoOpenFpTip;
    private boolean mIsNeedShowAutoOpenFpTip = false;
    private RelativeLayout mKeyBoardLayout;
    private SafeKeyboardView mKeyboardView;
    private PwdEditText mPwdEt;
    private CommonTitleView mTitleView;
    private String mStartTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Captured before inflation so the time later passed to dataReport includes view creation.
        mStartTime = AppUtils.getInstance().currentTimeMillis();
        // Without arguments the flag keeps its false default, so the fingerprint tip stays hidden.
        if (getArguments() != null) {
            mIsNeedShowAutoOpenFpTip = getArguments().
                    getBoolean("com.vivo.health.ikey.IS_NEED_SHOW_OPEN_FP_TIP_KEY");
        }
        View root = inflater.inflate(R.layout.common_password, container, false);
        initView(root);

        return root;
    }

    private void initView(View root) {
        mKeyBoardLayout = (RelativeLayout) root.findViewById(R.id.keyboard_layout_include);
        mPwdEt = (PwdEditText) root.findViewById(R.id.et_password);
        mAutoOpenFpTip = (RelativeLayout) root.findViewById(R.id.pay_auto_open_fp_tip);
        // These loading fields are not declared here; they are assigned before the input callback
        // can call showCircleLoading.
        mCircleLoadingLayout = (LinearLayout) root.findViewById(R.id.circle_loading_layout);
        mCircleLoadingView = (CircleLoadingView) root.findViewById(R.id.circle_loading_view);
        mCircleLoadingTip = (TextView) root.findViewById(R.id.circle_loading_tip);

        if (mIsNeedShowAutoOpenFpTip) {
            mAutoOpenFpTip.setVisibility(View.VISIBLE);
        } else {
            mAutoOpenFpTip.setVisibility(View.GONE);
        }

        mTitleView = (CommonTitleView) root.findViewById(R.id.header_view_include);
        mTitleView.showLeftViewImage(R.drawable.common_header_back);
        mTitleView.showRightViewImage(R.drawable.common_close_selector);
        mTitleView.setLeftClickListener(mBackBtnListener);
        mTitleView.setRightClickListener(mCloseBtnListener);
        mTitleView.showMiddleView(R.string.common_cashier_title);
        mTitleView.setMiddleTextTypeFace(Typeface.DEFAULT_BOLD);

        mKeyboardView = new SafeKeyboardView(getActivity(), mKeyBoardLayout);
        // Attaching at setup shows the keyboard without waiting for a first touch.
        mKeyboardView.attachTo(mPwdEt, 0, false, false);

        mPwdEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View targetView, MotionEvent event) {
                // Re-attaching on each touch brings the keyboard back after it has been hidden;
                // returning false lets the field still handle the touch itself.
                mKeyboardView.attachTo(mPwdEt, 0, false, false);
                VLog.d(TAG, "password keyboard is showing:" + mKeyBoardLayout.getVisibility());

                return false;
            }
        });

        mPwdEt.setInputEncryptListener(new PwdEditText.InputEncryptListener() {
            @Override
            public void onInputEncryptComplete(boolean passwd, String encryptPassword,
                    int inputLength) {
                // Only a completed entry (passwd true) acts; any other callback is ignored.
                if (passwd) {
                    mPassWord = encryptPassword;
                    // The field is cleared right after its encrypted value is saved in mPassWord.
                    mPwdEt.setText("");
                    // With no listener the password is still stored and the field cleared, but the
                    // buttons stay enabled and no transaction is requested.
                    if (mCommonListener != null) {
                        setViewDisabled();
                        showCircleLoading();
                        mCommonListener.callTrans(Cashier.generateRequestNo());
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the same mStartTime can be reported more than once.
        if (mCommonListener != null) {
            mCommonListener.dataReport(mStartTime);
        }
    }

    /**
     * Has no null check, so it relies on initView having set mTitleView; it is reached only from
     * the input callback.
     */
    private void setViewDisabled() {
        mTitleView.setLeftImageViewEnabled(false);
        mTitleView.setRightImageViewEnabled(false);
        mTitleView.showLeftViewImage(R.drawable.common_header_back_disable);
        mTitleView.showRightViewImage(R.drawable.common_ic_close_disable);
        mIsCanBack = false;
    }

    /**
     * The null check lets this run before the view exists, and mIsCanBack is reset to true either
     * way.
     */
    public void setViewEnabled() {
        if (mTitleView != null) {
            mTitleView.setLeftImageViewEnabled(true);
            mTitleView.setRightImageViewEnabled(true);
            mTitleView.showLeftViewImage(R.drawable.common_header_back);
            mTitleView.showRightViewImage(R.drawable.common_close_selector);
        }
        mIsCanBack = true;
    }
}
