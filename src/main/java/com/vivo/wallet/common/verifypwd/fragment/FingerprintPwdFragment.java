/*
 * Shows the fingerprint step of a password check and falls back to numeric entry when fingerprint
 * can't be used. onCreate reads VerifyParams from the arguments; initView wires the helper's
 * result listener, then initFingerPrint chooses between requesting registration, showing the
 * fingerprint prompt, or switching to numeric entry. Results leave through two channels:
 * mVerifyView gets success or cancel, and mDeliveryListener gets navigation and registration
 * requests, so both must be set before the view is created. The registration data, its
 * registration time and its expiry in milliseconds are shared state that switchFingerPrint reads
 * to decide whether the token is still fresh.
 */
package com.vivo.wallet.common.verifypwd.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.cashier.FingerPrintHelper;
import com.vivo.wallet.common.fingerprint.OnFingerPrintCallback;
import com.vivo.wallet.common.model.RegisterFpData;
import com.vivo.wallet.common.model.UserInfoData;
import com.vivo.wallet.common.service.UserInfoService;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.verifypwd.model.VerifyParams;
import com.vivo.wallet.common.verifypwd.utils.DataReportWrapper;

import java.util.Map;

public class FingerprintPwdFragment extends BaseVerifyFragment implements View.OnClickListener {
    public static final String TAG = "FingerprintPwdFragment";
    public String mFingerPrintData;
    /**
     * A getRegisterTime of this value means no time was recorded, and mRegisterFpSuccessTime then
     * keeps its default.
     */
    public static final long DEFAULT_LONG = 0;
    public long mStartTime;
    private RegisterFpData mRegisterFpData;
    private boolean mIsUserSupportFp;
    private boolean mHasStoped;
    /**
     * These defaults make switchFingerPrint treat registration as expired. With mExpireTime at -1,
     * any elapsed time measured from -10000 exceeds it, so registerFp(false) is requested unless
     * real times were loaded.
     */
    private long mRegisterFpSuccessTime = -10000;
    private long mExpireTime = -1;
    private FingerPrintHelper mFingerPrintHelper;
    private ViewGroup mRootLayout;
    private FrameLayout mFingerPrintContent;
    private TextView mPasswordWayTv;
    private ImageView mBtnClose;
    private TextView mVerifyTitle;
    private ImageView mFingerPrintImg;
    private VerifyParams mVerifyParams;
    //是否使用指纹验证
    private boolean mIsUseFingerPrint;
    private TextView mVerifyUseFPTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtra();
        initData();
    }

    private void getExtra() {
        if (getArguments() != null) {
            // NumericPwdFragment reads the same key, so both steps share one VerifyParams bundle.
            mVerifyParams = getArguments().getParcelable("com.vivo.health.ikey.VERIFY_PARAMS_KEY");
        }
    }

    private void initData() {
        mFingerPrintHelper = new FingerPrintHelper(getActivity());
        mRegisterFpData = new RegisterFpData();
        // finish only asks the activity to close; the fragment still goes on to create its view.
        if(mVerifyParams == null) {
            WLog.i(TAG, "verify params is null");
            finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_verify_fingerprinit_pwd, container, false);
        // initView is skipped here because initFingerPrint and the exposure report dereference
        // mVerifyParams.
        if (mVerifyParams == null) {
            return view;
        }
        initView(view);
        return view;
    }

    @Override
    public void initView(View viewRoot) {
        mRootLayout = (ViewGroup) viewRoot.findViewById(R.id.verify_ll_dialog);
        mVerifyTitle = (TextView) viewRoot.findViewById(R.id.verify_title);

        mFingerPrintContent = (FrameLayout) viewRoot.findViewById(R.id.verify_btn_finger);
        mPasswordWayTv = (TextView) viewRoot.findViewById(R.id.verify_use_numeric_pwd);
        mVerifyUseFPTv = (TextView) viewRoot.findViewById(R.id.verify_use_fp_tip);
        mFingerPrintImg = (ImageView) viewRoot.findViewById(R.id.verify_img_fp);
        mBtnClose = (ImageView) viewRoot.findViewById(R.id.verify_close_btn);

        // The tip and the fingerprint area both start hidden; only showFingerPrint reveals the
        // area.
        mVerifyUseFPTv.setVisibility(View.GONE);
        mFingerPrintContent.setVisibility(View.GONE);
        mPasswordWayTv.setOnClickListener(this);

        // The result listener is set before initFingerPrint, which can start a fingerprint request
        // at once through showFingerPrint.
        setOnFingerVerifyListener();
        initFingerPrint();
        mBtnClose.setOnClickListener(mCloseBtnListener);
    }

    /**
     * 切换数字密码界面
     */
    public void switchToNumericVerify(boolean canBackFP) {
        // Only the first mode shown is recorded: 1 when numeric came first, 2 when fingerprint
        // did. Later switches leave it unchanged.
        if (mVerifyKind == -1) {
            mVerifyKind = 1;
        }
        mIsUseFingerPrint = false;
        mFingerPrintContent.setVisibility(View.GONE);
        // Cancelling here stops the sensor from reporting to the listener once numeric entry is
        // active.
        mFingerPrintHelper.cancelFigerPrint();
        if (mDeliveryListener != null) {
            // canBackFP tells the numeric step whether its back button may return here. It is true
            // only when the user chose to switch or when the app came back from the background.
            mDeliveryListener.toPasswordFragment(canBackFP);
        }
    }

    public void showFingerPrint() {
        if (mVerifyKind == -1) {
            mVerifyKind = 2;
        }
        mIsUseFingerPrint = true;
        mFingerPrintContent.setVisibility(View.VISIBLE);
        // When isUDFingePrint is true, the image is made INVISIBLE, which keeps its space, instead
        // of being shown.
        if (mFingerPrintHelper.isUDFingePrint()) {
            mFingerPrintImg.setVisibility(View.INVISIBLE);
        } else {
            mFingerPrintImg.setVisibility(View.VISIBLE);
        }
        mVerifyTitle.setText(R.string.common_title_fingerprint);
        mPasswordWayTv.setText(R.string.common_title_password);
        fingerPrintVerify();
        // The root height is set to the fingerprint-content dimension so the dialog fits the
        // prompt.
        mRootLayout.getLayoutParams().height = getResources().getDimensionPixelSize(
                R.dimen.common_pay_max_height_for_fingerprintcontent);

        Map<String, String> paramsMap = DataReportWrapper.getInstance().generateCommonParams(mVerifyParams);
        paramsMap.put("page_show_time", AppUtils.getInstance().currentTimeMillis());
        DataReportWrapper.getInstance().reportFpExposed(paramsMap);
    }

    public void fingerPrintVerify() {
        if (mRegisterFpData != null) {
            // Clears any retry tip left from a failed attempt, then starts a new request with the
            // current token and challenge.
            mVerifyUseFPTv.setVisibility(View.GONE);
            mVerifyUseFPTv.setText("");
            mFingerPrintHelper.fingerPrintPay(mRegisterFpData.getToken(), mRegisterFpData.getChallenge());
        }
    }

    private void initFingerPrint() {
        // User info comes from a service looked up by route. When the service or its data is
        // absent, mIsUserSupportFp stays false and numeric entry is used.
        UserInfoService service = (UserInfoService) ARouter.getInstance().build("/personcenter/userinformation_service").navigation();
        UserInfoData userData = null;
        if (service != null) {
            userData = service.getUserInforData();
        }

        if (userData != null) {
            // Support needs either the params or the stored user data to allow fingerprint pay,
            // plus business support and open local authentication for the user's stored token.
            // Example: params no, user data yes, business yes, token open gives true.
            mIsUserSupportFp = mVerifyParams.isUserSupportFp() || userData.getmIsSupportFingerprintPay();
            mIsUserSupportFp = mIsUserSupportFp && mVerifyParams.isBusinessSupportFp() && mFingerPrintHelper.isOpenFPAuthentication(userData.getFingerprintToken());
        }

        if (mIsUserSupportFp && mFingerPrintHelper.isSupportFingerPrint()) {
            mStartTime = System.currentTimeMillis();
            mRegisterFpData = mVerifyParams.getRegisterFpData();
            // A missing challenge, expiry or token means registration must be redone. true is
            // passed here, while switchFingerPrint passes false when the registration has expired.
            if (mRegisterFpData == null || TextUtils.isEmpty(mRegisterFpData.getChallenge()) || TextUtils.isEmpty(mRegisterFpData
                    .getExpireTime()) || TextUtils.isEmpty(mRegisterFpData.getToken())) {
                if (mDeliveryListener != null) {
                    mDeliveryListener.registerFp(true);
                }
            } else {
                if (mRegisterFpData.getRegisterTime() != DEFAULT_LONG) {
                    mRegisterFpSuccessTime = mRegisterFpData.getRegisterTime();
                }
                try {
                    // Expiry arrives as seconds in a string, so "600" becomes 600000 ms. If
                    // parsing fails, mExpireTime keeps its prior value, -1 at first, and
                    // switchFingerPrint then requests registration.
                    mExpireTime = Long.parseLong(mRegisterFpData.getExpireTime()) * 1000;  // 单位：毫秒
                } catch (Exception e) {
                    WLog.e(TAG, e.getMessage());
                }
                reInitVerifyFpView();
            }
        } else {
            WLog.i(TAG, "user hardware is not supportFingerPrint or user don't open supportFingerPrint");
            switchToNumericVerify(false);
            // The switch link is hidden because there is no fingerprint mode to go back to.
            mPasswordWayTv.setVisibility(View.GONE);
        }
    }

    public void reInitVerifyFpView() {
        // This checks the token from the registration data, not the user's stored token that
        // initFingerPrint checked.
        if (mRegisterFpData != null && !TextUtils.isEmpty(mRegisterFpData.getToken()) && mFingerPrintHelper.isOpenFPAuthentication(mRegisterFpData
                .getToken())) {
            WLog.i(TAG, "user is supportFingerPrint");
            switchFingerPrint();
            mPasswordWayTv.setVisibility(View.VISIBLE);
        } else {
            WLog.i(TAG, "user is not open local FingerPrint");
            switchToNumericVerify(false);
            mPasswordWayTv.setVisibility(View.GONE);
        }
    }

    private void setOnFingerVerifyListener() {
        mFingerPrintHelper.setOnFingerPayListener(new FingerPrintHelper.OnFingerPayListener() {
            @Override
            public void onSuccess(byte[] signature) {
                mVerifyUseFPTv.setVisibility(View.GONE);
                // The signature is Base64-encoded with DEFAULT flags, which wrap lines, before
                // being passed to the view.
                mFingerPrintData = Base64.encodeToString(signature, Base64.DEFAULT);
                if (mVerifyView != null) {
                    mVerifyView.onFpPwdVerifySuccess(mFingerPrintData);
                }
            }

            @Override
            public void onFailed(OnFingerPrintCallback.FaileResult result, int errorid, String msg) {
                WLog.d(TAG, "result:" + result + "errorCode:" + errorid);
                // TRY_AGAIN and every other result except UNKNOWN_ERROR only show a retry tip.
                // UNKNOWN_ERROR moves to numeric entry with no way back.
                switch (result) {
                    //稍后再试
                    case TRY_AGAIN:
                        mVerifyUseFPTv.setVisibility(View.VISIBLE);
                        mVerifyUseFPTv.setText(R.string.common_tip_retry_again);
                        break;
                    case UNKNOWN_ERROR:
                        switchToNumericVerify(false);
                        break;
                    default:
                        mVerifyUseFPTv.setVisibility(View.VISIBLE);
                        mVerifyUseFPTv.setText(R.string.common_tip_retry_again);
                        break;
                }
            }

            @Override
            public void onFailedMoreTimes(Long aLong) {
                // After too many failures, both the tip and the switch link are hidden and numeric
                // entry becomes the only path.
                ToastUtils.showShortToast(R.string.common_tip_fingerprint);
                mVerifyUseFPTv.setVisibility(View.GONE);
                mPasswordWayTv.setVisibility(View.GONE);
                switchToNumericVerify(false);
            }

            @Override
            public void onCacel() {
                if (mVerifyView != null) {
                    mVerifyView.onFpPwdVerifyCancelled();
                }
            }
        });
    }

    public void setRegisterFpData(RegisterFpData data) {
        mRegisterFpData = data;
        // The registration time is taken as now rather than from the data, so the expiry window
        // starts at this call.
        mRegisterFpSuccessTime = System.currentTimeMillis(); //时间戳（毫秒）
        try {
            // Example: expiry "300" gives 300000 ms. Null data or an unparsable value is caught
            // and logged, leaving the previous expiry in place.
            mExpireTime = Long.parseLong(data.getExpireTime()) * 1000; //秒 * 1000 = 毫秒
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
    }

    public void cancelFigerPrint() {
        // 取消指纹状态的监听
        if (mFingerPrintHelper != null) {
            mFingerPrintHelper.cancelFigerPrint();
        }
    }

    private void switchFingerPrint() {
        if (mIsUserSupportFp && mFingerPrintHelper != null && mFingerPrintHelper.isSupportFingerPrint()) {
            long currentTime = System.currentTimeMillis();
            // Example: registered at 1,000,000 ms with a 300000 ms expiry. At 1,200,000 the
            // elapsed 200000 is within the window, so the prompt is shown; at 1,400,000 a fresh
            // registration is requested.
            if ((currentTime - mRegisterFpSuccessTime) > mExpireTime) { //注册指纹已超期
                if (mDeliveryListener != null) {
                    mDeliveryListener.registerFp(false);
                }
            } else {
                showFingerPrint();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_use_numeric_pwd) {
            // The switch only happens while fingerprint is active, but the click is reported
            // either way.
            if (mIsUseFingerPrint) {
                mFingerPrintData = "";
                switchToNumericVerify(true);
            }
            Map<String, String> paramsMap = DataReportWrapper.getInstance().generateCommonParams(mVerifyParams);
            DataReportWrapper.getInstance().reportClickSwitchNumeric(paramsMap);
        }
    }

    /**
     * Same test as reInitVerifyFpView plus mIsUserSupportFp; it reports whether fingerprint could
     * be used without changing any view.
     */
    public boolean isOpenFp() {
        if (mRegisterFpData != null && !TextUtils.isEmpty(mRegisterFpData
                .getToken()) && mIsUserSupportFp && mFingerPrintHelper.isOpenFPAuthentication(mRegisterFpData.getToken())) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.d(TAG, "verify fp fragment onResume");
        // 停止后指纹监听已取消，回到前台时切换到数字密码
        if (mIsUseFingerPrint && mHasStoped && isVisible()) {
            switchToNumericVerify(true);
        }
        mHasStoped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        VLog.d(TAG, "verify fp fragment onStop");
        mHasStoped = true;
        // Cancelling on every stop is what makes onResume fall back to numeric entry.
        if (mFingerPrintHelper != null) {
            mFingerPrintHelper.cancelFigerPrint();
        }
    }
}
