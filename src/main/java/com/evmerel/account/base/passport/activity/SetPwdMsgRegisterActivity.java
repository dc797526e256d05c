/*
 * Last step of SMS registration: the user sets a password for an account already checked by code.
 * The account name, verification code, random number and region phone code arrive as intent extras
 * and go, with the typed password, to the presenter's register call. On success the new account is
 * reported to the account manager as a login and the screen closes. Once all permissions are held,
 * a page-entry report is sent through the presenter.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.mvp.SetPwdMsgRegisterContract;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.evmerel.account.base.presenter.SetPwdMsgRegisterPresenter;
import com.evmerel.account.base.utils.CheckFormatUtil;
import com.evmerel.account.base.utils.Utils;
import com.vivo.bbkaccountlib.R;

/**
 * Implements the IView callbacks for the presenter that refreshView builds.
 */
public class SetPwdMsgRegisterActivity extends BaseWhiteActivity implements SetPwdMsgRegisterContract.IView {
    private CustomEditView mCetPassword;
    private Button mBtnRegister;
    private TextView mTvAccountName;
    private TextView mTvUserAgreement;
    private TextView mTvPasswordLabel;

    private SetPwdMsgRegisterContract.IPresenter mPresenter;
    private String mAccountName;
    private String mVerifyCode;
    private String mRandomNum;

    /**
     * Raw region code from the intent; Utils.getRegionPhoneCode converts it only when the register
     * request is sent.
     */
    private String mRegionPhoneCode;


    @Override
    protected void onActivityCreate(Bundle bundle) {
        super.onActivityCreate(bundle);
        setContentView(R.layout.accountsdk_setpwd_msg_register_activity);
        init();
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        // refreshView must run first because it creates mPresenter, which onAllPermissionGranted
        // uses for its report.
        refreshView();
        // When permissions are already held at this point, the report is sent directly, based on
        // the flag kept by the inherited permission check.
        if(isAllPermissionGranted()){
            onAllPermissionGranted();
        }
    }
    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
        mPresenter.reportSmsLoginSetPwdPageIn();
    }


    private void init() {
        mTvAccountName = (TextView) findViewById(R.id.tv_account_name);
        mCetPassword = (CustomEditView) findViewById(R.id.cet_password);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        mTvPasswordLabel = (TextView) findViewById(R.id.tv_password_label);

    }

    private void refreshView() {
        setMiddleText(R.string.accountsdk_set_password_label);
        // The presenter is created here, not in init, so nothing may use mPresenter before
        // refreshView runs.
        mPresenter = new SetPwdMsgRegisterPresenter(this);
        Intent registerIntent = getIntent();
        // A missing extra leaves its field null, and that null is passed on to the presenter.
        mAccountName = registerIntent.getStringExtra("account");
        mVerifyCode = registerIntent.getStringExtra("code");
        mRandomNum = registerIntent.getStringExtra("randomNum");
        mRegionPhoneCode = registerIntent.getStringExtra("regionPhoneCode");
        mCetPassword.setPwdEditView(true);
        mCetPassword.showSwitchPwdBtnVisible(true);
        mCetPassword.setHintText(getString(R.string.accountsdk_toast_input_password));
        mTvAccountName.setText(mAccountName);
        String userAgreement = getString(R.string.accountsdk_register_user_agreement);
        // The agreement string is HTML; its link colour is swapped before Html.fromHtml renders
        // it.
        userAgreement = userAgreement.replace("#009bfd", "#456fff");
        mTvUserAgreement.setText(Html.fromHtml(userAgreement));
        mCetPassword.addCustomFocusChangeListener(new CustomEditView.OnCustomFoucsChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The label's selected state follows the password field's focus, so the label can
                // be styled while the field is active.
                mTvPasswordLabel.setSelected(hasFocus);
            }
        });

        mTvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userAgreementIntent = new Intent(SetPwdMsgRegisterActivity.this, UserAgreementActivity.class);
                startActivity(userAgreementIntent);
            }
        });

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mCetPassword.getText();
                // CheckFormatUtil decides whether the password is acceptable; when it returns
                // false, no request is sent.
                if (CheckFormatUtil.checkPassword(SetPwdMsgRegisterActivity.this, password)) {
                    mPresenter.register(mAccountName, Utils.getRegionPhoneCode(mRegionPhoneCode), mVerifyCode, mRandomNum, password);
                }
            }
        });

    }


    @Override
    public void registerSuccess(AccountInfoEx accountInfoEx) {
        // The listener is removed before the login is reported, and finish is then called
        // directly, so closing the screen does not depend on onUserLogin.
        VivoAccountManager.getInstance().removeUserLoginStateListener(this);
        // The simple class name identifies the source of the login; the caller context, package
        // and detail fields are passed along unchanged.
        VivoAccountManager.getInstance().onUserLogin(getClass().getSimpleName(),
                -1,
                accountInfoEx,
                mFromContext,
                mLoginPkgName,
                mFromDetail);
        finish();
    }


}
