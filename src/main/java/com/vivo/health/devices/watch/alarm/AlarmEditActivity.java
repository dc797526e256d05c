/*
 * Screen for adding or editing one watch alarm; an incoming AlarmBean selects edit mode, and its
 * absence builds a new bean with defaults. Picker, weekday and snooze interactions write straight
 * into alarmBean, and nothing leaves the screen until save or delete hands the bean to AlarmLogic.
 * AlarmLogic answers through mHandler, and handleMessage turns those replies into an activity
 * result for the caller. Bluetooth connection events enable or disable the save and delete
 * actions, and onStart/onStop measure time on the page for tracking.
 */
package com.vivo.health.devices.watch.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.TimeUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.alarm.service.AlarmModule;
import com.vivo.healthview.widget.BBKTimePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/alarm/AlarmEditActivity")
public class AlarmEditActivity extends BaseActivity
        implements BBKTimePicker.OnTimeChangedListener {

    @BindView(R2.id.time_pick)
    BBKTimePicker mTimePicker;
    @BindView(R2.id.btn_delete)
    Button btnDelete;

    @BindView(R2.id.ll_repeat)
    LinearLayout llRepeat;
    @BindView(R2.id.ll_week)
    LinearLayout llWeek;
    @BindView(R2.id.ll_sleep)
    LinearLayout llSleep;

    @BindView(R2.id.tv_week_0)
    CheckedTextView tvWeek0;
    @BindView(R2.id.tv_week_1)
    CheckedTextView tvWeek1;
    @BindView(R2.id.tv_week_2)
    CheckedTextView tvWeek2;
    @BindView(R2.id.tv_week_3)
    CheckedTextView tvWeek3;
    @BindView(R2.id.tv_week_4)
    CheckedTextView tvWeek4;
    @BindView(R2.id.tv_week_5)
    CheckedTextView tvWeek5;
    @BindView(R2.id.tv_week_6)
    CheckedTextView tvWeek6;

    @BindView(R2.id.tv_repeat)
    TextView tvRepeat;
    @BindView(R2.id.tv_sleep)
    TextView tvSleep;

    /**
     * Links each weekday view to its bit position; both applyFrequency and onWeekClicked read it,
     * so it must be filled before either runs.
     */
    private HashMap<CheckedTextView, Integer> weekIndexMap;

    private AlarmBean alarmBean;
    private AlarmLogic alarmLogic;

    private String deviceId;


    /**
     * Holds the start timestamp from onStart until onStop overwrites it with the elapsed
     * milliseconds.
     */
    long pageStartTime;

    public AlarmEditActivity() {
        weekIndexMap = new HashMap<>();
        // Read once, when the activity is constructed, from the static AlarmModule field; new
        // beans and AlarmLogic both use this value.
        deviceId = AlarmModule.deviceId;
        pageStartTime = 0;

    }

    public void setupTitleBar(boolean isAdd) {
        newTitleBarBuilder()
                .setLeftText(R.string.common_cancel)
                .setRightText(R.string.common_complete)
                .setRightTextColor(R.color.white)
                .setLeftClickListener(this::onCancelClicked)
                .setRightClickListener(this::onSaveClicked)
                .setTitle(isAdd ? R.string.alarm_title_add : R.string.alarm_title_edit)
                .build(true);
    }

    private void onCancelClicked(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onSaveClicked(View v) {
        // The loading dialog stays up until AlarmLogic posts a reply, because handleMessage
        // dismisses it for every message.
        showLoadingDialog();
        alarmLogic.editAlarm(alarmBean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_alarm_edit;
    }

    /**
     * With a null bean no extra is added, so onCreate takes the add path.
     */
    public static void go(Activity activity, AlarmBean bean, int requestCode) {
        Intent intent = new Intent(activity, AlarmEditActivity.class);
        if (bean != null) {
            intent.putExtra("AlarmBean", bean);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Filled only after ButterKnife.bind, because the view fields are null until then.
        weekIndexMap.put(tvWeek0, 0);
        weekIndexMap.put(tvWeek1, 1);
        weekIndexMap.put(tvWeek2, 2);
        weekIndexMap.put(tvWeek3, 3);
        weekIndexMap.put(tvWeek4, 4);
        weekIndexMap.put(tvWeek5, 5);
        weekIndexMap.put(tvWeek6, 6);

        alarmBean = (AlarmBean) getIntent().getSerializableExtra("AlarmBean");
        if (alarmBean == null) {

            setupTitleBar(true);

            // Defaults for a new alarm: id 99, a 10-minute snooze, switched on, and the current
            // hour and minute.
            alarmBean = new AlarmBean();
            alarmBean.setDeviceId(deviceId);
            alarmBean.setAlarmId(99);
            alarmBean.setSnooze(10);
            alarmBean.setState(true);
            alarmBean.setHour(TimeUtils.getHour(System.currentTimeMillis()));
            alarmBean.setMinutes(TimeUtils.getMinute(System.currentTimeMillis()));
            btnDelete.setVisibility(View.GONE);
            TrackerUtil.onTraceEvent("A89|99|1|7", new HashMap<>());
        } else {

            setupTitleBar(false);

            btnDelete.setVisibility(View.VISIBLE);
            TrackerUtil.onTraceEvent("A89|98|1|7", new HashMap<>());
        }

        mTimePicker.setIs24HourView(true);
        mTimePicker.setTimePickerTopBackgroundResource(R.drawable.device_alarm_time_edit);
        mTimePicker.getHourPicker().setPickText(getString(R.string.alarm_time_hour));
        mTimePicker.getMinutePicker().setPickText(getString(R.string.alarm_time_minute));
        // The picker opens at the bean's time, and the listener is attached only afterwards.
        mTimePicker.setCurrentHour(alarmBean.getHour());
        mTimePicker.setCurrentMinute(alarmBean.getMinutes());
        mTimePicker.clearFocus();

        mTimePicker.setOnTimeChangedListener(this);

        tvSleep.setText(getResources().getString(R.string.alarm_minute, alarmBean.getSnooze()));

        applyFrequency(alarmBean.getFreq());
    }

    // freq is a bitmask: bit n is set when the alarm repeats on weekday n
    private void applyFrequency(int freq) {

        for (Map.Entry<CheckedTextView, Integer> entry : weekIndexMap.entrySet()) {
            CheckedTextView tv = entry.getKey();
            // Example: freq 5 (binary 101) checks tvWeek0 and tvWeek2 and clears the other five.
            tv.setChecked(((freq >> (entry.getValue())) & 0x01) == 0x01);
        }

        updateRepeatText(alarmBean.getFreq());
    }

    @Override
    public void prepareLogic() {
        // AlarmLogic gets this activity's handler, which is how its results reach handleMessage.
        alarmLogic = new AlarmLogic(this, mHandler, deviceId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtils.i("AlarmModule","AlarmEditActivity handleMessage msg.what : " + msg.what);
        dismissDialog();
        switch (msg.what) {
            case 1: // alarm saved
                // The saved bean goes back to the caller under the same "AlarmBean" key that go
                // uses for input.
                AlarmBean bean = (AlarmBean) msg.obj;
                Intent result = new Intent();
                result.putExtra("AlarmBean", bean);
                setResult(RESULT_OK, result);
                finish();
                break;
            case 3: // alarms deleted

                List<AlarmBean> deleted = (List<AlarmBean>) msg.obj;
                // Only the first deleted bean is returned, marked by isDelete; an empty or null
                // list finishes without setting a result, so the caller sees the default
                // RESULT_CANCELED.
                if (deleted != null && deleted.size() > 0) {
                    Intent data = new Intent();
                    data.putExtra("AlarmBean", deleted.get(0));
                    data.putExtra("isDelete", true);
                    setResult(RESULT_OK, data);
                }

                finish();
                break;
            case 9: // device not bound
                ToastUtil.showToast(R.string.bluetooth_unbind);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectEvent(CommonEvent event) {
        String type = event.getType();
        switch (type) {
            case "com.vivo.health.bluetooth.connection_status":
                boolean connected = (boolean) event.getObject();
                // Save and delete work only while connected; when disconnected, the title bar's
                // right text is dimmed to 0.3 alpha as well as disabled.
                if (connected) {
                    btnDelete.setEnabled(true);
                    getTitleBar().getRightText().setEnabled(true);
                    getTitleBar().getRightText().setAlpha(1);
                } else {
                    btnDelete.setEnabled(false);
                    getTitleBar().getRightText().setEnabled(false);
                    getTitleBar().getRightText().setAlpha(0.3f);
                }
                break;
                default:
                    break;

        }
    }


    @OnClick({R2.id.ll_repeat, R2.id.ll_sleep, R2.id.btn_delete})
    public void onViewClicked(View view) {
        int res = view.getId();
        // The current snooze label is passed as the preselected choice, so the list entries must
        // match that label's text.
        if (res == R.id.ll_sleep) {
            String[] values = getResources().getStringArray(com.vivo.health.framework.R.array.alarm_sleep);
            DialogManager.getChoiceDialog(this,
                    getResources().getString(R.string.alarm_time_sleep),
                    Arrays.asList(values),
                    tvSleep.getText().toString(), this::onSleepSelected).show();

        } else if (res == R.id.btn_delete) {

            DialogManager.getSimpleDialog(this,
                    getResources().getString(R.string.alarm_delete_warn),
                    null,
                    getResources().getString(R.string.common_cancel),
                    getResources().getString(R.string.common_sure),
                    this::onDeleteConfirmed, null).show();
            // The delete dialog only asks; onDeleteConfirmed does the actual removal.
            TrackerUtil.onTraceEvent("A89|98|2|10", new HashMap<>() );
        }
    }

    private void onSleepSelected(int position, String s) {
        tvSleep.setText(s);
        // Strips the unit text to leave the number, e.g. "5" plus unit becomes "5". If parsing
        // fails, the label has already changed but the bean keeps its old snooze.
        String number = s.replace(ResourcesUtils.getString(R.string.alarm_minute_unit), "");
        try {
            int sleep = Integer.parseInt(number);
            alarmBean.setSnooze(sleep);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void onDeleteConfirmed(View v) {
        // A one-element list, because AlarmLogic.deleteAlarms takes a list; its reply arrives in
        // handleMessage.
        List<AlarmBean> list = new ArrayList<>();
        list.add(alarmBean);
        showLoadingDialog();
        alarmLogic.deleteAlarms(list);
    }

    @OnClick({R2.id.tv_week_0, R2.id.tv_week_1, R2.id.tv_week_2, R2.id.tv_week_3, R2.id.tv_week_4, R2.id.tv_week_5, R2.id.tv_week_6})
    public void onWeekClicked(View v) {
        if (v instanceof CheckedTextView) {
            CheckedTextView tv = (CheckedTextView) v;
            tv.toggle();
            // The view has already been toggled, so its new checked state picks the operation.
            // Example: index 3 with freq 5 gives 5 | 8 = 13 when checked, and 13 & ~8 = 5 when
            // unchecked.
            int weekIndex = weekIndexMap.get(v);
            if (tv.isChecked()) {
                alarmBean.setFreq(alarmBean.getFreq() | (0x1 << weekIndex));
            } else {
                alarmBean.setFreq(alarmBean.getFreq() & (~(0x1 << weekIndex)));
            }
        }

        updateRepeatText(alarmBean.getFreq());
    }

    private void updateRepeatText(int value) {
        // The text is built from the bitmask by AlarmsAdapter with comma separators, so it always
        // matches the weekday checks.
        tvRepeat.setText(AlarmsAdapter.getWeekRepeat(value, ","));
    }

    @Override
    public void onTimeChanged(BBKTimePicker view, int hour, int minute) {
        // Only the bean is updated here; the watch gets the new time only when the user saves.
        alarmBean.setHour(hour);
        alarmBean.setMinutes(minute);
    }

    @Override
    public void onStart() {
        super.onStart();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Example: started at 1000, stopped at 4500, so the reported duration is "3500".
        pageStartTime = System.currentTimeMillis() - pageStartTime;
        HashMap<String, String> map = new HashMap<>();
        // Page "5" is reported when the bean's id is 99, the id onCreate gives a new alarm; any
        // other id reports "4".
        map.put("page", alarmBean.getAlarmId() == 99 ? "5" : "4");
        map.put("duration", String.valueOf(pageStartTime));
        TrackerUtil.onSingleEvent("A89|10026", map);
    }
}
