/*
 * Runs the password login screen with a see-through title bar over a page background, and moves
 * the layout when the soft keyboard opens or closes. initView finds the views. The first
 * onWindowFocusChanged after layout measures the lift distance mInputTranslationY. onKeyboardShow
 * and onKeyboardHide each build an AnimatorSet once from that distance and start it, and the
 * shared mTitleAnimatorListener recolors the title bar, status bar and back button while it runs.
 * Below API 21 the same change is made at once by hiding or showing views instead.
 * onMovedToDisplay recomputes the distance for the new display, and onStop ends a hide animation
 * that is still running.
 */
package com.evmerel.account.base.passport.activity;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmerel.account.base.help.AnimatorHelper;
import com.evmerel.account.base.passport.listener.TitleAnimatorListener;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

public class LoginActivity extends LoginBaseActivity {


    private static final String TAG = "LoginActivity";


    protected RelativeLayout mLoginLayout;
    protected ViewGroup mLoginBackground;
    protected View mLayoutPageFore;

    /**
     * Each set is built on first use and then reused. Each keyboard callback ends the other set if
     * it is running, so the two are never left running together.
     */
    private AnimatorSet mShowKeyboardSet;
    private AnimatorSet mHideKeyboardSet;

    private int mScrollViewHigh;
    /**
     * Pixels the layout is lifted when the keyboard opens: tips top margin + bottom margin +
     * measured tips height, for example 24 + 16 + 40 = 80. It stays 0 until the window first gains
     * focus after layout, and each animator keeps the value it had when it was built.
     */
    private int mInputTranslationY;
    /**
     * 第三方授权登录图标区块
     */
    protected ViewGroup mOauthIconLayout;

    protected ViewGroup mLayoutMoreLoginType;  //更多登录方式布局

    /**
     * Pixel threshold on the layout's translationY. Within 5 px of zero the layout counts as
     * resting, and beyond it the layout counts as lifted.
     */
    protected static final float DEFAULT_SCROLL_HEIGHT = 5.0f;

    @Override
    public int getContentLayout() {
        return R.layout.accountsdk_activity_login_layout;
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    @Override
    protected void onCreateEnd() {
        // Only a login started from this one caller package gets a right-hand skip button, and
        // onRightButtonClick sends that tap to skipLogin.
        if ("com.vivo.setupwizard".equals(mLoginPkgName)) {
            setRightText(R.string.accountsdk_login_title_skip);
        }
        // The title starts fully transparent with white text and status-bar icons, and the
        // keyboard animation's listener later makes it opaque.
        setTransparentStyle();
        setMiddleText(R.string.accountsdk_login_one_key_title);
        setMiddleTextAlpha(255);
        setLineBackgroundAlpha(0);
        setTitleBackgroundAlpha(0);
        StatusBarCompatibilityHelper.setStatusBarWhiteTitle(this);
        // FLAG_SECURE stops screenshots and screen recording of this window while the login page
        // is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void initView() {
        super.initView();
        mLoginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        mLoginBackground = (ViewGroup) findViewById(R.id.layout_page_root);
        mLayoutPageFore = findViewById(R.id.layout_page_fore);
        mOauthIconLayout = (ViewGroup) findViewById(R.id.oauth_icon_layout);

        mLayoutMoreLoginType = (ViewGroup) findViewById(R.id.layout_more_login_type);
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        skipLogin();
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    @Override
    public void onKeyboardShow() {
        // Ending a running hide animation jumps it to its final state, so the translation check
        // below reads a settled value.
        if (mHideKeyboardSet != null && mHideKeyboardSet.isRunning()) {
            mHideKeyboardSet.end();
        }
        // A layout already lifted by more than 5 px means the show has already happened, so a
        // repeated callback does nothing.
        if (Math.abs(mLoginLayout.getTranslationY()) > DEFAULT_SCROLL_HEIGHT) {
            return;
        }
        // Before API 21 nothing is animated. The tips and background are hidden and the title is
        // switched straight to dark items on a light bar.
        if (Build.VERSION.SDK_INT < 21) {
            mLoginTips.setVisibility(View.GONE);
            mLoginBackground.setVisibility(View.GONE);
            StatusBarCompatibilityHelper.setStatusBarBlackTitle(this);
            setLeftButtonBackground(R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black);
            setLineBackgroundAlpha(255);
            setMiddleTextColor(R.color.text_color_title);
            return;
        }
        // The set keeps the mInputTranslationY it is built with. Only onMovedToDisplay replaces it
        // with one built from a newer value.
        if (mShowKeyboardSet == null) {
            mShowKeyboardSet = AnimatorHelper.getNormalShowKeyboardSet(true, mLoginBackground, getMiddleText(), getTopView(), mLoginTips, mLoginLayout, mInputTranslationY, mTitleAnimatorListener);
        }
        mShowKeyboardSet.start();
        mLoginLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.account_common_activity_bg));
    }

    @Override
    public void onKeyboardHide() {
        if (mShowKeyboardSet != null && mShowKeyboardSet.isRunning()) {
            mShowKeyboardSet.end();
        }
        // Within 5 px of rest the layout is already down, so there is nothing to undo.
        if (Math.abs(mLoginLayout.getTranslationY()) < DEFAULT_SCROLL_HEIGHT) {
            return;
        }
        // Pre-API 21 counterpart of onKeyboardShow's branch: it shows the tips and background
        // again and restores the white title at once.
        if (Build.VERSION.SDK_INT < 21) {
            mLoginTips.setVisibility(View.VISIBLE);
            mLoginBackground.setVisibility(View.VISIBLE);
            StatusBarCompatibilityHelper.setStatusBarWhiteTitle(this);
            setLeftButtonBackground(R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white);
            setLineBackgroundAlpha(0);
            setMiddleTextColor(R.color.account_title_new_bg);
            return;
        }
        // The same helper called with false builds the hide set, which is also cached after its
        // first use.
        if (mHideKeyboardSet == null) {
            mHideKeyboardSet = AnimatorHelper.getNormalShowKeyboardSet(false, mLoginBackground, getMiddleText(), getTopView(), mLoginTips, mLoginLayout, mInputTranslationY, mTitleAnimatorListener);
        }
        mHideKeyboardSet.start();
    }

    /**
     * Shared by both keyboard sets. Background updates recolor the title bar and status bar
     * together. The text callbacks switch between dark icons with a visible divider (start) and
     * white icons with no divider (end).
     */
    private TitleAnimatorListener mTitleAnimatorListener = new TitleAnimatorListener() {

        @Override
        public void onBgAnimationUpdate(int color) {
            setTitleBackgroundColor(color);
            StatusBarCompatibilityHelper.setStatusBarColor(getApplicationContext(), color);
        }

        @Override
        public void onBGAnimationStart() {
            // The title line is transparent while the background color animates and goes back to
            // the line color when it ends.
            setTitleLineColor(getResources().getColor(android.R.color.transparent));
        }

        @Override
        public void onBGAnimationEnd() {
            setTitleLineColor(getResources().getColor(R.color.account_title_line_bg));
        }

        @Override
        public void onTxtAnimationStart() {
            StatusBarCompatibilityHelper.setStatusBarBlackTitle(LoginActivity.this);
            setLeftButtonBackground(R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black);
            setLineBackgroundAlpha(255);
            setMiddleTextColor(R.color.text_color_title);
        }

        @Override
        public void onTxtAnimationEnd() {
            StatusBarCompatibilityHelper.setStatusBarWhiteTitle(LoginActivity.this);
            setLeftButtonBackground(R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white);
            setLineBackgroundAlpha(0);
            setMiddleTextColor(R.color.account_title_new_bg);
        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured only while either value is still 0, because before layout getHeight and
        // getMeasuredHeight return 0. Once both are set, later focus changes leave them as they
        // are.
        if (mScrollViewHigh == 0 || mInputTranslationY == 0) {
            mScrollViewHigh = mLoginLayout.getHeight();
            mInputTranslationY = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginTop) + (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginBottom) + mLoginTipsNormal.getMeasuredHeight();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        VALog.i(TAG, "------------onStop------------");
        // Posting defers the check until after the stop callback has returned. It then ends a hide
        // animation still in progress while the activity is no longer visible.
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
        // Dimensions can differ on another display, so the lift distance is recomputed and the
        // show set rebuilt with it. Any exception, including a failed cast of the layout params,
        // is caught and printed.
        try {
            mInputTranslationY = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginTop) + (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginBottom) + mLoginTipsNormal.getMeasuredHeight();
            mShowKeyboardSet = AnimatorHelper.getNormalShowKeyboardSet(true, mLoginBackground, getMiddleText(), getTopView(), mLoginTips, mLoginLayout, mInputTranslationY, mTitleAnimatorListener);
            int widthPixels = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginTop);
            int heightPixels = (int) FunctionUtils.getDimensionPx(this, R.dimen.logintips_marginBottom);
            // The two values become the tips' top and bottom margins, while its start and end
            // margins are kept.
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

    @Override
    public void displayAuthIconByType(int baseAuthType, boolean isShow) {
        super.displayAuthIconByType(baseAuthType,isShow);
        // Besides the base behavior, the more-login-types row takes the same visibility as the
        // requested icon.
        mLayoutMoreLoginType.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayAllAuthIcon(boolean isShow) {
        super.displayAllAuthIcon(isShow);
        // Showing or hiding all icons also toggles the whole icon block and the more-login-types
        // row.
        mLayoutMoreLoginType.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mOauthIconLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
