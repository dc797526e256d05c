/*
 * Screen that hosts a WebAgent showing a URL from router extras or a deep link. onCreate reads the
 * intent in handleDeepLink and then calls initView, which injects router extras, configures the
 * title bar and user agent, and builds the WebAgent. The page-load callbacks switch between the
 * web container, the loading or error view and the night-mode mask. For the skill flow they also
 * add a "more" menu. Back presses first walk the web history and then leave according to flipType,
 * which a watch-restore process event can change to WATCH_WELCOME.
 */
package com.vivo.framework.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.browser.config.WebViewConfigurator;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.devices.process.basic.event.ProcessEventListener;
import com.vivo.framework.devices.process.basic.event.ProcessEventManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ManifestUtils;
import com.vivo.framework.utils.NightModeSettings;
import com.vivo.health.dl.DLParam;
import com.vivo.health.dl.ParamUtils;
import com.vivo.health.framework.R;
import com.vivo.health.lib.router.home.IHealthHomePageService;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthLineView;
import com.vivo.health.widget.HealthLoadingView;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import utils.DisplayUtils;

@Route(path = "/browser/new_task_browser")
public class WebAgentNewTaskActivity extends BaseActivity implements WebViewConfigurator.WebViewTitleChangedListener, IWebPageLoadListener {

    public static final String TAG = "WebAgentNewTaskActivity";

    /**
     * Created in initView. reloadPage, onBackPressed and onDestroy allow for it being null.
     */
    public WebAgent webAgent;

    public FrameLayout webContainer;

    public View nightModeMask;

    public PopupWindow popupWindow;

    /**
     * Filled from the deep-link web_url parameter; getUrl uses it only when url is empty.
     */
    public String deeplinkUrl = null;

    @Autowired(name = "url")
    public String url = null;

    @Autowired(name = "title")
    public String pageTitle = null;

    /**
     * When true, initView does no title setup at all, neither a fixed title nor a listener.
     */
    @Autowired(name = "isNoTitle")
    public Boolean isNoTitle = false;

    /**
     * Chooses the exit path in onBackPressed; the default "" means a plain back.
     */
    @Autowired(name = "flipType")
    public String flipType = "";

    @Nullable
    public IHealthHomePageService healthHomePageService = null;

    /**
     * Read from the bundle's PlaySkill flag; enables the "more" title menu in onPageStarted.
     */
    public boolean isPlaySkill = false;

    public boolean isNightMode = false;

    /**
     * Set by onPageError and cleared by onPageStarted; while set, hideNightModeMask leaves the
     * error view showing.
     */
    public boolean isLoadError = false;

    public boolean isScrollEnable = true;

    public DeviceInfoBean deviceInfo = null;

    /**
     * Stays -1 when the bundle has no KEY_URL_FROM; the value 2 triggers the annual-report fetch
     * in onPageFinished.
     */
    public int urlFrom = -1;

    @Nullable
    public HealthLoadingView loadingView = null;

    @Nullable
    public HealthLineView lineView = null;

    /**
     * Kept in a single field so that register and unregister receive the same listener instance.
     */
    @NonNull
    public ProcessEventListener processEventListener = (action, data) -> onProcessEvent(action, data);

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void reloadPage() {
        WebAgent webAgent = this.webAgent;
        if (webAgent != null) {
            // Used as the loading view's retry action, so a user can reload after an error.
            webAgent.refresh(webAgent);
        }
    }

    private void onContentScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Passes true whenever the content is scrolled below the top, e.g. scrollY 40 gives true
        // and 0 gives false.
        setTitleDividerVisibility(scrollY > 0);
    }

    private boolean onTitleMenuItemClick(MenuItem menuItem) {
        // 65521 is the id given to the menu item in onPageStarted. Every click is reported as
        // handled, even for other ids.
        if (menuItem.getItemId() == 65521) {
            showMorePopup();
        }
        return true;
    }

    private void onUserGuideClick(View view) {
        // Loads the guide in the same WebView, so it joins the history that onBackPressed walks
        // before leaving.
        this.webAgent.getWebView().loadUrl(Constant.H5.USER_GUIDE_URL);
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    private void onUserNoticeClick(View view) {
        this.webAgent.getWebView().loadUrl(Constant.H5.USER_NOTICE_URL);
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    private void onProcessEvent(String action, Object data) {
        LogUtils.d(TAG, "processEventListener onEvent action:" + action);
        // After a watch restore succeeds, a later back press exits through the /device/welcome
        // route.
        if (TextUtils.equals(action, "com.vivo.health.watch.restoring.success")) {
            this.flipType = "WATCH_WELCOME";
        }
    }

    private void hideNightModeMask() {
        // Hides the mask, and hides the loader only when no error is pending, so a load-error view
        // is not removed.
        this.nightModeMask.setVisibility(8);
        if (!this.isLoadError) {
            this.loadingView.hideLoading();
        }
    }

    // Passes the annual report data to the loaded page.
    private static Unit onAnnualReportData(WebAgentNewTaskActivity activity, String data) {
        // Null or empty data skips the call. The data is placed unquoted into the script, so it
        // must already be a script literal: {"a":1} becomes getAnnualReportData({"a":1}).
        if (data != null && !data.isEmpty()) {
            LogUtils.d(TAG, "urlFrom = " + data);
            try {
                activity.webAgent.getWebView().evaluateJavascript(String.format("javascript:getAnnualReportData(%s)", data), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.d(WebAgentNewTaskActivity.TAG, "javascript:getAnnualReportData return: " + value);
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
        // Returns null as the Unit result that the Function1 callback expects.
        return null;
    }

    public final String getUserAgent() {
        // Built when initView calls it, so it carries that day's yyyyMMdd date and includes the
        // application version code twice.
        return "WellnessApp/2.1(" + getCurrentDate() + ") (Android)_(wellness.example)/" + ManifestUtils.getApplicationVersionCode(this) + "_" + ManifestUtils.getApplicationVersionCode(this) + " web?noHeader=true ";
    }

    public final String getCurrentDate() {
        // A new formatter is made on each call, since SimpleDateFormat instances are not safe to
        // share across threads.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public final String getUrl() {
        // url wins over deeplinkUrl and empty strings count as missing. When both are missing the
        // result is null, and that null goes to WebAgent.build and to the comparison in
        // onPageStarted.
        if (!TextUtils.isEmpty(this.url)) {
            return this.url;
        }
        if (!TextUtils.isEmpty(this.deeplinkUrl)) {
            return this.deeplinkUrl;
        }
        LogUtils.d(TAG, "请求链接为null");
        return null;
    }

    public final void handleDeepLink(Intent intent) {
        if (intent == null) {
            LogUtils.d(TAG, "handleDeepLink intent is null");
            return;
        }
        DLParam param = ParamUtils.INSTANCE.parse(intent);
        this.deeplinkUrl = param.getString("web_url");
        // Overwrites url with the intent extra on every call, and sets it to null when the extra
        // is absent.
        this.url = intent.getStringExtra("url");
        this.isNoTitle = Boolean.valueOf(intent.getBooleanExtra("isNoTitle", false));
        LogUtils.d(TAG, "deeplinkUrl = " + this.deeplinkUrl);
        if (!TextUtils.isEmpty(this.deeplinkUrl)) {
            LogUtils.d(TAG, "deeplinkUrl = " + this.deeplinkUrl);
        }
        // A notitle value of "1" forces the title off even when the isNoTitle extra is false; any
        // other value keeps the extra's choice.
        if ("1".equals(param.getString("notitle"))) {
            this.isNoTitle = Boolean.TRUE;
        }
        try {
            Bundle bundleExtra = intent.getBundleExtra("bundle");
            if (bundleExtra != null) {
                // Any failure while reading the bundle, such as a bad serializable value, drops
                // deviceInfo to null. The flags read before the failure keep their new values.
                try {
                    this.isPlaySkill = bundleExtra.getBoolean("PlaySkill");
                    this.deviceInfo = (DeviceInfoBean) bundleExtra.getSerializable("data");
                    this.isScrollEnable = bundleExtra.getBoolean("isScrollEnable", true);
                    // A missing key gives -1, the same value as the field's default.
                    int from = bundleExtra.getInt("KEY_URL_FROM", -1);
                    this.urlFrom = from;
                    LogUtils.d(TAG, "deviceInfo = " + this.deviceInfo);
                } catch (Exception e) {
                    this.deviceInfo = null;
                }
            } else {
                this.deviceInfo = null;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }

    public final void showMorePopup() {
        PopupWindow popupWindow = this.popupWindow;
        // Does nothing while the popup is already showing, so repeated taps do not open it twice.
        if (!(popupWindow != null && popupWindow.isShowing())) {
            // Reuses the device-selection layout, with its two rows relabelled as user guide and
            // user notice.
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_select_device, (ViewGroup) null);
            TextView textView = (TextView) inflate.findViewById(R.id.scan_device);
            TextView textView2 = (TextView) inflate.findViewById(R.id.search_device);
            textView.setText(R.string.user_guide);
            textView2.setText(R.string.user_notice);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebAgentNewTaskActivity.this.onUserGuideClick(view);
                }
            });
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WebAgentNewTaskActivity.this.onUserNoticeClick(view);
                }
            });
            // The window is created only once and is reused for later showings.
            if (this.popupWindow == null) {
                this.popupWindow = new PopupWindow(inflate);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to its
                // content.
                this.popupWindow.setWidth(-2);
                this.popupWindow.setHeight(-2);
                // A background drawable together with outside-touchable lets a tap outside the
                // popup dismiss it.
                this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                this.popupWindow.setFocusable(true);
                this.popupWindow.setOutsideTouchable(true);
            }
            // Drops down from the title's popup view, aligned to its end edge and shifted 165dp
            // left and 28dp up, with the offsets converted to pixels for the screen density.
            this.popupWindow.showAsDropDown(getHealthTitle().getPopupView(), -DisplayUtils.dip2px(this, 165.0f), -DisplayUtils.dip2px(this, 28.0f), GravityCompat.END);
            return;
        }
    }

    public final void registerProcessEventListener() {
        // Registered in onCreate and removed in onDestroy with the same listener field.
        ProcessEventManager.getDefault().register(this.processEventListener);
    }

    public final void unregisterProcessEventListener() {
        ProcessEventManager.getDefault().unRegister(this.processEventListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    public void initView() {
        // The base setup runs first, before the views are looked up.
        super.init();
        this.loadingView = (HealthLoadingView) findViewById(R.id.loading_view);
        this.webContainer = (FrameLayout) findViewById(R.id.wv_base_container);
        this.lineView = (HealthLineView) findViewById(R.id.view_line_1);
        this.nightModeMask = findViewById(R.id.view_night_mode_mark);
        // Must run before the title setup below reads pageTitle and isNoTitle. It runs after
        // handleDeepLink, and because the current values serve as defaults, fields without an
        // extra keep what handleDeepLink set, such as a notitle=1 override.
        ARouter.getInstance().inject(this);
        initImmersionbar(R.color.color_immersionBar_white);
        ButterKnife.bind(this);
        getHealthTitle().setNavigationIcon(3859);
        getHealthTitle().setNavigationContentDescription(R.string.back);
        getHealthTitle().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebAgentNewTaskActivity.this.onNavigationClick(view);
            }
        });
        // Configures the shared configurator singleton, which onDestroy releases.
        WebViewConfigurator configurator = WebViewConfigurator.getInstance().setUserAgent(getUserAgent());
        // A non-empty pageTitle is shown as is; otherwise this activity is registered so that the
        // page's own title fills the bar through onTitleChanged.
        if (!this.isNoTitle.booleanValue()) {
            if (TextUtils.isEmpty(this.pageTitle)) {
                configurator.setTitleChangedListener(this);
            } else {
                getHealthTitle().setTitle(this.pageTitle);
            }
        }
        // Depends on handleDeepLink having already set url, deeplinkUrl, deviceInfo and
        // isScrollEnable.
        this.webAgent = WebAgent.with(this).build(getUrl(), this.deviceInfo, this.isScrollEnable);
        getSupportFragmentManager().l().b(R.id.wv_base_container, this.webAgent).l();
        this.loadingView.setOnLoadingListener(() -> reloadPage());
        this.loadingView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                WebAgentNewTaskActivity.this.onContentScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    @Override
    public void onTitleChanged(String title) {
        LogUtils.d("onTitleChanged: " + title);
        getHealthTitle().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        WebAgent webAgent = this.webAgent;
        if (webAgent == null) {
            LogUtils.d(TAG, "onBackPressed webAgent == null");
            super.onBackPressed();
            return;
        }
        CommonWebView webView = webAgent.getWebView();
        // Steps back in web history when possible. Only when no history is left does it exit
        // according to flipType.
        if (this.webAgent == null || webView == null || !webView.canGoBack()) {
            LogUtils.d(TAG, "onBackPressed flipType:" + this.flipType);
            String str = this.flipType;
            str.hashCode();
            // WATCH_WELCOME opens /device/welcome, and daily_activity starts the main screen with
            // showDailyActDialog set. Each of these then finishes through the normal back
            // handling, and any other flipType only does the normal back handling.
            if (!str.equals("WATCH_WELCOME")) {
                if (!str.equals("daily_activity")) {
                    super.onBackPressed();
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName("com.vivo.health", "com.vivo.health.main.activity.MainActivity");
                intent.putExtra("showDailyActDialog", true);
                startActivity(intent);
                super.onBackPressed();
                return;
            }
            ARouter.getInstance().build("/device/welcome").navigation();
            super.onBackPressed();
            return;
        }
        LogUtils.d(TAG, "onBackPressed goBack");
        webView.goBack();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Must come before initView, because getUrl and the WebAgent build read the fields it
        // sets.
        handleDeepLink(getIntent());
        // Night mode is read only once, here; the page callbacks use this value and do not read
        // the setting again.
        this.isNightMode = NightModeSettings.isNightMode();
        initView();
        LogUtils.d(TAG, "urlFrom = " + this.urlFrom);
        registerProcessEventListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterProcessEventListener();
        // Counterpart to initView, which gave the configurator singleton a user agent and possibly
        // this activity as its title listener.
        WebViewConfigurator.getInstance().release();
        WebAgent webAgent = this.webAgent;
        if (webAgent != null) {
            webAgent.onDestroy();
        }
    }

    @Override
    public void onTitleCLick() {
        super.onTitleCLick();
        // Unlike the other handlers here, this one does not check webAgent for null before using
        // it.
        CommonWebView webView = this.webAgent.getWebView();
        if (webView != null) {
            webView.smoothscrollToTop();
        }
    }

    @Override
    public boolean shieldDisplaySize() {
        return true;
    }

    @Override
    public void onPageFinished() {
        if (this.isNightMode) {
            // Keeps the night mode mask briefly so the page does not flash.
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    WebAgentNewTaskActivity.this.hideNightModeMask();
                }
            }, 500L);
        }
        // For urlFrom 2, fetches annual-report data and passes it to the page through
        // onAnnualReportData. The service is kept in a field.
        if (this.urlFrom == 2) {
            Object service = ARouter.getInstance().build("/main/healthHomePageServiceImpl").navigation();
            this.healthHomePageService = (IHealthHomePageService) service;
            ((IHealthHomePageService) service).fetchAnnualReportData(new Function1() {
                @Override
                public final Object invoke(Object obj) {
                    return WebAgentNewTaskActivity.onAnnualReportData(WebAgentNewTaskActivity.this, (String) obj);
                }
            });
        }
    }

    @Override
    public void onPageError() {
        // Replaces the web container with the loading view's error state. isLoadError keeps a
        // pending hideNightModeMask from hiding that error.
        this.isLoadError = true;
        this.webContainer.setVisibility(8);
        this.loadingView.setVisibility(0);
        this.loadingView.showLoadError();
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Each page start clears any earlier error state and shows the container again.
        this.webContainer.setVisibility(0);
        this.isLoadError = false;
        // In night mode the mask and loader stay up until onPageFinished hides them 500 ms after
        // the page finishes.
        if (this.isNightMode) {
            this.nightModeMask.setVisibility(0);
            this.loadingView.showLoading();
        } else {
            this.loadingView.setVisibility(8);
        }
        if (this.isPlaySkill) {
            // The "more" menu appears only for the starting URL; any other page hides the popup
            // view. With a null getUrl the equals check is false, so the popup view is hidden.
            if (str.equals(getUrl())) {
                getHealthTitle().setPopupViewVisible(true);
                getHealthTitle().setPopupViewDrawable(HealthBaseTitle.getCommonResource(3861));
                getHealthTitle().addMenuItem(65521, R.string.more);
                getHealthTitle().setMenuItemClickListener(menuItem -> onTitleMenuItemClick(menuItem));
                return;
            }
            getHealthTitle().setPopupViewVisible(false);
        }
    }

    public void setLineViewVisibility(int visibility) {
        // Sets the visibility of the line view found at view_line_1 in initView.
        this.lineView.setVisibility(visibility);
    }
}
