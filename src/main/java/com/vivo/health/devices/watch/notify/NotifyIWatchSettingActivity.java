/*
 * Runs the settings screen that forwards phone notifications to a watch: a master switch, a
 * phone-sync switch, a help-link tip and an app list with a letter sidebar. init builds the views
 * once. Each onStart re-derives the master switch from the stored setting and the permission guide
 * checks, then loads the app list while the switch is on. Turning the switch off goes through a
 * confirm dialog. Turning it on, either directly or after a permission guide via onNotifyOpened,
 * stores the setting, reveals the list and phone-sync row, and lets the app bar collapse. The app
 * list is loaded once off the main thread as opened apps followed by other apps, and the sidebar
 * takes that boundary as its offset.
 */
package com.vivo.health.devices.watch.notify;

import android.annotation.Nullable;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.track.TrackerHelper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.PinyinUtils;
import com.vivo.framework.utils.NightModeSettings;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.iwatch.IWatchTraceUtils;
import com.vivo.health.devices.watch.notify.iwatch.IWatchSMSSentManager;
import com.vivo.health.devices.watch.utils.CardUtils;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.account.UpdateAccountInfo;
import com.vivo.health.lib.router.browser.IBrowserService;
import com.vivo.health.theme.HealthThemeManager;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.health.utils.safe.SafeSpannableStringBuilder;
import com.vivo.health.widget.HealthListContent;
import com.vivo.health.widget.HealthLoadingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DialogManager;

@Route(path = "/notify_iwatch/setting")
public class NotifyIWatchSettingActivity extends BaseBlurActivity {
    public HealthListContent watchNotifyContent;
    public HealthListContent phoneSyncContent;
    public RecyclerView recyclerView;
    public AppSidebar sidebar;
    public AppListAdapter appListAdapter;
    public AppBarLayout appBarLayout;
    public View appBarChildView;
    public TextView wechatTipView;
    public HealthLoadingView loadingView;

    /**
     * Count of opened apps at the head of the list. It is written inside the loader's map step,
     * which runs on a computation thread, and read by the sidebar, hence volatile.
     */
    public volatile int sidebarOffset = 0;

    public IAccountService accountService;
    /**
     * Phone-sync switch value as stored on the account: 1 means on and 0 means off. It stays 1
     * until initPhoneSyncStatus reads a logged-in account.
     */
    public int phoneSyncState = 1;
    public Handler handler;
    public Dialog confirmDialog;
    public Disposable loadDisposable;
    /**
     * Set only after a successful load, so later refreshes just rebind the adapter instead of
     * reloading.
     */
    public boolean appListLoaded = false;
    /**
     * True from init until the end of the first onStart, so the watch-receive prompt in
     * initNotifySwitchStatus can appear only on the first start.
     */
    public boolean firstVisible = false;
    /**
     * Set when the user taps the guide's open-permission button. The next initNotifySwitchStatus
     * consumes it and treats the return as a request to enable.
     */
    public boolean notifyUsePermissionOpen = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify_iwatch_setting;
    }

    @Override
    public void init() {
        LogUtils.d(TAG, "init");

        // Must be set before the first onStart, which reads it in initNotifySwitchStatus and then
        // clears it.
        firstVisible = true;
        accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        initView();
    }

    /**
     * Padding and bottom offset both target the content root, and the scroll container is the app
     * list.
     */
    @Nullable
    @Override
    public View getPaddingContainer() {
        return findViewById(R.id.clContent);
    }

    @Nullable
    @Override
    public View getScrollContainer() {
        return findViewById(R.id.rvApp);
    }

    @Override
    public int getTitleRes() {
        return R.string.notify;
    }

    @Override
    public boolean shieldDisplaySize() {
        return true;
    }

    @Override
    public View getBottomOffsetViewGroup() {
        return findViewById(R.id.clContent);
    }

    @Override
    public boolean isCardStyle() {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rvApp);
        watchNotifyContent = (HealthListContent) findViewById(R.id.lcWatchNotify);
        phoneSyncContent = (HealthListContent) findViewById(R.id.lcPhoneSync);
        sidebar = (AppSidebar) findViewById(R.id.sideBar);
        wechatTipView = (TextView) findViewById(R.id.tvNotifyWechatTip);
        loadingView = (HealthLoadingView) findViewById(R.id.loadingView);

        initWechatTip();
        appBarLayout = findViewById(R.id.appbar);
        NightModeSettings.forbidNightMode(wechatTipView, 0);
        // Posted so it runs after layout, when the app bar height is measured. That height becomes
        // the loading view's top margin, so the spinner sits below the bar.
        appBarLayout.post(() -> {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, appBarLayout.getHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
            loadingView.setLayoutParams(layoutParams);
        });
        appBarChildView = appBarLayout.getChildAt(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        appListAdapter = new AppListAdapter(true);
        recyclerView.setAdapter(appListAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The title divider shows whenever the list is scrolled away from its top.
                setTitleDividerVisibility(NotifyIWatchSettingActivity.this.recyclerView.canScrollVertically(-1));
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll events can arrive before the list has been loaded.
                if (appListAdapter.getAppList() == null) {
                    return;
                }

                int position = layoutManager.findFirstVisibleItemPosition();
                // no visible item yields a negative position
                if (position < 0 || position >= appListAdapter.getAppList().size()) {
                    return;
                }

                AppInfo appInfo = appListAdapter.getAppList().get(position);
                // Opened apps form the head of the list, so the sidebar is hidden while one of
                // them is the first visible row. It shows only over the alphabetic other-apps
                // region.
                sidebar.setVisibility(appInfo.isOpened() ? View.GONE : View.VISIBLE);
                if (sidebar.getVisibility() == View.VISIBLE) {
                    // The first letter of the name's pinyin, upper-cased, picks the sidebar entry.
                    // For example, if getPingYin gives "calendar", the letter is "C". An empty
                    // result leaves an empty letter, whose indexOf result is passed on unchanged.
                    String letter = PinyinUtils.getPingYin(appInfo.getAppName()).toLowerCase();
                    if (!TextUtils.isEmpty(letter)) {
                        letter = letter.substring(0, 1).toUpperCase();
                    } else {
                        letter = "";
                    }
                    int sidebarIndex = AppSidebar.LETTERS.indexOf(letter);
                    sidebar.setActivePostion(sidebarIndex);
                }
            }
        });

        sidebar.setupWithRecyclerView(recyclerView);

        initPhoneSyncStatus();

        watchNotifyContent.setSwitcherStateUpdatedListener((buttonView, isChecked) -> {
            // Switching off does not disable anything yet; the stored setting stays enabled until
            // the dialog's positive button.
            if (!isChecked) {
                showConfirmDialog();
                return;
            }

            NotifyIWatchUtils.getInstance().setIWatchNotifyEnable(true);
            wechatTipView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            updatePhoneSyncVisibility(true);
            setAppBarScrollFlags(true);
            refreshAppList();
            trackSwitchEvent("7", true);
            CardUtils.INSTANCE.applyCardStyles(findViewById(R.id.hllLine));
            // Enabling also checks the SMS-send permission, from this activity as context.
            IWatchSMSSentManager.checkSMSSendPermission(this);
        });

        watchNotifyContent.getSwitcherBtn().setClickable(true);
        // While the switch is off, a touch first goes to the permission guide check. A true result
        // consumes the touch, so the switch does not toggle and the guide's callbacks take over. A
        // touch while on returns false and toggles normally, which leads to the confirm dialog.
        watchNotifyContent.getSwitcherBtn().setOnTouchListener((v, event) -> {
            if (watchNotifyContent.isChecked()){
                return false;
            }

            return NotifyIWatchUtils.showGuideIfDisableCallback(NotifyIWatchSettingActivity.this, false, new NotifyCallback() {
                @Override
                public void onGuidePermissionOpenClick() {
                    // Remembered so that initNotifySwitchStatus finishes enabling when the user
                    // comes back to this screen.
                    notifyUsePermissionOpen = true;
                    LogUtils.d(TAG, "mNotifySwitch OnTouchListener onGuidePermissionOpenClick");
                }

                @Override
                public void onNotifyOpen() {
                    onNotifyOpened();
                }
            });
        });

        phoneSyncContent.getSwitcherBtn().setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The local state and account update happen before tracking, and tracking runs whether
            // or not the account update happened.
            onPhoneSyncSwitchChanged(isChecked);
            trackSwitchEvent("44", isChecked);
        });
    }

    private void showConfirmDialog() {
        // The field keeps the dialog so onStop can dismiss it and restore the switch when the
        // screen leaves while it is open.
        confirmDialog = DialogManager.getVivoDialog(new DialogManager.DialogParameters(this)
                        .setTitleRes(R.string.iwatch_notify_dialog_title)
                        .setMessageRes(R.string.iwatch_notify_dialog_tips)
                        .setPositiveButtonRes(R.string.close)
                        .setNegativeButtonRes(R.string.common_cancel)
                        .setOnButtonClickListener((dialog1, which) -> {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    LogUtils.i(TAG, "click yes");
                                    // Only the confirm button clears the stored setting. It also
                                    // pins the app bar and hides the tip, list and phone-sync row,
                                    // matching a switched-off screen.
                                    NotifyIWatchUtils.getInstance().setIWatchNotifyEnable(false);
                                    setAppBarScrollFlags(false);
                                    appListAdapter.notifyDataSetChanged();
                                    wechatTipView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    updatePhoneSyncVisibility(false);
                                    trackSwitchEvent("7", false);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Cancel keeps the stored setting enabled, so the visible
                                    // switch has to be put back on.
                                    if (!watchNotifyContent.isChecked()) { // 关闭状态下才需要模拟点击
                                        watchNotifyContent.performClick();
                                    }
                                    break;
                            }

                            CardUtils.INSTANCE.applyCardStyles(findViewById(R.id.hllLine));
                        }));

        confirmDialog.setOnDismissListener(dialog -> {
            LogUtils.i(TAG, "onDismiss");
            // Runs after either button or any other dismissal and re-syncs the switch, app bar and
            // tip from the stored setting. This makes the stored value the single source of the
            // end state.
            watchNotifyContent.setChecked(NotifyIWatchUtils.getInstance().isIWatchNotifyEnable());
            setAppBarScrollFlags(NotifyIWatchUtils.getInstance().isIWatchNotifyEnable());
            wechatTipView.setVisibility(watchNotifyContent.isChecked() ? View.VISIBLE : View.GONE);
        });
        confirmDialog.show();
    }

    public final void initNotifySwitchStatus() {
        // The stored setting alone is not trusted. If the guide check returns true while enabled,
        // the setting is cleared and the switch shown off.
        boolean isIWatchNotifyEnable = NotifyIWatchUtils.getInstance().isIWatchNotifyEnable();
        if (isIWatchNotifyEnable) {
            if (NotifyIWatchUtils.showGuideIfDisable(this, false)) {
                NotifyIWatchUtils.getInstance().setIWatchNotifyEnable(false);
                watchNotifyContent.setChecked(false);
                setAppBarScrollFlags(false);
            } else {
                watchNotifyContent.setChecked(true);
                LogUtils.d(TAG, "initNotifySwitchStatus: Notify Switch is opened");
                setAppBarScrollFlags(true);
            }
        } else {
            watchNotifyContent.setChecked(false);
            setAppBarScrollFlags(false);
            // While disabled, the guide check runs again. When it returns false, a pending
            // permission tap completes enabling; otherwise the first start offers the
            // watch-receive prompt.
            if (!NotifyIWatchUtils.showGuideIfDisableCallback(NotifyIWatchSettingActivity.this, false, new NotifyCallback() {
                @Override
                public void onGuidePermissionOpenClick() {
                    notifyUsePermissionOpen = true;
                    LogUtils.d(TAG, "initNotifySwitchStatus: onGuidePermissionOpenClick");
                }

                @Override
                public void onNotifyOpen() {
                    onNotifyOpened();
                }
            })) {
                if (notifyUsePermissionOpen) {
                    LogUtils.d(TAG, "initNotifySwitchStatus: deal notifyUsePermissionOpenClick");
                    // Cleared before enabling so a later onStart does not repeat the enable.
                    notifyUsePermissionOpen = false;
                    onNotifyOpened();
                } else {
                    if (firstVisible) {
                        NotifyIWatchUtils.showWatchReceiveNotificationSwitch(this, false, new WatchReceiveNotifyCallback() {
                                    @Override
                                    public void onReceiveNotifyOpen() {
                                        onNotifyOpened();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }
                        );
                    }
                }
            }
        }

        // The tip and list visibility follow whatever switch state the branches above settled on.
        wechatTipView.setVisibility(watchNotifyContent.isChecked() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(watchNotifyContent.isChecked() ? View.VISIBLE : View.GONE);
    }

    public final void initPhoneSyncStatus() {
        // Without a logged-in account or account info, phoneSyncState keeps its current value.
        if (accountService == null || !accountService.isLogin()) {
            return;
        }
        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo == null) {
            return;
        }

        phoneSyncState = accountInfo.usePhoneSyncSwitch;
        LogUtils.d(TAG, "initRedDotAndPhoneSyncSwitchStatus mPhoneSyncSwitchState="
                + phoneSyncState);
    }

    public final void initWechatTip() {
        String tip = getString(R.string.notify_receive_click_tip);
        // The clickable text is inserted into a longer sentence. Its position there gives the span
        // bounds: if tip is 4 characters starting at index 10, the span covers 10 to 14.
        String tipSpace = getString(R.string.notify_receive_tip, tip);
        int start = tipSpace.indexOf(tip);
        int end = start + tip.length();
        SafeSpannableStringBuilder spannableString = new SafeSpannableStringBuilder();

        spannableString.append(tipSpace).setSpan(new NotifyClickSpan(Constant.H5.NOTIFY_RECEIVE_HELP_URL), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        wechatTipView.setText(spannableString);
        // A transparent highlight hides the tap flash, and LinkMovementMethod is what lets the
        // ClickableSpan receive clicks.
        wechatTipView.setHighlightColor(getColor(android.R.color.transparent));
        wechatTipView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadAppList() {
        // Skips reloading once loaded, and also while a load is still running, so repeated onStart
        // or refresh calls start at most one load.
        if (appListLoaded || (loadDisposable != null && !loadDisposable.isDisposed())) {
            return;
        }
        loadingView.showLoading();
        loadDisposable = Observable.<List[]>create(emitter -> {
            // loadAppLists yields two lists: index 0 holds the opened apps and index 1 the others.
            // They are joined in that order.
            emitter.onNext(NotifyIWatchUtils.getInstance().loadAppLists());
            emitter.onComplete();
        })
                .map(list -> {
                    List<AppInfo> allAppList = new ArrayList<>();
                    allAppList.addAll(list[0]);
                    allAppList.addAll(list[1]);
                    trackOpenedApps(list[0]);

                    // 第一部分数据的个数，即sidebar显示区的offset
                    sidebarOffset = list[0].size();
                    appListAdapter.setOtherAppList(list[1]);
                    sidebar.setOffset(sidebarOffset);
                    return allAppList;
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Runs on the main thread. The adapter and loading view change here, and only
                    // then is the list marked as loaded.
                    appListAdapter.setAppList(list);
                    appListAdapter.notifyDataSetChanged();
                    loadingView.hideLoading();
                    appListLoaded = true;
                });
    }

    public final void updatePhoneSyncVisibility(boolean isOpen) {
        // Showing the row also resets its switch from phoneSyncState, so it reflects the account
        // value or the last user choice.
        if (!isOpen) {
            phoneSyncContent.setVisibility(View.GONE);
        } else {
            phoneSyncContent.setVisibility(View.VISIBLE);
            if (phoneSyncContent.getVisibility() == View.VISIBLE) {
                phoneSyncContent.getSwitcherBtn().setChecked(phoneSyncState == 1);
            }
        }
    }

    public final void updateCardStyle() {
        if (watchNotifyContent == null || phoneSyncContent == null) {
            return;
        }
        // Card style 2 is applied only when both rows are visible; otherwise the existing style is
        // left as is.
        if (watchNotifyContent.getVisibility() == View.VISIBLE
                && phoneSyncContent.getVisibility() == View.VISIBLE) {
            watchNotifyContent.setCardStyle(2);
        }
    }

    public final void setAppBarScrollFlags(boolean isOpen) {
        if (appBarChildView != null) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarChildView.getLayoutParams();
            if (params != null) {
                if (isOpen) {
                    // When enabled, the bar scrolls away with the list and comes back on any
                    // downward scroll. When disabled, it stays fixed. The params are set again so
                    // the new flags take effect.
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                } else {
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
                }
                appBarChildView.setLayoutParams(params);
            }
        }
    }

    public final void refreshAppList() {
        LogUtils.d(TAG, "refreshAppList");
        // Posted so the app bar height is measured before it is used as the loading view's top
        // margin.
        appBarLayout.post(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {
                // Data already loaded only needs rebinding, for example to redraw rows after the
                // switch changes.
                if (appListLoaded) {
                    appListAdapter.notifyDataSetChanged();
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, appBarLayout.getHeight(), layoutParams.rightMargin, layoutParams.bottomMargin);
                loadingView.setLayoutParams(layoutParams);

                loadAppList();
            }
        });
    }

    public final void onPhoneSyncSwitchChanged(boolean isChecked) {
        LogUtils.d(TAG, "phoneSyncSwitchOnChanged isChecked:" + isChecked);
        // The local state changes even when logged out, so showing the row again keeps the user's
        // choice.
        phoneSyncState = isChecked ? 1 : 0;
        if (accountService == null || !accountService.isLogin()) {
            LogUtils.d(TAG, "mAccountService == null or is not login!");
            return;
        }

        AccountInfo accountInfo = accountService.getAccountInfo();
        if (accountInfo != null) {
            LogUtils.d(TAG, "phoneSyncSwitchOnChanged update account");
            accountInfo.usePhoneSyncSwitch = isChecked ? 1 : 0;
            // The update carries only the phone-sync field, which mirrors the value just set on
            // the cached account info.
            UpdateAccountInfo updateAccountInfo = new UpdateAccountInfo();
            updateAccountInfo.create();
            updateAccountInfo.data.usePhoneSyncSwitch = accountInfo.usePhoneSyncSwitch;

            accountService.updateAccount(accountInfo, updateAccountInfo, true);
        }
    }

    public void onNotifyOpened() {
        // Created lazily on the main looper, and cleared in onDestroy together with any pending
        // runnable.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // After a 500 ms delay, the real permission result decides the switch. If the permission
        // is still off, the stored setting and UI return to off instead of trusting the earlier
        // request.
        handler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                boolean permission = NotifyUtils.isHealthNotifyUserEnable(NotifyIWatchSettingActivity.this);
                LogUtils.d(TAG, "onNotifyOpened: permission = " + permission);
                NotifyIWatchUtils.getInstance().setIWatchNotifyEnable(permission);

                watchNotifyContent.setChecked(permission);
                setAppBarScrollFlags(permission);
                updatePhoneSyncVisibility(permission);
                recyclerView.setVisibility(watchNotifyContent.isChecked() ? View.VISIBLE : View.GONE);
                wechatTipView.setVisibility(watchNotifyContent.isChecked() ? View.VISIBLE : View.GONE);
                if (permission) {
                    refreshAppList();
                }
            }

            // Runs even when the activity is finishing; updateCardStyle only needs the two row
            // views to be non-null.
            updateCardStyle();
        }, 500L);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d(TAG, "onStart firstVisible = " + firstVisible);
        // Evaluated on every start, so returning from system settings re-checks the permission
        // before firstVisible is cleared.
        initNotifySwitchStatus();
        if (firstVisible) {
            firstVisible = false;
        }

        updatePhoneSyncVisibility(watchNotifyContent.isChecked());
        if (watchNotifyContent.isChecked()) {
            setAppBarScrollFlags(true);
            // loadAppList returns at once if the list is already loaded or still loading.
            loadAppList();
        }
        CardUtils.INSTANCE.applyCardStyles(findViewById(R.id.hllLine));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen with the dialog open counts as cancel: the setting was never cleared,
        // so the switch and its dependent views go back to on.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            watchNotifyContent.setChecked(true);
            setAppBarScrollFlags(true);
            wechatTipView.setVisibility(watchNotifyContent.isChecked() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(watchNotifyContent.isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reports the notify app list through the trace utility when the screen is destroyed.
        IWatchTraceUtils.Companion.getInstance().postNotifyAppList();

        // Disposing stops delivery of a load that is still running after the activity is gone.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onTitleCLick() {
        super.onTitleCLick();
        LogUtils.d(TAG, "onTitleCLick");
        // Tapping the title scrolls the app list back to its first row.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            LogUtils.d(TAG, "onRequestPermissionsResult: requestCode = " + requestCode);
        }
    }

    public final void trackSwitchEvent(String switchName, boolean isOpen) {
        // The event id and switch name are passed as given, with sw_status "1" for on and "0" for
        // off.
        TrackerHelper.sendSingleEvent("A89|10027", new TrackerHelper.ParamBuilder()
                .putParams("sw_name", switchName)
                .putParams("sw_status", isOpen ? "1" : "0")
                .build());
    }

    public final void trackOpenedApps(List<AppInfo> appList) {
        String pkgNames = "";

        // Package names are joined with underscores. For example, opened apps "a" and "b" give
        // "a_b", and an empty list gives an empty string.
        for (AppInfo appInfo : appList) {
            if (TextUtils.isEmpty(pkgNames)) {
                pkgNames = appInfo.getPackageName();
            } else {
                pkgNames = pkgNames + "_" + appInfo.getPackageName();
            }
        }

        Map<String, String> hashMap = new HashMap<>();
        // is_open reports the stored setting as 1 or 0 at the moment the list loads.
        hashMap.put("is_open", String.valueOf(NotifyIWatchUtils.getInstance().isIWatchNotifyEnable() ? 1 : 0));
        hashMap.put("package", pkgNames);

        TrackerUtil.onTraceEvent("A89|90|1|7", hashMap);
    }

    /**
     * A link span that opens the given help URL through the browser service, using the application
     * context rather than the view.
     */
    public static class NotifyClickSpan extends ClickableSpan {
        public final String url;

        public NotifyClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("openNightMode", true);
            ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), url);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // The link takes the theme color and shows no underline.
            tp.setColor(HealthThemeManager.instance.getThemeColor());
            tp.setUnderlineText(false);
        }
    }
}
