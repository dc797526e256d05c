/*
 * Hosts a debug screen whose controls change test settings. Several switches write booleans
 * through SPUtil, and the location switch writes a flag to MemoryDataCenter. Buttons open debug
 * pages through ARouter or explicit intents, toggle file-transfer logging, start a Bluetooth
 * notification service, post a sample ranking notification followed by a share sheet, and switch
 * the server. onCreate binds the ButterKnife fields before initViews reads them, then
 * initListeners wires the remaining buttons. A radio group picks the index used by the three H5
 * page methods. On each pause, the typed longitude, latitude and step values go to
 * MemoryDataCenter and LocationClient is refreshed, but only while the location switch is on.
 */
package com.vivo.health.example;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.constant.NetUrlConstants;
import com.vivo.framework.location.LocationClient;
import com.vivo.framework.notification.NotificationChannelManager;
import com.vivo.framework.notification.NotificationHelper;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryDataCenter;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.R;
import com.vivo.health.devices.watch.audio.AudioSDKHelper;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.debug.NotificationUtils;
import com.vivo.health.devices.watch.myschedule.MyScheduleModule;
import com.vivo.health.example.util.BaseUrlSwitcherUtil;
import com.vivo.health.example.util.BtNotificationService;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.browser.IBrowserService;
import com.vivo.health.lib.router.share.IModuleShare;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.rank.SportRankingActivity;
import com.vivo.health.sport.widget.SwitcherItemTwoLineContents;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.Arrays;

public class TestActivity extends BaseActivity {

    /**
     * Log tag used by the share callbacks in shareTestContent.
     */
    private static final String TAG = TestActivity.class.getSimpleName();

    /**
     * 进入分享界面
     */
    private Button showShareButton;
    /**
     * 切换服务器
     */
    private Button switchServerButton;
    /**
     * ota
     */
    private Button otaButton;
    private TextView currentServerText;
    private SwitcherItemTwoLineContents locationSwitcher;
    private ConstraintLayout lngLatContainer;
    private EditText lngInput;
    private EditText latInput;
    private EditText stepInput;
    private Button guideButton;
    private Button sportDebugButton;
    /**
     * Starts false and is held only by this instance, never loaded from storage, so the first
     * press of the file-transfer log button turns logging on.
     */
    private boolean fileLogEnabled;
    /**
     * 日志开关
     */
    private BbkMoveBoolButton audioLogSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_activity_test);
        // Must run after setContentView so the three @BindView switches resolve, and before
        // initViews, which calls setChecked on them; binding throws if the layout lacks any of
        // those ids.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * Returns the same layout that onCreate already sets itself with setContentView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.health_activity_test;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location is saved before steps; both do nothing while the location switch is off, and
        // each refreshes LocationClient on its own.
        saveLocationTest();
        saveStepTest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        setTitle("测试页面");
        showShareButton = findViewById(R.id.btn_show_share);
        switchServerButton = findViewById(R.id.btn_switch_server);
        currentServerText = findViewById(R.id.tv_current_server);
        // The label is built once, from the base URL at creation time.
        currentServerText.setText(buildServerUrlLabel());
        otaButton = findViewById(R.id.btn_ota);

        // 每日行程
        myScheduleSetting.setChecked(SPUtil.get("test_myschedule", false));
        // Each stored switch reads its saved value, false by default here, before its listener is
        // attached, so restoring the state cannot trigger one of these save callbacks.
        myScheduleSetting.setOnBBKCheckedChangeListener((bbkMoveBoolButton, b) -> saveMyScheduleSetting(bbkMoveBoolButton, b));

        // 快连
        boolean fastBind = SPUtil.get("fastbind_watch", true);
        // Unlike the other switches, quick binding counts as on when nothing has been saved yet.
        fastbindWatch.setChecked(fastBind);
        fastbindWatch.setOnBBKCheckedChangeListener((bbkMoveBoolButton, b) -> saveFastbindWatch(bbkMoveBoolButton, b));

        // 是否关闭音乐限制
        closeMusicLimit.setChecked(SPUtil.get("close_music_transfer_limit", false));
        closeMusicLimit.setOnBBKCheckedChangeListener((bbkMoveBoolButton, b) -> saveCloseMusicLimit(bbkMoveBoolButton, b));

        locationSwitcher = findViewById(R.id.item_location_switcher);
        lngLatContainer = findViewById(R.id.container_lng_lat);
        lngInput = findViewById(R.id.et_lng);
        latInput = findViewById(R.id.et_lat);
        stepInput = findViewById(R.id.et_step);
        // The switch and the coordinate fields both follow the same in-memory flag, so they agree
        // when the page opens; with no flag stored, the switch is off and the fields are hidden.
        locationSwitcher.setChecked(isLocationSwitchOn());
        lngLatContainer.setVisibility(isLocationSwitchOn() ? View.VISIBLE : View.GONE);
        guideButton = findViewById(R.id.btn_to_guide);
        sportDebugButton = findViewById(R.id.sport_debug);

        audioLogSwitch = findViewById(R.id.audio_log_switch);
        audioLogSwitch.setChecked(SPUtil.get("audio_log_switch", false));
        // Besides persisting its value, this switch sets AudioSDKHelper.logEnabled at once,
        // whereas the other switches only write their preference.
        audioLogSwitch.setOnBBKCheckedChangeListener((bbkMoveBoolButton, b) -> saveAudioLogSwitch(bbkMoveBoolButton, b));

        findViewById(R.id.btn_open_file_tranfer_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first and then applies it, so successive presses alternate on,
                // off, on.
                fileLogEnabled = !fileLogEnabled;
                if (fileLogEnabled) {
                    setFileLogEnabled(true);
                    Toast.makeText(TestActivity.this, "文件日志已打开", Toast.LENGTH_LONG).show();
                } else {
                    setFileLogEnabled(false);
                    Toast.makeText(TestActivity.this, "文件日志已关闭", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btn_bt_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If notifications are blocked, the user is sent to the notification check and the
                // service is not started; a later press after allowing them starts it.
                if (!NotificationUtils.areNotificationsEnabled(TestActivity.this)) {
                    NotificationUtils.checkNotificationSetting(TestActivity.this);
                    return;
                }
                // From Android 8.0 this path uses startForegroundService, which expects the
                // started service to call startForeground soon afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(TestActivity.this, BtNotificationService.class));
                } else {
                    startService(new Intent(TestActivity.this, BtNotificationService.class));
                }
            }
        });

        findViewById(R.id.get_log_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/device/watch/logwatch/LogWatchActivity").navigation();
            }
        });

        // Runs on every onCreate, before the flight-info button below can call fetchSchedule.
        MyScheduleModule.getInstance().onInit();

        Button updateFightInfoButton = findViewById(R.id.update_fight_info);
        updateFightInfoButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reads the stored flag, writes its inverse, and labels the button with the new
                // state: a stored false becomes true and the text reads enabled. The schedule is
                // then fetched.
                boolean isOpen = (boolean) SPUtil.get("unpdate_myshedule_info", false);
                SPUtil.put("unpdate_myshedule_info", !isOpen);
                updateFightInfoButton.setText(isOpen?"已关闭航班信息变更":"已开启航班信息变更");
                MyScheduleModule.getInstance().fetchSchedule();
            }
        });

        findViewById(R.id.btn_health_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestActivity.this, HealthDebugActivity.class));
            }
        });
        findViewById(R.id.disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestActivity.this, ConnDebugActivity.class));
            }
        });

        RadioGroup h5Group = findViewById(R.id.h5_group);
        h5Group.setOnCheckedChangeListener((group, checkedId) -> onH5GroupChecked(group, checkedId));
    }

    /**
     * The button argument is unused in all four save methods; only the new checked value is
     * written under each key.
     */
    private static void saveMyScheduleSetting(BbkMoveBoolButton bbkMoveBoolButton, boolean b) {
        SPUtil.put("test_myschedule", b);
    }

    private static void saveFastbindWatch(BbkMoveBoolButton bbkMoveBoolButton, boolean b) {
        SPUtil.put("fastbind_watch", b);
    }

    private static void saveCloseMusicLimit(BbkMoveBoolButton bbkMoveBoolButton, boolean b) {
        SPUtil.put("close_music_transfer_limit", b);
    }

    private static void saveAudioLogSwitch(BbkMoveBoolButton bbkMoveBoolButton, boolean b) {
        SPUtil.put("audio_log_switch", b);
        AudioSDKHelper.logEnabled = b;
    }

    @BindView(R.id.my_schedule_setting)
    BbkMoveBoolButton myScheduleSetting;
    @BindView(R.id.close_music_limit)
    BbkMoveBoolButton closeMusicLimit;
    @BindView(R.id.fastbind_watch)
    BbkMoveBoolButton fastbindWatch;

    // H5 地址下标：2 正式，1 预发布
    private int h5Index = 2;

    /**
     * Only the two known ids change the index; any other id keeps the previous value, so with no
     * choice made the pages open at index 2.
     */
    private void onH5GroupChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.h5_pre:
                h5Index = 1;
                break;
            case R.id.h5_official:
                h5Index = 2;
                break;
        }
    }

    /**
     * Each of the three page methods indexes its own URL array with h5Index and opens the result
     * through the browser service with the application context, so each array needs at least
     * h5Index + 1 entries.
     */
    public void userAgreement(View view) {
        ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), Constant.H5.agreementUrls[h5Index]);
    }

    public void userProtocol(View view) {
        ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), Constant.H5.privacyUrls[h5Index]);
    }

    public void userHelp(View view) {
        ARouter.getInstance().navigation(IBrowserService.class).openUrl(CommonInit.INSTANCE.getApplication(), Constant.H5.helpUrls[h5Index]);
    }

    /**
     * Sets the three FileTransferClientManager switches together: enabling passes true, 1, true
     * and disabling passes false, 6, false.
     */
    static void setFileLogEnabled(boolean fileLogEnabled) {
        if (fileLogEnabled) {
            FileTransferClientManager.setVscpDebugOpen(true);
            FileTransferClientManager.setFileLogOpen(1);
            FileTransferClientManager.setSocketLogOpen(true);
        } else {
            FileTransferClientManager.setVscpDebugOpen(false);
            FileTransferClientManager.setFileLogOpen(6);
            FileTransferClientManager.setSocketLogOpen(false);
        }
    }

    private void initListeners() {
        // The share button first posts the ranking notification; showSportRankNotification then
        // opens the share sheet itself.
        showShareButton.setOnClickListener(view -> showSportRankNotification(view));
        switchServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showServerChooser();
            }
        });
        otaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/device/ota/TestOTAActivity").navigation();
            }
        });

        // Only this listener writes the in-memory location flag; the onPause saves and the next
        // initViews read it back.
        locationSwitcher.setSwitcherStateUpdatedListener(new BbkMoveBoolButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(BbkMoveBoolButton button, boolean checked) {
                lngLatContainer.setVisibility(checked ? View.VISIBLE : View.GONE);
                MemoryDataCenter.getInstance().put("location_switch", checked);
            }
        });
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/main/guide").navigation();
            }
        });
        sportDebugButton.setOnClickListener(view -> openSportDebug(view));
    }

    /**
     * 显示排名通知
     */
    private void showSportRankNotification(View view) {
        // The percent is fixed at 50, so the title is the sport_rank_notify string formatted with
        // "50%".
        int percent = 50;
        String percentText = percent + "%";
        Context context = getBaseContext();
        String title = context.getString(R.string.sport_rank_notify, percentText);
        Intent intent = new Intent(context, SportRankingActivity.class);
        intent.putExtra("notification", "date_push_rank_list_summary");
        // NEW_TASK lets the ranking screen start from a PendingIntent outside an activity, and
        // CLEAR_TASK makes it the only activity in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // Built as the summary of the sporting group, with ensureSportingChannel supplying the
        // channel id for the builder.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getBaseContext(), NotificationChannelManager.getInstance().ensureSportingChannel())
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setGroup(NotificationHelper.sportingChannelId)
                .setGroupSummary(true)
                .setWhen(System.currentTimeMillis())
                .setContentText(getBaseContext().getString(R.string.sport_rank_notify_content))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // On API 26 and later the small icon is swapped and the launcher icon is passed as an
        // extra under a summary-icon key; below that, the launcher icon set above stays.
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder.setSmallIcon(R.drawable.ic_launcher_small);
            Bundle bundle = new Bundle();
            bundle.putInt("vivo.summaryIconRes", R.mipmap.ic_launcher);
            mBuilder.setExtras(bundle);
        }

        Notification notification = mBuilder.build();
        // Posted with id 1002, after which the share flow starts at once, so one press shows both.
        NotificationHelper.notify(1002, notification);

        shareTestContent();
    }

    private void openSportDebug(View view) {
        Intent intent = new Intent(this, SportDebugActivity.class);
        startActivity(intent);
    }

    /**
     * A missing entry counts as off; a stored value is cast to boolean, so any other type under
     * this key would throw ClassCastException.
     */
    private boolean isLocationSwitchOn() {
        if (MemoryDataCenter.getInstance().get("location_switch") != null) {
            return (boolean) MemoryDataCenter.getInstance().get("location_switch");
        }
        return false;
    }

    /**
     * 保存位置信息信息。当定位开关打开时起作用
     */
    private void saveLocationTest() {
        // Empty fields are skipped and keep any earlier value. A parse error is swallowed after
        // any earlier field was stored: lng "120.5" with lat "abc" stores 120.5 for test_lng and
        // leaves test_lat as it was.
        if (isLocationSwitchOn()) {
            try {
                if (!TextUtils.isEmpty(lngInput.getText().toString())) {
                    MemoryDataCenter.getInstance().put("test_lng",
                            Double.parseDouble(lngInput.getText().toString()));
                }
                if (!TextUtils.isEmpty(latInput.getText().toString())) {
                    MemoryDataCenter.getInstance().put("test_lat",
                            Double.parseDouble(latInput.getText().toString()));
                }
            } catch (Exception e) {
            }

            // The refresh runs whenever the switch is on, even when nothing was stored.
            LocationClient.getInstance().refresh();
        }
    }

    /**
     * 保存步数信息。当定位开关打开时起作用
     */
    private void saveStepTest() {
        if (isLocationSwitchOn()) {
            try {
                // Same rule for steps: "8000" stores the Integer 8000 under step, while "8k" or a
                // number beyond int range is dropped silently and the old value stays.
                if (!TextUtils.isEmpty(stepInput.getText().toString())) {
                    MemoryDataCenter.getInstance().put("step",
                            Integer.parseInt(stepInput.getText().toString()));
                }
            } catch (Exception e) {
            }

            LocationClient.getInstance().refresh();
        }
    }

    private void showServerChooser() {
        DialogManager.getChoiceDialog(this, "切换服务器",
                Arrays.asList(getResources().getStringArray(R.array.server_type)),
                switchServerButton.getText().toString(),
                new DialogManager.DialogItemSelectListener() {
                    @Override
                    public void itemChoice(int whichItem, String itemStr) {
                        // The choice is stored by its position in the server_type array, so that
                        // array's order decides which index BaseUrlSwitcherUtil receives.
                        BaseUrlSwitcherUtil.setBaseUrl(whichItem);
                        ToastUtil.showToast("切换" + itemStr + "成功，应用将在3秒后重启");
                        // The Handler posts to this thread's looper and ends the process with
                        // System.exit(0) 3000 ms later, matching the 3-second notice in the toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 3000);
                    }
                }).show();
    }

    private String buildServerUrlLabel() {
        // Only an exact match with the pre-release address is labeled as the test server; any
        // other base URL, even one differing only by its trailing slash, is labeled online.
        if (NetUrlConstants.baseUrl.equals("http://health-pre.example/")) {
            return "测试服：" + NetUrlConstants.baseUrl;
        } else {
            return "线上服：" + NetUrlConstants.baseUrl;
        }
    }

    public void onClick(View v) {

    }

    /**
     * Fills fixed sample text, an image address, a placeholder drawable and an extra, then opens
     * the share flow over this activity; the callback only logs each event with the platform's
     * enum ordinal.
     */
    private void shareTestContent(){
        ShareInfo info = new ShareInfo();
        info.title = "title";
        info.describe = "describe";
        info.imgUrl = "https://dss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=369927531,2982116070&fm=26&gp=0.jpg";
        info.defaultImageRes = R.drawable.share_moments;
        info.extra = "test111";
        info.url = "http://www.baidu.com";

        BusinessManager.getService(IModuleShare.class).share(this, info, new ShareCallback() {
            @Override
            public void onShareClicked(PlatformType platform) {
                LogUtils.d(TAG, "onShareClicked platform = " + platform.ordinal());
            }

            @Override
            public void onSucceed(PlatformType platform) {
                LogUtils.d(TAG, "onSucceed platform = " + platform.ordinal());
            }

            @Override
            public void onFailed(PlatformType platform, String message) {
                LogUtils.d(TAG, "onFailed platform = " + platform.ordinal());
            }

            @Override
            public void onCancel(PlatformType platform) {
                LogUtils.d(TAG, "onCancel platform = " + platform.ordinal());
            }
        });
    }
}
