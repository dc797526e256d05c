/*
 * Sets up the overseas password login screen with a plain white title, no tips or page background,
 * and a preset phone region code, and offers the skip button only to the one caller package
 * checked here. onCreateEnd uses mLoginBackground and mRegionPhone directly, so it relies on
 * initView having found them first.
 */
package com.evmerel.account.base.passport.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.bbkaccountlib.R;

public class LoginActivityOverSeas extends LoginBaseActivity {


    protected TextView mRegionPhone;

    protected ViewGroup mLoginBackground;

    @Override
    protected void onCreateEnd() {
        setWhiteStyle();
        setMiddleText(R.string.accountsdk_bbk_account);
        mLoginTips.setVisibility(View.GONE);
        mLoginBackground.setVisibility(View.GONE);
        setLineBackgroundAlpha(0);
        // The region prefix shown beside the phone field starts as this fixed code.
        mRegionPhone.setText("+91");
        if ("com.vivo.setupwizard".equals(mLoginPkgName)) {
            setRightText(R.string.accountsdk_login_title_skip);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    @Override
    public void initView() {
        super.initView();
        mLoginBackground = (ViewGroup) findViewById(R.id.layout_page_root);
        mRegionPhone = (TextView) findViewById(R.id.region_phone_text);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        skipLogin();
    }
}
