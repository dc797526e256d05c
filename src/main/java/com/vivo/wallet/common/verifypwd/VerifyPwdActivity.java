/*
 * Shows a bottom-anchored window that verifies the user by fingerprint or numeric password and
 * hands the outcome back to the caller through setResult. onCreate reads VerifyParams from the
 * intent and opens the fingerprint fragment only when both user and business support fingerprint;
 * otherwise it opens the numeric fragment. The fragments drive navigation and requests through the
 * VerifyDelivery methods. VerifyPresenter answers through the VerifyView callbacks. Numeric
 * success, numeric failure, fingerprint success and user close all end in returnVerifyResult,
 * which reports analytics and finishes. mCurrentFragment records the fragment on screen and
 * decides casts, durations and back handling.
 */
package com.vivo.wallet.common.verifypwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.WindowManager;

import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.model.RegisterFpResponse;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.ToastUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.verifypwd.contract.VerifyContract;
import com.vivo.wallet.common.verifypwd.fragment.FingerprintPwdFragment;
import com.vivo.wallet.common.verifypwd.fragment.NumericPwdFragment;
import com.vivo.wallet.common.verifypwd.model.VerifyParams;
import com.vivo.wallet.common.verifypwd.presenter.VerifyPresenter;
import com.vivo.wallet.common.verifypwd.utils.DataReportWrapper;

import java.util.Map;

public class VerifyPwdActivity extends BaseActivity implements VerifyDelivery, VerifyContract.VerifyView {
    /**
     * Also used as the request tag that getRequestTag hands to the presenter when registering a
     * fingerprint.
     */
    private static final String TAG = "VerifyPwdActivity";

    /**
     * 验证参数对象
     */
    private VerifyParams mVerifyParams;
    /**
     * 指纹输入页fragment
     */
    private FingerprintPwdFragment mFingerprintPwdFragment;
    /**
     * 数字密码输入页fragment
     */
    private NumericPwdFragment mNumericPwdFragment;
    /**
     * 当前显示的fragment
     */
    private Fragment mCurrentFragment = null;
    /**
     * 业务场景
     */
    private int mBusinessScene = -1;

    /**
     * Created in onCreate, then destroyed and nulled in onDestroy.
     */
    private VerifyPresenter mVerifyPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a window the layout attributes below cannot be applied, so the activity closes
        // before any setup.
        if (getWindow() == null) {
            finish();
            return;
        }
        //设置窗口属性
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Anchors the window to the bottom edge at full screen width, with a fixed height taken
        // from the common_cashier_window_height dimension.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) getResources().getDimension(R.dimen.common_cashier_window_height);
        getWindow().setAttributes(layoutParams);

        setContentView(R.layout.common_activity_cashier);

        //从intent获取激活参数
        getExtras();

        // These objects are built before the null-params check, so onDestroy still finds a
        // presenter to destroy after getExtras has called finish.
        mFingerprintPwdFragment = new FingerprintPwdFragment();
        mNumericPwdFragment = new NumericPwdFragment();
        mVerifyPresenter = new VerifyPresenter(this);

        //参数为空时页面已关闭
        if (mVerifyParams == null) {
            // getExtras has already called finish in this case, so no page is shown.
            return;
        }

        // Fingerprint is offered only when both flags are true; if either is false the password
        // page opens with no way back to fingerprint.
        if (mVerifyParams.isUserSupportFp() && mVerifyParams.isBusinessSupportFp()) {
            toFingerprintPwdPage();
        } else {
            //不支持指纹直接去密码输入页面
            toPasswordFragment(false);
        }
    }

    /**
     * 从intent中获取参数
     */
    private void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The parameters arrive as a Parcelable under this key, and the same key is used when
            // they are passed on to both fragments.
            mVerifyParams = intent.getParcelableExtra("com.vivo.health.ikey.VERIFY_PARAMS_KEY");
        }
        //激活参数对象为空，不打开页面
        if (mVerifyParams == null) {
            WLog.i(TAG, "cashier params is null");
            finish();
        }
    }

    /**
     * Description 指纹页面跳转，填充内容
     */
    private void toFingerprintPwdPage() {
        // Once mIsSavedState is set, a fragment transaction commit would fail, so the activity
        // closes instead of navigating.
        if (isFinishing() || mIsSavedState || (mFingerprintPwdFragment == null)) {
            finish();
            WLog.e(TAG, "toFingerprintPwdPage failed : activity is onStopped or isFinishing");
            return;
        }
        mFingerprintPwdFragment.setDeliveryListener(this);
        mFingerprintPwdFragment.setVerifyView(this);
        mCurrentFragment = mFingerprintPwdFragment;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.vivo.health.ikey.VERIFY_PARAMS_KEY", mVerifyParams);
        mFingerprintPwdFragment.setArguments(bundle);
        // The numeric fragment is passed as the source, so it is hidden with an animation only if
        // it is currently visible.
        jump("FingerprintPwdFragment", mFingerprintPwdFragment, mNumericPwdFragment);
    }

    /**
     * Each call adds a back-stack entry named by tag. If the source is visible, the call animates,
     * shows or adds the target and hides the source; otherwise it only shows or adds the target. A
     * target that is already visible gets no commit. Trace: first fingerprint page → add, refresh
     * false; then password → add numeric, hide fingerprint; back to fingerprint → show it, hide
     * numeric, refresh stays true. Any exception closes the activity.
     */
    protected void jump(String tag, Fragment jumpFragment, Fragment from) {
        try {
            //已添加过的指纹页面重新显示时需要刷新
            boolean refresh = true;
            if (isFinishing() || mIsSavedState) {
                finish();
                WLog.e(TAG, "VerifyPwd is stopped or finished, can't show fragment");
                return;
            }
            if (from.isVisible()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.common_from_right_in, R.anim.common_from_left_out,
                        R.anim.common_from_left_in, R.anim.common_from_right_out)
                        .addToBackStack(tag);
                if (jumpFragment.isAdded()) {
                    if (!jumpFragment.isVisible()) {
                        transaction.show(jumpFragment).hide(from).commit();
                    }
                } else {
                    transaction.add(R.id.fragment, jumpFragment).hide(from).commit();
                    refresh = false;
                }
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                        .addToBackStack(tag);
                if (jumpFragment.isAdded()) {
                    if (!jumpFragment.isVisible()) {
                        transaction.show(jumpFragment).commit();
                    }
                } else {
                    transaction.add(R.id.fragment, jumpFragment).commit();
                    refresh = false;
                }
            }
            // Only a fingerprint fragment that was already added is re-initialised here; a freshly
            // added one has refresh set to false.
            if (jumpFragment instanceof FingerprintPwdFragment && refresh) {
                ((FingerprintPwdFragment) jumpFragment).reInitVerifyFpView();
            }
        } catch (Exception e) {
            finish();
            WLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 返回结果
     */
    public void returnVerifyResult(String verifyFpResponseKey, String verifyNumericTokenKey,
                                   int verifyResult, int verifyMode, String errorCode, String errorMessage) {

        // Starts from the common report fields built from mVerifyParams, then adds the outcome
        // fields below.
        Map<String, String> fpClosedParams = DataReportWrapper.getInstance().generateCommonParams(mVerifyParams);

        int checkpaswResult = 0;
        // Maps verifyResult 0, 1 and anything else to checkpasw_result 1, 2 and 3, each with its
        // own toast.
        if (verifyResult == 0) {
            ToastUtils.showShortToast("验证成功");
            checkpaswResult = 1;
        } else if (verifyResult == 1) {
            ToastUtils.showShortToast("验证失败");
            checkpaswResult = 2;
        } else {
            ToastUtils.showShortToast("用户放弃");
            checkpaswResult = 3;
        }

        long delay_time = 0;
        // Mode 1 is numeric and mode 2 is fingerprint, and the cast assumes mCurrentFragment
        // matches the mode. Any other mode, such as the -1 from userClose when no page is current,
        // leaves the duration at 0.
        if (verifyMode == 1) {
            delay_time = System.currentTimeMillis() - ((NumericPwdFragment) mCurrentFragment).mStartTime;
        }
        if (verifyMode == 2) {
            delay_time = System.currentTimeMillis() - ((FingerprintPwdFragment) mCurrentFragment).mStartTime;
        }

        fpClosedParams.put("return_time", AppUtils.getInstance().currentTimeMillis());
        fpClosedParams.put("checkpasw_result", String.valueOf(checkpaswResult));
        fpClosedParams.put("fv_mode", String.valueOf(verifyMode));
        fpClosedParams.put("duration_time", String.valueOf(delay_time));
        fpClosedParams.put("error_code", errorCode);
        fpClosedParams.put("error_msg", errorMessage);


        DataReportWrapper.getInstance().reportFpClosed(fpClosedParams);
        Intent intent = new Intent();
        intent.putExtra("com.vivo.health.ikey.VERIFY_FP_RESPONSE_KEY", verifyFpResponseKey);
        intent.putExtra("com.vivo.health.ikey.VERIFY_NUMERIC_TOKEN_KEY", verifyNumericTokenKey);
        // The fingerprint-open flag is taken from the fingerprint fragment whatever the verify
        // mode was.
        intent.putExtra("com.vivo.health.ikey.IS_OPEN_FP_KEY", mFingerprintPwdFragment.isOpenFp());
        intent.putExtra("com.vivo.health.ikey.VERIFY_RESULT_KEY", verifyResult);

        // RESULT_OK is returned for success, failure and abandonment alike; the caller tells them
        // apart by the value under VERIFY_RESULT_KEY.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onError() {
        ToastUtils.showShortToast(R.string.common_network_exception);
    }

    @Override
    public void registerFpSuccess(RegisterFpResponse response, boolean isOpenType) {
        WLog.i(TAG, "register fp success");
        dismissLoading();

        // The registration data is stored on both the shared params and the fingerprint fragment.
        // isOpenType true then pops the fingerprint dialog, while false only re-initialises the
        // verify view.
        mVerifyParams.setRegisterFpData(response.getData());
        mFingerprintPwdFragment.setRegisterFpData(response.getData());
        if (isOpenType) {
            mFingerprintPwdFragment.showFingerPrint();//显示指纹弹框
        } else {
            mFingerprintPwdFragment.reInitVerifyFpView();
        }
    }

    @Override
    public void registerFpFailed(RegisterFpResponse response) {
        // A toast is shown only for a null response, but either way the user falls back to the
        // password page with no return to fingerprint.
        if (response == null) {
            ToastUtils.showShortToast(R.string.common_network_exception);
        }
        WLog.i(TAG, "register fp failed");
        dismissLoading();
        toPasswordFragment(false);
    }

    @Override
    public void onNumericPwdVerifySuccess(int verifyResult, String token, String resetType) {
        // Reported as success (0) in numeric mode (1), with the token placed in the numeric-token
        // slot and the fingerprint slot left null.
        returnVerifyResult(null, token, 0, 1, "", "");
    }

    @Override
    public void onNumericPwdVerifyFailed(String errorCode, String message) {
        returnVerifyResult(null, null, 1, 1, errorCode, message);
    }

    @Override
    public void onNumericPwdWrong(String token, int times) {
        // Only a toast is shown; the activity stays open so the user can try again.
        ToastUtils.showShortToast("密码错误请重试");
    }

    @Override
    public void onFpPwdVerifySuccess(String fpToken) {
        // The fingerprint token goes in the first slot, with verify mode 2.
        returnVerifyResult(fpToken, null, 0, 2, "", "");
    }

    @Override
    public void onFpPwdVerifyCancelled() {

    }


    /**
     * 密码验证
     *
     * @param passWord 密码
     */
    @Override
    public void verifyNumericPwd(String passWord) {
        // mBusinessScene keeps its initial -1 unless it is assigned elsewhere.
        mVerifyPresenter.verifyPassword(mBusinessScene, passWord);
    }

    /**
     * 注册指纹
     *
     * @param isOpenType 是否需要开启指纹,false为注册接口  true 为开启指纹接口
     */
    @Override
    public void registerFp(boolean isOpenType) {
        mVerifyPresenter.registerFingerPrint(getRequestTag(), isOpenType);
    }

    /**
     * 去密码输入页面
     *
     * @param canBackFp 是否可以返回指纹页面
     */
    @Override
    public void toPasswordFragment(boolean canBackFp) {
        if (isFinishing() || mIsSavedState || (mNumericPwdFragment == null)) {
            finish();
            WLog.e(TAG, "toPasswordFragment failed : activity is onStopped or isFinishing");
            return;
        }
        // A verify kind of -1 is replaced with 1; userClose later reports this value as
        // checkpasw_typ.
        if (mNumericPwdFragment.mVerifyKind == -1) {
            mNumericPwdFragment.mVerifyKind = 1;
        }
        mNumericPwdFragment.setDeliveryListener(this);
        mNumericPwdFragment.setVerifyView(this);
        mCurrentFragment = mNumericPwdFragment;
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.vivo.health.ikey.VERIFY_PARAMS_KEY", mVerifyParams);
        bundle.putBoolean("extra_can_back_fp_key", canBackFp);
        mNumericPwdFragment.setArguments(bundle);
        // The fingerprint fragment is the source here, mirroring toFingerprintPwdPage.
        jump("NumericPwdFragment", mNumericPwdFragment, mFingerprintPwdFragment);
    }

    /**
     * 返回指纹输入页面
     */
    @Override
    public void backToFingerFragment() {
        toFingerprintPwdPage();
    }

    @Override
    public void resetPassWord() {
        // Clears the numeric fragment's stored input directly through its field.
        mNumericPwdFragment.mPassWord = "";
    }

    /**
     * 用户主动退出
     */
    @Override
    public void userClose() {
        // Stays -1 when the current fragment is neither type, for example before any page was
        // shown, so returnVerifyResult then records a duration of 0.
        int verifyMode = -1;
        Map<String, String> fpClosedParams = DataReportWrapper.getInstance().generateCommonParams(mVerifyParams);
        fpClosedParams.put("page_close_time", AppUtils.getInstance().currentTimeMillis());
        // The fingerprint page sends a fingerprint-closed report with its duration. The numeric
        // page sends a numeric-closed report that also carries the verify kind. returnVerifyResult
        // then sends another fingerprint-closed report with result 3.
        if (mCurrentFragment instanceof FingerprintPwdFragment) {//指纹
            verifyMode = 2;
            fpClosedParams.put("duration", String.valueOf(System.currentTimeMillis() - ((FingerprintPwdFragment) mCurrentFragment).mStartTime));
            DataReportWrapper.getInstance().reportFpClosed(fpClosedParams);
        }
        if (mCurrentFragment instanceof NumericPwdFragment) {//密码
            verifyMode = 1;
            fpClosedParams.put("duration", String.valueOf(System.currentTimeMillis() - ((NumericPwdFragment) mCurrentFragment).mStartTime));
            fpClosedParams.put("checkpasw_typ", String.valueOf(((NumericPwdFragment) mCurrentFragment).mVerifyKind));
            DataReportWrapper.getInstance().reportNumericClosed(fpClosedParams);
        }

        returnVerifyResult(null, null, 2, verifyMode, "", "");
    }

    @Override
    public void onBackPressed() {
        // On the password page with fingerprint open, back is delegated to the numeric fragment;
        // every other case counts as the user giving up.
        if (mCurrentFragment instanceof NumericPwdFragment && mFingerprintPwdFragment.isOpenFp()) {
            ((NumericPwdFragment) mCurrentFragment).back();
        } else {
            userClose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and tears down the presenter; onCreate creates the
        // presenter on every path except the early finish for a missing window.
        mCurrentFragment = null;
        mFingerprintPwdFragment = null;
        mNumericPwdFragment = null;
        mVerifyPresenter.destroy();
        mVerifyPresenter = null;
    }
    @Override
    public String getRequestTag() {
        return TAG;
    }
}
