/*
 * Base screen that gives every subclass a full-screen status bar and a title bar whose clicks are
 * routed back to overridable hooks. The final onCreate first runs the subclass hook
 * onActivityCreate, so a layout set there is the one searched next. It then finds the top view and
 * the header inside it, wires the left and right buttons, applies the default title and
 * right-button text, and ends with onCreateEnd. The setters that follow only act when that header
 * or top view was found, and otherwise do nothing. The style presets fill a TitleBarConfig kept in
 * mConfig, apply it, and then choose white or black status-bar content.
 */
package com.evmerel.account.base.passport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.account.base.passport.bean.TitleBarConfig;
import com.evmerel.account.base.passport.widget.HeaderView;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.NetUtil;
import com.evmerel.account.base.utils.StatusBarCompatibilityHelper;
import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

public class BaseActivity extends PermissionCheckActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Title bar found by R.id.title_bar inside mTopView during onCreate; it stays null when the
     * top view or that child is missing, and then every header setter does nothing.
     */
    private HeaderView mHeaderView;
    /**
     * Container returned by getTopView in onCreate; the style presets and the background setters
     * change its background.
     */
    private View mTopView;
    /**
     * Config built by the most recent style preset; each preset replaces it.
     */
    protected TitleBarConfig mConfig;

    /**
     * Hook for subclass setup that runs before the title bar is looked up, so a content view set
     * here is the one getTopView searches.
     */
    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    /**
     * Final so subclasses cannot reorder the steps; they customise through onActivityCreate,
     * getTopView, the default text getters and onCreateEnd instead.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getClass() != null){
            VALog.d(TAG, getClass().getSimpleName() + " onCreate");
        }
        onActivityCreate(savedInstanceState);
        // Runs on every screen, even when no top view is found below.
        StatusBarCompatibilityHelper.setStatusBarFullScreen(this);
        mTopView = getTopView();
        if (mTopView != null) {
            StatusBarCompatibilityHelper.setStatusBarViewLayout(mTopView);
            // The header is only looked up inside the top view, so a title_bar elsewhere in the
            // layout is not used.
            if (mTopView.findViewById(R.id.title_bar) != null) {
                mHeaderView = (HeaderView) mTopView.findViewById(R.id.title_bar);
            }
            if (mHeaderView != null) {
                mHeaderView.setLeftButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLeftButtonClick();

                    }
                });
                // The default getters return 0 unless overridden, and that value is passed to the
                // header unchanged.
                mHeaderView.setTitle(getDefaultMiddleText());

                mHeaderView.setRightButtonText(getDefaultRightText());
                mHeaderView.setRightButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onRightButtonClick();

                    }
                });
            }
        }
        // Called last, after the header is wired, so subclasses can change the title text or
        // buttons here.
        onCreateEnd();
    }

    /**
     * left click
     */
    protected void onLeftButtonClick() {
        // By default the left button acts like pressing back.
        onBackPressed();

    }

    /**
     * checkNetWork and the dialog will be display when network disconnect ,is
     * false, otherwise is true
     *
     * @return true if the network is connected
     */
    public boolean checkNetWorkShowDialog() {
        // When offline, the error dialog is shown as a side effect, so callers only need to stop
        // on false.
        if (NetUtil.isNetConnected(this)) {
            return true;
        } else {
            showNetErrorDialog();
            return false;
        }
    }

    /**
     * right click
     */
    protected void onRightButtonClick() {
    }

    /**
     * Hook run at the end of onCreate once the header is in place; empty by default.
     */
    protected void onCreateEnd() {
    }

    /**
     * Replaces the listener set in onCreate, so onLeftButtonClick is no longer called from this
     * header.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonClickListener(listener);
        }
    }

    /**
     * Replaces the listener set in onCreate, so onRightButtonClick is no longer called from this
     * header.
     */
    public void setRightButtonClickListener(View.OnClickListener listener) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonClickListener(listener);
        }
    }

    /**
     * Subclasses may return a different container; returning null skips all header setup in
     * onCreate.
     */
    protected View getTopView() {
        return this.findViewById(R.id.titleLayout);
    }

    /**
     * String resource id for the title, applied in onCreate; 0 by default, as for the right text
     * below.
     */
    protected int getDefaultMiddleText() {
        return 0;
    }

    protected int getDefaultRightText() {
        return 0;
    }

    protected void setLeftButtonText(int id) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonText(id);
        }
    }

    protected void setLeftButtonEnable(boolean enable) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonEnable(enable);
        }
    }

    /**
     * Logs an error when there is no header, unlike the other setters, which stay silent.
     */
    protected void setTextRightToBack(int id) {
        if (mHeaderView != null) {

            mHeaderView.setLeftText(id);
        } else {
            VALog.e(TAG, "mHeader is null");
        }
    }
    /**
     * Text is dropped if it starts with an http or https scheme or contains any slash or dot, so
     * "Back" is shown but "v1.0" is not; text is read before the header check, so it must not be
     * null.
     */
    protected void setTextRightToBack(String text) {

        // only plain text is shown, not URLs or paths
        boolean flag = (!text.startsWith("http://") && !text.startsWith("https://")
                && !text.contains("/") && !text.contains("."));
        if (mHeaderView != null && flag) {

            mHeaderView.setLeftText(text);
        }
    }

    /**
     * Returns null when there is no header, so callers must check the result.
     */
    protected TextView getMiddleText() {
        if (mHeaderView != null) {
            return mHeaderView.getTitle();
        }
        return null;
    }

    /**
     * The value goes to the header unchanged, whereas setMiddleTextColor first resolves a color
     * resource id.
     */
    protected void setTextRightToBackColor(int colorId) {
        if (mHeaderView != null) {
            mHeaderView.setLeftTextColor(colorId);
        }
    }

    protected void setMiddleText(int id) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(id);
        }
    }

    protected void setMiddleText(String middleText) {
        if (mHeaderView != null) {
            mHeaderView.setTitle(middleText);
        }
    }

    /**
     * Expects a color resource id, which getColor resolves before the header gets it.
     */
    protected void setMiddleTextColor(int colorId) {
        if (mHeaderView != null) {
            mHeaderView.setTitleColor(getResources().getColor(colorId));
        }
    }

    protected void setMiddleTextAlpha(int titleAlpha) {
        if (mHeaderView != null) {
            mHeaderView.setTitleAlpha(titleAlpha);
        }
    }

    protected void setRightText(int id) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonText(id);
        }
    }

    protected void setRightButtonEnable(boolean enable) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonEnable(enable);
        }
    }

    protected void setRightButtonBackground(int id) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonBackground(id);
        }
    }

    protected void setLeftButtonBackground(int id) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(id);
        }
    }

    /**
     * Swaps the back icon for a close icon and sizes it to 13 dp square, converted to pixels by
     * dip2px.
     */
    protected void setLeftCloseButton() {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(R.drawable.accountsdk_title_close_btn);
            setLeftButtonWidthAndHeight(FunctionUtils.dip2px(13.0F), FunctionUtils.dip2px(13.0F));
        }
    }

    protected void setLeftButtonWidthAndHeight(int w, int h) {
        if (mHeaderView != null) {
            mHeaderView.setLeftButtonWidthHeight(w, h);
        }
    }

    protected void setRightButtonWidthAndHeight(int w, int h) {
        if (mHeaderView != null) {
            mHeaderView.setRightButtonWidthHeight(w, h);
        }
    }

    /**
     * Takes a color value, not a resource id, because it goes straight to View.setBackgroundColor.
     */
    protected void setTitleBackgroundColor(int id) {
        if (mTopView != null) {
            mTopView.setBackgroundColor(id);
        }
    }

    /**
     * Changes the alpha, 0 to 255, of the top view's current background drawable, so a background,
     * such as one set by a style preset, must already be there.
     */
    protected void setTitleBackgroundAlpha(int id) {
        if (mTopView != null) {
            mTopView.getBackground().setAlpha(id);
        }
    }

    protected void setLineBackgroundAlpha(int alpha) {
        if (mHeaderView != null) {
            mHeaderView.setLineBackgroundAlpha(alpha);
        }
    }

    protected void setTitleLineColor(int lineColor) {
        if (mHeaderView != null) {
            mHeaderView.setLineColor(lineColor);
        }

    }

    protected void hideTitleLine() {
        if (mHeaderView != null) {
            mHeaderView.hideLine();
        }

    }
    /**
     * A null config does nothing. With a header, the left drawable is set, but the title,
     * right-text and line colors are set only when nonzero, so an unset one keeps the header's
     * current color. Colors are resource ids resolved with getColor. The top view background comes
     * from the config even when no header was found.
     */
    protected void setTitleBarConfig(TitleBarConfig config) {
        if (config != null && mHeaderView != null) {
            mHeaderView.setLeftButtonBackground(config.mLeftButtonDrawable);
            if (config.mTitleTextColor != 0) {
                int titleColor = getResources().getColor(config.mTitleTextColor);
                mHeaderView.setTitleColor(titleColor);
            }
            if (config.mRightTextColor != 0) {
                int titleColor = getResources().getColor(config.mRightTextColor);
                mHeaderView.setRightButtonTextColor(titleColor);
            }
            if (config.mLineColor != 0) {
                mHeaderView.setLineColor(getResources().getColor(config.mLineColor));
            }
            if (mTopView != null) {

                mTopView.setBackgroundResource(config.mTopLayoutBackgroudRes);
            }
            if (config.mLineColor != 0) {
                mHeaderView.setLineColor(getResources().getColor(config.mLineColor));
            }
        }
        if (config != null && mTopView != null) {
            mTopView.setBackgroundResource(config.mTopLayoutBackgroudRes);
        }
    }

    /**
     * Each preset builds a new mConfig, applies it through setTitleBarConfig, and then sets the
     * status-bar content color; this one picks white.
     */
    protected void setBlueStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = android.R.color.transparent;
        mConfig.mTopLayoutBackgroudRes = R.color.text_color_register_color;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white;
        mConfig.mTitleTextColor = R.color.text_color_login_color;
        mConfig.mRightTextColor = R.color.text_color_login_color;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);
        StatusBarCompatibilityHelper.setStatusBarWhiteTitle(this);
    }

    /**
     * Sets no right-text color, unlike the blue preset.
     */
    protected void setWhiteStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = R.drawable.accountsdk_account_title_bg;
        mConfig.mTopLayoutBackgroudRes = R.drawable.accountsdk_account_title_bg;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mTitleTextColor = R.color.text_color_middle;
        mConfig.mLineColor = R.color.account_title_line_bg;
        setTitleBarConfig(mConfig);
        StatusBarCompatibilityHelper.setStatusBarBlackTitle(this);
    }

    protected void setGreyStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = R.color.account_layout_bg;
        mConfig.mTopLayoutBackgroudRes = R.color.account_layout_bg;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_black;
        mConfig.mTitleTextColor = R.drawable.accountsdk_btn_selector;
        mConfig.mRightTextColor = R.drawable.accountsdk_btn_selector;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);
        StatusBarCompatibilityHelper.setStatusBarBlackTitle(this);
    }

    protected void setWeixinStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = R.color.account_vsb_title_bg_color;
        mConfig.mTopLayoutBackgroudRes = R.color.account_vsb_title_bg_color;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white;
        mConfig.mTitleTextColor = R.drawable.accountsdk_btn_selector;
        mConfig.mRightTextColor = R.drawable.accountsdk_btn_selector;
        mConfig.mLineColor = android.R.color.transparent;
        setTitleBarConfig(mConfig);
        StatusBarCompatibilityHelper.setStatusBarWhiteTitle(this);
    }

    /**
     * Uses the same background as the white preset, but with a white back icon and black
     * status-bar content.
     */
    protected void setTransparentStyle() {
        mConfig = new TitleBarConfig();
        mConfig.mStatusBarBackgroud = R.drawable.accountsdk_account_title_bg;
        mConfig.mTopLayoutBackgroudRes = R.drawable.accountsdk_account_title_bg;
        mConfig.mLeftButtonDrawable = R.drawable.accountsdk_bbkcloud_btn_bbk_title_back_white;
        mConfig.mTitleTextColor = R.color.account_login_bg_new;
        mConfig.mLineColor = R.color.account_title_line_bg;
        setTitleBarConfig(mConfig);
        StatusBarCompatibilityHelper.setStatusBarBlackTitle(this);
    }
}
