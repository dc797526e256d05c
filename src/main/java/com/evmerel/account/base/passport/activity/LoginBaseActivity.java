/*
 * Drives a sign-in screen that takes either a phone number with a region code or an email or user
 * name, plus a password, and hands the request to a presenter. The presenter answers through the
 * view callbacks, which open picture verification, identity verification, binding, password-change
 * or region screens for a result. onActivityResult updates the shared AccountInfoEx from those
 * results and routes by result code to finishing, to the weak-password dialog, or to finishing
 * plus binding. The callback state set along the way decides in onDestroy whether the caller's
 * response gets a result bundle or a cancel error. A soft-keyboard listener, a focus-time debounce
 * and a small handler track keyboard visibility, including after the window moves to another
 * display.
 */
package com.evmerel.account.base.passport.activity;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.passport.bean.AccountInfo;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.LoginContract;
import com.evmerel.account.base.passport.widget.AccountAlertDialog;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.presenter.LoginPresenter;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.CrashCollectorWrap;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.SoftKeyBoardListener;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

/**
 * Acts as both the presenter's view and the soft-keyboard listener's callback target, so both
 * report back into this one instance; subclasses fill in the keyboard hooks and the skip and stop
 * dialog hooks.
 */
public class LoginBaseActivity extends BaseWhiteActivity  implements LoginContract.IView,SoftKeyBoardListener.OnSoftKeyBoardChangeListener{

    /**
     * A keyboard-hide event that arrives within this many milliseconds of an input gaining focus
     * is ignored by keyBoardHide.
     */
    protected static final int MIN_TIME_SWITCH_INPUT = 500;
    private static final String TAG = "LoginActivity";
    /**
     * Request codes for startActivityForResult; each value must stay distinct, because
     * onActivityResult tells the returning screens apart only by this number.
     */
    private static final int REQUEST_CODE_REGION_PHONE_CODE = 6;
    private static final int VERIFY_REQUEST = 1;
    /**
     * 操作身份认证
     */
    private static final int IDENTIFY_VERIFY_REQUEST = 2;

    private static final int REQUEST_BIND_PHONE_EMAIL_NOT_FORCE = 3;
    private static final int REQUEST_CHANGE_PASSWORD = 4;
    private static final int REQUEST_SIMPLE_PWD = 5;
    private static final int REQUEST_BIND_PHONE_EMAIL_FORCE = 7;
    private static final int REQUEST_REGISTER = 8;

    protected TextView mAccLoginTips;
    protected TextView mAccLoginTipsMore;
    protected LinearLayout mLoginTipsNormal;
    protected LinearLayout mBigTitleTips;
    protected LinearLayout mLoginTips;
    /**
     * Time in milliseconds at which an input last gained focus or forceToHideState ran;
     * keyBoardHide compares against it.
     */
    protected long mInputFocusTime;
    protected ImageView mLoginIcon;
    /**
     * timeout
     */
    private static final int DELAY_HIDE = 300;
    private static final int DELAY_LISTEN = 800;

    /**
     * msg code
     */
    private static final int MSG_START_LISTEN_KEYBOARD = 1;
    private static final int MSG_HIDE_KEYBOARD = 2;

    /** 登录成功 */
    private AccountInfoEx mAccountInfoEx;
    /**登录账号内容*/
    protected CustomEditView mAccountNumInput;
    /**
     * 密码
     */
    protected CustomEditView mPasswordInput;
    /**
     *  登录按钮
     */
    protected Button mLoginBtn;
    /**
     * 注册
     */
    protected Button mRegisterBtn;
    /**邮箱登录时，注册入口*/
    private TextView mAccountRegisterLable;
    /**通行证登录 账号密码之间的文字*/
    private TextView mAccountLoginPwdLable;
    /**
     * 找回密码
     */
    protected TextView mFindPwdView;
    /**
     * 切换登录到邮箱、和手机号之间切换
     */
    private TextView mSwitchLoginBtn;
    protected LinearLayout mLoginTipsLayout;
    protected LoginPresenter mLoginPresenter;
    Intent mIntent;

    protected LinearLayout mLoginLayout;
    /**
     * 国家代码地区
     */
    private ViewGroup mReginPhoneLayout;
    private TextView mReginPhoneText;
    /**
     * Random number from the picture check and the ticket it returns; both stay empty on a plain
     * login and are sent with one retry, then cleared.
     */
    private String mRandomNum = "";
    private String mTicket = "";

    private String mLoginJumpType = "";

    /**
     * Guards keyBoardShow so onKeyboardShow runs once per showing, until a hide event that is not
     * debounced resets it.
     */
    private boolean mIsKeyboardShowing = false;

    protected Handler mUIHandler;
    private SoftKeyBoardListener mSoftKeyBoardListener;
    /**
     * Night mode as read in initView; onConfigurationChanged compares against it and finishes the
     * screen when it differs.
     */
    protected boolean mIsNightMode = false;
    /**手机号登录*/
    protected boolean mPhoneLogin = true;
    /**账号*/
    private String mHisPhone;
    private String mHisEmail;

    private String mHisEmailPwd;
    private String mHisPhonePwd;

    private String mAuthToken;
    private String mAccountID;


    @Override
    protected void onActivityCreate(Bundle b) {
        super.onActivityCreate(b);
        VALog.i(TAG, "onCreate LoginActivity");
        setContentView(getContentLayout());
        hideInputMode();

        getDataFromIntent();

        initView();
        setListener();

        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
        mUIHandler = new UIHandler();
    }

    @Override
    public void hideInputMode() {
        // Keeps the keyboard closed when the window opens and resizes the layout, rather than
        // panning it, when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        // FLAG_SECURE keeps the window's contents, including the typed password, out of
        // screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_layout;
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();

        VALog.d(TAG, "mLoginType=" + mLoginType + ",mFromContext=" + mFromContext
                + ",mLoginPkgName=" + mLoginPkgName + ",mFromDetail=" + mFromDetail
                + ",mLoginJumpPage=" + mLoginJumpPage
                + ",mLoginJumpType=" + mLoginJumpType
                + ",mResponse=" + mResponse);

        mLoginPresenter.reportPageInWhenNetAllowed(mPhoneLogin?"1":"2",mLoginPkgName,mFromDetail,mLoginJumpPage,String.valueOf(mLoginJumpType));

        if (!AccountSystemProperties.getInstance().isOverseas()) {
            mLoginPresenter.reportLoginPageIn(mPhoneLogin?"1":"2",mLoginPkgName, mFromDetail, mLoginJumpPage, String.valueOf(mLoginJumpType));
        }
    }

    /**
     * Reads the "login_type" extra. With no intent the field keeps "", but with an intent that
     * lacks the extra it becomes null, and String.valueOf then sends the text "null" to the
     * presenter.
     */
    private void getDataFromIntent() {
        mIntent = getIntent();
        if (mIntent == null) {
            return;
        }
        mLoginJumpType = mIntent.getStringExtra("login_type");
    }

    public void initView() {
        // Night mode is captured here so that onConfigurationChanged can detect a theme change
        // later.
        mIsNightMode = FunctionUtils.isNightMode();

        mFindPwdView = (TextView) findViewById(R.id.account_findpassword);
        mLoginTipsLayout = (LinearLayout) findViewById(R.id.account_tips_layout);
        mLoginBtn = (Button) findViewById(R.id.account_login);
        mRegisterBtn = (Button) findViewById(R.id.account_register);
        mAccountRegisterLable =  (TextView)findViewById(R.id.account_register_lable);
        mAccountLoginPwdLable = (TextView)findViewById(R.id.account_login_pwd_lable);

        // The presenter is built here, so every method that uses mLoginPresenter depends on
        // initView having run first.
        mLoginPresenter = new LoginPresenter(this, -100);
        mAccountNumInput = (CustomEditView) findViewById(R.id.account_num_input);
        mPasswordInput = (CustomEditView) findViewById(R.id.account_password_input);
        mLoginLayout = (LinearLayout)findViewById(R.id.account_login_layout);

        // The phone hint set here is replaced by the switch handlers; mPhoneLogin still starts
        // true, so phone mode is the initial mode.
        mAccountNumInput.setHintText(getResources().getString(R.string.accountsdk_phone_number_hint));
        mPasswordInput.setPwdEditView(true);
        mPasswordInput.setHintText(getResources().getString(R.string.accountsdk_toast_input_password));
        mPasswordInput.showSwitchPwdBtnVisible(true);

        mSwitchLoginBtn = (TextView)findViewById(R.id.switch_login_acc_btn);

        mReginPhoneLayout = (ViewGroup)findViewById(R.id.region_phone_layout);
        mReginPhoneText = (TextView)findViewById(R.id.region_phone_text);

        mLoginTips = (LinearLayout) findViewById(R.id.icon_normal);

        mLoginIcon = (ImageView) findViewById(R.id.iv_login_avatar);

        mAccLoginTips = (TextView) findViewById(R.id.login_tips_big_normal);
        mAccLoginTipsMore = (TextView) findViewById(R.id.login_tips_small_normal);
        mLoginTipsNormal = (LinearLayout) findViewById(R.id.logintips_normal);
    }

    /**
     * Phone mode shows the region-code row, whose text startLoginRequest sends as the phone code,
     * and hides the register label.
     */
    private void showPhoneLoginView(){
        mPhoneLogin = true;
        mAccountNumInput.setHintText(getResources().getString(R.string.accountsdk_account_vsb_phone_hint));
        mSwitchLoginBtn.setText(getResources().getString(R.string.accountsdk_email_name_login));
        mReginPhoneLayout.setVisibility(View.VISIBLE);
        mAccountRegisterLable.setVisibility(View.GONE);
    }

    /**
     * Email or name mode hides the region row, so startLoginRequest sends an empty phone code in
     * this mode.
     */
    private void showEmailNameLoginView(){
        mPhoneLogin = false;
        mAccountNumInput.setHintText(getResources().getString(R.string.accountsdk_input_email_name_hint));
        mSwitchLoginBtn.setText(getResources().getString(R.string.accountsdk_phone_num_login));
        mReginPhoneLayout.setVisibility(View.GONE);
        mAccountRegisterLable.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the skip click and then defers to showStopDialog, which is empty here and left for
     * subclasses.
     */
    protected void skipLogin(){
        mLoginPresenter.reportSkipBtnClick();
        showStopDialog();
    }

    public void onSkipBtnClick(){}
    public void showStopDialog(){}

    public void setListener() {

        // Both focus listeners stamp mInputFocusTime, so moving focus between fields does not
        // count as the keyboard hiding.
        mAccountNumInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                mAccountRegisterLable.setSelected(hasFocus);
                if(hasFocus){
                    mInputFocusTime = System.currentTimeMillis();
                }
            }
        });


        mPasswordInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mAccountLoginPwdLable.setSelected(hasFocus);
                if(hasFocus){
                    mInputFocusTime = System.currentTimeMillis();
                }
            }
        });


        mAccountNumInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The text goes into the history field of the mode that is current when it changes.
            // Because the switch handler flips mPhoneLogin before calling setText, the restored
            // text is written back under the new mode rather than overwriting the old mode's
            // history.
            @Override
            public void afterTextChanged(Editable s) {
                if(mPhoneLogin){
                    mHisPhone = s.toString();
                }else{
                    mHisEmail = s.toString();
                }
            }
        });

        mPasswordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mPhoneLogin){
                    mHisPhonePwd = s.toString();
                }else{
                    mHisEmailPwd = s.toString();
                }
            }
        });


        // Network use is marked as allowed before the connectivity check, so the page-in report
        // goes out even when no connection ends the click early.
        mFindPwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAndReportPageIn();
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                mLoginPresenter.reportFindPwdBtnClick();
                FindPasswordActivity.jumpToFindPwdWebActivity(LoginBaseActivity.this,"1");
            }
        });

        mReginPhoneLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                markAndReportPageIn();
                // The result comes back under REQUEST_CODE_REGION_PHONE_CODE and replaces the
                // region text that startLoginRequest reads.
                ChoseRegionActivity.startActivityForResult(LoginBaseActivity.this,1,REQUEST_CODE_REGION_PHONE_CODE);
            }
        });


        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAndReportPageIn();
                startLoginRequest();
            }
        });


        mSwitchLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: in phone mode with 13800000000 typed, a click switches to email mode
                // and shows the saved email and password, or empty fields. Switching back restores
                // 13800000000 and its password.
                VALog.i(TAG,"last is mPhoneLogin="+mPhoneLogin+" ,mHisPhone ="+mHisPhone+",mHisEmail= "+mHisEmail);
                markAndReportPageIn();
                if(mPhoneLogin){
                    showEmailNameLoginView();
                    mLoginPresenter.reportEmailAccountLogin();

                    //切换
                    if(!TextUtils.isEmpty(mHisEmail)){
                        mAccountNumInput.setText(mHisEmail);
                    }else{
                        mAccountNumInput.setText("");
                    }
                    if(!TextUtils.isEmpty(mHisEmailPwd)){
                        mPasswordInput.setText(mHisEmailPwd);
                    }else{
                        mPasswordInput.setText("");
                    }

                }else{
                    showPhoneLoginView();

                    if(!TextUtils.isEmpty(mHisPhone)){
                        mAccountNumInput.setText(mHisPhone);
                    }else{
                        mAccountNumInput.setText("");
                    }
                    if(!TextUtils.isEmpty(mHisPhonePwd)){
                        mPasswordInput.setText(mHisPhonePwd);
                    }else{
                        mPasswordInput.setText("");
                    }
                }
            }
        });

        // A successful registration returns an open id and a token, which onActivityResult passes
        // to registerForLogin.
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAndReportPageIn();
                mLoginPresenter.reportRegBtnClick();
                Intent intent = new Intent(LoginBaseActivity.this,RegisterActivity.class);
                startActivityForResult(intent,REQUEST_REGISTER);
            }
        });
    }

    /**
     * Runs 200 ms after start. It creates and registers the keyboard listener on the first start;
     * on later starts it refreshes the baseline height and re-registers the listener that onStop
     * removed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSoftKeyBoardListener == null) {
                    mSoftKeyBoardListener = SoftKeyBoardListener.setListener(LoginBaseActivity.this,LoginBaseActivity.this);
                    mSoftKeyBoardListener.setCurrentHeight();
                }else{
                    mSoftKeyBoardListener.setCurrentHeight();
                    mSoftKeyBoardListener.setListener();
                }
            }
        }, 200);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The listener is unregistered while the screen is hidden, and the keyboard state is reset
        // so the next start begins from "hidden".
        if(mSoftKeyBoardListener != null){
            mSoftKeyBoardListener.removeListener();
        }
        forceToHideState();
    }

    /**
     * Stores the "sp_allow_use_network" flag, starts crash collection once, and then reports the
     * page view; every click handler calls this first.
     */
    protected void markAndReportPageIn() {
        VALog.d(TAG, "mark request allowd...");
        FunctionUtils.setBoolean(this, "sp_allow_use_network", true);
        CrashCollectorWrap.initOnce();
        mLoginPresenter.reportPageInWhenNetAllowed(mPhoneLogin?"1":"2",mLoginPkgName,mFromDetail,mLoginJumpPage, String.valueOf(mLoginJumpType));
    }

    /**
     * Checks run in this order: connectivity, then empty account or password, then phone format
     * (phone mode only). The first check that fails shows its own toast or dialog and stops.
     */
    private void startLoginRequest() {
        if (!checkNetWorkShowDialog()) {
            return;
        }
        String account = mAccountNumInput.getText();
        String phoneCode = "";
        if(mPhoneLogin){
            phoneCode = mReginPhoneText.getText().toString();
        }

        String pwd = mPasswordInput.getText();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            showToast(R.string.accountsdk_account_loginempty_wrong, Toast.LENGTH_SHORT);
            return;
        }

        if(mPhoneLogin && !CheckFormatUtil.checkPhone(account)){
            showToast(R.string.accountsdk_msg_login_phone_error, Toast.LENGTH_SHORT);
            return;
        }

        // Strips the plus sign from the region code, so "+86" is sent as "86".
        if(!TextUtils.isEmpty(phoneCode)){
            phoneCode = phoneCode.replace("+","");
        }

        // Keeps the typed password; a successful password change in onActivityResult may replace
        // it.
        mPwd = pwd;
        mLoginPresenter.doLoginRequest(account, phoneCode,pwd, mRandomNum, mTicket);
    }

    @Override
    public void onLoginResult(AccountInfoEx accountInfo) {
        mAccountInfoEx = accountInfo;
        turnLoginSuccess();
    }

    /**
     * Password of the current attempt, replaced after a successful password change.
     */
    private String mPwd;

    @Override
    public void startAuthLoginActivity(String mThirdPartyLoginUrl, int requestNetWorkCode) {

    }

    /**
     * Opens the non-forced bind screen with the phone, email, random number, open id, token and
     * region code taken from the current AccountInfoEx; with no account info it does nothing.
     */
    private void onBindPhoneEmail() {
        VALog.i(TAG, "onBindPhoneEmail() enter");
        if (mAccountInfoEx == null) {
            VALog.e(TAG, "onBindPhoneEmail() , mAccountInfo is null......");
            return;
        }
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        String phoneNum = mAccountInfoEx.getPhoneNum();
        String email = mAccountInfoEx.getEmail();
        String randomNum = mAccountInfoEx.getRandomNum();

        intent.putExtra("phonenum", phoneNum);
        intent.putExtra("email", email);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("openid", mAccountInfoEx.getOpenid());
        intent.putExtra("vivotoken", mAccountInfoEx.getVivotoken());

        intent.putExtra("forcebind", false);
        intent.putExtra("regionCode", mAccountInfoEx.getRegionCode());
        startActivityForResult(intent, REQUEST_BIND_PHONE_EMAIL_NOT_FORCE);
    }



    @Override
    public void showPicVerifyView(String url, String randomNum) {
        VALog.i(TAG, "showVerifyActivity(), jsurl=" + url);
        if (isFinishing()) {
            return;
        }
        mRandomNum = randomNum;
        VerifyPopupActivity.startActivityForResult(LoginBaseActivity.this, url, VERIFY_REQUEST);

    }

    @Override
    public void verifyAccount(int regPhoneOrEmail, String openId, String vivoToken,
                              String nickName, String userName) {
        VALog.i(TAG, "------verifyAccount()------------" + " ");
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        IdentifyVerifyActivity.startActivityForResult(LoginBaseActivity.this, openId, vivoToken, userName, IDENTIFY_VERIFY_REQUEST,mPhoneLogin);
    }

    @Override
    public void forceBindPhoneOrEmail(String randomNum, String openId) {
        Intent intent = new Intent(this, AccountBindPhoneActivity.class);
        intent.putExtra("randomNum", randomNum);
        intent.putExtra("forcebind", true);

        if (!TextUtils.isEmpty(openId)) {
            intent.putExtra("openid",openId);
        }

        startActivityForResult(intent, REQUEST_BIND_PHONE_EMAIL_FORCE);
    }

    @Override
    public void displayAllAuthIcon(boolean result) {

    }

    @Override
    public void loginSuccAndBindPhoneOrEmail(int errorCode, String message, AccountInfoEx simAccountInfo) {
        VALog.i(TAG, "loginSuccAndBindPhoneOrEmail() , code = " + errorCode + " , msg = " + message
                + ",simAccountInfo =" + simAccountInfo);


        if (simAccountInfo == null) {
            return;
        }
        mAccountInfoEx = simAccountInfo;
        markLoginSucAndBind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VALog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        switch (requestCode) {
            case VERIFY_REQUEST:
                // An OK result retries the login with the returned ticket and the saved random
                // number. Both are then cleared whether or not the check passed, so each pair goes
                // into at most one request.
                if (resultCode == RESULT_OK) {
                    String ticket = data.getStringExtra("ticket");
                    mTicket = ticket;
                    startLoginRequest();
                }
                mTicket = "";
                mRandomNum = "";
                break;
            case IDENTIFY_VERIFY_REQUEST:
                if (resultCode == RESULT_OK) {
                        // The returned code defaults to 0 when absent, which
                        // checkSimPwdOrTurnLoginSuccess treats as a plain success.
                        AccountInfoEx simAccountInfo =
                                (AccountInfoEx) data.getSerializableExtra("verifyResult");
                        int code = data.getIntExtra("resultCode", 0);
                        VALog.d(TAG, "onActivityResult(),IDENTIFY_VERIFY_REQUEST, simAccountInfo= " + simAccountInfo);
                        if (simAccountInfo == null) {
                            return;
                        }

                        mAccountInfoEx = simAccountInfo;
                        checkSimPwdOrTurnLoginSuccess(code);

                }
                break;

            case REQUEST_BIND_PHONE_EMAIL_FORCE:
                if (resultCode == RESULT_OK) {
                    // A missing bind result keeps the earlier account info, so the code can still
                    // be routed against it.
                    AccountInfoEx simAccountInfo = (AccountInfoEx) data.getSerializableExtra("bindResult");
                    int code = data.getIntExtra("resultCode", 0);
                    VALog.d(TAG, "onActivityResult(),REQUEST_BIND_PHONE_EMAIL_FORCE,code=" + code + ", simAccountInfo= " + simAccountInfo);
                    if(simAccountInfo != null){
                        mAccountInfoEx = simAccountInfo;
                    }
                    checkSimPwdOrTurnLoginSuccess(code);
                }
                break;

            case REQUEST_CHANGE_PASSWORD:
                if (resultCode == RESULT_OK) {
                    AccountInfoEx simAccountInfo = (AccountInfoEx) data.getSerializableExtra("resultData");
                    // A non-empty returned password replaces mPwd. The method returns right after
                    // dismissing the dialog, while result code 20002 only dismisses the
                    // weak-password dialog.
                    String resultPwd = data.getStringExtra("resultPWD");
                    if(!TextUtils.isEmpty(resultPwd)){
                        mPwd = resultPwd;
                    }
                    if (simAccountInfo != null) {
                        mAccountInfoEx = simAccountInfo;
                    }
                    onChangePwdResult(data.getIntExtra("resultCode", 0));
                    dismissSimplePwdDialog();
                    return;
                } else if (resultCode == 20002) {
                    dismissSimplePwdDialog();
                }
                break;

            case REQUEST_SIMPLE_PWD:
                if (resultCode == RESULT_OK) {
                    AccountInfoEx simAccountInfo =
                            (AccountInfoEx) data.getSerializableExtra("resultData");
                    if(simAccountInfo != null){
                        mAccountInfoEx = simAccountInfo;
                    }
                    onChangePwdResult(data.getIntExtra("resultCode", 0));
                    dismissSimplePwdDialog();
                    return;
                }
                break;
            case REQUEST_CODE_REGION_PHONE_CODE:
                // Only a non-empty code replaces the region text, so cancelling or an empty result
                // keeps the previous prefix.
                if(resultCode == RESULT_OK){
                    String regPhoneCode = data.getStringExtra("regionPhoneCode");
                    VALog.i(TAG,"regPhoneCode="+regPhoneCode);
                    if(!TextUtils.isEmpty(regPhoneCode)){
                        mReginPhoneText.setText(regPhoneCode);
                    }
                }
                break;
            case REQUEST_REGISTER:
                if (resultCode == RESULT_OK) {
                    String openId = data.getStringExtra("openid");
                    String vivoToken = data.getStringExtra("vivotoken");
                    // Login after registration needs both the open id and the token; if either is
                    // empty, nothing happens.
                    if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(vivoToken)) {
                        mLoginPresenter.registerForLogin(openId, vivoToken);
                    }

                }
                break;
        }
    }

    /**
     * Routes a result code: 0 finishes as logged in, 10111 opens the weak-password dialog, and
     * 10232 finishes and then opens binding. Any other code, or missing account info, leaves the
     * screen open.
     */
    private void checkSimPwdOrTurnLoginSuccess(int resultCode) {
        VALog.i(TAG, "checkSimPwdOrTurnLoginSuccess() , code=" + resultCode);
        VALog.d(TAG, "mAccountInfoEx=" + mAccountInfoEx);
        if (mAccountInfoEx == null) {
            return;
        }
        if (resultCode == 0) {
            turnLoginSuccess();
        } else if (resultCode == 10111) {
            showSimplePwdDialog(mAccountInfoEx);
        } else if (resultCode == 10232) {
            markLoginSucAndBind();
            return;
        }
    }

    /**
     * 修改密码
     */
    @Override
    public void showSimplePwdDialog(AccountInfoEx simAccountInfo) {
        VALog.i(TAG, "showSimplePwdDialog()enter mAccountInfoEx="+mAccountInfoEx);
        // The argument replaces the stored account info before the null check, so a null argument
        // clears it and shows no dialog.
        mAccountInfoEx = simAccountInfo;
        if (mAccountInfoEx == null){
            return;
        }
        VALog.i(TAG, "simplePwdNoteBox="+mAccountInfoEx.getSimplePwdNoteBox()+",verifyFlag"+mAccountInfoEx.getVerifyFlag());
        // The dialog's flag is true only when the note-box value is exactly 2. Choosing "next
        // time" asks the presenter to continue with the account's random number, and that answer
        // comes back through onSimplePwdNextTimeLoginSuc.
        showSimplePwdDialog(mAccountInfoEx.getSimplePwdNoteBox() == 2, mAccountInfoEx, REQUEST_CHANGE_PASSWORD, new BaseLoginActivity.OnSimplePwdListener() {
            @Override
            public void onCancelLogin() {

            }

            @Override
            public void modifyNextTime() {
                mLoginPresenter.modifyPwdNextTime(mAccountInfoEx.getRandomNum());
            }
        });
    }

    /**
     * @description 下次再改密码登陆成功后，直接显示绑定界面
     */
    @Override
    public void onSimplePwdNextTimeLoginSuc(boolean needBind, AccountInfoEx simAccountInfo) {
        // The presenter's needBind flag decides between finishing with binding and a plain finish;
        // a null account info stops both.
        VALog.d(TAG,"onSimplePwdNextTimeLoginSuc() , needBind="+needBind+",accountInfo="+ simAccountInfo);

        if (simAccountInfo == null) {
            return;
        }
        mAccountInfoEx = simAccountInfo;

        if (needBind) {
            markLoginSucAndBind();
        } else {
            turnLoginSuccess();
        }
    }

    @Override
    public void onSimplePwdNextTimeLoginFailed(int code) {

    }

    /**
     * The login is reported and the screen finished first, and only then is the non-forced bind
     * screen started, using the same AccountInfoEx.
     */
    private void markLoginSucAndBind() {
        turnLoginSuccess();
        onBindPhoneEmail();
    }

    @Override
    public void showAccountLockDialog(String msg) {
        // Both buttons only dismiss the dialog, and the screen stays open.
        AccountAlertDialog dialog = new AccountAlertDialog(this);
        dialog.setTitle(getString(R.string.accountsdk_account_locked_tip));
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.accountsdk_ok_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.accountsdk_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getDefaultMiddleText() {
        return 0;
    }

    @Override
    public void displayAuthIconByType(int type, boolean result) {

    }

    @Override
    public boolean isPhoneLogin(){
        return mPhoneLogin;
    }

    @Override
    public void oAuthLoginSuccess(AccountInfoEx accountInfo) {
        onLoginResult(accountInfo);
    }

    /**
     * Code 10232 leads to finishing plus binding; every other code counts as a plain success, as
     * long as account info is present.
     */
    private void onChangePwdResult(int resultCode) {
        VALog.i(TAG, "onChangePwdResult() code="+resultCode+" , mAccountInfoEx="+mAccountInfoEx);
        if (mAccountInfoEx == null) {
            VALog.e(TAG, "onChangePwdResult() , mAccountInfo or intent is null......");
            return;
        }
        if(resultCode == 10232){
            markLoginSucAndBind();
        }else {
            turnLoginSuccess();
        }
    }

    /**
     * Unregisters this activity as a login-state listener, then tells the account manager about
     * the login, and sets the success state that onDestroy turns into a result for the caller
     * before the screen closes.
     */
    private void turnLoginSuccess() {
        VALog.i(TAG, "turnLoginSuccess() enter");
        VALog.d(TAG, "mAccountInfoEx= " + mAccountInfoEx);
        if (mAccountInfoEx == null) {
            VALog.e(TAG, "turnLoginSuccess(), -------mAccountInfoEx is null---");
            return;
        }

        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        VivoAccountManager.getInstance().onUserLogin(this.getClass().getSimpleName(),-1,mAccountInfoEx,mFromContext,mLoginPkgName,mFromDetail);
        mCallbackState = CALLBACK_STATE_LOGIN_SUC;


        finish();
    }

    @Override
    public void onUserLogin(int loginResult,AccountInfo accountInfo) {
        super.onUserLogin(loginResult,accountInfo);
    }

    /**
     * Sends a cancel error to the caller's response and drops it, so a later call in onDestroy
     * delivers nothing more.
     */
    private void onResponseError() {
        VALog.d(TAG, "onResponseError enter");
        if (mResponse != null) {
            VALog.d(TAG, "---onResponseError.Response.onError-----");
            mResponse.onError(AccountManager.ERROR_CODE_CANCELED, null);
            mResponse = null;
        }
    }

    /**
     * The bundle carries the auth token and account id only when they are non-empty; the response
     * is dropped after use, so it gets at most one result.
     */
    private void onResponseSuccess() {
        VALog.d(TAG, "onResponseSuccess enter");
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(mAuthToken)) {
            bundle.putString(AccountManager.KEY_AUTHTOKEN, mAuthToken);
        }

        if (!TextUtils.isEmpty(mAccountID)) {
            bundle.putString("accountId", mAccountID);
        }

        if (mResponse != null) {
            VALog.d(TAG, "---mResponse.onResult-----");
            mResponse.onResult(bundle);
            mResponse = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VALog.i(TAG, "-----onDestroy()--------");
        VALog.d(TAG, "mCallbackState=" + mCallbackState);

        // The state chooses the answer: default (closed without logging in) and error send a
        // cancel error, and login success sends the result bundle. The cancel state set by Back
        // matches no branch, because onBackPressed already answered.
        if (mCallbackState == CALLBACK_STATE_DEFAULT) {
            onResponseError();
            VALog.d(TAG, "mLoginJumpType=" + mLoginJumpType);
            if(!TextUtils.isEmpty(mLoginJumpType)){

            }
        } else if (mCallbackState == CALLBACK_STATE_LOGIN_SUC) {
            onResponseSuccess();
        } else if (mCallbackState == CALLBACK_STATE_ERROR) {
            onResponseError();
        }

        if (mLoginPresenter != null) {
            mLoginPresenter.detachView(this);
        }
    }

    /**
     * Outcome used by onDestroy; only turnLoginSuccess and onBackPressed change it in this class.
     */
    private static final int CALLBACK_STATE_DEFAULT = 0;
    private static final int CALLBACK_STATE_LOGIN_SUC = 1;
    private static final int CALLBACK_STATE_ERROR = 2;
    private static final int CALLBACK_STATE_CANCEL = 3;

    private int mCallbackState = CALLBACK_STATE_DEFAULT;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        VALog.d(TAG, "------------onBackPressed---------");
        // Back both records a cancel and answers the caller immediately, so onDestroy does not
        // answer again.
        mCallbackState = CALLBACK_STATE_CANCEL;
        onResponseError();
    }

    /**
     * Empty hooks for subclasses, called only after the showing flag or the focus debounce has
     * filtered keyboard events.
     */
    public void onKeyboardHide() {

    }

    public void onKeyboardShow() {

    }

    @Override
    public void keyBoardShow(int height) {
             if (mIsKeyboardShowing) {
                 return;
             }
             mIsKeyboardShowing = true;
             onKeyboardShow();
    }

    @Override
    public void keyBoardHide(int height) {
        // ignore hide events right after an input gained focus
        if ((System.currentTimeMillis() - mInputFocusTime) < MIN_TIME_SWITCH_INPUT) {
            return;
        }

        mIsKeyboardShowing = false;
        onKeyboardHide();
    }

    /**
     * Runs the hide hook directly, then stamps the focus time so any hide event from the listener
     * in the next 500 ms is ignored, and finally closes the keyboard.
     */
    protected void forceToHideState() {
        onKeyboardHide();
        mInputFocusTime = System.currentTimeMillis();
        mIsKeyboardShowing = false;
        hideInput();
    }
    /**
     * Runs the two steps that onMovedToDisplay posts with delays; it is created at the end of
     * onActivityCreate.
     */
    public class UIHandler extends Handler {

        protected UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_LISTEN_KEYBOARD:
                    startListenKeyboard();
                    checkKeyboardState();
                    break;
                case MSG_HIDE_KEYBOARD:
                    hideInput();
                    break;
            }
        }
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
     * Replaces any existing listener with a new one and takes the current height as its baseline.
     */
    private void startListenKeyboard(){
        if (mSoftKeyBoardListener != null) {
            mSoftKeyBoardListener.removeListener();
        }
        mSoftKeyBoardListener = SoftKeyBoardListener.setListener(this,this);
        mSoftKeyBoardListener.setCurrentHeight();
    }
    private void checkKeyboardState(){
        if (mSoftKeyBoardListener != null) {
            int curKeyboardHeight = mSoftKeyBoardListener.getVisibleHeight();
            int mDisplayHeight = DeviceInfo.getDeviceHeight(this);
            if (mDisplayHeight > 0) {
                VALog.e(TAG, "visible Height is : " + curKeyboardHeight + "\tscreenHeight: " + mDisplayHeight);
                // visible area above 75% of the screen means the keyboard is hidden
                boolean visible = (curKeyboardHeight + DeviceInfo.getDeviceStatusBarHeight()) * 1.0f / mDisplayHeight >0.75f;

                int lastHeight = 0;

                // After either call the baseline height is refreshed, so later listener events
                // compare against the state just detected; a hide here is still subject to the
                // focus debounce.
                if (!visible) {
                    VALog.w(TAG, "keyboard is show");
                    keyBoardShow(lastHeight);
                    mSoftKeyBoardListener.setCurrentHeight();
                } else if (visible) {
                    VALog.w(TAG, "keyboard is hide");
                    keyBoardHide(lastHeight);
                    mSoftKeyBoardListener.setCurrentHeight();
                }
            }
        }
    }
    /**
     * 隐藏
     */
    protected void hideInput() {
        // Any view's window token identifies the same window, so using the password field's token
        // closes the keyboard whichever input has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mPasswordInput != null) {
            imm.hideSoftInputFromWindow(mPasswordInput.getWindowToken(), 0);
        }
    }
    private void showInput(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VALog.i(TAG, "-----------onSaveInstanceState----------------");
        // Both the account and the password text go into the saved state bundle.
        outState.putString("account",mAccountNumInput.getText());
        outState.putString("pwd",mPasswordInput.getText());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VALog.i(TAG, "-----------onRestoreInstanceState----------------");
        if(savedInstanceState != null){
            // Refilling is posted 100 ms later through mUIHandler. setText fires the text
            // watchers, so the values are also recorded in the history of the current mode, which
            // starts as phone mode on a new instance.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAccountNumInput.setText(savedInstanceState.getString("account"));
                    mPasswordInput.setText(savedInstanceState.getString("pwd"));
                }
            },100);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean curNightMode = FunctionUtils.isNightMode();
        VALog.i(TAG, "-----------onConfigurationChanged()----------");
        VALog.d(TAG,"mIsNightMode="+mIsNightMode+",curNightMode="+curNightMode);
        // A night-mode change since initView closes the screen instead of restyling it in place.
        if(mIsNightMode != curNightMode){
            finish();
        }
    }
}
