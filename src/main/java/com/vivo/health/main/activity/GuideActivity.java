/*
 * Gates app entry on the privacy agreement and account login, then hands off to a deep link or to
 * MainActivity. onCreate finishes at once for a redundant launch; otherwise it injects the
 * deep-link parameter, builds views, runs checkLaunchState, attaches the login listener and
 * records the launch source. onResume repeats checkLaunchState once both conditions hold. The
 * agreement dialog's agree path stores consent, starts app services and enables tracking, then
 * re-enters checkLaunchState or starts login. fastBindMac, taken from the launching or new intent,
 * is passed on to MainActivity.
 */
package com.vivo.health.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ManifestUtils;
import com.vivo.health.dl.DLHelper;
import com.vivo.health.dl.DLParam;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.app.IAppService;
import com.vivo.health.lib.router.browser.IBrowserService;
import com.vivo.health.main.R;
import com.vivo.vcode.TrackerConfig;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/guide")
public class GuideActivity extends BaseActivity {
    private static final String TAG = "GuideActivity";

    /**
     * Filled by ARouter.inject from the DeepLinkParam extra; when it is null, checkLaunchState
     * opens MainActivity instead of the deep-link handler.
     */
    @Autowired(name = "DeepLinkParam")
    DLParam deepLinkParam;

    private Button loginButton;
    private TextView versionNameView;
    private IAccountService accountService;
    private Dialog protocolDialog;
    /**
     * Replaced from the intent in onCreate, where a missing extra gives null; goToMainActivity
     * forwards it only when non-empty and then resets it.
     */
    String fastBindMac = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing isLogin extra counts as true.
        boolean isLogin = getIntent().getBooleanExtra("isLogin", true);
        fastBindMac = getIntent().getStringExtra("fast_bind_dialog_mac");
        Log.i("fastbinddialog", "onCreate: fast_bind_dialog_mac=" + fastBindMac);
        // Example: a second launch without isLogin that lands on top of an existing task is not
        // task root, so it finishes here. Calling finish() inside onCreate skips onStart and
        // onResume, and nothing below runs.
        if (!isTaskRoot() && isLogin) {
            LogUtils.d(TAG, "do guide finish");
            finish();
            return;
        }
        // Injection must come before checkLaunchState, which reads deepLinkParam.
        ARouter.getInstance().inject(GuideActivity.this);

        Constant.APP_START_TAG.started = true;
        // initViews must run before setupListeners, which attaches to the button found there.
        initViews();
        checkLaunchState();
        setupListeners();
        //入口统计
        trackSourceBounds();
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the latest MAC, so a later goToMainActivity forwards it rather than the one from
        // the first launch.
        if (intent != null) {
            fastBindMac = intent.getStringExtra("fast_bind_dialog_mac");
            LogUtils.d("fastbinddialog", "onNewIntent: fast_bind_dialog_mac=" + fastBindMac);
        }

    }


    @Override
    public void initWindowFeature() {
        super.initWindowFeature();
        setTheme(R.style.AppThemeNoActionBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // Re-checks only when both conditions already hold, so resuming never re-opens the
        // agreement dialog; this reaches the hand-off when agreement or login completed while the
        // activity was paused.
        if (isPrivacyAccepted() && isAccountLoggedIn()) {
            checkLaunchState();
        }
        TrackerUtil.onTraceEvent("A89|37|1|7", null);
    }

    private void initViews() {
        initImmersionbar(R.color.white);
        loginButton = (Button) findViewById(R.id.btn_login);
        versionNameView = (TextView) findViewById(R.id.tv_version_name);
        versionNameView.setText(ManifestUtils.getApplicationVersionName(BaseApplication.getInstance()));
    }

    private void setupListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user goes straight to MainActivity; otherwise login starts, and the
                // click is tracked either way.
                if (!isAccountLoggedIn()) {
                    startLogin();
                } else {
                    goToMainActivity();
                }
                TrackerUtil.onTraceEvent("A89|37|2|10", null);
            }
        });
        if (!"release".equals("release")) {
            loginButton.setLongClickable(true);
            loginButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    LogUtils.d(TAG, "onLongClick: ");
                    goToMainActivity();
                    return false;
                }
            });
        }
    }

    private void checkLaunchState() {
        // Agreement comes first: without it nothing else is checked, and a logged-out user who has
        // agreed stays on this screen until using the login button.
        if (!isPrivacyAccepted()) {
            showPrivacyDialog();
            return;
        }
        if (isAccountLoggedIn()) {
            if (deepLinkParam != null) {
                LogUtils.d(TAG, "mDeepLinkUrl: " + deepLinkParam.toString());
                // The deep-link helper takes over navigation and this screen closes; MainActivity
                // is not started on this path.
                DLHelper.proceed(this, deepLinkParam);
                finish();
            } else {
                goToMainActivity();
            }
        }
    }

    private boolean isPrivacyAccepted() {
        return CommonSharePreference.getInstance().getPrivacyAgreement();
    }

    private void showPrivacyDialog() {
        LogUtils.d(TAG, "showPrivacyDialog");
        // Clears any dialog still showing, so two agreement dialogs never stack.
        dismissProtocolDialog();
        //提示用户协议
        Map<String, String> map = new HashMap<>(1);
        map.put("page", "5");
        TrackerUtil.onSingleEvent("A89|10009", map);
        protocolDialog = DialogManager.showGuideProtocolDialog(this,
                R.string.guide_protocol_title, R.string.guide_protocol_content_v105,
                R.string.guide_protocol_tip, R.string.common_cancel, R.string.common_agree, R.string
                        .guide_protocol_protocol,
                R.string.guide_protocol_policy, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel reports btn_name 1 and closes this screen unless agreement was
                        // already stored.
                        if (view.getId() == R.id.btn_cancel) {
                            Map<String, String> map = new HashMap<>(2);
                            map.put("page", "5");
                            map.put("btn_name", "1");
                            TrackerUtil.onSingleEvent("A89|10010", map);
                            protocolDialog.dismiss();
                            if (!isPrivacyAccepted()) {
                                finish();
                            }
                        } else if (view.getId() == R.id.btn_sure) {
                            Map<String, String> map = new HashMap<>(2);
                            map.put("page", "5");
                            map.put("btn_name", "2");
                            TrackerUtil.onSingleEvent("A89|10010", map);

                            //用户同意后完成初始化
                            CommonSharePreference.getInstance().setPrivacyAgreement(true);
                            BusinessManager.getService(IAppService.class).onAppStart();
                            TrackerConfig.setTrackerEnable(true);
                            // When logged in, it shows loading and re-enters checkLaunchState,
                            // which now reaches the deep link or MainActivity; otherwise login
                            // starts.
                            if (isAccountLoggedIn()) {
                                showLoadingDialog();
                                checkLaunchState();
                            } else {
                                startLogin();
                            }
                            protocolDialog.dismiss();
                        } else if (view.getId() == R.id.dialog_protocol) {
                            // The agreement and policy links open their pages and leave the dialog
                            // open.
                            ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), Constant.H5.agreementUrl);
                        } else if (view.getId() == R.id.dialog_policy) {
                            ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), Constant.H5.privacyUrl);
                        }
                    }
                });
        // Back presses and outside touches cannot dismiss it, so only the two buttons end the
        // choice.
        protocolDialog.setCancelable(false);
        protocolDialog.show();
    }

    private boolean isAccountLoggedIn() {
        // Resolves and initialises the account service once, with the application context and this
        // activity, then reuses it.
        if (accountService == null) {
            accountService = ARouter.getInstance().navigation(IAccountService.class);
            accountService.init(getApplicationContext(), this);
        }
        return accountService.isLogin();
    }

    private void goToMainActivity() {
        LogUtils.d(TAG, "goToMainActivity");
        Intent intent = new Intent(this, MainActivity.class);
        // Passes page index 0.
        intent.putExtra("key_page_index", 0);
        // getStringExtra gives null for a missing extra, and TextUtils.isEmpty treats null and ""
        // alike, so neither case adds the extra.
        if (!TextUtils.isEmpty(fastBindMac)) {
            intent.putExtra("fast_bind_dialog_mac", fastBindMac);
        }
        startActivity(intent);
        LogUtils.d("fastbinddialog", "GuideActivity to MainActivity‘s mac :" + fastBindMac);
        // Cleared so the same MAC is not forwarded twice.
        fastBindMac = "";
        finish();
    }

    private void startLogin() {
        // Reuses the service resolved by isAccountLoggedIn when there is one.
        if (accountService == null) {
            accountService = ARouter.getInstance().navigation(IAccountService.class);
        }
        accountService.login(this);
    }

    private IAccountListener accountListener = new IAccountListener() {
        @Override
        public void loginSuccess() {
            LogUtils.d(TAG, "loginSuccess: ");
            goToMainActivity();
        }

        @Override
        public void loginFailure() {
        }

        @Override
        public void loginVerifySuccess() {
            LogUtils.d(TAG, "loginVerifySuccess: ");
            goToMainActivity();
        }

        @Override
        public void logout() {
        }

        @Override
        public void loginInfoUpdateSuccess() {
        }
    };

    private void dismissProtocolDialog() {
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
    }


    /**
     * android里重写onKeyDown方法捕获手机按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not pop this screen normally: exitApp hands an exit flag to MainActivity, and
        // returning true stops default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
        intent.putExtra("key_is_exit", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy, so neither outlives the activity's
        // window.
        dismissDialog();
        dismissProtocolDialog();
        super.onDestroy();
    }


    /**
     * 统计eventid = "A89|10003"  ,e_from=7
     */
    private void trackSourceBounds() {
        // Counts the launch only when the intent carries source bounds, which the sender sets to
        // its on-screen rectangle.
        if (getIntent() != null && getIntent().getSourceBounds() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("e_from", "7");
            TrackerUtil.onSingleEvent("A89|10003", map);
        }
    }
}
