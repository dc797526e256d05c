/*
 * Runs the SMS-code login screen with a keyboard-driven lift like the password screen's, applied
 * to the base class's mContentMainLayout and mContentTipsLayout. refreshView finds this layout's
 * views, and the first onWindowFocusChanged after layout measures the lift distance.
 * onKeyboardShow and onKeyboardHide each build an AnimatorSet once and start it, while
 * mTitleAnimatorListener recolors the title, back button and status bar. A password-login link
 * opens LoginActivity. onMovedToDisplay recomputes the distance and onStop ends a running hide
 * animation.
 */
package com.evmerel.account.base.passport.activity;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmerel.account.base.help.AnimatorHelper;
import com.evmerel.account.base.passport.listener.TitleAnimatorListener;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

public class LoginMsgVerifyActivity extends LoginMsgVerifyBaseActivity {

    private static final String TAG = "LoginMsgVerifyActivity";
    protected RelativeLayout mLoginMsgLayout;

    protected ViewGroup mLoginBackground;
    protected View mLayoutPageFore;

    private AnimatorSet mShowKeyboardSet;
    private AnimatorSet mHideKeyboardSet;

    private int mScrollViewHigh;
    /**
     * Lift distance in pixels: tips top margin + bottom margin + measured tips height. It stays 0
     * until first measured, and each animator keeps the value it was built with.
     */
    private int mInputTranslationY;
    /**
     * 第三方授权登录图标区块
     */
    protected ViewGroup mOauthIconLayout;


    protected ViewGroup mLayoutMoreLoginType;  //更多登录方式布局

    @Override
    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_msg_verify;
    }

    /**
     * Within 5 px of zero translationY, mContentMainLayout counts as resting.
     */
    protected static final float DEFAULT_SCROLL_HEIGHT = 5.0f;

    @Override
    protected void updateTitleView() {
        setWhiteStyle();
        setMiddleTextColor(R.color.text_color_login_color);
        setLeftButtonBackground(R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white);
        setLineBackgroundAlpha(0);
        setTitleBackgroundAlpha(0);
        setMiddleText(R.string.accountsdk_login_one_key_title);
    }

    @Override
    protected void refreshView() {
        // The keyboard and icon callbacks use these views without null checks, so this lookup must
        // have run before them.
        super.refreshView();
        mLoginMsgLayout = (RelativeLayout) findViewById(R.id.login_msg_layout);
        mLoginBackground = (ViewGroup) findViewById(R.id.layout_page_root);
        mOauthIconLayout = (ViewGroup) findViewById(R.id.oauth_icon_layout);
        mLayoutPageFore = findViewById(R.id.layout_page_fore);

        mLayoutMoreLoginType = (ViewGroup) findViewById(R.id.layout_more_login_type);
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }


    /**
     * Shared by both keyboard sets. Background updates color the title and status bar together.
     * The text callbacks switch between a dark title with a divider (start) and a light title
     * without one (end).
     */
    private TitleAnimatorListener mTitleAnimatorListener = new TitleAnimatorListener() {
        @Override
        public void onBgAnimationUpdate(int color) {
            setTitleBackgroundColor(color);
            StatusBarCompatibilityHelper.setStatusBarColor(getApplicationContext(), color);
        }

        @Override
        public void onBGAnimationStart() {
            setTitleLineColor(android.R.color.transparent);
        }

        @Override
        public void onBGAnimationEnd() {
            setTitleLineColor(getResources().getColor(R.color.account_title_line_bg));
        }

        @Override
        public void onTxtAnimationStart() {
            setMiddleTextColor(R.color.text_color_middle);
            setLeftButtonBackground(R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black);
            StatusBarCompatibilityHelper.setStatusBarBlackTitle(LoginMsgVerifyActivity.this);
            setLineBackgroundAlpha(255);
        }

        @Override
        public void onTxtAnimationEnd() {
            setMiddleTextColor(R.color.func_list_item_bg);
            setLeftButtonBackground(R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white);
            StatusBarCompatibilityHelper.setStatusBarWhiteTitle(LoginMsgVerifyActivity.this);
            setLineBackgroundAlpha(0);
        }
    };

    @Override
    public void displayAuthIconByType(int baseAuthType, boolean isShow) {
        super.displayAuthIconByType(baseAuthType, isShow);
        mLayoutMoreLoginType.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayAllAuthIcon(boolean isShow) {
        super.displayAllAuthIcon(isShow);
        mLayoutMoreLoginType.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mOauthIconLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void onKeyboardShow() {
        // The base handling runs first. The lift then starts only if the main layout is within 5
        // px of rest, so repeated callbacks do nothing.
        super.onKeyboardShow();
        VALog.i(TAG, "onKeyboardShow");
        if (Math.abs(mContentMainLayout.getTranslationY()) > DEFAULT_SCROLL_HEIGHT) {
            return;
        }
        if (mShowKeyboardSet == null) {
            mShowKeyboardSet = AnimatorHelper.getNormalShowKeyboardSet(true, mLoginBackground, getMiddleText(), getTopView(), mContentTipsLayout, mContentMainLayout, mInputTranslationY, mTitleAnimatorListener);
        }
        mShowKeyboardSet.start();
        // The message layout gets the solid activity background color once the lift starts.
        mLoginMsgLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.account_common_activity_bg));
    }

    @Override
    public void onKeyboardHide() {
        super.onKeyboardHide();
        // A layout already within 5 px of rest needs no hide animation.
        if (Math.abs(mContentMainLayout.getTranslationY()) < DEFAULT_SCROLL_HEIGHT) {
            return;
        }
        // Below API 21 the title and status bar are set straight to the layout background color.
        // This branch does not return, so the hide set is still built and started afterwards.
        if (Build.VERSION.SDK_INT < 21) {
            setTitleBackgroundColor(getResources().getColor(R.color.account_layout_bg));
            StatusBarCompatibilityHelper.setStatusBarColor(getApplicationContext(), getResources().getColor(R.color.account_layout_bg));
            setTitleLineColor(android.R.color.transparent);
        }
        // The helper called with false builds the hide set once, and later calls reuse it.
        if (mHideKeyboardSet == null) {
            mHideKeyboardSet = AnimatorHelper.getNormalShowKeyboardSet(false, mLoginBackground, getMiddleText(), getTopView(), mContentTipsLayout, mContentMainLayout, mInputTranslationY, mTitleAnimatorListener);
        }
        mHideKeyboardSet.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured only while either value is still 0, because sizes read before layout are 0.
        // After that they are kept.
        if (mScrollViewHigh == 0 || mInputTranslationY == 0) {
            mScrollViewHigh = mContentMainLayout.getHeight();
            mInputTranslationY = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginTop) + (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginBottom) + mLoginTipsNormal.getMeasuredHeight();
        }
    }

    @Override
    protected void onCreateEnd() {
        super.onCreateEnd();
        if ("com.vivo.setupwizard".equals(mLoginPkgName)) {
            setRightText(R.string.accountsdk_login_title_skip);
        }

        // makeAndPageIn runs on every tap. The report and the navigation happen only when
        // FunctionUtils.isNotFastClick returns true.
        mLoginByPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAndPageIn();
                if (FunctionUtils.isNotFastClick()) {
                    mPresenter.reportAccountPwdLoginClick();

                    Intent intent = new Intent(LoginMsgVerifyActivity.this, LoginActivity.class);
                    // The login type is passed as a String extra, so the receiver must read it
                    // with getStringExtra.
                    intent.putExtra("login_type", "10003");
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        VALog.i(TAG, "------------onStop------------");
        // The posted check runs after onStop returns and ends a hide animation still in progress.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mHideKeyboardSet != null && mHideKeyboardSet.isRunning()) {
                    VALog.w(TAG, "end is running");
                    mHideKeyboardSet.end();
                }
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public void onMovedToDisplay(int displayId, Configuration config) {
        super.onMovedToDisplay(displayId, config);
        VALog.e(TAG, "-------------------onMovedToDisplay----------------------");
        // The lift distance is recomputed and the show set rebuilt for the new display, and the
        // tips' top and bottom margins are reapplied. Any exception, such as a failed cast of the
        // layout params, is caught and printed.
        try {
            mInputTranslationY = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginTop) + (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginBottom) + mLoginTipsNormal.getMeasuredHeight();
            mShowKeyboardSet = AnimatorHelper.getNormalShowKeyboardSet(true, mLoginBackground, getMiddleText(), getTopView(), mContentTipsLayout, mContentMainLayout, mInputTranslationY, mTitleAnimatorListener);
            int widthPixels = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginTop);
            int heightPixels = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginBottom);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLoginTipsNormal.getLayoutParams();
            // getLayoutParams can return null, and in that case the margins are left unchanged.
            if (params != null) {
                params.setMargins(params.getMarginStart(), widthPixels, params.getMarginEnd(), heightPixels);
                mLoginTipsNormal.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
