/*
 * Collects the numeric password through a custom keyboard and hands the encrypted result to the
 * delivery listener. onCreate reads VerifyParams and whether the fingerprint step may be returned
 * to. onCreateView inflates the layout, and initView wires the title buttons, keyboard and input
 * listener. When PwdEditText reports a finished encryption, onInputEncryptComplete reports the
 * submit and calls verifyNumericPwd. Back goes either to the fingerprint step or closes the flow,
 * depending on the flag from the arguments.
 */
package com.vivo.wallet.common.verifypwd.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.CommonTitleView;
import com.vivo.wallet.common.component.PwdEditText;
import com.vivo.wallet.common.component.SafeKeyboardView;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.verifypwd.model.VerifyParams;
import com.vivo.wallet.common.verifypwd.utils.DataReportWrapper;

import java.util.Map;

public class NumericPwdFragment extends BaseVerifyFragment implements PwdEditText.InputEncryptListener {
    public static final String TAG = "NumericPwdFragment";
    public String mPassWord;
    /**
     * Recorded each time the view is created.
     */
    public long mStartTime;
    private PwdEditText mPwdEt;
    // 安全键盘
    private SafeKeyboardView mKeyboardView;
    private RelativeLayout mKeyBoardLayout;
    private VerifyParams mVerifyParams;

    private CommonTitleView mTitleView;
    /**
     * Read from EXTRA_CAN_BACK_FP_KEY. getBoolean yields false when the key is absent, so back
     * closes the flow by default.
     */
    private boolean mCanBackFpPage = false;
    public static final String EXTRA_CAN_BACK_FP_KEY = "extra_can_back_fp_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
    }

    private void getExtra() {
        if (getArguments() != null) {
            mVerifyParams = getArguments().getParcelable("com.vivo.health.ikey.VERIFY_PARAMS_KEY");
            mCanBackFpPage = getArguments().getBoolean(EXTRA_CAN_BACK_FP_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mStartTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.common_verify_numeric_pwd, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View viewRoot) {

        mKeyBoardLayout = (RelativeLayout) viewRoot.findViewById(R.id.keyboard_layout_include);
        mPwdEt = (PwdEditText) viewRoot.findViewById(R.id.et_password);

        // 头布局
        mTitleView = (CommonTitleView) viewRoot.findViewById(R.id.header_view_include);
        mTitleView.showLeftViewImage(R.drawable.common_header_back);
        mTitleView.showRightViewImage(R.drawable.common_close_selector);
        // mBackBtnListener calls back(), so this class's override runs for the left title button.
        mTitleView.setLeftClickListener(mBackBtnListener);
        mTitleView.setRightClickListener(mCloseBtnListener);
        mTitleView.showMiddleView(R.string.common_cashier_title);
        mTitleView.setMiddleTextTypeFace(Typeface.DEFAULT_BOLD);
        // 安全键盘
        mKeyboardView = new SafeKeyboardView(getActivity(), mKeyBoardLayout);
        // The keyboard is attached at once so it is tied to the field as soon as the view exists.
        mKeyboardView.attachTo(mPwdEt, 0, false, false);
        mPwdEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is re-attached on every touch. Returning false leaves the event to
                // the field's normal handling.
                mKeyboardView.attachTo(mPwdEt, 0, false, false);
                VLog.d(TAG, "password keyboard is showing:" + mKeyBoardLayout.getVisibility());
                return false;
            }
        });
        mPwdEt.setInputEncryptListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.d(TAG, "verify numeric fragment onResume");
        Map<String, String> paramsMap = DataReportWrapper.getInstance().generateCommonParams(mVerifyParams);
        // This class never sets mVerifyKind, so it reports -1 unless a caller assigned the public
        // field.
        paramsMap.put("checkpasw_type", String.valueOf(mVerifyKind));
        paramsMap.put("page_show_time", AppUtils.getInstance().currentTimeMillis());
        DataReportWrapper.getInstance().reportNumericExposed(paramsMap);
    }

    @Override
    public void onStop() {
        super.onStop();
        VLog.d(TAG, "verify numeric fragment onStop");
    }

    @Override
    public void back() {
        if (mDeliveryListener != null) {
            // Coming from the fingerprint step, the flow goes back there and resetPassWord is
            // called after the switch. Otherwise back ends verification the way the close button
            // does.
            if (mCanBackFpPage) {
                mDeliveryListener.backToFingerFragment();
                mDeliveryListener.resetPassWord();
            } else {
                mDeliveryListener.userClose();
            }
        }
    }

    @Override
    public void onInputEncryptComplete(boolean isSuccess, String password, int pwdLength) {
        // A failed encryption is ignored: nothing is reported or delivered.
        if (isSuccess) {
            Map<String, String> paramsMap = DataReportWrapper.getInstance().generateCommonParams(mVerifyParams);
            paramsMap.put("checkpasw_type", String.valueOf(mVerifyKind));
            paramsMap.put("submit_time", AppUtils.getInstance().currentTimeMillis());
            DataReportWrapper.getInstance().reportSubmitPwd(paramsMap);
            // The encrypted value is kept in mPassWord before delivery, so it can still be read
            // from the fragment.
            mPassWord = password;
            if (mDeliveryListener != null) {
                mDeliveryListener.verifyNumericPwd(password);
            }
        }
    }

    @Override
    public String getRequestTag() {
        return TAG;
    }
}
