/*
 * Runs the app's three-tab home screen: a ViewPager of fragments driven by a bottom
 * MagicIndicator, plus a custom title bar whose text, visibility, background and right-hand icon
 * follow the selected page and the device connection state. onCreate and onNewIntent take the same
 * intent path: a fast-bind MAC extra opens the device scan route, then the page index, exit flag
 * and deep-link tab_index pick the page and post a sticky HomeCategoryEvent. Start-up also chains
 * permission requests, storage then location then phone state, each one started from the previous
 * result, and dialogStatus lets onResume check storage again after the user returns from settings.
 * deviceStatus is shared by connection events, page selection, the title icon logic and
 * openDeviceManage, and the back key needs two presses within two seconds to exit, sometimes
 * offering a shortcut dialog first.
 */
package com.vivo.health.main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.evlanex.sporthealth.bean.DeviceInfo;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.permission.entity.PermissionsResult;
import com.vivo.framework.sport.ISportingArouterService;
import com.vivo.framework.track.point.SportRecordPoint;
import com.vivo.framework.upgrade.UpgradeHelper;
import com.vivo.framework.upgrade.entity.UpgradeInfo;
import com.vivo.framework.utils.DeviceIdUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.framework.utils.IntentUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ShortcutHelper;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.dl.ParamUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.adapter.MainFragmentAdapter;
import com.vivo.health.main.eventbus.HomeCategoryEvent;
import com.vivo.health.main.eventbus.TabSelectEvent;
import com.vivo.health.main.state.DeviceStatus;
import com.vivo.health.main.state.DialogStatus;
import com.vivo.health.main.tracker.constant.MainDataTrack;
import com.vivo.health.main.widget.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with ARouter under /main/home, so other modules open this screen by path rather than
 * by class.
 */
@Route(path = "/main/home")
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";
    private MagicIndicator magicIndicator;
    private CustomViewPager viewPager;
    private MainFragmentAdapter fragmentAdapter;
    private ConstraintLayout titleBarLayout, mainLayout;
    private TextView leftTitleView;
    private ImageView rightTitleImage;
    /**
     * Holds the permission dialog shown most recently; the anonymous click listeners dismiss
     * through this field, so showing a newer dialog replaces the reference they use.
     */
    private Dialog dialog;
    /**
     * 1 初始值
     * 2 拒绝存储权限，显示提示弹窗
     * 3 弹窗按钮已点击，回到页面时重新检查权限
     */
    @DialogStatus
    private int dialogStatus = 1;

    /**
     * Set from the intent extra and from onPageSelected; tab clicks compare against it to decide
     * whether to track, and onResume reports exposure for it.
     */
    private int currentPageIndex = 0;
    /**
     * Last tinted icon put on the right title for page 1; refreshDeviceImage needs it non-null as
     * the placeholder for the device logo load, so the logo can only appear after
     * updateRightTitleIcon has set an icon at least once.
     */
    private Drawable titleIcon;
    private DeviceInfo sportDeviceInfo;
    /**
     * Only reassigned when an intent is present, so a null intent keeps the previous value.
     */
    private boolean exitFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fast-bind jump runs before the views exist because it only navigates away and
        // touches no view.
        handleFastBindIntent(getIntent());
        // Must come before bindRightTitleClick and handleIntentData: both use views found here,
        // and switchToPage does nothing while viewPager is still null.
        initViews();
        bindRightTitleClick();
        handleIntentData(getIntent());
        checkUpgrade();
        // Starts the permission chain; location and phone-state requests are only reached through
        // this request's callbacks or through onResume.
        requestStoragePermission();
    }

    private void handleFastBindIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        // An empty or missing MAC skips the navigation, but the log line below still runs and
        // records the MAC as null or empty.
        String mac = intent.getStringExtra("fast_bind_dialog_mac");
        if (!TextUtils.isEmpty(mac)) {
            ARouter.getInstance().build("/devices/scan")
                    .withString("fast_bind_dialog_mac", mac)
                    .navigation();
        }
        LogUtils.d("fastbinddialog", "MainActivity jump to :/devices/scan; mac=" + mac);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Status 3 means a button of the storage dialog was tapped, so the user may be back from
        // settings. Only READ_EXTERNAL_STORAGE is checked. If it is still missing, the dialog is
        // shown again and the status goes back to 2.
        if (dialogStatus == 3) {
            if (PermissionsHelper.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
                // Safe to reach on every resume because requestLocationPermission returns at once
                // after its first call.
                requestLocationPermission();
            } else {
                showStoragePermissionDialog();
            }
        }

        // Reports exposure again whenever the screen comes back, but trackPageExposure only acts
        // for page 2.
        trackPageExposure(currentPageIndex);

        EventBus.getDefault().post(new CommonEvent("com.vivo.health.step.clear"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper's pending requests along with this activity.
        PermissionsHelper.dispose();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleFastBindIntent(intent);
        handleIntentData(intent);
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        // The layout provides its own title bar (rl_main_title_bar), which the update methods
        // below show, hide and retitle per page.
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initImmersionbar(int themeColor) {
        // Transparent status bar with dark text for the whole screen; updateStatusBar re-applies
        // the bar for pages 1 and 2 without the transparent flag.
        ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(true).transparentStatusBar().init();
    }

    /**
     * 设备连接状态：1 已连接，2 在线，3 未连接
     */
    @DeviceStatus
    int deviceStatus;

    @Override
    public void init() {
        super.init();
        // Starts as 3 (not connected) until a connection event or a page selection updates it.
        deviceStatus = 3;
        // One-time import of the last device uid; later starts skip it because of the stored sync
        // flag.
        loadLastDeviceUid();
    }

    public int getDeviceStatus() {
        LogUtils.d(TAG, "mDeviceStatus = " + deviceStatus);
        return deviceStatus;
    }

    private void handleIntentData(Intent intent) {
        LogUtils.i(TAG, "handleIntentData.begin");
        if (null != intent) {
            // Extras default to page 0 and no exit, so an intent without them resets the page to
            // the home tab.
            currentPageIndex = intent.getIntExtra("key_page_index", 0);
            exitFlag = intent.getBooleanExtra("key_is_exit", false);
        }
        if (exitFlag) {
            // finish() only schedules the close, so the page switch, deep-link event and service
            // call below still run in this pass.
            MainActivity.this.finish();
        }
        // Needs viewPager from initViews; before that switchToPage does nothing.
        switchToPage(currentPageIndex);
        handleDeepLinkJump(intent);
        // navigation() on a service path returns the registered provider instance, which is cast
        // to the sporting interface here.
        final ISportingArouterService service = (ISportingArouterService) ARouter.getInstance().build("/sport/SportingService").navigation();
        service.isSporting();
    }

    private void switchToPage(int pageIndex) {
        if (viewPager != null) {
            // setCurrentItem to the current item does not fire onPageSelected, so the title bar
            // would never be set up. Example: on first launch the pager is already on 0 and the
            // intent asks for 0, so the refresh is called directly.
            if (viewPager.getCurrentItem() == pageIndex) {
                refreshPageViews(pageIndex);
            } else {
                viewPager.setCurrentItem(pageIndex);
            }
        }
    }

    private void handleDeepLinkJump(Intent intent) {
        // Reads tab_index from the intent's deep-link parameters: "cycling" maps to category 2,
        // "running" to 1, and any other value or no value to 0.
        String tab_index = ParamUtils.INSTANCE.parseParam(intent).getParam("tab_index");
        LogUtils.d(TAG, "handleDeepLinkJump tab_index = "+ tab_index);
        if (!TextUtils.isEmpty(tab_index)) {
            switch (tab_index) {
                case "cycling":
                    // Posted sticky so a home fragment that subscribes after this point still
                    // receives the last category.
                    EventBus.getDefault().postSticky(new HomeCategoryEvent(2));
                    break;
                case "running":
                    EventBus.getDefault().postSticky(new HomeCategoryEvent(1));
                    break;
                default:
                    EventBus.getDefault().postSticky(new HomeCategoryEvent(0));
                    break;
            }
        } else {
            EventBus.getDefault().postSticky(new HomeCategoryEvent(0));
        }
    }

    private void loadLastDeviceUid() {
        // Once the flag is set, the content provider is never queried again, even if the first
        // query found nothing.
        if (CommonSharePreference.getInstance().getLastDeviceUidSync()) {
            return;
        }

        Uri uri = Uri.parse("content://com.vivo.assistant.device/get_last_device_uid");
        String[] columns = new String[1];
        columns[0] = "last_device_uid";
        Cursor cursor = MainActivity.this.getContentResolver().query(uri, columns, null, null, null);
        // Only the first row's first column is read; a null cursor or an empty result leaves the
        // stored uid untouched.
        if (cursor != null && cursor.moveToNext()) {
            String lastDeviceUid = cursor.getString(0);
            CommonSharePreference.getInstance().setLastDeviceUid(lastDeviceUid);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Set even when the query returned nothing, so a missing or empty provider is not retried.
        CommonSharePreference.getInstance().setLastDeviceUidSync(true);
    }

    private void requestStoragePermission() {
        // Both storage permissions are asked together, and the callback gets one combined result
        // that decides between the warning dialog and the next step.
        PermissionsHelper.request(this, this::onStoragePermissionResult, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onStoragePermissionResult(PermissionsResult result) {
        if (!result.granted) {
            showStoragePermissionDialog();
        } else {
            requestLocationPermission();
        }
    }

   /**
    * Limits the location request to once per activity instance, since both the storage callback
    * and onResume can call into it.
    */
   private boolean locationPermissionRequested = false;
    private void requestLocationPermission() {
        if (locationPermissionRequested)
            return;
        locationPermissionRequested = true;
        PermissionsHelper.request(this, this::onLocationPermissionResult, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void onLocationPermissionResult(PermissionsResult result) {
        // The location result is ignored; the chain moves on to phone state whether it was granted
        // or not.
        requestPhoneStatePermission();
    }

    private boolean phoneStatePermissionRequested = false;
    private void requestPhoneStatePermission() {
        if (phoneStatePermissionRequested) {
            return;
        }
        phoneStatePermissionRequested = true;
        // Read before the request so the callback can tell a new grant from one that already
        // existed.
        boolean hasBeenGranted = PermissionsHelper.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE);
        PermissionsHelper.request(this, result-> {
            if (!result.granted) {
                showPhoneStatePermissionDialog();
            } else {
                // On any granted result the device id is added to the common network parameters,
                // so later requests carry it.
                NetworkManager.getHttpConfig().getCommonParams().put("imei", DeviceIdUtils.getIMEIOrOtherId(getApplication()));
                // The forced step clear is posted only when the permission has just been granted,
                // not on later launches where it already was.
                if (!hasBeenGranted) {
                    EventBus.getDefault().post(new CommonEvent("com.vivo.health.step.clear.force"));
                }

            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Static, so it can be called with any Context. The NEW_TASK flag allows a non-activity
     * context to start the settings screen.
     */
    public static void toAppSetting(Context context) {
        try {
            Intent intent = new Intent();
            //后面跟上包名，可以直接跳转到对应APP的权限设置页
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 9 on, the app-details screen is opened with a package: URI built from this
            // app's package name. The second branch covers API 8 and below with an explicit
            // settings component.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the intent, or starting it throws, this falls back to the
            // general settings screen.
            e.printStackTrace();
            IntentUtils.gotoSetting();
            LogUtils.i(TAG, "无法跳转权限界面, 开始跳转普通设置界面");
        }
    }


    private void showStoragePermissionDialog() {
        // Status 2 marks the dialog as showing. onResume does nothing in this state, so switching
        // away and back does not stack another dialog.
        dialogStatus = 2;
        dialog = DialogManager.getSimpleDialog(this,
                null,
                ResourcesUtils.getString(R.string.no_storage_permission_tip),
                ResourcesUtils.getString(R.string.common_exit),
                ResourcesUtils.getString(R.string.common_to_setting),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting 3 before leaving means the next onResume checks storage again
                        // after the user returns from settings.
                        dialogStatus = 3;
                        dialog.dismiss();
                        MainActivity.this.toAppSetting(MainActivity.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set to 3 as in the other button, although the activity is finishing
                        // here.
                        dialogStatus = 3;
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                });
        // Not cancelable, so the user must pick one of the two buttons and the status always
        // reaches 3.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showPhoneStatePermissionDialog() {
        // Informational only: it has a single confirm button, leaves dialogStatus unchanged, and
        // the chain ends here either way.
        dialog = DialogManager.getSimpleDialog(this,
                null,
                ResourcesUtils.getString(R.string.no_phone_state_permission_tip),
                null,
                ResourcesUtils.getString(R.string.common_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                },
                null);
        dialog.show();
    }

    private void checkUpgrade() {
        UpgradeHelper.init(this);
        // Passes an instance-free callback; the result goes to the static handler below.
        UpgradeHelper.checkUpgrade(false, upgradeInfo -> handleUpgradeInfo(upgradeInfo));
    }


    private static void handleUpgradeInfo(UpgradeInfo upgradeInfo) {
        // Downloads and installs only when an update is needed and the level is exactly 3; any
        // other level is ignored here.
        if (upgradeInfo.isNeedUpdate() && upgradeInfo.getOriginalLevel() == 3) {
            UpgradeHelper.downloadAndInstallApk(upgradeInfo.getAppUpdateInfo());
        }
    }


    private void initViews() {
        mainLayout = (ConstraintLayout) findViewById(R.id.cl_main);
        titleBarLayout = (ConstraintLayout) findViewById(R.id.rl_main_title_bar);
        leftTitleView = (TextView) findViewById(R.id.tv_main_left_title);
        rightTitleImage = (ImageView) findViewById(R.id.iv_main_right_title);
        // The pager must exist before initMagicIndicator, which binds the indicator to it.
        initViewPager();
        initMagicIndicator();
        // The argument is not used by the override, which always sets a transparent status bar.
        initImmersionbar(R.color.transparent);
    }

    private void refreshPageViews(int pageIndex) {
        // Run for every page change and every connection event; updateRightTitleIcon goes last and
        // reads the deviceStatus the caller has just set.
        updateLeftTitle(pageIndex);
        updateTitleBarVisibility(pageIndex);
        updateContentBackground(pageIndex);
        updateStatusBar(pageIndex);
        trackPageExposure(pageIndex);
        updateRightTitleIcon(pageIndex);
    }

    private void trackPageExposure(int pageIndex) {
        // Only the third tab (index 2) reports exposure; other indices do nothing.
        switch (pageIndex) {
            case 2:
                MainDataTrack.trackMinePageExposure();
                break;
        }
    }

    /**
     * 设置标题 点击事件
     */
    private void bindRightTitleClick() {
        // Delegates to onRightTitleClick, which decides the target from the pager's current item
        // and deviceStatus.
        rightTitleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightTitleClick();
            }
        });
    }

    /**
     * 初始化viewpager
     * <p>
     * 1 初始化viewpager，并设置adapter
     * 2 设置页面切换监听，切换时刷新标题栏
     * 3 禁止手势滑动切换页面
     */
    private void initViewPager() {
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager());
        // Swiping is disabled, so pages change only through tab clicks, intents and switchToPage.
        viewPager.setAllowedScrolling(false);
        // A limit of 2 around any of the three pages covers all of them, so every fragment stays
        // alive once created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updated before the refresh so tab-click tracking and onResume see the new page.
                currentPageIndex = position;
                LogUtils.d(TAG, "get connect status by onPageSelected");
                // Reads the live connection state, so a status of 2 set by the device callback is
                // replaced here by 1 or 3.
                boolean bleStatus = OnlineDeviceManager.isConnected();
                updateConnectionStatus(bleStatus);
                refreshPageViews(currentPageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化底部MagicIndicator
     */
    private void initMagicIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(android.graphics.Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setSkimOver(false);
        commonNavigator.setEnablePivotScroll(false);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at three tabs, matching the three cases in getTitleView and the page
                // indices used throughout.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                final ImageView iconView = (ImageView) customLayout.findViewById(R.id.title_img);
                final ImageView iconViewActive = (ImageView) customLayout.findViewById(R.id.title_img_active);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);

                switch (index) {
                    case 0:
                        // Each tab gets an animated icon shown while selected and a static
                        // selector icon shown otherwise.
                        iconViewActive.setImageDrawable((AnimatedVectorDrawable) getDrawable(R.drawable.ic_main_active));
                        iconView.setImageResource(R.drawable.selector_bottom_main_icon);
                        titleText.setText(ResourcesUtils.getString(R.string.main_tab_home));
                        break;
                    case 1:
                        iconViewActive.setImageDrawable((AnimatedVectorDrawable) getDrawable(R.drawable.ic_data_active));
                        iconView.setImageResource(R.drawable.selector_bottom_data_icon);
                        titleText.setText(ResourcesUtils.getString(R.string.main_tab_data));
                        break;
                    case 2:
                        iconViewActive.setImageDrawable((AnimatedVectorDrawable) getDrawable(R.drawable.ic_mine_active));
                        iconView.setImageResource(R.drawable.selector_bottom_mine_icon);
                        titleText.setText(ResourcesUtils.getString(R.string.main_tab_mine));
                        break;
                }

                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        // Selection starts the animated drawable and swaps it in. The static icon
                        // goes INVISIBLE so it keeps its space in the layout, while the active one
                        // is shown.
                        titleText.setSelected(true);
                        iconView.setSelected(true);

                        ((Animatable) iconViewActive.getDrawable()).start();
                        iconView.setVisibility(View.INVISIBLE);
                        iconViewActive.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        titleText.setSelected(false);
                        iconView.setSelected(false);

                        ((Animatable) iconViewActive.getDrawable()).stop();
                        iconView.setVisibility(View.VISIBLE);
                        iconViewActive.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.d(TAG, "commonPagerTitleView click, index = " + index);
                        LogUtils.d(TAG, "commonPagerTitleView click, mCurrentPagerIndex = " + currentPageIndex);
                        // Clicks are tracked only when the tab actually changes, and only for tabs
                        // 0 and 1 (codes 1 and 3); tab 2 sends no click event.
                        if (index != currentPageIndex) {
                            if (index == 0) {
                                MainDataTrack.trackMainTabClick(1);
                            } else if (index == 1) {
                                MainDataTrack.trackMainTabClick(3);
                            }
                        }

                        // Switches without animation; when index differs, onPageSelected performs
                        // the refresh, and a click on the current tab changes nothing.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator drawable, so selection is shown only by the title views' selected
                // state and icons.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection in step with the pager, including page changes made from
        // code.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void updateLeftTitle(int pageIndex) {
        switch (pageIndex) {
            case 0:
                // Indices outside 0 to 2 leave the title text as it was.
                leftTitleView.setText(ResourcesUtils.getString(R.string.main_health_center));
                break;
            case 1:
                leftTitleView.setText(ResourcesUtils.getString(R.string.main_record));
                break;
            case 2:
                leftTitleView.setText(ResourcesUtils.getString(R.string.main_mine));
                break;
        }
    }

    private void updateTitleBarVisibility(int pageIndex) {
        switch (pageIndex) {
            case 0:
                // The home tab hides the title bar and posts a sticky TabSelectEvent on every
                // refresh of page 0.
                titleBarLayout.setVisibility(View.GONE);
                EventBus.getDefault().postSticky(new TabSelectEvent(1));
                break;
            case 1:
            case 2:
                titleBarLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateContentBackground(int pageIndex) {
        switch (pageIndex) {
            case 0:
                // The home tab uses a light grey background; the other two tabs use white.
                mainLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.color_F2F2F2));
                break;
            case 1:
            case 2:
                mainLayout.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
                break;
        }
    }

    private void updateStatusBar(int pageIndex) {
        switch (pageIndex) {
            // Only pages 1 and 2 re-apply the status bar; page 0 keeps whatever was last applied.
            case 1:
            case 2:
                ImmersionBar.with(this).keyboardEnable(false).statusBarDarkFont(true).init();
                break;
        }
    }

    private void updateRightTitleIcon(int pageIndex) {
        // Also logs the status each time the icon is updated.
        int deviceState = getDeviceStatus();

        switch (deviceState) {
            case 1:
                switch (pageIndex) {
                    case 1:
                        // With a stored device and an earlier icon, the device logo is loaded over
                        // it and the default icon is skipped. On the first pass titleIcon is null,
                        // so the tinted default is set instead.
                        if (refreshDeviceImage()) {
                            return;
                        }
                        // Below API 23 the vector is inflated through VectorDrawableCompat; from
                        // 23 on the resource helper is used directly.
                        if (Build.VERSION.SDK_INT < 23) {
                            titleIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_main_title_device, getTheme());
                        } else {
                            titleIcon = ResourcesUtils.getDrawable(R.drawable.ic_main_title_device);
                        }
                        // Tinted black so the icon stays visible against page 1's white title bar.
                        DrawableCompat.setTint(titleIcon, getResources().getColor(R.color.color_black, getTheme()));
                        rightTitleImage.setImageDrawable(titleIcon);
                        break;
                    case 2:
                        // Page 2 always shows the settings icon; page 0 changes nothing because
                        // its title bar is hidden.
                        rightTitleImage.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_title_setting));
                        break;
                }
                break;
            case 3:
                switch (pageIndex) {
                    case 1:
                        // With no device connected, page 1 offers an add icon instead of the
                        // device icon.
                        if (Build.VERSION.SDK_INT < 23) {
                            titleIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_main_title_add, getTheme());
                        } else {
                            titleIcon = ResourcesUtils.getDrawable(R.drawable.ic_main_title_add);
                        }
                        DrawableCompat.setTint(titleIcon, getResources().getColor(R.color.color_black, getTheme()));
                        rightTitleImage.setImageDrawable(titleIcon);
                        break;
                    case 2:
                        rightTitleImage.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_title_setting));
                        break;
                }
                break;
        }
    }


    public void onRightTitleClick() {
        // Uses the pager's current item rather than currentPageIndex to decide the target.
        int pageIndex = viewPager.getCurrentItem();
        switch (pageIndex) {
            case 0:
            case 1:
                openDeviceManage();
                break;
            case 2:
                // Tracked with code 6 before opening the settings route.
                MainDataTrack.trackMineClick(6);
                ARouter.getInstance().build("/set/main").navigation();
                break;
        }
    }


    private void openDeviceManage() {
        switch (deviceStatus) {
            case 1:
                // A connected device opens the management screen, while status 3 opens the
                // add-device flow.
                ARouter.getInstance().build("/devices/manage/index").navigation();
                break;
            case 3:
                ARouter.getInstance().build("/devices/manage/add").navigation();
                break;
        }
    }

    /**
     * 设备连接的粘性事件，记录设备信息并刷新标题栏设备图标
     */
    @Subscribe(sticky = true)
    public void onSportDeviceConnectedEvent(DeviceInfo deviceInfo) {
        // Stored so the next update of page 1 with status 1 can show this device's logo.
        sportDeviceInfo = deviceInfo;
        refreshDeviceImage();
    }

    private boolean refreshDeviceImage() {
        // Returns true only when a load was started, and the caller then skips setting the default
        // icon. titleIcon is passed as the image that stands in while the logo loads.
        if (sportDeviceInfo != null && titleIcon != null) {
            ImageLoaderUtil.getInstance().loadDrawableImage(CommonInit.INSTANCE.getApplication(), sportDeviceInfo.getLogoUrl(), titleIcon, rightTitleImage);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReceiveCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getType()) {
            // Only the Bluetooth connection-status type is handled; its payload is unboxed as a
            // boolean.
            case "com.vivo.health.bluetooth.connection_status":
                LogUtils.d(TAG, "get connect status by onReceiveCommonEvent");
                boolean connection = (boolean) commonEvent.getObject();
                updateConnectionStatus(connection);
                // Refreshes for the pager's current item so the right icon reflects the new status
                // at once.
                refreshPageViews(viewPager.getCurrentItem());
                break;
        }
    }

    /**
     * 更新手环状态
     */
    private void updateConnectionStatus(boolean connection) {
        // Maps to 1 or 3 only; status 2 comes solely from SportDeviceStateCallback.
        if (connection) {
            LogUtils.d(TAG, "BLUETOOTH_CONNECTION_STATUS connect");
            deviceStatus = 1;
        } else {
            LogUtils.d(TAG, "BLUETOOTH_CONNECTION_STATUS disconnect");
            deviceStatus = 3;
        }
    }


    /**
     * Starts at 0, so the first back press always lands in the toast branch.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogUtils.d(TAG, "KEYCODE_BACK CLICK");
            // A press more than 2000 ms after the last toast shows the toast and restarts the
            // window. Only a second press within 2 s gets past this check.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, ResourcesUtils.getString(R.string.main_exit_app_message), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            // Persisted count of confirmed exits. It rises 0, 1, 2 on successive exits and stops
            // changing once it passes 2.
            int exitCount = SPUtil.get("key_start_app_exit_count", 0);
            // On the third confirmed exit (count 2), when no shortcut exists and the device check
            // passes, the dialog is shown instead of finishing. The count then becomes 3, so the
            // dialog is offered at most once. Example: count 2 with a shortcut already present
            // takes the else branch, sets 3 and finishes.
            if (2 == exitCount && !ShortcutHelper.hasShortcutInstalled(this) && Utils.isVivoPhone()) { //第三次退出且未添加桌面快捷方式时弹窗提示
                exitCount++;
                SPUtil.put("key_start_app_exit_count", exitCount);
                showShortcutDialog();
            } else {
                if (exitCount <= 2) {
                    exitCount++;
                    SPUtil.put("key_start_app_exit_count", exitCount);
                }
                MainActivity.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showShortcutDialog() {
        // Dialog id 8 is reused by both button clicks below, with codes 2 and 1.
        SportRecordPoint.Helper.trackDialogCreate(8);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogCommonStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_shortcut_keyback, null);
        builder.setView(layout);
        final Dialog shortcutDialog = builder.create();
        Window window = shortcutDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Full-width dialog anchored to the bottom. With BOTTOM gravity, y = 100 lifts it that
        // many pixels above the edge.
        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.y = 100;
        window.setAttributes(lp);
        // Touches outside do not dismiss it; dismissing with the back key leaves the activity
        // open.
        shortcutDialog.setCanceledOnTouchOutside(false);
        View okView = layout.findViewById(R.id.common_dialog_positive_btn);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SportRecordPoint.Helper.trackDialogClick(8, 2);
                // Checked again on click: if a shortcut now exists, the activity toasts and exits;
                // otherwise it adds the shortcut and stays open.
                if (ShortcutHelper.hasShortcutInstalled(MainActivity.this)) {
                    ToastUtil.showToast(MainActivity.this.getResources().getString(R.string.shortcut_exists));
                    shortcutDialog.dismiss();
                    MainActivity.this.finish();
                } else {
                    ShortcutHelper.addShortCut(MainActivity.this, true);
                    shortcutDialog.dismiss();
                }
            }
        });
        View cancleView = layout.findViewById(R.id.common_dialog_negative_btn);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SportRecordPoint.Helper.trackDialogClick(8, 1);
                // Declining always exits the app.
                shortcutDialog.dismiss();
                MainActivity.this.finish();
            }
        });
        shortcutDialog.show();
    }

}
