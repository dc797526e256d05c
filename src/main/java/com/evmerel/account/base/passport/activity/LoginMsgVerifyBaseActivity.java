/*
 * Drives a login screen where the user enters a phone number, requests an SMS verification code
 * and signs in with it. init() binds the views, then refreshView() creates the presenter and wires
 * the click and focus listeners, so the presenter exists only after onCreateEnd. The presenter
 * answers through the IView callbacks here, which fill the code, open the slide check,
 * password-setup or simple-password screens, or finish the login. Results from those screens come
 * back through onActivityResult and re-enter the presenter. A soft-keyboard listener, the
 * UIHandler and mInputFocusTime track keyboard visibility for subclass hooks, and mCallbackState
 * with the inherited mResponse report the outcome to the caller.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.LoginMsgVerifyContract;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.presenter.LoginMsgVerifyPresenter;
import com.evmerel.account.base.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.SoftKeyBoardListener;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

import java.io.Serializable;

public class LoginMsgVerifyBaseActivity extends BaseWhiteActivity
        implements LoginMsgVerifyContract.IView, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private static final String TAG = "LoginMsgVerifyActivity";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * value must stay distinct.
     */
    private static final int REQUEST_VERIFY = 1;

    private static final int REQUEST_SIMPLE_PWD = 2;

    private static final int REQUEST_REGISTER = 3;

    /**
     * Message codes for UIHandler, posted by onMovedToDisplay.
     */
    private static final int MSG_START_LISTEN_KEYBOARD = 1;

    private static final int MSG_HIDE_KEYBOARD = 2;

    /**
     * Milliseconds; listening restarts at 800 ms, after the keyboard-hide message at 300 ms has
     * run.
     */
    private static final int DELAY_LISTEN = 800;

    private static final int DELAY_HIDE = 300;

    protected TextView mTvRegionPhoneCode;

    protected CustomEditView mCetLoginAccountInput;

    protected CustomEditView mCetLoginVerifyInput;

    protected VerifyCodeTimerTextView mTvGetVerificationCode;

    protected TextView mTvLoginVerifyInputLabel;

    protected Button mBtnReg;

    protected ImageView mLoginAvatar;

    protected Button mBtnLogin;

    /**
     * Created in refreshView, not in init, so it is null until onCreateEnd has run.
     */
    protected LoginMsgVerifyContract.IPresenter mPresenter;

    protected ViewGroup mContentTipsLayout;
    protected ViewGroup mContentMainLayout;

    protected TextView mAccLoginTips;
    protected TextView mAccLoginTipsMore;
    protected LinearLayout mLoginTipsNormal;
    protected Handler mUIHandler;
    /**
     * 0 until set; 1 after a login callback with code -1, 2 after code -3, 3 after the back key.
     */
    public int mCallbackState = 0;
    /**
     * Time of the last input focus or forced hide; keyBoardHide ignores events within
     * MIN_TIME_SWITCH_INPUT of it.
     */
    protected long mInputFocusTime;
    /**
     * Makes onKeyboardShow fire once per visible period; reset by keyBoardHide or
     * forceToHideState.
     */
    private boolean mIsKeyboardShowing = false;
    /**
     * Token and account id kept from the latest successful login result.
     */
    private String mAuthToken;
    private String mAccountID;
    private SoftKeyBoardListener mSoftKeyBoardListener;
    /**
     * Starts empty but becomes null when the starting intent has no "login_type" extra, since
     * getStringExtra returns null for a missing key.
     */
    protected String mOneKeyLoginJumpType = "";
    private Intent mIntent;

    protected static final int MIN_TIME_SWITCH_INPUT = 500;
    protected TextView mLoginByPwd;
    /**
     * Night-mode state captured in init and compared in onConfigurationChanged.
     */
    protected boolean mIsNightMode = false;

    protected TextView mTitle;
    protected TextView mTipsTitle;

    /**
     * Subclasses may return another layout, but it must contain every view id that init looks up.
     */
    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_msg_verify;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(getContentLayout());
        getDataFromIntent();
        init();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        updateTitleView();
        refreshView();
        if(isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        mPresenter.reportSmsLoginPageIn(!TextUtils.isEmpty(mCetLoginAccountInput.getText()));
    }

    private void getDataFromIntent() {
        mIntent = getIntent();
        if (mIntent == null) {
            return;
        }
        mOneKeyLoginJumpType = mIntent.getStringExtra("login_type");
    }

    /**
     * Only looks up views and creates the handler; listeners are attached later in refreshView.
     */
    protected void init() {
        mIsNightMode = FunctionUtils.isNightMode();
        mTvRegionPhoneCode = findViewById(R.id.tv_region_phone_code);
        mCetLoginAccountInput = findViewById(R.id.cet_login_account_input);
        mCetLoginVerifyInput = findViewById(R.id.cet_login_verify_input);
        mTvGetVerificationCode = findViewById(R.id.tv_get_verification_code);
        mTvLoginVerifyInputLabel = findViewById(R.id.tv_login_verify_input_label);
        mBtnLogin = findViewById(R.id.btn_login);
        mLoginAvatar = findViewById(R.id.iv_login_avatar);

        mContentMainLayout = findViewById(R.id.content_main_layout);
        mContentTipsLayout = findViewById(R.id.account_tips_layout);
        mAccLoginTips = findViewById(R.id.login_tips_big_normal);
        mAccLoginTipsMore = findViewById(R.id.login_tips_small_normal);

        mBtnReg = findViewById(R.id.btn_register);
        mLoginByPwd = findViewById(R.id.login_by_account_pwd);
        mLoginTipsNormal = findViewById(R.id.logintips_normal);

        mUIHandler = new UIHandler();
    }

    protected void updateTitleView() {
    }

    /**
     * Builds the presenter and attaches every input and button listener, so it should run once per
     * activity.
     */
    protected void refreshView() {
        mPresenter = new LoginMsgVerifyPresenter(this);
        mCetLoginVerifyInput.setHintText(getString(R.string.accountsdk_register_account_verify_input));
        mCetLoginAccountInput.setHintText(getString(R.string.accountsdk_phone_number_hint));
        mCetLoginVerifyInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mTvLoginVerifyInputLabel.setSelected(hasFocus);
                mTvGetVerificationCode.setSelected(hasFocus);
                if (hasFocus) {
                    // Any focus gain restarts the window in which keyBoardHide ignores events,
                    // since moving between fields can briefly report a hidden keyboard.
                    mInputFocusTime = System.currentTimeMillis();
                }
            }
        });
        mCetLoginAccountInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mInputFocusTime = System.currentTimeMillis();
                }
            }
        });
        // Checks the number, then the network, then starts the countdown and sends the request
        // with a null ticket; if the presenter asks for a slide check, the ticket comes back
        // through REQUEST_VERIFY.
        mTvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                makeAndPageIn();
                String account = mCetLoginAccountInput.getText();
                // checkPhoneNumber receives the activity, so it can give its own feedback; nothing
                // further happens when the number is rejected.
                if (!CheckFormatUtil.checkPhoneNumber(LoginMsgVerifyBaseActivity.this, account)) {
                    return;
                }
                if (checkNetWorkShowDialog()) {
                    mTvGetVerificationCode.startTime();
                    showLoadingDialog(null);
                    String regionPhoneCode = mTvRegionPhoneCode.getText().toString();
                    mPresenter.getVerifyCode(account, Utils.getRegionPhoneCode(regionPhoneCode), null);
                }
            }
        });

        // Checks the phone number first, then a non-empty code, and only then shows the loading
        // dialog and calls login.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                makeAndPageIn();
                final String account = mCetLoginAccountInput.getText();
                String verifyCode = mCetLoginVerifyInput.getText();
                if (!CheckFormatUtil.checkPhoneNumber(LoginMsgVerifyBaseActivity.this, account)) {
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast(R.string.accountsdk_register_account_verify_input, Toast.LENGTH_SHORT);
                    return;
                }
                String regionPhoneCode = mTvRegionPhoneCode.getText().toString();
                showLoadingDialog(null);
                mPresenter.login(account, Utils.getRegionPhoneCode(regionPhoneCode), verifyCode);
            }
        });

        // The registration result is handled under REQUEST_REGISTER in onActivityResult.
        mBtnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(LoginMsgVerifyBaseActivity.this, RegisterActivity.class);
                startActivityForResult(intent, REQUEST_REGISTER);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the activity is destroyed.
        if (mTvGetVerificationCode != null) {
            mTvGetVerificationCode.cancelTime();
        }
        mPresenter.detachView(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VALog.d(TAG, "---------onBackPressed-----");
        mCallbackState = 3;
        onResponseError();
    }

    protected void showStopDialog() {
    }

    @Override
    public void displayAllAuthIcon(boolean show) {
    }

    @Override
    protected void onRightButtonClick() {
        // Skip handling applies only when the calling package is the setup wizard; for any other
        // caller the button does nothing here.
        if ("com.vivo.setupwizard".equals(mLoginPkgName)) {
            mPresenter.reportSmsLoginSkipClick();
            showStopDialog();
        }
    }

    @Override
    public void showSlideVerifyView(String jsonData) {
        // The slide-check screen returns a "ticket" extra, which onActivityResult uses to request
        // the code again.
        VerifyPopupActivity.startActivityForResult(this, jsonData, REQUEST_VERIFY);
    }

    @Override
    public void fillVerificationCode(String verificationCode) {
        // An empty or null code leaves whatever the user has already typed.
        if (!TextUtils.isEmpty(verificationCode)) {
            mCetLoginVerifyInput.setText(verificationCode);
        }
    }

    @Override
    public void setUpPassword(String randomNum) {
        Intent intent = new Intent(LoginMsgVerifyBaseActivity.this, SetPwdMsgRegisterActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("account", mCetLoginAccountInput.getText());
        intent.putExtra("code", mCetLoginVerifyInput.getText());
        intent.putExtra("regionPhoneCode", mTvRegionPhoneCode.getText().toString());
        startActivity(intent);
    }

    @Override
    public void displayAuthIconByType(int authType, boolean isCanAuth) {
    }

    @Override
    public void showSimplePwdDialog(boolean newUser, final AccountInfoEx resultData) {
        showSimplePwdDialog(newUser, resultData, REQUEST_SIMPLE_PWD, new BaseLoginActivity.OnSimplePwdListener() {
            @Override
            public void onCancelLogin() {
                mPresenter.reportSmsLoginClickLoginBtn(false, String.valueOf(REQUEST_SIMPLE_PWD));
            }

            @Override
            public void modifyNextTime() {
                mPresenter.modifyPwdNextTime(resultData.getRandomNum());
            }
        });
    }

    @Override
    public void oAuthLoginSuccess(AccountInfoEx resultData) {
        loginSuccess(resultData);
    }

    @Override
    public void loginSuccess(AccountInfoEx resultData) {
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        VivoAccountManager.getInstance().onUserLogin(getClass().getSimpleName(),
                -1, resultData, mFromContext, mLoginPkgName, mFromDetail);
        mPresenter.reportSmsLoginClickLoginBtn(true, null);
        if (resultData != null) {
            mAuthToken = resultData.getAuthtoken();
            mAccountID = resultData.getId();
        }
        finish();
    }

    @Override
    public void onUserLogin(final int errorCode, AccountInfo accountInfo) {
        if (errorCode == -1) {
            mCallbackState = 1;
            mAuthToken = accountInfo.getAuthtoken();
            mAccountID = accountInfo.getId();
        } else if (errorCode == -3) {
            mCallbackState = 2;
        }
        super.onUserLogin(errorCode, accountInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        VALog.d(TAG, "requestCode" + requestCode + "resultCode" + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VERIFY:
                    // Second code request, this time carrying the slide-check ticket; it is
                    // skipped when the ticket or the phone field is empty.
                    final String ticket = data.getStringExtra("ticket");
                    final String account = mCetLoginAccountInput.getText();
                    final String regionPhoneCode = mTvRegionPhoneCode.getText().toString();
                    if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(account)) {
                        showLoadingDialog(null);
                        mPresenter.getVerifyCode(account, Utils.getRegionPhoneCode(regionPhoneCode), ticket);
                    }
                    break;
                case REQUEST_SIMPLE_PWD:
                    if (data != null) {
                        // Only an AccountInfoEx extra counts as a completed login; any other type
                        // is ignored.
                        final Serializable crypData = data.getSerializableExtra("resultData");
                        AccountInfoEx resultData;
                        if (crypData != null && crypData instanceof AccountInfoEx) {
                            resultData = (AccountInfoEx) crypData;
                            loginSuccess(resultData);
                        }
                    }
                    break;
                case REQUEST_REGISTER:
                    // Logs in with the new account only when both the openid and the token are
                    // non-empty.
                    final String openid = data.getStringExtra("openid");
                    final String vivotoken = data.getStringExtra("vivotoken");
                    if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(vivotoken)) {
                        mPresenter.registerForLogin(openid, vivotoken);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Finishes the screen when night mode differs from the state at creation; other
        // configuration changes keep it open.
        boolean isCurrentNightMode = FunctionUtils.isNightMode();
        VALog.i(TAG, "-----------onConfigurationChanged()----------");
        VALog.d(TAG, "mIsNightMode=" + mIsNightMode + ",curNightMode=" + isCurrentNightMode);
        if (mIsNightMode != isCurrentNightMode) {
            finish();
        }
    }

    @Override
    public void onSimplePwdNextTimeLoginSuc(boolean isRetry, AccountInfoEx resultData) {
        loginSuccess(resultData);
    }

    @Override
    public void onSimplePwdNextTimeLoginFailed(int loginType) {
        mPresenter.reportSmsLoginClickLoginBtn(false, String.valueOf(loginType));
    }

    @Override
    public void keyBoardShow(int height) {
        // Ignores repeated show reports until a hide resets the flag.
        if (mIsKeyboardShowing) {
            return;
        }
        mIsKeyboardShowing = true;
        onKeyboardShow();
    }

    public void onKeyboardShow() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        VALog.i(TAG, "onstart");
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSoftKeyBoardListener == null) {
                    mSoftKeyBoardListener = SoftKeyBoardListener.setListener(LoginMsgVerifyBaseActivity.this, LoginMsgVerifyBaseActivity.this);
                    mSoftKeyBoardListener.setCurrentHeight();
                } else {
                    mSoftKeyBoardListener.setCurrentHeight();
                    mSoftKeyBoardListener.setListener();
                }
            }
        }, 200);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
        }
        forceToHideState();
    }

    protected void forceToHideState() {
        // Resetting mInputFocusTime here means keyBoardHide ignores hide reports for the next 500
        // ms.
        onKeyboardHide();
        mInputFocusTime = System.currentTimeMillis();
        mIsKeyboardShowing = false;
    }

    @Override
    public void keyBoardHide(int height) {
        // Example: focus at 1000 ms and a hide report at 1300 ms gives 300 < 500, so it is
        // dropped; at 1600 ms it is handled.
        if (System.currentTimeMillis() - mInputFocusTime < MIN_TIME_SWITCH_INPUT) {
            return;
        }
        mIsKeyboardShowing = false;
        onKeyboardHide();
    }

    public void onKeyboardHide() {
    }

    @Override
    public void onMovedToDisplay(int displayId, Configuration config) {
        VALog.e(TAG, "onMovedToDisplay");
        if (mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
        }
        forceToHideState();
        mUIHandler.removeMessages(MSG_HIDE_KEYBOARD);
        mUIHandler.sendEmptyMessageDelayed(MSG_HIDE_KEYBOARD, DELAY_HIDE);
        mUIHandler.removeMessages(MSG_START_LISTEN_KEYBOARD);
        mUIHandler.sendEmptyMessageDelayed(MSG_START_LISTEN_KEYBOARD, DELAY_LISTEN);
    }

    /**
     * Replaces any existing listener so only one stays registered, then records the current height
     * as its baseline.
     */
    private void startListenKeyboard() {
        if (mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
        }
        mSoftKeyBoardListener = SoftKeyBoardListener.setListener(LoginMsgVerifyBaseActivity.this, LoginMsgVerifyBaseActivity.this);
        mSoftKeyBoardListener.setCurrentHeight();
    }

    /**
     * Infers keyboard visibility from the visible height plus the status bar, compared with the
     * screen height.
     */
    private void checkKeyboardState() {
        if (mSoftKeyBoardListener == null) {
            return;
        }
        final int height = mSoftKeyBoardListener.getVisibleHeight();

        int screenHeight = DeviceInfo.getDeviceHeight(this);
        // Stops before the division when the screen height is unknown or zero.
        if (screenHeight <= 0) {
            return;
        }

        int keyboardHeight = height + DeviceInfo.getDeviceStatusBarHeight();
        VALog.e(TAG, "visible Height is : " + height + "\t" + "screenHeight: " + screenHeight);
        float h = keyboardHeight * 1.0f;
        float s = screenHeight;
        // a visible area above 75% of the screen means the keyboard is hidden
        boolean open = (h / s) > 0.75f;
        if (!open) {
            VALog.w(TAG, "keyboard is show");
            keyBoardShow(0);
            mSoftKeyBoardListener.setCurrentHeight();
        } else if (open) {
            VALog.w(TAG, "keyboard is hide");
            // Called 800 ms after the forced hide in onMovedToDisplay, so it is already past the
            // 500 ms guard in keyBoardHide.
            keyBoardHide(0);
            mSoftKeyBoardListener.setCurrentHeight();
        }
    }

    /**
     * Empty hook called first by both the get-code and login clicks, before any validation.
     */
    public void makeAndPageIn() {
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        // Does nothing while the phone field is null.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (mCetLoginAccountInput != null) {
            imm.hideSoftInputFromWindow(mCetLoginAccountInput.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    private void showInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VALog.i(TAG, "-----------onSaveInstanceState----------------");
        outState.putString("account", mCetLoginAccountInput.getText());
        outState.putString("code", mCetLoginVerifyInput.getText());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VALog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCetLoginAccountInput.setText(savedInstanceState.getString("account"));
                    mCetLoginVerifyInput.setText(savedInstanceState.getString("code"));
                }
            }, 100);
        }
    }

    @Override
    public void startAuthLoginActivity(String appName, int appIconRes) {
    }

    /**
     * Sends error code 4 once; clearing mResponse turns later calls into no-ops.
     */
    private void onResponseError() {
        VALog.d(TAG, "onResponseError enter");
        if (mResponse != null) {
            VALog.d(TAG, "---onResponseError.Response.onError-----");
            mResponse.onError(4, null);
            mResponse = null;
        }
    }

    @SuppressWarnings("unused")
    private void onResponseSuccess() {
        Bundle result = new Bundle();
        if (!TextUtils.isEmpty(mAuthToken)) {
            result.putString("authtoken", mAuthToken);
        }
        if (!TextUtils.isEmpty(mAccountID)) {
            result.putString("accountId", mAccountID);
        }

        if (mResponse != null) {
            VALog.d(TAG, "---mResponse.onResult-----");
            mResponse.onResult(result);
            mResponse = null;
        }
    }

    /**
     * Runs the delayed keyboard steps posted by onMovedToDisplay.
     */
    public class UIHandler extends Handler {

        protected UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_KEYBOARD:
                    hideInput();
                    break;
                case MSG_START_LISTEN_KEYBOARD:
                    // Re-creates the listener and then checks the current state at once, since the
                    // keyboard may have changed while no listener was attached.
                    startListenKeyboard();
                    checkKeyboardState();
                default:
                    break;
            }
        }
    }
}
