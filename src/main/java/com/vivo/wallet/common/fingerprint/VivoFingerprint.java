/*
 * Wraps Android's FingerprintManager and the vendor BioManager to open, use and close fingerprint
 * payment for a token. openFingerPrintPay and fingerPrintPay validate input, store the token,
 * challenge and request type, and start a sensor scan. When the scan succeeds,
 * doFingerprintCallback hands a REGISTER or AUTHENTICATE bio request to the thread pool, tagged
 * with the session id taken from the crypto object. Sensor errors and bio replies all funnel
 * through onFailed and onSuccess, which forward to the wrapped callback. Shared mutable fields
 * carry each request's state from the start call to the asynchronous handlers.
 */
package com.vivo.wallet.common.fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.bio.auth.BioAuthException;
import com.vivo.bio.auth.BioConstantDef;
import com.vivo.bio.auth.BioConstantDef.BioSupportedTypeDef;
import com.vivo.bio.auth.BioConstantDef.BioTypeDef;
import com.vivo.bio.auth.BioManager;
import com.vivo.bio.auth.BioManagerFactory;
import com.vivo.bio.auth.RequestSpec;
import com.vivo.bio.auth.ResponseSpec;
import com.vivo.ic.VLog;
import com.vivo.wallet.common.fingerprint.OnFingerPrintCallback.FaileResult;
import com.vivo.wallet.common.threadpool.ThreadPool;
import com.vivo.wallet.common.utils.PreferenceManager;

import java.util.List;

@RequiresApi(api = 23)
public class VivoFingerprint implements OpenFingerPrintCallback {

    /**
     * Failure codes at or above this value are logged but not forwarded by onFailed.
     */
    public static final int FINGERPRINT_ACQUIRED_VENDOR_BASE = 1000;
    private static final String TAG = "VivoFingerprint";

    /**
     * Always the application context, never the caller's context, because the constructor converts
     * it.
     */
    private Context mContext;

    /**
     * Set by openFingerPrintPay or fingerPrintPay before scanning; doFingerprintCallback reads it
     * to choose registration or verification, and does nothing while it is NONE.
     */
    private FingerprintRequestType mCurFingerprintRequest = FingerprintRequestType.NONE;
    private OnFingerPrintCallback mOnFingerPrintCallback;

    private FingerprintManager mFingerprintManager = null;
    private BioManager mBioManager = null;
    /**
     * One signal is shared by both scan methods and reused until cancel() marks it canceled.
     */
    private CancellationSignal mCancellationSignal = null;

    /**
     * Token, challenge and session id are written by the start methods and read later by the
     * pool-thread handlers, so a new start call overwrites the values a pending handler will send.
     */
    private String mToken;
    private long mChallenge;
    private long mCurSessionId = 0L;

    /**
     * Constructor
     *
     * @param context            application context
     * @param onFingerPrintCallback fingerprint callback
     */
    public VivoFingerprint(Context context, OnFingerPrintCallback onFingerPrintCallback) {
        this.mContext = context.getApplicationContext();
        // The callback is always wrapped, so this field is non-null after construction even when
        // null is passed in, as the one-argument constructor does.
        mOnFingerPrintCallback =new UIOnFingerPrintCallback(onFingerPrintCallback);

        // If either lookup fails, the field stays null; isEnable and checkFingerprintEnv then
        // report false rather than throwing.
        try {
            mBioManager = BioManagerFactory.getBioManager(mContext, BioTypeDef.FP);
        } catch (Exception e) {
            VLog.d(TAG, "get BioManager error", e);
        }
        try {
            mFingerprintManager = (FingerprintManager) mContext
                    .getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Exception e) {
            VLog.d(TAG, "get FingerprintManager error", e);
        }
    }

    /**
     * Constructor
     *
     * @param context application context
     */
    public VivoFingerprint(Context context) {
        // Builds an instance without a listener; setOnFingerPrintCallback can supply one later.
        this(context.getApplicationContext(), null);
    }

    /**
     * Is the fingerprint payment enable
     *
     * @return true if the environment is ok and the bio manager reports it usable
     */
    public boolean isEnable() throws UnFingerPrintPermissionException {
        if (mBioManager == null) {
            return false;
        }
        // Short-circuits, so a permission exception from checkFingerprintEnv is thrown before
        // isAvailable is ever called.
        return (checkFingerprintEnv() && mBioManager.isAvailable());
    }

    /**
     * Check if has enrolled fingers
     *
     * @return true if you has fingerprints available
     * @throws UnEnableFingerPrintException       fingerprint lock disable
     * @throws UnFingerPrintPermissionException  fingerprint permission lock
     */
    public boolean hasEnrolledFingerprints() throws UnEnableFingerPrintException, UnFingerPrintPermissionException {
        // On API 23 and later a missing permission throws from checkFingerprintEnv; an absent
        // manager, no sensor or an older API becomes UnEnableFingerPrintException.
        if (!checkFingerprintEnv()) {
            throw new UnEnableFingerPrintException();
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mFingerprintManager.hasEnrolledFingerprints();
        }
        return true;
    }

    /**
     * Hands the fingerprint type over to the bio manager
     *
     * @throws UnEnableFingerPrintException       fingerprint payment not enabled
     * @throws UnFingerPrintPermissionException fingerprint permission lock
     */
    public void toFingerPrint() throws UnFingerPrintPermissionException,
            UnEnableFingerPrintException {

        if (!isEnable()) {
            throw new UnEnableFingerPrintException();
        }
        // Only reached when isEnable is true, so mBioManager is non-null here.
        mBioManager.startBioManager(mContext, BioTypeDef.FP);
    }

    /**
     * Starting the fingerprint payment
     *
     * @throws UnEnableFingerPrintException       fingerprint payment not enabled
     * @throws UnFingerPrintPermissionException fingerprint permission lock
     * @throws FingerPrintParamException parameters invalid
     */
    @RequiresApi(api = 23)
    public void openFingerPrintPay(String token, long challenge) throws UnEnableFingerPrintException,
            UnFingerPrintPermissionException, FingerPrintParamException {

        if (!isEnable()) {
            throw new UnEnableFingerPrintException();
        }

        // Rejects an empty or null token and a challenge of exactly zero before any permission or
        // sensor work.
        if (TextUtils.isEmpty(token) || challenge == 0) {
            throw new FingerPrintParamException("token or challege param error check it");
        }
        VLog.d(TAG, "openFingerPrintPay startTime:" + System.currentTimeMillis());
        // Checked again here so the permission exception, not a generic failure, reaches the
        // caller before authenticate is called.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            throw new UnFingerPrintPermissionException();
        }

        try {
            this.mToken = token;
            this.mChallenge = challenge;
            // Marks the request as REGISTER before scanning, so a later successful match is routed
            // to doRegisterFingerprintCallback.
            mCurFingerprintRequest = FingerprintRequestType.REGISTER;
            FingerprintManager.CryptoObject cryptoObject = new CryptoObjectHelper().buildCryptoObject();
            // A new signal is made only when none exists or the last one was canceled, so cancel()
            // followed by a new start still works.
            if ((mCancellationSignal == null) || mCancellationSignal.isCanceled()) {
                mCancellationSignal = new CancellationSignal();
            }
            // Flags are 0 and the handler is null; results arrive through mAuthenticationCallback.
            mFingerprintManager.authenticate(cryptoObject,
                    mCancellationSignal, 0, mAuthenticationCallback, null);
            // The session id comes from a reflective getOpId call on the crypto object; if the
            // method is missing or fails, the catch below reports it.
            mCurSessionId = (long) cryptoObject.getClass().getMethod("getOpId").invoke(cryptoObject);
        } catch (Exception e) {
            VLog.d(TAG, "openFingerPrintPay error", e);
            // Any exception here is reported as UNKNOWN_ERROR with code 100, which is below the
            // vendor base, so the callback receives it.
            onFailed(FaileResult.UNKNOWN_ERROR, 100, e.getMessage());
        }
    }

    /**
     * Cancel the fingerprint payment
     *
     * @param token fingerprint feature token
     * @return FingerPrintResponse
     * @throws UnEnableFingerPrintException       no fingerprint lock enable
     * @throws FingerPrintParamException token parameters null
     * @throws UnFingerPrintPermissionException no fingerprint permission
     */
    public FingerPrintResponse closeFingerPrintPay(String token) throws UnEnableFingerPrintException, FingerPrintParamException, UnFingerPrintPermissionException {

        if (!isEnable()) {
            throw new UnEnableFingerPrintException();
        }
        if (TextUtils.isEmpty(token)) {
            throw new FingerPrintParamException("token param error check it");
        }

        // If the bio manager returns no data, this response is returned without setting a code or
        // message.
        FingerPrintResponse fingerPrintResponse = new FingerPrintResponse();
        try {
            this.mToken = token;
            // Deregistration sends only the bio type and token; no challenge or session id is
            // needed.
            RequestSpec requestSpec = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.DEREGISTER)
                    .setBioType(BioConstantDef.BioTypeDef.FP)
                    .setToken(mToken)
                    .build();

            byte[] resData = mBioManager.bioRequest(mContext, requestSpec);
            if (resData == null) {
                VLog.d(TAG, "closeFingerPrintPay no response");
            } else {
                ResponseSpec responseSpec = ResponseSpec.build(resData);
                // Success is mapped to code 0; any other result copies the result code's value and
                // its disc() text.
                if (responseSpec.getResultCode() == BioConstantDef.ResultCodeDef.SUCCESS) {
                    fingerPrintResponse.setCode(0);
                } else {
                    fingerPrintResponse.setCode(responseSpec.getResultCode().value());
                    fingerPrintResponse.setMessage(responseSpec.getResultCode().disc());
                }
            }
        } catch (BioAuthException e) {
            VLog.d(TAG, "closeFingerPrintPay error", e);
            fingerPrintResponse.setCode(e.getCode());
            fingerPrintResponse.setMessage(e.getMessage());
        }
        return fingerPrintResponse;
    }

    /**
     * Verify fingerprint
     *
     * @param token     token
     * @param challenge challenge
     * @throws UnEnableFingerPrintException       no fingerprint lock enable
     * @throws FingerPrintParamException parameters invalid
     * @throws UnFingerPrintPermissionException fingerprint permission lock
     */
    public void fingerPrintPay(String token, long challenge) throws UnEnableFingerPrintException,
            FingerPrintParamException, UnFingerPrintPermissionException {

        if (!isEnable()) {
            throw new UnEnableFingerPrintException();
        }
        if (TextUtils.isEmpty(token) || challenge == 0) {
            throw new FingerPrintParamException("token or challege param error check it");
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            throw new UnFingerPrintPermissionException();
        }

        try {
            this.mToken = token;
            this.mChallenge = challenge;
            // Same flow as openFingerPrintPay, but marked AUTHENTICATION so a match leads to
            // doVerifyFingerprintCallback.
            mCurFingerprintRequest = FingerprintRequestType.AUTHENTICATION;
            FingerprintManager.CryptoObject cryptoObject = new CryptoObjectHelper().buildCryptoObject();
            if ((mCancellationSignal == null) || mCancellationSignal.isCanceled()) {
                mCancellationSignal = new CancellationSignal();
            }
            mFingerprintManager.authenticate(cryptoObject,
                    mCancellationSignal, 0, mAuthenticationCallback, null);
            mCurSessionId = (long) cryptoObject.getClass().getMethod("getOpId").invoke(cryptoObject);
        } catch (Exception e) {
            VLog.d(TAG, "fingerPrintPay error", e);
            onFailed(FaileResult.UNKNOWN_ERROR, 100, e.getMessage());
        }
    }

    /**
     * Cancel the operation
     */
    public void cancel() {
        // Does nothing when no scan was started or the signal is already canceled; the next start
        // call creates a fresh signal.
        if (mCancellationSignal != null) {
            if (!mCancellationSignal.isCanceled()) {
                mCancellationSignal.cancel();
            }
        }
    }

    /**
     * Set the callback
     *
     * @param onFingerPrintCallback callback
     */
    public void setOnFingerPrintCallback(OnFingerPrintCallback onFingerPrintCallback) {
        // Replaces the wrapper, so handlers still running on the pool thread report to the new
        // listener.
        mOnFingerPrintCallback =new UIOnFingerPrintCallback(onFingerPrintCallback);
    }

    /**
     * Turns the system's scan events into onFailed or doFingerprintCallback calls; none of them
     * calls the listener directly.
     */
    private FingerprintManager.AuthenticationCallback mAuthenticationCallback = new FingerprintManager.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);

            // Errors keep the system error id as the code and are reported as UNKNOWN_ERROR.
            onFailed(FaileResult.UNKNOWN_ERROR, errMsgId,
                    String.valueOf(errString));
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);

            // Help messages are reported as TRY_AGAIN; a help id of 1001 would be dropped by
            // onFailed, while 5 would be forwarded.
            onFailed(FaileResult.TRY_AGAIN, helpMsgId,
                    String.valueOf(helpString));
        }

        @Override
        public void onAuthenticationSucceeded(
                FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            VLog.d(TAG, "onAuthenticationSucceeded Time:" + System.currentTimeMillis());
            // A sensor match alone is not reported as success; onSuccess fires only after the bio
            // request succeeds.
            doFingerprintCallback();
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // A rejected finger uses code 0, so it always passes the vendor-base filter.
            onFailed(FaileResult.ILLEGAL_FINGER_PRINT, 0, String.valueOf("illegal finger"));
        }
    };

    /**
     * Runs the bio request on the shared executor rather than inside the fingerprint callback.
     */
    private void doFingerprintCallback() {
        if (mCurFingerprintRequest == FingerprintRequestType.REGISTER) {
            ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    doRegisterFingerprintCallback();
                }
            });
        } else if (mCurFingerprintRequest == FingerprintRequestType.AUTHENTICATION) {
            ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    doVerifyFingerprintCallback();
                }
            });
        }
    }

    /*
    * 开通指纹回调
    * */
    private void doRegisterFingerprintCallback() {
        try {
            // Tells an open-type listener that the finger matched before the registration request
            // is sent.
            onAuthenticationSucceeded();
            VLog.d(TAG, "doRegisterFingerprintCallback startTime:" + System.currentTimeMillis());
            // Registration sends the stored challenge, the session id from the scan and the token
            // together.
            RequestSpec requestSpec = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.REGISTER)
                    .setChallenge(mChallenge)
                    .setBioType(BioConstantDef.BioTypeDef.FP)
                    .setSessionId(mCurSessionId)
                    .setToken(mToken)
                    .build();
            byte[] resData = mBioManager.bioRequest(mContext, requestSpec);
            if (resData == null) {
                // A missing reply is reported with code -1.
                onFailed(FaileResult.UNKNOWN_ERROR, -1, "trust fingerprint no response");
            } else {
                VLog.d(TAG, "doRegisterFingerprintCallback middleTime:" + System.currentTimeMillis());
                ResponseSpec responseSpec = ResponseSpec.build(resData);
                if (responseSpec.getResultCode() == BioConstantDef.ResultCodeDef.SUCCESS) {
                    VLog.d(TAG, "doRegisterFingerprintCallback success");
                    VLog.d(TAG, "doRegisterFingerprintCallback endTime:" + System.currentTimeMillis());
                    // The device id from a successful registration is saved in preferences before
                    // the listener gets the raw reply bytes.
                    String ikeyDeviceId = responseSpec.getDeviceId();
                    PreferenceManager.getInstance().putString("com.vivo.health.ikey.device_id", ikeyDeviceId);
                    onSuccess(resData);
                } else {
                    VLog.d(TAG, "doRegisterFingerprintCallback failur");
                    onFailed(FaileResult.UNKNOWN_ERROR,
                            responseSpec.getResultCode().value(), responseSpec.getResultCode().disc());
                }
            }
        }catch(BioAuthException e) {
            VLog.d(TAG, "doRegisterFingerprintCallback BioAuthException error", e);
            onFailed(FaileResult.UNKNOWN_ERROR, e.getCode(), e.getMessage());
        }catch(Exception e) {
            VLog.d(TAG, "doRegisterFingerprintCallback unknow error", e);
            onFailed(FaileResult.UNKNOWN_ERROR, -1, "trust fingerprint error");
        }
    }

    /*
     * 指纹支付回调
     * */
    private void doVerifyFingerprintCallback(){
        try {
            // Verification uses the same fields as registration with the AUTHENTICATE command.
            RequestSpec requestSpec = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.AUTHENTICATE)
                    .setChallenge(mChallenge)
                    .setBioType(BioConstantDef.BioTypeDef.FP)
                    .setSessionId(mCurSessionId)
                    .setToken(mToken)
                    .build();

            VLog.d(TAG, "doVerifyFingerprintCallback startTime:" + System.currentTimeMillis());
            byte[] resData = mBioManager.bioRequest(mContext, requestSpec);
            if (resData == null) {
                onFailed(FaileResult.UNKNOWN_ERROR, -1, "trust fingerprint no response");
            } else {
                VLog.d(TAG, "doVerifyFingerprintCallback middleTime:" + System.currentTimeMillis());
                ResponseSpec responseSpec = ResponseSpec.build(resData);
                // On success the listener receives the raw reply bytes unchanged.
                if (responseSpec.getResultCode() == BioConstantDef.ResultCodeDef.SUCCESS) {
                    VLog.d(TAG, "doVerifyFingerprintCallback success");
                    VLog.d(TAG, "doVerifyFingerprintCallback successTime:" + System.currentTimeMillis());
                    onSuccess(resData);
                } else if (responseSpec.getResultCode() == BioConstantDef.ResultCodeDef.SUCCESS) {
                    VLog.d(TAG, "doVerifyFingerprintCallback success");
                    onSuccess(resData);
                } else {
                    VLog.d(TAG, "doVerifyFingerprintCallback failur");
                    // Any other result code is passed on as its value and disc() text.
                    onFailed(FaileResult.UNKNOWN_ERROR,
                            responseSpec.getResultCode().value(), responseSpec.getResultCode().disc());
                }
            }
        }catch(BioAuthException e) {
            VLog.d(TAG, "doVerifyFingerprintCallback BioAuthException error", e);
            onFailed(FaileResult.UNKNOWN_ERROR, e.getCode(), e.getMessage());
        }catch(Exception e) {
            VLog.d(TAG, "doVerifyFingerprintCallback unknow error", e);
            onFailed(FaileResult.UNKNOWN_ERROR, -1, "trust fingerprint error");
        }
    }

    /**
     * check the fingerprint env is ok?
     */
    private boolean checkFingerprintEnv() throws UnFingerPrintPermissionException {

        // Without a system fingerprint manager nothing else can be checked, so this returns false
        // without throwing.
        if (mFingerprintManager == null) {
            VLog.d(TAG, "The FingerPrintManager is null");
            return false;
        }

        // Only API 23 and later are checked further; older versions return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {
                VLog.d(TAG, "no USE_FINGERPRINT permission");
                // A missing permission throws instead of returning false, so callers can tell it
                // apart from missing hardware.
                throw new UnFingerPrintPermissionException();
            }
            if (!mFingerprintManager.isHardwareDetected()) {
                VLog.d(TAG, "not Fingerprint Hardware");
                return false;
            }
        } else {
            VLog.d(TAG, "current Android version is 6.0 pre,don't support fingerprint");
            return false;
        }
        return true;
    }

    /**
     * Is support UDFP
     *
     * @throws UnFingerPrintPermissionException fingerprint permission lock
     */
    public boolean isSupportUDFP() throws UnFingerPrintPermissionException {
        // When fingerprint use is not enabled, returns false without asking the bio manager for
        // its types.
        if (isEnable()) {
            List<BioSupportedTypeDef> supportedBioTypes = mBioManager.getSupportedBioTypes(mContext);

            if (supportedBioTypes != null && supportedBioTypes.size() > 0) {
                for (BioSupportedTypeDef item : supportedBioTypes) {
                    // Types are matched by value(); any entry equal to UDFP is enough.
                    if (item.value() == BioSupportedTypeDef.UDFP.value()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * The parameter shadows the field of the same name; only this argument is sent, and the stored
     * challenge is untouched.
     */
    public String getDeviceID(long mChallenge) {
        String res = null;
        try {
            RequestSpec reqSpec = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.GET_DEVICE_ID)
                    .setChallenge(mChallenge).build();
            byte[] resData = mBioManager.bioRequest(mContext, reqSpec);
            // Returns null both when there is no reply and when any exception is caught, including
            // a null bio manager.
            if (resData == null) {
                res = null;
            } else {
                ResponseSpec rspSpec = ResponseSpec.build(resData);
                res = rspSpec.getDeviceId();
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDeviceID error", e);
        }
        return res;
    }

    public UDFPCoordinate getUDFPCoordinate() {
        try {
            // The sensor location arrives as a JSON string and is parsed into UDFPCoordinate; any
            // failure returns null.
            String info = mBioManager.getBioExtInfo(BioTypeDef.FP, "GET_UDFP_SENSOR_LOCATION");
            return new Gson().fromJson(info, UDFPCoordinate.class);
        } catch (Exception e) {
            VLog.e(TAG, "getUDFPCoordinate error", e);
            return null;
        }
    }

    /**
     * 判断该 token 是否已开通指纹验证
     *
     * @param token token
     * @return true if the fingerprint type is among the opened types
     */
    public boolean isOpenFPAuthentication(String token) {
        try {
            // Asks for the bio types opened for this token; no challenge or session is sent.
            RequestSpec reqSpec = new RequestSpec.Builder(BioConstantDef.RequestCmdDef.GET_STATUS).setToken(token).build();
            byte[] resData = mBioManager.bioRequest(mContext, reqSpec);
            if (resData == null) {
                return false;
            } else {
                ResponseSpec rspSpec = ResponseSpec.build(resData);
                List<BioTypeDef> statusTypes = rspSpec.getStatusTypes();
                if ((statusTypes != null) && (statusTypes.size() > 0)) {
                    for (BioTypeDef item : statusTypes) {
                        // Returns true as soon as one reported type has the same value() as FP; an
                        // empty or null list gives false.
                        if (item.value() == BioTypeDef.FP.value()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getDeviceID error", e);
        }
        return false;
    }

    /**
     * Every failure path, from sensor events and bio replies alike, ends here.
     */
    @Override
    public void onFailed(OnFingerPrintCallback.FaileResult faileResult, int errorCode, String errorMsg) {
        VLog.e(TAG, "onFailed " + faileResult + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
        // Codes of 1000 or more are only logged, so for example 1002 is dropped while -1, 0 or 100
        // reach the listener.
        if (errorCode >= FINGERPRINT_ACQUIRED_VENDOR_BASE) {
            return;
        }
        if(mOnFingerPrintCallback!=null) mOnFingerPrintCallback.onFailed(faileResult, errorCode, errorMsg);
    }

    @Override
    public void onSuccess(byte[] resData) {
        if(mOnFingerPrintCallback!=null) mOnFingerPrintCallback.onSuccess(resData);
    }

    @Override
    public void onAuthenticationSucceeded() {
        // The notice is forwarded only when the stored callback object itself implements
        // OpenFingerPrintCallback.
        if(mOnFingerPrintCallback!=null&&mOnFingerPrintCallback instanceof OpenFingerPrintCallback)
            ((OpenFingerPrintCallback)mOnFingerPrintCallback).onAuthenticationSucceeded();

    }
}
