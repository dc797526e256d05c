/*
 * Shows and edits two watch display settings: the raise-to-wake switch and the auto screen-off
 * duration. On start it asks DisplayLogic for the device config and both values, and results come
 * back through handleMessage. handleMessage updates the switch and the label and records the first
 * values it sees. User changes go straight to DisplayLogic and fire a single analytics event. On
 * destroy, the first and last values are reported together.
 */
package com.vivo.health.devices.watch.display;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.logic.DisplayLogic;
import com.vivo.healthview.widget.BbkMoveBoolButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：亮屏光屏设置界面
 */

@Route(path = "/device/display")
public class DisplaySettingActivity extends BaseActivity {

    @BindView(R2.id.tv_watch_screen_off_time)
    TextView mTvScreenOffTime;
    @BindView(R2.id.bb_display_raise)
    BbkMoveBoolButton mRaiseOn;

    /**
     * Built in prepareLogic with this activity's handler, so its results arrive as messages in
     * handleMessage; init calls it directly, so it must exist by then.
     */
    DisplayLogic displayLogic;

    /**
     * Latest values delivered by handleMessage; onDestroy reports them as the exit state.
     */
    private boolean raiseScreenOn;
    private int screenOffTimeIndex;
    //初始化数据,用于埋点
    private boolean initialRaiseOn;
    private int initialScreenOffIndex;
    /**
     * Only the first message of each kind sets the initial values, so later updates that arrive
     * while the page is open leave them alone.
     */
    boolean isFirstRaiseUpdate = true;
    boolean isFirstScreenOffUpdate = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_display_setting;
    }

    @Override
    public void init() {
        super.init();

        initImmersionbar(R.color.white);

        newTitleBarBuilder()
                .setTitle(R.string.watch_display_title)
                .setLeftIcon(R.drawable.lib_back)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener(v -> onBackClick(v))
                .build(true);

        mRaiseOn.setOnBBKCheckedChangeListener((button, isChecked) -> onRaiseScreenOnChanged(button, isChecked));

        // Results of these queries come back through the handler given to DisplayLogic and are
        // applied in handleMessage.
        displayLogic.queryDeviceConfig();
        displayLogic.queryRaiseScreenOn();
        displayLogic.queryScreenOffTime();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Sends the switch state as an UpdateRaiseScreenOnRequest, then logs a switch event; turning
     * the switch off logs sw_status "0", turning it on logs "1".
     */
    private void onRaiseScreenOnChanged(BbkMoveBoolButton button, boolean checked) {
        //设置抬腕亮屏
        UpdateRaiseScreenOnRequest request = new UpdateRaiseScreenOnRequest();
        request.state = checked;
        displayLogic.updateRaiseScreenOn(request);
        //埋点(抬腕亮屏设置) sw_status:开关状态 0 关 1 开
        Map<String, String> map = new HashMap<>();
        map.put("sw_name", "3");
        map.put("sw_status", checked ? "1" : "0");
        TrackerUtil.onSingleEvent("A89|10027", map);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // What 3 carries a DeviceConfig whose raiseScreenOn drives the switch, and what 4 carries
        // one whose screenOffTimeIndex picks the label; every message, handled here or not, is
        // then passed to the base class.
        switch (msg.what) {
            case 3:
                DeviceConfig config = (DeviceConfig) msg.obj;
                raiseScreenOn = config.raiseScreenOn;
                mRaiseOn.setChecked(raiseScreenOn);
                // The first config received is taken as the state the page opened with.
                if (isFirstRaiseUpdate) {
                    initialRaiseOn = raiseScreenOn;
                    isFirstRaiseUpdate = false;
                }
                break;
            case 4:
                config = (DeviceConfig) msg.obj;
                screenOffTimeIndex = config.screenOffTimeIndex;
                // An index past the end of the label array leaves the label null, via
                // getScreenOffTimeName.
                mTvScreenOffTime.setText(getScreenOffTimeName(screenOffTimeIndex));
                if (isFirstScreenOffUpdate) {
                    initialScreenOffIndex = screenOffTimeIndex;
                    isFirstScreenOffUpdate = false;
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @OnClick(R2.id.ll_watch_screen_off)
    void updateScreenOffTime(View view) {
        List<String> screenOffTimePickers = Arrays.asList(getResources().getStringArray(R.array.screen_off_time));
        DialogManager.getChoiceDialog(this,
                getResources().getString(R.string.watch_display_auto_lock_duration),
                screenOffTimePickers,
                mTvScreenOffTime.getText().toString(),
                (index, str) -> onScreenOffTimeSelected(index, str))
                .show();
    }

    /**
     * Updates the label at once and sends the index; screenOffTimeIndex itself changes only when a
     * what 4 message arrives, and that field is what the exit report uses.
     */
    private void onScreenOffTimeSelected(int index, String name) {
        mTvScreenOffTime.setText(name);
        displayLogic.updateScreenOffTime(index);
    }

    /**
     * Maps an index to its label: with a three-entry array, index 2 gives the last label and index
     * 3 gives null, while a negative index throws.
     */
    private String getScreenOffTimeName(int index) {
        String[] openTime = getResources().getStringArray(R.array.screen_off_time);
        return index < openTime.length ? openTime[index] : null;
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // Must run before init, which calls displayLogic straight away.
        displayLogic = new DisplayLogic(this, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //埋点,退出该页面自动检查当前单项设置的值,并将其上报(单项设置点击后立即上报)
        Map<String, String> map = new HashMap<>();
        map.put("in_status", String.valueOf(initialRaiseOn)); //第一次进入时开关的状态 bool型,转换为String
        // Reported values are one-based, so a stored index of 0 is sent as "1".
        map.put("in_num", String.valueOf(initialScreenOffIndex + 1));  //第一次进入时自动锁屏时长 int型,转换为String
        map.put("out_status", String.valueOf(raiseScreenOn)); //退出时开关的状态
        map.put("out_num", String.valueOf(screenOffTimeIndex + 1));  //退出时自动锁屏时长
        // If no config message arrived before the page closed, the fields keep their defaults and
        // the report reads false and "1" for both entry and exit.
        TrackerUtil.onTraceEvent("A89|100|1|7", map); //埋点上报单项设置状态
    }
}
