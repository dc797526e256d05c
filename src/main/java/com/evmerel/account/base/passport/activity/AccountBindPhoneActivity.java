/*
 * Screen for binding a phone number to an account with an SMS verification code. Credentials and
 * any preset number come from the launching intent; the region code is picked in
 * ChoseRegionActivity. AccountBindPresenter sends the code request and the commit and reports back
 * through updateGetVercode and updateCommitVercode. A successful code request starts an
 * SmsObserver that fills in the code when the SMS arrives. A successful commit either hands the
 * result back to the caller in forced-bind mode or writes the new phone or email into the stored
 * account, and then closes the page.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.account.base.AccountManagerProxy;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.mvp.AccountBindContract;
import com.evmerel.account.base.passport.smsfilter.SmsObserver;
import com.evmerel.account.base.passport.smsfilter.SmsResponseCallback;
import com.evmerel.account.base.passport.smsfilter.VerificationCodeSmsFilter;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.passport.widget.VerifyCodeTimerTextView;
import com.evmerel.account.base.presenter.AccountBindPresenter;
import com.evmerel.account.base.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

/**
 * 获取验证码界面
 **/
public class AccountBindPhoneActivity extends BaseWhiteActivity implements AccountBindContract.IView {

    private static final String TAG = "AccountBindPhoneActivity";
    /**
     * Lets onActivityResult tell the region picker's reply apart from other results.
     */
    private static final int REQUEST_CODE_REGION_PHONE_CODE = 10000;

    /**
     * PARAM_RESULT_CODE and PARAM_BIND_RESULT are the keys of the result intent set only in
     * forced-bind mode.
     */
    public static final String PARAM_RESULT_CODE = "resultCode";
    /**
     * 是否是强制绑定的意思
     */
    public static final String PARAM_FORCE_BIND = "forcebind";
    public static final String PARAM_BIND_RESULT = "bindResult";


    private String mAreaCode;//电话归属地区号

    /**
     * 电话归属地区号名字，如“中国+86”，“China (CN) + 86”
     */
    private TextView mRegionPhoneCodeText;
    private ImageView mAreaCodeArrowBtn;

    private CustomEditView mVerifyNumInput = null;
    /**
     * 电话号码输入框
     */
    private CustomEditView mPhoneNumInput = null;

    /**
     * 获取验证码按钮
     */
    private VerifyCodeTimerTextView mGetVerifyCode = null;

    private String mPhoneNum;
    private String mRandomNum;
    private String mRegionCode;
    private String mOpenid;
    private String mVivoToken;
    /**
     * In forced mode the cancel button is hidden, and a successful bind is returned through
     * setResult instead of being written to the stored account.
     */
    private boolean mForceBind = false;//是否是强制绑定
    private boolean mBindSuccess = false;//是否是绑定成功
    private Button mCommitBtn;
    private Button mCancelBtn;
    private SmsObserver mSmsObserver;
    private TextView mVerifyInputLabel;
    private AccountBindPresenter mAccountBindPresenter;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        VALog.i(TAG, "***********************onCreate");
        setContentView(R.layout.accountsdk_activity_bind_phone_layout);
        // Intent data must be read before initView, because initView uses mPhoneNum and mForceBind
        // to pre-fill the input and show or hide cancel.
        getDataFromIntent();
        initView();
        setListener();
        // The page-in report runs here only if isAllPermissionGranted already reports true at
        // creation.
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        // The null check guards against this callback running before initView has created the
        // presenter.
        if(mAccountBindPresenter != null){
            mAccountBindPresenter.reportFinishAccountInfoPageIn();
        }
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        hideTitleLine();
        refreshView();
        setMiddleText(R.string.accountsdk_bind_phone_title);
    }

    /**
     * Missing extras leave the fields null, and forced bind defaults to false.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mPhoneNum = intent.getStringExtra("phonenum");
        mRandomNum = intent.getStringExtra("randomNum");
        mRegionCode = intent.getStringExtra("regionCode");
        mOpenid = intent.getStringExtra("openid");
        mVivoToken = intent.getStringExtra("vivotoken");
        mForceBind = intent.getBooleanExtra(PARAM_FORCE_BIND, false);
        // When mLoginPkgName is the setup wizard package and binding is not forced, the page
        // closes at once.
        if("com.vivo.setupwizard".equals(mLoginPkgName) && !mForceBind){
            VALog.e(TAG, "is not force bind and  from setupwizard ,finish  activity!!!");
            finish();
        }
    }

    /**
     * view初始化
     */
    private void initView() {
        mAccountBindPresenter = new AccountBindPresenter(this);
        mPhoneNumInput = (CustomEditView) findViewById(R.id.bind_phone_number_input);
        mPhoneNumInput.setHintText(getResources().getString(R.string.accountsdk_msg_login_phone_hint));
        mVerifyNumInput = (CustomEditView) findViewById(R.id.bind_verify_code_input);
        mVerifyNumInput.setHintText(getResources().getString(R.string.accountsdk_register_account_verify_input));

        mGetVerifyCode = (VerifyCodeTimerTextView) findViewById(R.id.bind_get_verify_code_btn);
        mVerifyInputLabel = (TextView) findViewById(R.id.verify_code_input_label);
        mRegionPhoneCodeText = (TextView) findViewById(R.id.bind_region_phone_code_text);
        mAreaCodeArrowBtn = (ImageView) findViewById(R.id.bind_down_arrow);
        mCommitBtn = (Button) findViewById(R.id.bind_commit_verify_code_btn);
        mCancelBtn = (Button) findViewById(R.id.bind_cancel_btn);

        // Pre-fills the number and moves the cursor to its end, so an 11-digit number gets
        // selection 11.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPhoneNumInput.setText(mPhoneNum);
            mPhoneNumInput.getEditText().setSelection(mPhoneNum.length());
        }
        if (mForceBind) {
            mCancelBtn.setVisibility(View.GONE);
        } else {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        /**
         * 设置点击国家码的监听器，和箭头作用一样
         */
        mRegionPhoneCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region text and the arrow open the same picker with the same request code,
                // so the one branch in onActivityResult serves both.
                ChoseRegionActivity.startActivityForResult(AccountBindPhoneActivity.this, 1,  REQUEST_CODE_REGION_PHONE_CODE);
            }
        });

        mAreaCodeArrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseRegionActivity.startActivityForResult(AccountBindPhoneActivity.this, 1,  REQUEST_CODE_REGION_PHONE_CODE);
            }
        });

        /**
         * 获取验证码
         */
        mGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startTime is called only after the network and phone-format checks pass, so an
                // invalid number does not start the countdown.
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                if (!checkPhonenum()) {
                    return;
                }
                mGetVerifyCode.startTime();
                String phoneNumber = mPhoneNumInput.getText().trim();
                // The region phone code sent is whatever text the label shows, which
                // onActivityResult sets last. mRegionCode from the intent is passed separately.
                String regionPhoneCode = mRegionPhoneCodeText.getText().toString().trim();
                /**
                 * 调用获取验证码的接口
                 * */
                mAccountBindPresenter.getVercode(phoneNumber, mRandomNum, mRegionCode, regionPhoneCode, mOpenid, mVivoToken);
            }
        });

        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkNetWorkShowDialog()) {
                    return;
                }
                if (!checkPhonenum()) {
                    return;
                }
                // Network, phone format and code format are checked in that order, and the first
                // failure stops the commit.
                if (!checkVerifyCode()) {
                    return;
                }
                String verifyCode = mVerifyNumInput.getText().trim();
                // The result comes back through updateCommitVercode.
                mAccountBindPresenter.commintVercode(mForceBind, verifyCode, mRegionCode);
                // 隐藏虚拟键盘
                InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imManager != null) {
                    imManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report uses the openid from the stored account through AccountManagerProxy,
                // not mOpenid from the intent.
                mAccountBindPresenter.reportCancelBtnClick(AccountManagerProxy.getInstance().getAccountInfo("openid"));
                // 隐藏虚拟键盘
                InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imManager != null) {
                    imManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
                finish();
            }

        });
    }

    private void refreshView() {
        // Marks the code label as selected while the code input has focus.
        mVerifyNumInput.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View editText, boolean hasFoucs) {
                mVerifyInputLabel.setSelected(hasFoucs);
            }
        });
    }

    @Override
    public void updateGetVercode(int what, String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
        switch (what) {
            // 成功
            case 0:
                // An SMS listener is set up only when the input has no "@". Any earlier observer
                // is unregistered first, so only one listens at a time.
                if (!mPhoneNumInput.getText().contains("@")) {
                    if (mSmsObserver != null) {
                        mSmsObserver.unregisterSMSObserver();
                        mSmsObserver = null;
                    }
                    mSmsObserver = new SmsObserver(new SmsResponseCallback() {
                        @Override
                        public void onCallbackSmsContent(String message) {
                            // Fills in the received code with the cursor at its end, then
                            // unregisters, so only the first message passing the filter is used.
                            if (!TextUtils.isEmpty(message)) {
                                mVerifyNumInput.setText(message);
                                mVerifyNumInput.getEditText().setSelection(message.length());
                            }
                            if (mSmsObserver != null) {
                                mSmsObserver.unregisterSMSObserver();
                                mSmsObserver = null;
                            }
                        }
                    }, new VerificationCodeSmsFilter("vivo"));
                    mSmsObserver.registerSMSObserver();
                }
                // After a successful request the get-code button is disabled.
                mGetVerifyCode.setEnabled(false);
                break;
            case 10104:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateCommitVercode(int what, String msg, AccountInfoEx info) {

        VALog.d(TAG, "mForceBind=" + mForceBind + ",code=" + what + ",msg=" + msg + ",accountInfoEx=" + info);
        showToast(msg, Toast.LENGTH_SHORT);

        switch (what) {
            case 0:
            case 10111:
                if (mForceBind) {
                        Intent intent = new Intent();
                        intent.putExtra(PARAM_BIND_RESULT, info);
                        intent.putExtra(PARAM_RESULT_CODE, what);
                        setResult(RESULT_OK, intent);

                } else {
                    // A null info returns early, which skips finish() and the commit report at the
                    // end.
                    if (info == null) {
                        return;
                    }
                    String account = info.getAccount();
                    String encryptAccount = info.getEncryptAccount();
                    VALog.d(TAG, "encryptAccount=" + encryptAccount);
                    // Local fields are updated only when both account and encryptAccount are
                    // non-empty. An account containing "@" is stored as the email plus its masked
                    // form with "upemail" set to "1"; any other account is stored as the phone
                    // number plus its masked form.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(encryptAccount)) {
                        if (account.contains("@")) {
                            AccountManagerProxy.getInstance().updateAccountInfo("email", account);
                            AccountManagerProxy.getInstance().updateAccountInfo("encryptEmail", encryptAccount);
                            AccountManagerProxy.getInstance().updateAccountInfo("upemail", "1");
                        } else {
                            AccountManagerProxy.getInstance().updateAccountInfo("phonenum", account);
                            AccountManagerProxy.getInstance().updateAccountInfo("encryptPhone", encryptAccount);
                        }
                    }
                    mBindSuccess = true;
                }
                finish();
                break;
            case 10104:
                finish();
                break;
            default:
                break;
        }
        // Every path except the null-info early return reaches this report, with success true only
        // for 0 or 10111.
        boolean success  = false;
        if(what == 0 || what == 10111){
            success = true;
        }
        String openId = null;
        if (info != null) {
            openId = info.getOpenid();
        }
        mAccountBindPresenter.reportCommitBtnClick(success, String.valueOf(what), openId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, stops the countdown and unregisters the SMS observer, so no
        // callback touches this page after it is destroyed.
        if(mAccountBindPresenter != null){
            mAccountBindPresenter.detachView(this);
        }
        if (mGetVerifyCode != null) {
            mGetVerifyCode.cancelTime();
        }
        if (mSmsObserver != null) {
            mSmsObserver.unregisterSMSObserver();
            mSmsObserver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REGION_PHONE_CODE) {
            // The picker's "regionPhoneCode" extra replaces the shown code, and later code
            // requests send that code.
            String regionCode = data.getStringExtra("regionPhoneCode");
            VALog.d(TAG, "onActivityResult() , mAreaCode=" + regionCode);
            mRegionPhoneCodeText.setText(regionCode);
        }
    }

    /**
     * 检测电话号码格式
     */
    private boolean checkPhonenum() {
        return CheckFormatUtil.checkPhoneNumber(this, mPhoneNumInput.getText().trim());
    }

    /**
     * 检测验证码格式，不通过时提示
     */
    public boolean checkVerifyCode() {
        // Empty input is checked before format, so each case gets its own toast.
        boolean result = true;
        String verifyCode = mVerifyNumInput.getText().trim();

        if (TextUtils.isEmpty(verifyCode)) {
            showToast(R.string.accountsdk_account_vsb_verify_code_empty_toast, Toast.LENGTH_SHORT);
            result = false;
        } else if (!CheckFormatUtil.checkVerifyCode(verifyCode)) {
            showToast(R.string.accountsdk_account_vsb_verify_code_toast, Toast.LENGTH_SHORT);
            result = false;
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        VALog.i(TAG, "-----------onSaveInstanceState----------------");
        // Saves the untrimmed text of both inputs under "account" and "code".
        outState.putString("account", mPhoneNumInput.getText());
        outState.putString("code", mVerifyNumInput.getText());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        VALog.i(TAG, "-----------onRestoreInstanceState----------------");
        if (savedInstanceState != null) {
            // The saved texts are applied 100 ms later through MainThreadHandler rather than
            // straight away; a missing key sets null text.
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPhoneNumInput.setText(savedInstanceState.getString("account"));
                    mVerifyNumInput.setText(savedInstanceState.getString("code"));
                }
            }, 100);
        }
    }


}
