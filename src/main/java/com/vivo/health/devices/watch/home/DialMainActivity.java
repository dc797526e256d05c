/*
 * Home screen for one paired watch, with connection status, battery and free storage, the current
 * dial face, a horizontal dial picker, a stack of banners and a grid of feature entries that open
 * other screens. The static currentDevice comes from the launch intent, from a new intent or from
 * the live device on a reconnect event. Each time it is set, refreshDeviceInfo may start an
 * automatic rebind, then redraws the connection views and reloads the dial list. CommonEvent and
 * OTAEvent broadcasts drive later updates. Those updates share one banner container through
 * addBluetoothView and removeBluetoothView, and updateMenuStatus dims or enables every gated entry
 * together. Creating the screen also starts a chain of permission requests: storage, then phone,
 * then call log, then contacts.
 */
package com.vivo.health.devices.watch.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.eventbus.OTAEvent;
import com.vivo.framework.imageloader.glide.transform.GlideCircleTransform;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.PageTrackUtils;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DateDayUtils;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryLeakUtil;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.widgets.CenterLayoutManager;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.manager.DialManagerActivity;
import com.vivo.framework.widgets.dialog.BluetoothInfoDialog;
import com.vivo.health.devices.watch.myschedule.MyScheduleModule;
import com.vivo.health.devices.watch.notify.NotifyUtils;
import com.vivo.health.devices.watch.ota.service.OTAHelper;
import com.vivo.health.devices.watch.widget.WatchHeadRoundView;
import com.vivo.health.lib.router.browser.IBrowserService;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import io.reactivex.observers.ResourceSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe : 手表管理首页
 */
@Route(path = "/devices/watch")
public class DialMainActivity extends BaseActivity implements View.OnClickListener, ITrackExposure {
    /**
     * Each permission group has its own request code, so onRequestPermissionsResult can tell which
     * step of the chain answered and which group to ask for next.
     */
    private static final int MY_PERMISSIONS_REQUEST_PHONE = 1;
    private static final int MY_PERMISSIONS_REQUEST_CALL = 2;
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 3;
    /**
     * This group is requested as one batch, but requestPhonePermissions checks only
     * ANSWER_PHONE_CALLS. If that one is already granted, the whole group is skipped even when
     * others in it are not granted.
     */
    private static String[] PERMISSIONS_PHONE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_PHONE_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS};
    /**
     * Gated only by PROCESS_OUTGOING_CALLS in requestCallLogPermissions. READ_CALL_LOG is asked
     * for only when that permission is missing.
     */
    private static String[] PERMISSIONS_CALL = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.PROCESS_OUTGOING_CALLS};
    private static String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS};

    /**
     * The view fields below are injected by ButterKnife from R2 ids. init and the click handlers
     * dereference them directly, so they must be bound before either runs.
     */
    @BindView(R2.id.titlebar_back)
    ImageView titlebarBack;
    @BindView(R2.id.bluetooth_status)
    TextView bluetoothStatus;
    @BindView(R2.id.dial_bg_layout)
    FrameLayout dialBgLayout;
    @BindView(R2.id.dial_content)
    ImageView dialContent;
    @BindView(R2.id.battery_progress)
    ProgressBar electricityProgress;
    @BindView(R2.id.battery)
    TextView electricityProgressText;
    @BindView(R2.id.storage_progress)
    ProgressBar storageProgress;
    @BindView(R2.id.storage)
    TextView storageProgressText;
    @BindView(R2.id.less_elect_text)
    TextView lessElectText;
    @BindView(R2.id.danwei)
    TextView danwei;
    @BindView(R2.id.binding)
    TextView binding;
    @BindView(R2.id.binding_anim)
    LottieAnimationView bindingAnim;
    @BindView(R2.id.all_dial)
    TextView allDial;
    @BindView(R2.id.notity_status)
    TextView notityStatus;
    @BindView(R2.id.fall_detection_status)
    TextView fallDetectionStatus;
    @BindView(R2.id.unbind)
    TextView unbind;
    @BindView(R2.id.connected_layout)
    RelativeLayout connectedLayout;
    @BindView(R2.id.binding_status)
    LinearLayout bindingStatus;
    @BindView(R2.id.manage_pendant)
    LinearLayout managePendant;
    @BindView(R2.id.dial_shop)
    LinearLayout dialShop;
    @BindView(R2.id.sports)
    LinearLayout sports;
    @BindView(R2.id.health)
    LinearLayout health;
    @BindView(R2.id.fall_detection)
    LinearLayout fallDetection;
    @BindView(R2.id.unbind_info)
    TextView unbindInfo;
    @BindView(R2.id.unbind_layout)
    LinearLayout unbindLayout;
    @BindView(R2.id.reconnect_bluetooth)
    TextView reconnectBluetooth;
    @BindView(R2.id.bluetooth_info_viewgroup)
    LinearLayout bluetoothInfoViewGroup;
    @BindView(R2.id.menu_layout)
    LinearLayout menuLayout;
    @BindView(R2.id.notify)
    LinearLayout notify;
    @BindView(R2.id.alarm_clock)
    LinearLayout alarmClock;
    @BindView(R2.id.music)
    LinearLayout music;
    @BindView(R2.id.weather_sync)
    LinearLayout weatherSync;
    @BindView(R2.id.access_card)
    LinearLayout accessCard;
    @BindView(R2.id.bus_card)
    LinearLayout busCard;
    @BindView(R2.id.show)
    LinearLayout show;
    @BindView(R2.id.password)
    LinearLayout password;
    @BindView(R2.id.find_phone)
    LinearLayout findPhone;
    @BindView(R2.id.update_watch)
    LinearLayout updateWatch;
    /**
     * The small marker on the update entry; otaVersionEvent shows it whenever OTAHelper reports a
     * version and hides it otherwise.
     */
    @BindView(R2.id.iv_update_point)
    View iv_update_point;
    @BindView(R2.id.about_me)
    LinearLayout aboutMe;
    @BindView(R2.id.help)
    LinearLayout help;
    @BindView(R2.id.log_watch)
    LinearLayout logWatch;
    /**
     * The measured height of this header sets the thresholds for the title-bar fade, and its
     * centerX and centerY are handed to DialManagerActivity as the starting point of the
     * transition.
     */
    @BindView(R2.id.background)
    WatchHeadRoundView headBackground;
    @BindView(R2.id.vh_RecyclerView)
    RecyclerView mVHRecyclerView;
    @BindView(R2.id.view_pupet)
    View viewPupet;

    @BindView(R2.id.my_schedule)
    LinearLayout mySchedule;

    /**
     * The four views below are inflated apart from the layout and stay detached until
     * addBluetoothView puts them into bluetoothInfoViewGroup.
     */
    private LottieAnimationView restoringAnim;
    private View bluetoothDisableView;
    private View restoreDataView;
    private View restoringDataView;
    /**
     * Null until showOtaWarning first needs it. After that the same instance is reused, and
     * whether it has a parent tells the code if the OTA banner is on screen.
     */
    private View otaWarnView;

    private CenterLayoutManager layoutManager;
    /**
     * Built in prepareLogic with the activity and its handler; onResume uses it to request storage
     * info on every resume.
     */
    DialMainLogic logic;
    /**
     * Recomputed on each onResume from the system notification setting and the stored preference.
     */
    private boolean notifyEnabled;
    /**
     * Static, so every instance of this activity reads and writes the same device. It is replaced
     * by the intent extra, by a new intent or by the live device on reconnect, and onDestroy sets
     * it to null.
     */
    public static DeviceInfoBean currentDevice;
    /**
     * One dialog instance for the life of the activity. The click handler checks isAdded so a
     * second tap does not add it twice.
     */
    BluetoothInfoDialog bluetoothInfoDialog = new BluetoothInfoDialog();
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.titlebar_title)
    LinearLayout titlebarTitle;
    @BindView(R2.id.myDial)
    RelativeLayout myDial;

    @BindView(R2.id.my_schedule_switch)
    BbkMoveBoolButton scheduleSwitch;

    /**
     * Starts empty in initDialList and is filled by loadDialList; onResume calls
     * notifyDataSetChanged on it, so initDialList must have run first.
     */
    private HorizontalDialAdapter dialAdapter;
    @BindView(R2.id.scrollView)
    ScrollView scrollView;
    /**
     * The last vertical scroll offset. onStart replays it because onStop forces the title-bar
     * background fully opaque.
     */
    private int scrollY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial_main;
    }

    @Override
    public void init() {
        // The order of steps matters. Sizes and click listeners need the bound views, and the
        // banner views must exist before any call adds or removes them. The adapter must exist
        // before onResume refreshes it. otaVersionEvent is called directly with null to apply the
        // OTA state at startup; its body never reads the event.
        super.init();
        runOnUiThread(this::initStatusBar);
        adjustLayoutSizes();
        bindClickListeners();
        initBluetoothViews();
        // Forces the shared element fully opaque while its snapshot is taken, so the dial image
        // handed to the next screen is never captured faded.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
                sharedElement.setAlpha(1.0f);
                return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
            }
        });

        //设置提醒开关默认状态
        int scheduleSwitchCode = (int) SPUtil.get(MyScheduleModule.switchCacheKey(), 1);
        updateScheduleSwitch(scheduleSwitchCode);

        //手表管理主界面-手表日程提醒开关切换监听
        scheduleSwitch.setOnBBKCheckedChangeListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton bbkMoveBoolButton, boolean checked) {
                // Sends 1 or 0 to the watch, then reports the switch identifier and its new state
                // as a tracking event.
                MyScheduleModule.getInstance().sendScheduleSwitch(checked?1:0);
                //数据上报
                HashMap<String,String> map = new HashMap<>();
                map.put("sw_name", "1");
                map.put("sw_status", checked?"1":"0");
                TrackerUtil.onSingleEvent("A89|10027", map);
            }
        });

        initDialList();
        otaVersionEvent(null);
        initTracking();
    }

    private void initStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_323542)
                .init();
    }

    /**
     * Maps the stored code to the schedule entry: -1 hides it, 0 shows it switched off and 1 shows
     * it switched on. Any other code changes nothing, so the entry keeps its previous visibility
     * and switch state.
     */
    private void updateScheduleSwitch(int scheduleSwitchCode) {
        LogUtils.i("scheduleswitchcode","dialMainActivity: schedule switch code is " + scheduleSwitchCode);
        switch (scheduleSwitchCode){
            case -1:
                //日程入口隐藏
                mySchedule.setVisibility(View.GONE);
                break;
            case 0:
                //日程入口显示，开关关闭
                mySchedule.setVisibility(View.VISIBLE);
                scheduleSwitch.setChecked(false);
                break;
            case 1:
                //日程入口显示，开关打开
                mySchedule.setVisibility(View.VISIBLE);
                scheduleSwitch.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * True only when currentDevice is set and has both a non-empty MAC address and a non-empty
     * device id. It logs the device or its absence each time, which is why some click branches
     * call it only for the log line.
     */
    private boolean hasValidDevice() {
        if (currentDevice != null && !TextUtils.isEmpty(currentDevice.getMacAddress()) && !TextUtils.isEmpty(currentDevice.getDeviceId())) {
            LogUtils.i(TAG, "手表管理主页DeviceInfoBean：" + currentDevice.toString());
            return true;
        }
        LogUtils.e(TAG, "手表管理主页DeviceInfoBean：null");
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //申请读取存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // 进行权限请求
            PermissionsHelper.request(this, (result) -> {
                        requestPhonePermissions();
                    }
                    , Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            requestPhonePermissions();
        }
        // The extra can be missing, leaving currentDevice null. refreshDeviceInfo then skips the
        // automatic rebind but still redraws the views, and loadDialList returns at once.
        currentDevice = (DeviceInfoBean) getIntent().getSerializableExtra(DeviceInfoBean.DEVICE_INFO_KEY);
        refreshDeviceInfo();
        // Each time the dial business fires this callback, the dial list is reloaded. onDestroy
        // clears it so the callback does not outlive the screen.
        DialControlBusiness.getInstance().setCallback(new Runnable() {
            @Override
            public void run() {
                loadDialList();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replaces the shared device with the one in the new intent, or with null if the extra
            // is absent, then refreshes the same way onCreate does.
            currentDevice = (DeviceInfoBean) intent.getSerializableExtra(DeviceInfoBean.DEVICE_INFO_KEY);
            refreshDeviceInfo();
        }
    }

    private void initBluetoothViews() {
        // Inflated with no parent, so each banner gets its layout params only when addView
        // attaches it to the LinearLayout container. The MarginLayoutParams cast in
        // addBluetoothView relies on that.
        bluetoothDisableView = LayoutInflater.from(this).inflate(R.layout.layout_bluetooth_disable, null);
        // Reached through a static method reference because opening Bluetooth needs no activity
        // state; the delete button closes the screen.
        bluetoothDisableView.findViewById(R.id.open_bluetooth).setOnClickListener(DialMainActivity::openBluetooth);
        bluetoothDisableView.findViewById(R.id.bluetooth_delete).setOnClickListener(this::onBluetoothDeleteClick);

        // The restore prompt offers two choices: restore, which swaps it for the progress banner,
        // or treat the watch as new, which only dismisses it.
        restoreDataView = LayoutInflater.from(this).inflate(R.layout.layout_restore_data, null);
        restoreDataView.findViewById(R.id.restore).setOnClickListener(this::onRestoreClick);
        restoreDataView.findViewById(R.id.newwatch).setOnClickListener(this::onNewWatchClick);

        // restoringAnim is kept so that addBluetoothView, removeBluetoothView, onPause and
        // onResume can start and stop it with this banner.
        restoringDataView = LayoutInflater.from(this).inflate(R.layout.layout_restoring_data, null);
        restoringAnim = restoringDataView.findViewById(R.id.animation_view);
        restoringDataView.findViewById(R.id.restore_cancel).setOnClickListener(this::onRestoreCancelClick);
    }

    private static void openBluetooth(View view) {
        //打开蓝牙
        OnlineDeviceManager.openBluetooth();
    }

    private void onBluetoothDeleteClick(View view) {
        finish();
    }

    /**
     * Swaps the restore prompt for the in-progress banner and disables the menu while data is
     * restored; onRestoreConfirmClick undoes both.
     */
    private void onRestoreClick(View view) {
        removeBluetoothView(restoreDataView);
        updateMenuStatus(false);
        addBluetoothView(restoringDataView);
    }

    private void onNewWatchClick(View view) {
        removeBluetoothView(restoreDataView);
    }

    /**
     * Asks for confirmation before cancelling. Only the confirm button has an action, and the
     * other button just closes the dialog.
     */
    private void onRestoreCancelClick(View view) {
        DialogManager.getSimpleDialog(this,
                getResources().getString(R.string.cancel_the_restore_data), null,
                getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_sure), this::onRestoreConfirmClick, null).show();
    }

    /**
     * Runs when the user confirms cancelling: it drops the progress banner, which also stops its
     * animation, and re-enables the menu.
     */
    private void onRestoreConfirmClick(View view) {
        removeBluetoothView(restoringDataView);
        updateMenuStatus(true);
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // logic must be set before onResume, which calls getStorageRequest on it without a null
        // check.
        logic = new DialMainLogic(this, mHandler);
    }

    /**
     * All sizes are derived from the screen width. For a 1080 px wide screen, the dial frame is
     * (int)(1080*0.55)=594 wide and (int)(594*1.222)=725 tall, and the dial image is
     * (int)(594*0.586)=348 square. The header is 1080*0.831≈897 px plus 10 dp tall.
     */
    private void adjustLayoutSizes() {
        ViewGroup.LayoutParams layoutParams = dialBgLayout.getLayoutParams();
        layoutParams.width = (int) (DensityUtils.getScreenWidth() * 0.55f);
        layoutParams.height = (int) (layoutParams.width * 1.222f);
        dialBgLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = dialContent.getLayoutParams();
        layoutParams1.height = layoutParams1.width = (int) (layoutParams.width * 0.586f);
        dialContent.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams params = headBackground.getLayoutParams();
        params.width = DensityUtils.getScreenWidth();
        params.height = (int) (DensityUtils.getScreenWidth() * 0.831 + DensityUtils.dp2px(10));
        headBackground.setLayoutParams(params);

        // The page starts with white icons on a transparent title bar over the header;
        // updateTitleBarAlpha changes this as the page scrolls.
        titlebarBack.setImageDrawable(getDrawable(R.drawable.lib_back_white));
        title.setTextColor(getResources().getColor(R.color.white));
        titlebarTitle.getBackground().setAlpha(0);

        // setOnScrollChangeListener is an API 23 View method. Each scroll stores the offset for
        // onStart and recomputes the title bar.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int oldX, int oldY) {
                scrollY = i1;
                updateTitleBarAlpha(i1);
            }
        });
    }

    /**
     * With header height H, an offset below 0.8H keeps white icons and sets the background alpha
     * to y/H*255. For H=900 and y=450 that gives 127, and at y=719 it gives 203. From 720 up to
     * 1349 the dark icons show on a fully opaque bar. At 1.5H and beyond nothing is changed, so
     * the bar keeps the state of the previous call. If H is still 0, neither branch matches for y
     * ≥ 0.
     */
    private void updateTitleBarAlpha(int y) {
        float alpha;
        if (y < headBackground.getMeasuredHeight() * 0.8) {
            titlebarBack.setImageDrawable(getDrawable(R.drawable.lib_back_white));
            title.setTextColor(getResources().getColor(R.color.white));
            alpha = (float) ((1.0 * y) / (headBackground.getMeasuredHeight()));
            titlebarTitle.getBackground().setAlpha((int) (alpha * 255));
        } else if (y < headBackground.getMeasuredHeight() * 1.5) {
            title.setTextColor(getResources().getColor(R.color.color_333333));
            titlebarBack.setImageDrawable(getDrawable(R.drawable.lib_back));
            titlebarTitle.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the system blocks this app's notifications, the stored flag is forced off so that it
        // agrees. Otherwise the stored flag decides, with on as the default.
        if (NotifyUtils.isHealthNotifyUserEnable(this)) {
            notifyEnabled = SPUtil.get("message_notify", true);
        } else {
            notifyEnabled = false;
            SPUtil.put("message_notify", false);
        }
        logic.getStorageRequest();
        notityStatus.setText(notifyEnabled ? getResources().getString(R.string.has_opened) : getResources().getString(R.string.has_closed));
        // Restarts the animations that onPause cancelled. The binding animation restarts only
        // while its container is visible, so a hidden spinner is never left running.
        if (restoringAnim != null && !restoringAnim.isAnimating()) {
            restoringAnim.playAnimation();
        }
        if (bindingStatus.getVisibility() == View.VISIBLE && !bindingAnim.isAnimating()) {
            bindingAnim.playAnimation();
        }
        // Redraws the dial list on every resume, for example after returning from a dial screen.
        dialAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (restoringAnim != null && restoringAnim.isAnimating()) {
            restoringAnim.cancelAnimation();
        }
        if (bindingAnim != null && bindingAnim.isAnimating()) {
            bindingAnim.cancelAnimation();
        }
    }

    /**
     * Replays the saved scroll offset to undo the opaque background that onStop left behind.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateTitleBarAlpha(scrollY);
    }

    @Override
    public void onStop() {
        super.onStop();
        titlebarTitle.getBackground().setAlpha(255);
    }

    /**
     * When connected: clears the Bluetooth-off banner, shows the live stats and the unbind button,
     * and refreshes storage. When disconnected: shows the unbound panel; with Bluetooth on it
     * restores the binding spinner from the stored connect flag, and with Bluetooth off it dims
     * the reconnect button and shows the Bluetooth-off banner. In both cases the menu is enabled
     * or disabled to match the connection.
     */
    private void updateConnectionViews() {
        if (OnlineDeviceManager.isConnected()) {
            removeBluetoothView(bluetoothDisableView);
            connectedLayout.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.GONE);
            unbind.setVisibility(View.VISIBLE);
            updateDeviceStorage();
        } else {
            unbind.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.VISIBLE);
            unbindInfo.setVisibility(View.VISIBLE);
            bindingStatus.setVisibility(View.GONE);
            if (OnlineDeviceManager.isBluetoothEnabled()) {
                removeBluetoothView(bluetoothDisableView);
                boolean connecting = SPUtil.get("com.vivo.health.device_connect_status", false);
                setBindingState(connecting);
            } else {
                reconnectBluetooth.animate().alpha(0.3f);
                reconnectBluetooth.setClickable(false);
                addBluetoothView(bluetoothDisableView);
            }
        }
        updateMenuStatus(OnlineDeviceManager.isConnected());

    }

    /**
     * Shows the stats only when the live device has the same id as currentDevice. Battery is
     * capped at 100. Free storage is shown as text split into a number (index 1) and a unit (index
     * 0). The bar percent is free*100.0/total; for 512 free of 2048 that is 25, and it is capped
     * at 100.
     */
    private void updateDeviceStorage() {
        DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
        if (currentDevice != null && deviceInfoBean != null && hasValidDevice() && deviceInfoBean.getDeviceId().equals(currentDevice.getDeviceId())) {
            electricityProgressText.setText(deviceInfoBean.battry + "");


            String[] size = Utils.calculaitonSize(deviceInfoBean.freeStorage);
            storageProgressText.setText(size[1]);
            danwei.setText(size[0]);
            electricityProgress.setProgress(deviceInfoBean.battry > 100 ? 100 : deviceInfoBean.battry);
            // With total 0 the double division gives Infinity, which casts to Integer.MAX_VALUE
            // and is capped to 100, or NaN when free is also 0, which casts to 0.
            int percent = (int) (deviceInfoBean.freeStorage * 100.0 / deviceInfoBean.totalStorage);
            storageProgress.setProgress(percent > 100 ? 100 : percent);
        } else {
            LogUtils.e(TAG, "updateStorage: deviceInfoBean is unvailable.");
        }
    }

    /**
     * otaWarnView弹出时上报事件
     *
     * @param toast_type
     */
    public static void otaShowTrackerReport(int toast_type) {
        // Reports that the OTA banner was shown. The map holds toast_type (1, 2 or 3 from
        // otaVersionEvent), plus the device basis fields when connected and the pending upgrade
        // version when OTAHelper has one.
        Map<String, String> clickMap = new HashMap();
        clickMap.put("toast_type",String.valueOf(toast_type));

        if (OnlineDeviceManager.isConnected()) {
            Map<String, String> info = OnlineDeviceManager.getBasisMap();
            clickMap.putAll(info);
        }
        if (OTAHelper.getInstance().getVersion() != null) {
            clickMap.put("upgrade_version", OTAHelper.getInstance().getVersion().version);
        }

        TrackerUtil.onTraceEvent("A89|123|1|130", clickMap);
    }

    /**
     * otaWarnView的按钮点击时上报
     *
     * @param btn_name
     */
    public static void otaClickTrackerReport(int btn_name) {
        // Same structure as otaShowTrackerReport, but records which banner button was tapped under
        // btn_name, and it is sent to a different event id.
        Map<String, String> clickMap = new HashMap();
        clickMap.put("btn_name",String.valueOf(btn_name));
        if (OnlineDeviceManager.isConnected()) {
            Map<String, String> info = OnlineDeviceManager.getBasisMap();
            clickMap.putAll(info);
        }
        if (OTAHelper.getInstance().getVersion() != null) {
            clickMap.put("upgrade_version", OTAHelper.getInstance().getVersion().version);
        }
        TrackerUtil.onTraceEvent("A89|123|2|10", clickMap);
    }

    /**
     * Does nothing while disconnected. Otherwise the banner appears only when DateDayUtils counts
     * at least one day since the time stored under ota_warn_close, which both banner buttons
     * write. The banner reuses the Bluetooth-off layout, so its text, button label and listeners
     * are set again each time, and addBluetoothView prevents a second copy.
     */
    private void showOtaWarning(int strId) {
        if(!OnlineDeviceManager.isConnected()){
            return;
        }
        long otaClose = SPUtil.get("ota_warn_close", 0L);
        boolean outOfDate = DateDayUtils.countDaysPastNow(otaClose) >= 1;
        if (outOfDate) {
            otaWarnView = otaWarnView == null ?
                    LayoutInflater.from(this).inflate(R.layout.layout_bluetooth_disable, null) : otaWarnView;
            addBluetoothView(otaWarnView);
            TextView info = otaWarnView.findViewById(R.id.bluetooth_info);
            info.setText(R.string.ota_version_find_new);
            TextView btn = otaWarnView.findViewById(R.id.open_bluetooth);
            btn.setText(strId);
            btn.setOnClickListener(this::onOtaWarnInstallClick);
            otaWarnView.findViewById(R.id.bluetooth_delete).setOnClickListener(this::onOtaWarnCloseClick);
        }
    }

    /**
     * Hides the banner and records the time, which holds it back under the day rule. Each pair of
     * status codes opens the OTA screen with click=true, or shows a toast when disconnected, and
     * reports button 1, 2 or 3. Any other status only hides the banner.
     */
    private void onOtaWarnInstallClick(View view) {
        removeBluetoothView(otaWarnView);
        SPUtil.put("ota_warn_close", System.currentTimeMillis());
        int status = OTAHelper.getInstance().getStatus().getErrorCode();
        switch (status) {
            case 1001:
            case 9990: {
                LogUtils.d("OTAModule", "DialMainActivity 重要提示区 点击下载");
                if (OnlineDeviceManager.isConnected()) {
                    ARouter.getInstance().build("/device/ota/OTAActivity").withBoolean("click", true).navigation();
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()));
                }
                otaClickTrackerReport(1);
            }
            break;
            case 9994:
            case 20000: {
                LogUtils.d("OTAModule", "DialMainActivity 重要提示区 点击发送");
                if (OnlineDeviceManager.isConnected()) {
                    ARouter.getInstance().build("/device/ota/OTAActivity").withBoolean("click", true).navigation();
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()));
                }
                otaClickTrackerReport(2);
            }
            break;
            case 20004:
            case 30000: {
                LogUtils.d("OTAModule", "DialMainActivity 重要提示区 点击安装");
                if (OnlineDeviceManager.isConnected()) {
                    ARouter.getInstance().build("/device/ota/OTAActivity").withBoolean("click", true).navigation();
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()));
                }
                otaClickTrackerReport(3);
            }
            break;
        }
    }

    private void onOtaWarnCloseClick(View view) {
        removeBluetoothView(otaWarnView);
        SPUtil.put("ota_warn_close", System.currentTimeMillis());
    }

    /**
     * Runs on the main thread for each OTAEvent, and once from init. Each pair of status codes
     * shows the banner with its own button label. The show report is sent only if the banner is
     * attached afterwards, since showOtaWarning may return early. The five codes in the last group
     * remove the banner, and any other status leaves it as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otaVersionEvent(OTAEvent event) {
        if (OTAHelper.getInstance().getVersion() != null) {
            iv_update_point.setVisibility(View.VISIBLE);
        } else {
            iv_update_point.setVisibility(View.GONE);
        }
        int status = OTAHelper.getInstance().getStatus().getErrorCode();
        switch (status) {
            case 1001:
            case 9990: {
                showOtaWarning(R.string.ota_download_and_install);
                if (otaWarnView != null && otaWarnView.getParent() != null) {
                    otaShowTrackerReport(1);
                }
            }
            break;
            case 9994:
            case 20000: {
                showOtaWarning(R.string.ota_send_and_install);
                if (otaWarnView != null && otaWarnView.getParent() != null) {
                    otaShowTrackerReport(2);
                }
            }
            break;
            case 20004:
            case 30000: {
                showOtaWarning(R.string.ota_install_now);
                if (otaWarnView != null && otaWarnView.getParent() != null) {
                    otaShowTrackerReport(3);
                }
            }
            break;
            case 1002:
            case 9992:
            case 20002:
            case 30002:
            case 30004: {
                removeBluetoothView(otaWarnView);
            }
            break;
        }
    }

    /**
     * The horizontal picker uses CenterLayoutManager for smooth scrolls that center a dial. Nested
     * scrolling is turned off because the list sits inside the page ScrollView. It starts empty,
     * and loadDialList fills it later.
     */
    private void initDialList() {
        layoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mVHRecyclerView.setLayoutManager(layoutManager);
        mVHRecyclerView.setHasFixedSize(true);
        mVHRecyclerView.setNestedScrollingEnabled(false);
        dialAdapter = new HorizontalDialAdapter(new ArrayList<DialInfo>(), this);
        mVHRecyclerView.setAdapter(dialAdapter);
        dialAdapter.setOnLabelClickListener(new HorizontalDialAdapter.OnLabelClickListener() {
            @Override
            public void onClick(DialInfo bean, int position) {
                // Taps are ignored while disconnected or when Utils.isFastClick reports a repeat
                // within its 300 window.
                if (!OnlineDeviceManager.isConnected() || Utils.isFastClick(300)) {
                    return;
                }
                // The dial is centered and its icon shown at once, before the watch answers. Only
                // this UI step is skipped when the activity is destroyed; the update request below
                // is still sent.
                if (!isDestroyed()) {
                    mVHRecyclerView.scrollToPosition(position);
                    layoutManager.smoothScrollToPosition(mVHRecyclerView, new RecyclerView.State(), position);
                    Log.i(TAG, "onClick: bean.iconUrl=" + bean.iconUrl);
                    Glide.with(DialMainActivity.this).load(bean.iconUrl).transform(new GlideCircleTransform(DialMainActivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(dialContent);
                }

                // Tells the watch to switch to the chosen dial. Success and failure are only
                // logged, so the icon shown above is not reverted when the call fails.
                DialControlBusiness.getInstance().updateCurrentDial(OnlineDeviceManager.getDeviceId(),bean.dialId).subscribeWith(new ResourceSingleObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((DialBusinessComResp) o);
                    }

                    void handleResponse(DialBusinessComResp dialBusinessComResp) {
                        LogUtils.d("updateCurrentDial", "onSuccess:" + dialBusinessComResp.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("updateCurrentDial", "onError:" + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Returns at once while disconnected or without a device. Otherwise it fetches the dial list
     * for currentDevice's id and hands the result to the adapter.
     */
    private void loadDialList() {
        if (!OnlineDeviceManager.isConnected() || currentDevice == null) {
            return;
        }
        DialControlBusiness.getInstance().getDialList(currentDevice.getDeviceId()).subscribeWith(new ResourceSingleObserver() {
            @Override
            public void onSuccess(Object o) {
                handleDialList((List<DialInfo>) o);
            }

            void handleDialList(List<DialInfo> dialList) {
                // A null or empty result leaves the adapter unchanged, so the previous dials stay
                // on screen.
                if (!Utils.isEmpty(dialList)) {
                    dialAdapter.refresh(dialList);
                    // Only the first dial marked inUsing is centered and shown in the dial image;
                    // the break ends the scan there.
                    for (int i = 0; i < dialList.size(); i++) {
                        DialInfo bean = dialList.get(i);
                        LogUtils.i(TAG, "onSuccess: dial info inUsing=" + bean.inUsing);
                        if (bean != null && bean.inUsing && !isDestroyed()) {
                            LogUtils.i(TAG, "onSuccess: in using dial info iconUrl=" + bean.iconUrl);
                            mVHRecyclerView.scrollToPosition(i);
                            layoutManager.smoothScrollToPosition(mVHRecyclerView, new RecyclerView.State(), i);
                            Glide.with(DialMainActivity.this).load(bean.iconUrl).transform(new GlideCircleTransform(DialMainActivity.this)).diskCacheStrategy(DiskCacheStrategy.ALL).into(dialContent);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("getDialList", "onError:" + e.getMessage());
            }
        });
    }

    /**
     * Dispatches on the event type string. The payload types are fixed per type: boolean for
     * connection status and int for the switch code and the connect status.
     */
    @Override
    public void onReceiveCommonEvent(CommonEvent event) {
        switch (event.getType()) {
            case "com.vivo.health.bluetooth_status":
                updateConnectionViews();
                break;
            case "com.vivo.health.bluetooth.connection_status":
                LogUtils.d("onReceiveCommonEvent", "连接状态=" + event.getObject());
                // On connect, the live device info becomes currentDevice and the full refresh
                // runs. On failure, the exposure is tracked, a toast is shown, the OTA banner is
                // removed and only the connection views are redrawn.
                boolean connected = (boolean) event.getObject();
                if (connected) {
                    Log.d(TAG, "onReceiveCommonEvent: currentDeviceInfo=" + currentDevice + ";\n getDeviceInfoToString=" + OnlineDeviceManager.getDeviceInfoToString());
                    currentDevice = OnlineDeviceManager.getDeviceInfo();
                    refreshDeviceInfo();
                } else {
                    //连接失败
                    PageTrackUtils.handleExposure(112, 1, 130, null);
                    showToast(getString(R.string.connected_error));
                    //去掉顶部弹框
                    if (otaWarnView != null) {
                        removeBluetoothView(otaWarnView);
                    }
                    updateConnectionViews();
                }
                // Whatever the outcome, the binding animation stops once a connection result
                // arrives.
                if (bindingAnim != null && bindingAnim.isAnimating()) {
                    bindingAnim.cancelAnimation();
                }
                break;
            case "com.vivo.health.update_storage":
                updateDeviceStorage();
                break;
            case "com.vivo.health.update_switchcode":
                //更新手表主页日程提醒开关状态
                updateScheduleSwitch((int)event.getObject());
                break;
            // Status 100 turns the binding spinner on and 103 turns it off; any other value leaves
            // it as it is.
            case "com.vivo.health.device_connect_status":
                int status = (int) event.getObject();
                if (status == 100) {
                    setBindingState(true);
                } else if (status == 103) {
                    setBindingState(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts an automatic rebind only for a valid device when Bluetooth is on and no watch is
     * connected. The views and the dial list are refreshed every time.
     */
    private void refreshDeviceInfo() {
        if (currentDevice != null && hasValidDevice()) {
            if (OnlineDeviceManager.isBluetoothEnabled() && !OnlineDeviceManager.isConnected()) {
                LogUtils.d(TAG, "updateDeviceView: automatic to rebind device");
                setBindingState(true);
                WatchBindManager.getInstance().rebind(currentDevice.getMacAddress());
            }
        }

        updateConnectionViews();
        loadDialList();
    }

    /**
     * Stops the restore animation before its banner is detached. Removing a view that is not a
     * child of the container changes nothing.
     */
    private void removeBluetoothView(View bluetoothView) {
        if (bluetoothView == restoringDataView && restoringAnim != null) {
            if (restoringAnim.isAnimating()) {
                restoringAnim.cancelAnimation();
            }
        }
        bluetoothInfoViewGroup.removeView(bluetoothView);
    }

    /**
     * A banner already in the container is never added twice. New banners go at the end. After
     * adding, every child except the last gets a 10 dp bottom margin; with three banners the first
     * two get one. Margins are set only here and never reset when a banner is removed.
     */
    private void addBluetoothView(View bluetoothView) {
        if (bluetoothInfoViewGroup.getChildCount() > 0) {
            for (int i = 0; i < bluetoothInfoViewGroup.getChildCount(); i++) {
                if (bluetoothView == bluetoothInfoViewGroup.getChildAt(i)) {
                    return;
                }
            }
        }
        if (bluetoothView == restoringDataView && restoringAnim != null) {
            if (!restoringAnim.isAnimating()) {
                restoringAnim.playAnimation();
            }
        }
        bluetoothInfoViewGroup.addView(bluetoothView, bluetoothInfoViewGroup.getChildCount());
        if (bluetoothInfoViewGroup.getChildCount() > 1) {
            for (int i = 0; i < bluetoothInfoViewGroup.getChildCount(); i++) {
                View childAt = bluetoothInfoViewGroup.getChildAt(i);
                if (childAt != null && i < bluetoothInfoViewGroup.getChildCount() - 1) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childAt.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(10));
                    childAt.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Registered only when the user confirms unbinding, and removed in onDestroy before it is set
     * to null.
     */
    WatchBindManager.IUnbindCallback unbindCallback = this::onUnbindResult;

    /**
     * Result 0 returns RESULT_OK to the caller and closes the screen; any other value keeps the
     * screen open and shows an error toast. The loading dialog is dismissed in both cases.
     */
    private void onUnbindResult(int result) {
        dismissDialog();
        if (result == 0) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showToast(getString(R.string.unbind_error));
        }
    }

    /**
     * While binding, the spinner replaces the unbind info text, and the reconnect button is dimmed
     * to 0.3 and made unclickable so a second rebind cannot be started. The animation runs only
     * while binding.
     */
    private void setBindingState(boolean isBinding) {
        bindingStatus.setVisibility(isBinding ? View.VISIBLE : View.GONE);
        unbindInfo.setVisibility(!isBinding ? View.VISIBLE : View.GONE);
        reconnectBluetooth.animate().alpha(isBinding ? 0.3f : 1.0f);
        reconnectBluetooth.setClickable(!isBinding);
        if (isBinding) {
            if (bindingStatus.getVisibility() == View.VISIBLE && !bindingAnim.isAnimating()) {
                bindingAnim.playAnimation();
            }
        } else {
            if (bindingAnim != null && bindingAnim.isAnimating()) {
                bindingAnim.cancelAnimation();
            }
        }
    }

    /**
     * Gated entries are dimmed to 0.3 and made unclickable, so taps on them never reach onClick.
     * Help, the log entry, unbind and the title bar are outside this set and keep working. The
     * Bluetooth status text follows the same flag.
     */
    private void updateMenuStatus(boolean isEnable) {
        LogUtils.i(TAG, "updateMenuStatus: " + isEnable);
        allDial.animate().alpha(isEnable ? 1f : 0.3f);
        allDial.setClickable(isEnable);

        myDial.animate().alpha(isEnable ? 1f : 0.3f);
        myDial.setClickable(isEnable);

        dialShop.animate().alpha(isEnable ? 1f : 0.3f);
        dialShop.setClickable(isEnable);

        managePendant.animate().alpha(isEnable ? 1f : 0.3f);
        managePendant.setClickable(isEnable);

        sports.animate().alpha(isEnable ? 1f : 0.3f);
        sports.setClickable(isEnable);

        health.animate().alpha(isEnable ? 1f : 0.3f);
        health.setClickable(isEnable);

        fallDetection.animate().alpha(isEnable ? 1f : 0.3f);
        fallDetection.setClickable(isEnable);

        notify.animate().alpha(isEnable ? 1f : 0.3f);
        notify.setClickable(isEnable);

        alarmClock.animate().alpha(isEnable ? 1f : 0.3f);
        alarmClock.setClickable(isEnable);

        music.animate().alpha(isEnable ? 1f : 0.3f);
        music.setClickable(isEnable);

        weatherSync.animate().alpha(isEnable ? 1f : 0.3f);
        weatherSync.setClickable(isEnable);

        accessCard.animate().alpha(isEnable ? 1f : 0.3f);
        accessCard.setClickable(isEnable);

        busCard.animate().alpha(isEnable ? 1f : 0.3f);
        busCard.setClickable(isEnable);

        show.animate().alpha(isEnable ? 1f : 0.3f);
        show.setClickable(isEnable);

        password.animate().alpha(isEnable ? 1f : 0.3f);
        password.setClickable(isEnable);

        findPhone.animate().alpha(isEnable ? 1f : 0.3f);
        findPhone.setClickable(isEnable);

        updateWatch.animate().alpha(isEnable ? 1f : 0.3f);
        updateWatch.setClickable(isEnable);

        mySchedule.animate().alpha(isEnable ? 1f : 0.3f);
        mySchedule.setClickable(isEnable);

        aboutMe.animate().alpha(isEnable ? 1f : 0.3f);
        aboutMe.setClickable(isEnable);

        bluetoothStatus.setText(isEnable ? getResources().getString(R.string.has_connected) : getResources().getString(R.string.disconnected));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is shared by the dial manager and the dial shop. A RESULT_OK from
        // either one reloads the dial list.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                //重新加载表盘列表
                loadDialList();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each step logs only the first grant result, then moves on to the next group whether or
        // not it was granted. The contacts step ends the chain.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_PHONE:
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                LogUtils.i(TAG, "MY_PERMISSIONS_REQUEST_PHONE : " + granted);
                requestCallLogPermissions();
                break;
            case MY_PERMISSIONS_REQUEST_CALL:
                // If request is cancelled, the result arrays are empty.
                boolean result = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                LogUtils.i(TAG, "MY_PERMISSIONS_REQUEST_CALL : " + result);
                requestContactsPermission();
                break;
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // If request is cancelled, the result arrays are empty.
                boolean canReadContacts = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                LogUtils.i(TAG, "MY_PERMISSIONS_REQUEST_READ_CONTACTS : " + canReadContacts);
                break;
        }
    }

    /**
     * Asks for the phone group, or skips straight to the call-log step when its check permission
     * is already held.
     */
    private void requestPhonePermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS)
                != PackageManager.PERMISSION_GRANTED) {
            // 进行权限请求
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS_PHONE,
                    MY_PERMISSIONS_REQUEST_PHONE);
        } else {
            requestCallLogPermissions();
        }
    }

    /**
     * Same pattern as the phone step, with PROCESS_OUTGOING_CALLS as the check; when it is held
     * the chain moves on to contacts.
     */
    private void requestCallLogPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.PROCESS_OUTGOING_CALLS)
                != PackageManager.PERMISSION_GRANTED) {
            // 进行权限请求
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS_CALL,
                    MY_PERMISSIONS_REQUEST_CALL);
        } else {
            requestContactsPermission();
        }
    }

    /**
     * Last step of the chain. Nothing follows it, whether or not the request is shown.
     */
    private void requestContactsPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // 进行权限请求
            ActivityCompat.requestPermissions(this,
                    PERMISSIONS_CONTACT,
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    /**
     * Undoes what registration code set up: the dial callback, the unbind callback and any pending
     * permission request. It also stops a bind that never completed. Clearing the static device
     * affects any other instance that shares it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DialControlBusiness.getInstance().clearCallback();
        WatchBindManager.getInstance().removeUnbindCallback(unbindCallback);
        WatchBindManager.getInstance().stopBindIfNotBinded();
        PermissionsHelper.dispose();
        MemoryLeakUtil.fixInputMethodMemoryLeak(this);
        unbindCallback = null;
        currentDevice = null;
    }

    @Override
    public boolean isDefaultTitleBarEnable() {
        return false;
    }

    /**
     * Page id passed to the tracking framework and to the click-info provider in initTracking.
     */
    @Override
    public int pageId() {
        return 82;
    }

    /**
     * Only event type 1 gets base fields, with status "1" when connected and "0" otherwise. Every
     * other type returns null.
     */
    @Override
    public Map<String, String> onTrackGetBase(int eventType) {
        Map<String, String> params = null;
        if(eventType == 1) {
            params = new HashMap<>();
            params.put("status", OnlineDeviceManager.isConnected()? "1" : "0");
        }
        return params;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int eventType) {
        return null;
    }

    /**
     * Each listed view is tracked under event 2 with a button id from 1 to 21; the log entry and
     * the back button are not tracked. For event 2 the provider turns the button id into a
     * btn_name map, and for any other event it returns null.
     */
    private void initTracking() {
        final PageClickWrapper pageClickWrapper = EventTrackFactory.produceClickWrapper();
        pageClickWrapper.trackView(this.reconnectBluetooth, 2, 1);
        pageClickWrapper.trackView(this.unbindInfo, 2, 2);
        pageClickWrapper.trackView(this.allDial, 2, 3);
        pageClickWrapper.trackView(this.dialShop, 2, 4);
        pageClickWrapper.trackView(this.managePendant, 2, 5);
        pageClickWrapper.trackView(this.sports, 2, 6);
        pageClickWrapper.trackView(this.health, 2, 7);
        pageClickWrapper.trackView(this.fallDetection, 2, 8);
        pageClickWrapper.trackView(this.notify, 2, 9);
        pageClickWrapper.trackView(this.alarmClock, 2, 10);
        pageClickWrapper.trackView(this.music, 2, 11);
        pageClickWrapper.trackView(this.weatherSync, 2, 12);
        pageClickWrapper.trackView(this.accessCard, 2, 13);
        pageClickWrapper.trackView(this.busCard, 2, 14);
        pageClickWrapper.trackView(this.show, 2, 15);
        pageClickWrapper.trackView(this.password, 2, 16);
        pageClickWrapper.trackView(this.findPhone, 2, 17);
        pageClickWrapper.trackView(this.updateWatch, 2, 18);
        pageClickWrapper.trackView(this.aboutMe, 2, 19);
        pageClickWrapper.trackView(this.help, 2, 20);
        pageClickWrapper.trackView(this.unbind, 2, 21);
        pageClickWrapper.setClickInfoProvider(this.pageId(), new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo(int eventId, int btnId) {
                Map<String, String> clickMap = null;
                switch(eventId) {
                    case 2: {
                        clickMap = new HashMap<>();
                        clickMap.put("btn_name", String.valueOf(btnId));
                    }
                    break;
                }
                if (clickMap != null) {
                    LogUtils.i(TAG, "onClickGetBase: clickMap=" + clickMap.toString());
                }

                return clickMap;
            }
        });
    }

    /**
     * Every entry, including those that updateMenuStatus can disable, is routed to the single
     * onClick dispatcher below.
     */
    private void bindClickListeners() {
        titlebarBack.setOnClickListener(this);
        allDial.setOnClickListener(this);
        dialShop.setOnClickListener(this);
        reconnectBluetooth.setOnClickListener(this);
        managePendant.setOnClickListener(this);
        sports.setOnClickListener(this);
        health.setOnClickListener(this);
        fallDetection.setOnClickListener(this);
        unbindInfo.setOnClickListener(this);
        notify.setOnClickListener(this);
        alarmClock.setOnClickListener(this);
        music.setOnClickListener(this);
        weatherSync.setOnClickListener(this);
        accessCard.setOnClickListener(this);
        busCard.setOnClickListener(this);
        show.setOnClickListener(this);
        password.setOnClickListener(this);
        findPhone.setOnClickListener(this);
        updateWatch.setOnClickListener(this);
        aboutMe.setOnClickListener(this);
        help.setOnClickListener(this);
        unbind.setOnClickListener(this);
        logWatch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        LogUtils.i(TAG, "你点击了" + i);
        // Branches on the view id. Most entries only route to another screen, and the access card,
        // bus card, update and about entries pass currentDevice along, which may be null.
        if (i == R.id.titlebar_back) {
            finish();
        }else if (i == R.id.all_dial) {
            // Opened for a result with code 101 and a scene transition that shares the dial frame
            // as "dial_icon". The header center is passed so the next screen can start its
            // transition from there.
            Intent intent = new Intent(this, DialManagerActivity.class);
            intent.putExtra("cx", headBackground.centerX);
            intent.putExtra("cy", headBackground.centerY);
            startActivityForResult(intent, 101, ActivityOptionsCompat.makeSceneTransitionAnimation(this, Pair.create(dialBgLayout, "dial_icon")).toBundle());
        }else if (i == R.id.dial_shop) {
            ARouter.getInstance().build("/devices/watch/dial/shop").navigation(this, 101);
        } else if (i == R.id.reconnect_bluetooth) {
            // A rebind is started only for a device with MAC address and id and only while
            // Bluetooth is on; otherwise the tap does nothing.
            boolean validDevice = hasValidDevice();
            boolean isBluetoothOpen = OnlineDeviceManager.isBluetoothEnabled();
            //&& 还要判断手机蓝牙打开
            if (validDevice && isBluetoothOpen) {
                setBindingState(true);
                WatchBindManager.getInstance().rebind(currentDevice.getMacAddress());
            }
        }else if (i == R.id.manage_pendant) {
            ARouter.getInstance().build("/device/widget").navigation();
        }else if (i == R.id.sports) {
            ARouter.getInstance().build("/devices/sport").navigation();
        }else if (i == R.id.health) {
            ARouter.getInstance().build("/devices/health").navigation();
        }else if (i == R.id.fall_detection) {
            ARouter.getInstance().build("/devices/fall/notice").navigation();
        }else if (i == R.id.unbind_info) {
            if (!bluetoothInfoDialog.isAdded()) {
                bluetoothInfoDialog.show(getSupportFragmentManager(), "bluetooth");
            }
        }else if (i == R.id.notify) {
            ARouter.getInstance().build("/notify/setting").navigation();
        }else if (i == R.id.alarm_clock) {
            ARouter.getInstance().build("/device/alarm/AlarmListActivity").navigation();
        }else if (i == R.id.music) {
            ARouter.getInstance().build("/music/MusicManagerActivity").navigation();
        }else if (i == R.id.weather_sync) {
            ARouter.getInstance().build("/weather/setting").navigation();
        }else if (i == R.id.access_card) {
            // 仅记录当前设备信息日志
            hasValidDevice();
            ARouter.getInstance().build("/nfcmifare/MifareGuidanceActivity").withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, currentDevice).navigation(this);
        }else if (i == R.id.bus_card) {
            // 仅记录当前设备信息日志
            hasValidDevice();
            ARouter.getInstance().build("/nfcbus/guidanceactivity").withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, currentDevice).navigation(this);
        }else if (i == R.id.show) {
            ARouter.getInstance().build("/device/display").navigation();
        }else if (i == R.id.password) {
            ARouter.getInstance().build("/device/pwd/setting").navigation();
        }else if (i == R.id.find_phone) {
            ARouter.getInstance().build("/devices/watch/find").navigation();
        }else if (i == R.id.update_watch) {
            // 仅记录当前设备信息日志
            hasValidDevice();
            ARouter.getInstance().build("/device/ota/OTAActivity").withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, currentDevice).navigation();
        }
        else if (i == R.id.about_me) {
            // 仅记录当前设备信息日志
            hasValidDevice();
            ARouter.getInstance().build("/device/about/AboutWatchActivity").withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, currentDevice).navigation();
        }else if (i == R.id.help) {
            //跳转帮助对话页面
            ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), Constant.H5.helpUrl);
        }else if (i == R.id.log_watch) {
            ARouter.getInstance().build("/device/watch/logwatch/LogWatchActivity").navigation();
        }else if (i == R.id.unbind) {
            // Unbinding asks for confirmation first. Confirm tracks button 2, shows a loading
            // dialog, starts the network unbind for the live device and registers unbindCallback
            // to handle the result. Cancel only tracks button 1.
            PageTrackUtils.handleExposure(115, 1, 130, null);
            DialogManager.getSimpleDialog(this, getResources().getString(R.string.unbind), getResources().getString(R.string.unbind_the_device),
                    getResources().getString(R.string.common_cancel), getResources().getString(R.string.unbind),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("btn_name", "2");
                            PageTrackUtils.handleExposure(115, 2, 10, maps);
                            showLoadingDialog();
                            WatchBindManager.getInstance().unbindDeviceNet(OnlineDeviceManager.getDeviceId(), OnlineDeviceManager.getDeviceMac());
                            WatchBindManager.getInstance().addUnbindCallback(unbindCallback);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> maps = new HashMap<>();
                            maps.put("btn_name", "1");
                            PageTrackUtils.handleExposure(115, 2, 10, maps);
                        }
                    }).show();
        }
    }
}
