/*
 * Shows a verification web page in a popup window and returns its outcome to the caller through
 * the activity result. A caller launches it with startActivityForResult, which puts the page URL
 * in the "jsurl" extra. onActivityCreate reads that URL, gets a WebView from the VerifyCoder
 * singleton with mListener as its callback, and adds the WebView, hidden, to the container. The
 * listener then drives the rest: it reveals the page once it has loaded and resizes the window to
 * the size the page reports. It finishes with RESULT_OK plus ticket and randstr extras on success,
 * or RESULT_CANCELED on failure. The close button also cancels, and onDestroy tears the WebView
 * down.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evmerel.account.base.utils.FunctionUtils;
import com.token.verifysdk.VerifyCoder;
import com.vivo.bbkaccountlib.R;

import java.util.HashMap;

public class VerifyPopupActivity extends BaseWhiteActivity {
    private static final int F_MAX_IFRAME_WIDTH_SCALE = 2;
    private static final float F_DEFAULT_POPUP_IFRAME_WIDTH = 291.2f;
    /**
     * Extra keys under which a successful result carries the two values handed to onVerifySucc.
     */
    public static final String PARAMS_RAND_STR = "randstr";
    public static final String PARAMS_TICKET = "ticket";

    private ProgressBar mProgressBar;
    private FrameLayout mContainer;
    private ImageView mCloseBtn;

    private WebView mWebView;
    private float mScale = 0.9f;
    private float mDensity;

    /**
     * The URL must be non-empty, or onActivityCreate finishes at once without setting a result,
     * which the caller receives as RESULT_CANCELED. This helper never sets the "findphone" extra,
     * so the lock-screen flag stays off for this entry point.
     */
    public static void startActivityForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, VerifyPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("jsurl", url);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // Placed before setContentView, because Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(FunctionUtils.isAboveRom4() ? R.layout.accountsdk_activity_verify_popup_rom4
                : R.layout.accountsdk_activity_verify_popup);
        // The popup can appear above the lock screen only when the launching intent sets
        // "findphone" to true.
        if (getIntent().getBooleanExtra("findphone", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        mContainer = (FrameLayout) findViewById(R.id.vivo_verify_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mCloseBtn = (ImageView) findViewById(R.id.account_vsb_verify_close_btn);
        String js = getIntent().getStringExtra("jsurl");
        // With a missing or empty URL the activity closes before any WebView is made, so onDestroy
        // finds mWebView null and skips the teardown.
        if (TextUtils.isEmpty(js)) {
            finish();
            return;
        }

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Kept for onIFrameResize, which turns the page's reported size from dp into window
        // pixels.
        mDensity = dm.density;
        int mTargetWidth = (int) (dm.widthPixels * mScale);
        mTargetWidth = (int) (mTargetWidth / mDensity);
        if (mTargetWidth >= (int) (F_DEFAULT_POPUP_IFRAME_WIDTH * F_MAX_IFRAME_WIDTH_SCALE)) {
            mTargetWidth = (int) (F_DEFAULT_POPUP_IFRAME_WIDTH * F_MAX_IFRAME_WIDTH_SCALE);
        }

        VerifyCoder coder = VerifyCoder.getVerifyCoder();
        coder.a(false);
        mWebView = coder.a(this, js, mListener);
        mWebView.requestFocus();
        mWebView.forceLayout();
        // The WebView stays hidden behind the progress bar until onIframeLoaded reports that the
        // page is ready.
        mWebView.setVisibility(View.INVISIBLE);
        mContainer.addView(mWebView);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportVerifyResult(false);
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        if (isAllPermissionGranted()) {
            onAllPermissionGranted();
        }
    }

    @Override
    public void onAllPermissionGranted() {
        super.onAllPermissionGranted();
    }

    /**
     * Each call resets the configuration to its defaults, which sets the font scale to 1, before
     * returning. Text sizes resolved through these Resources therefore do not follow the system
     * font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy(). The field is then nulled, so a
        // later pass through this method skips the block.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.freeMemory();
            ViewGroup p = (ViewGroup) mWebView.getParent();
            if (p != null) {
                p.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        VerifyCoder.getVerifyCoder().a();
    }

    private VerifyCoder.VerifyListener mListener = new VerifyCoder.VerifyListener() {
        @Override
        public void onVerifySucc(String ticket, String randstr) {
            reportVerifyResult(true);
            Intent intent = new Intent();
            intent.putExtra(PARAMS_TICKET, ticket);
            intent.putExtra(PARAMS_RAND_STR, randstr);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onVerifyFail() {
            setResult(RESULT_CANCELED);
            finish();
        }

        @Override
        public void onIframeLoaded(int arg0, String arg1) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
        }

        // The sizes arrive in dp and are multiplied by mDensity. For example, 300 by 400 at
        // density 3 gives a window of 900 by 1200 pixels.
        @Override
        public void onIFrameResize(float arg0, float arg1) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (arg0 * mDensity);
            params.height = (int) (arg1 * mDensity);
            getWindow().setAttributes(params);
        }
    };

    private void reportVerifyResult(boolean result) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("issuc", result ? "1" : "2");
    }
}
