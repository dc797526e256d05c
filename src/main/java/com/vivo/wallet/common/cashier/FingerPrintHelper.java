/*
 * Wraps VivoFingerprint for the cashier: it answers whether fingerprint payment can be offered and
 * runs fingerprint payment attempts, passing outcomes to one OnFingerPayListener. Each call checks
 * AppUtils.isAboveM() and a non-null mVivoFingerprint, so below M the queries give false or null
 * and the actions skip the reader. fingerPrintPay resets a static failure counter and installs a
 * callback that sorts each failure into cancel, plain failure or give-up. It then starts the read;
 * errors thrown while starting bypass that callback.
 */
package com.vivo.wallet.common.cashier;

import android.app.Activity;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.fingerprint.FingerPrintParamException;
import com.vivo.wallet.common.fingerprint.OnFingerPrintCallback;
import com.vivo.wallet.common.fingerprint.UDFPCoordinate;
import com.vivo.wallet.common.fingerprint.UnEnableFingerPrintException;
import com.vivo.wallet.common.fingerprint.UnFingerPrintPermissionException;
import com.vivo.wallet.common.fingerprint.VivoFingerprint;
import com.vivo.wallet.common.utils.AppUtils;

public class FingerPrintHelper {
    /**
     * Only created above M and null otherwise, which every method checks before use.
     */
    private VivoFingerprint mVivoFingerprint;
    public static final String TAG = "FingerPrintHelper";
    /**
     * Static, so it is shared by all helpers. With the limit of 3, the first two counted failures
     * reach onFailed and the third reaches onFailedMoreTimes.
     */
    private static int mFingerErrorTimes = 0;
    private static final int MAXFPERRORTIMES = 3;
    /**
     * The callback treats this code like lockout: it gives up at once, whatever the count.
     */
    public static final int FIGERPRINT_STOP = 9;
    public static final int FIGERPRINT_UNKNOWN_ERROR = 100;
    private OnFingerPayListener mOnFingerPayListener;

    public FingerPrintHelper(Activity activity) {
        if (AppUtils.getInstance().isAboveM()) {
            mVivoFingerprint = new VivoFingerprint(activity);
        }
    }

    /**
     * 是否开启指纹
     *
     * @param payPackageName
     * @return
     */
    public boolean isOpenFPAuthentication(String payPackageName) {
        if (AppUtils.getInstance().isAboveM() && mVivoFingerprint != null) {
            return mVivoFingerprint.isOpenFPAuthentication(payPackageName);
        }
        return false;
    }

    /**
     * 校验是否支持指纹
     *
     * @return
     */
    public boolean isSupportFingerPrint() {
        try {
            // A permission or not-enabled exception is logged and yields false, the same result as
            // having no enrolled finger.
            if (AppUtils.getInstance().isAboveM() && mVivoFingerprint != null && mVivoFingerprint.isEnable() && mVivoFingerprint.hasEnrolledFingerprints()) {
                return true;
            }
        } catch (UnFingerPrintPermissionException e) {
            VLog.e(TAG, e.getMessage());
        } catch (UnEnableFingerPrintException e) {
            VLog.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 校验硬件是否支持指纹功能
     *
     * @return
     */
    public boolean isHardWareSupportFingerPrint() {
        try {
            // Unlike isSupportFingerPrint, enrollment is not checked, so this can be true with no
            // finger enrolled.
            if (AppUtils.getInstance().isAboveM() && mVivoFingerprint != null && mVivoFingerprint.isEnable()) {
                return true;
            }
        } catch (UnFingerPrintPermissionException e) {
            VLog.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 是否支持UDFP指纹
     *
     * @return
     */
    public boolean isUDFingePrint() {
        try {
            if (AppUtils.getInstance().isAboveM()) {
                return mVivoFingerprint != null && mVivoFingerprint.isSupportUDFP();
            }
        } catch (UnFingerPrintPermissionException e) {
            VLog.e(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 获取指纹坐标
     *
     * @return
     */
    public UDFPCoordinate getUDFPCoordinate() {
        // Callers must handle null, which is returned below M or when no reader exists.
        if (AppUtils.getInstance().isAboveM() && mVivoFingerprint != null) {
            return mVivoFingerprint.getUDFPCoordinate();
        }
        return null;
    }

    /**
     * 指纹支付
     *
     * @param payPackageName 调用方包名
     * @param timestamp      时间戳
     */
    public void fingerPrintPay(String payPackageName, String timestamp) {
        // Reset first so failures from an earlier attempt do not count toward this attempt's
        // limit.
        mFingerErrorTimes = 0;
        if (AppUtils.getInstance().isAboveM() && mVivoFingerprint != null) {
            // Taken once per attempt and passed to onFailedMoreTimes when the attempt gives up.
            final Long startTime = System.currentTimeMillis();
            mVivoFingerprint.setOnFingerPrintCallback(new OnFingerPrintCallback() {
                @Override
                public void onFailed(FaileResult result, int errorCode, String errorMsg) {
                    // Returning here also skips the counter, so failures that arrive while no
                    // listener is set are not counted.
                    if (mOnFingerPayListener == null) {
                        return;
                    }

                    VLog.d(TAG, "fingerprint com.vivo.pay：" + "errorCode：" + errorCode + "errorMsg：" + errorMsg);
                    // 5: cancelled by the user
                    if (errorCode == 5) {
                        mOnFingerPayListener.onCacel();
                        return;
                    } else {
                        mFingerErrorTimes++;
                    }
                    VLog.d(TAG, "指纹错误次数：" + mFingerErrorTimes);
                    // 7: locked out
                    if (errorCode == 7 ||
                            errorCode == FIGERPRINT_STOP ||
                            mFingerErrorTimes >= MAXFPERRORTIMES) {
                        mOnFingerPayListener.onFailedMoreTimes(startTime);
                        cancelFigerPrint();
                        return;
                    } else {
                        mOnFingerPayListener.onFailed(result, errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    if (mOnFingerPayListener != null) {
                        mOnFingerPayListener.onSuccess(bytes);
                    }
                }
            });
            try {
                // A null or non-numeric timestamp makes parseLong throw. The last catch logs it
                // and reports it as an unknown error, as VivoFingerprint does for a failed start.
                mVivoFingerprint.fingerPrintPay(payPackageName, Long.parseLong(timestamp));
            } catch (UnEnableFingerPrintException e) {
                VLog.e(TAG, e.getMessage());
                notifyStartFailed(e.getMessage());
            } catch (UnFingerPrintPermissionException e) {
                VLog.e(TAG, e.getMessage());
                notifyStartFailed(e.getMessage());
            } catch (FingerPrintParamException e) {
                VLog.e(TAG, e.getMessage());
                notifyStartFailed(e.getMessage());
            } catch (Exception e) {
                VLog.e(TAG, e.getMessage());
                notifyStartFailed(e.getMessage());
            }
        }
    }

    /**
     * Reports a start failure as UNKNOWN_ERROR with code 100; it never moves mFingerErrorTimes and
     * never leads to onFailedMoreTimes.
     */
    private void notifyStartFailed(String errorMsg) {
        if (mOnFingerPayListener != null) {
            mOnFingerPayListener.onFailed(OnFingerPrintCallback.FaileResult.UNKNOWN_ERROR,
                    FIGERPRINT_UNKNOWN_ERROR, errorMsg);
        }
    }

    /**
     * 取消指纹
     */
    public void cancelFigerPrint() {
        if (AppUtils.getInstance().isAboveM() && mVivoFingerprint != null) {
            mVivoFingerprint.cancel();
        }
    }

    /**
     * 设置指纹支付回调事件
     *
     * @param listener listener对象
     */
    public void setOnFingerPayListener(OnFingerPayListener listener) {
        // Can be set after fingerPrintPay, because the callback reads this field each time it
        // fires.
        mOnFingerPayListener = listener;
    }

    /**
     * onCacel is called for code 5, and that code does not count as a failure.
     */
    public interface OnFingerPayListener {
        void onFailed(OnFingerPrintCallback.FaileResult result, int errorCode, String errorMsg);

        void onSuccess(byte[] keyData);

        void onFailedMoreTimes(Long time);

        void onCacel();
    }

}
