/*
 * Shows the watch's alarm list and lets the user add, edit, toggle and bulk-delete alarms.
 * Loading, editing and deleting go through AlarmLogic, which reports back as Handler messages that
 * handleMessage turns into adapter updates, title-bar changes and callback answers. The title bar
 * has two modes: normal (back, edit, add) and multi-select delete (select all, cancel), with a
 * delete bar that slides in and out. Bluetooth connection events and the alarm count, capped at 5,
 * decide which title-bar actions are enabled. initAdapter needs alarmLogic, so prepareLogic must
 * have created it first.
 */
package com.vivo.health.devices.watch.alarm;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.alarm.service.AlarmModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/device/alarm/AlarmListActivity")
public class AlarmListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Read from the static AlarmModule.deviceId once, when the activity is constructed; later
     * changes to that static are not seen here.
     */
    private String deviceId = AlarmModule.deviceId;
    @BindView(R2.id.alarm_none)
    LinearLayout alarmNone;
    @BindView(R2.id.btn_delete)
    View btn_delete;
    @BindView(R2.id.tv_warn_bottom)
    View tv_warn_bottom;
    @BindView(R2.id.alarms_list)
    ListView mAlarmsList;
    private AlarmsAdapter adapter;
    private AlarmLogic alarmLogic;
    /**
     * Holds the callback from the most recent switch toggle; each new toggle overwrites it, and
     * handleMessage answers it on a success or failure code.
     */
    AlarmsAdapter.SwitchEditCall.CallBack callBack;
    /**
     * Built once in initAnimators and reused by showDeleteBar and hideDeleteBar.
     */
    private AnimatorSet showAnimator, hideAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_alarm_list;
    }

    /**
     * The adapter starts with no data; loadAlarms(2) fills it later through message 7.
     */
    public void initAdapter() {
        adapter = new AlarmsAdapter(this, null);
        mAlarmsList.setAdapter(adapter);
        alarmLogic.loadAlarms(2);
        mAlarmsList.setOnItemClickListener(this);
        // Toggling a row's switch sends an edit to the device and stores the row's callback for
        // the result message.
        adapter.setSwitchEditCall((alarmBean, callBack) -> editAlarmWithCallback(alarmBean, callBack));
    }

    private void editAlarmWithCallback(AlarmBean bean, AlarmsAdapter.SwitchEditCall.CallBack callBack) {
        alarmLogic.editAlarm(bean);
        this.callBack = callBack;
    }


    /**
     * On connect, the add icon is enabled but dimmed to alpha 76 when there are already 5 or more
     * alarms, and edit is enabled only if the list is non-empty. On disconnect, edit mode is left
     * and both actions are dimmed and disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectEvent(CommonEvent event) {
        switch (event.getType()) {
            case "com.vivo.health.bluetooth.connection_status": {
                // Unboxing assumes the event object is a Boolean; a null object would throw here.
                boolean isConnect = (boolean) event.getObject();
                if (isConnect) {
                    getTitleBar().getRightImg().setEnabled(true);
                    getTitleBar().getRightImg().setImageAlpha(adapter.getCount() >= 5 ? 76 : 255);
                    if (adapter.getCount() > 0) {
                        getTitleBar().getRightText().setEnabled(true);
                        getTitleBar().getRightText().setAlpha(1f);
                    }
                } else {
                    setEditMode(false);
                    getTitleBar().getRightText().setEnabled(false);
                    getTitleBar().getRightImg().setEnabled(false);
                    getTitleBar().getRightText().setAlpha(0.3f);
                    getTitleBar().getRightImg().setImageAlpha(76);
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initAdapter and setEditMode touch mAlarmsList and the
        // adapter.
        ButterKnife.bind(this);
        initAdapter();
        // Builds the normal-mode title bar and leaves the list in single, non-selecting mode.
        setEditMode(false);
        initAnimators();
        TrackerUtil.onTraceEvent("A89|96|1|7", new HashMap<>());
    }

    private void initAnimators() {


        // The slide distance is the common_card_height dimension in pixels, so the bar moves
        // between that offset below its rest position and zero.
        int screenHeight = getResources().getDimensionPixelSize(R.dimen.common_card_height);
        // Cubic Bezier easing with control points (0.4, 0.14) and (0.2, 1).
        PathInterpolator mInterpolator = new PathInterpolator(0.4f, 0.14f, 0.2f, 1);

        ObjectAnimator showDeleteBar = ObjectAnimator.ofFloat(btn_delete, "translationY", screenHeight, 0).setDuration(250);
        showDeleteBar.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the slide-in can be seen.
                btn_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        showDeleteBar.setInterpolator(mInterpolator);
        ObjectAnimator hideDeleteBar = ObjectAnimator.ofFloat(btn_delete, "translationY", 0, screenHeight).setDuration(250);
        hideDeleteBar.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE only when the slide-out ends, which is the state showDeleteBar
                // checks before sliding in again.
                btn_delete.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideDeleteBar.setInterpolator(mInterpolator);

        // A 100 ms animator that changes no view, played alongside each 250 ms slide. Each set
        // runs as long as its longest child, so each lasts 250 ms.
        ValueAnimator foo = ValueAnimator.ofInt(0, 1).setDuration(100);
        showAnimator = new AnimatorSet();
        showAnimator.play(showDeleteBar).with(foo);
        hideAnimator = new AnimatorSet();
        hideAnimator.play(hideDeleteBar).with(foo);
    }

    /**
     * The visibility check stops repeated calls from restarting the slide. Visibility flips only
     * when a show starts or a hide ends.
     */
    public void showDeleteBar() {
        if (btn_delete.getVisibility() == View.GONE) {
            showAnimator.start();
        }
    }

    public void hideDeleteBar() {
        if (btn_delete.getVisibility() == View.VISIBLE) {
            hideAnimator.start();
        }
    }

    @Override
    public void prepareLogic() {
        // Passing mHandler routes AlarmLogic's result messages to handleMessage below.
        alarmLogic = new AlarmLogic(this, mHandler, deviceId);
    }

    @Override
    public void releaseLogic() {
        if (alarmLogic != null) {
            alarmLogic.release();
            alarmLogic = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {

        // Codes sent by AlarmLogic: 7 is a loaded list, 3 is deleted alarms, 1 is a successful
        // edit and 9 is an error. Codes 2, 4 and 8 are handled here as failures too.
        switch (message.what) {
            case 7: {
                List<AlarmBean> data = (List<AlarmBean>) message.obj;
                adapter.updateAlarms(data);
                refreshEmptyState();
                break;
            }
            case 3: {
                List<AlarmBean> data = (List<AlarmBean>) message.obj;
                adapter.removeAlarms(data);
                hideDeleteBar();
                // A finished delete leaves edit mode, which also clears the list's checked
                // positions.
                setEditMode(false);
                refreshEmptyState();
                break;
            }
            case 1: {
                if (callBack != null) {
                    callBack.onSuccess();
                    // Cleared after success so a later message cannot answer the same toggle
                    // twice.
                    callBack = null;
                }
                break;
            }
            case 2:
            case 4:
            case 8:
            case 9: {
                LogUtils.i("AlarmModule", "AlarmListActivity handleMessage 失败 : " + message.what);
                if (callBack != null) {
                    // Unlike the success case, callBack is not cleared here, so it stays set for
                    // later messages.
                    callBack.onFailure();
                }
                break;
            }
            default:
                break;
        }
        return super.handleMessage(message);
    }

    @Override
    public void onReceiveCommonEvent(CommonEvent event) {
        switch (event.getType()) {
            case "com.vivo.health.alarm.listincome":
                // An incoming-list event reloads by the local-database-first path.
                alarmLogic.loadAlarms(2);
                break;
            default:
                break;
        }
    }

    private void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            // Multi-choice mode makes row clicks toggle checks, which onItemClick and
            // updateSelectionUi then read.
            mAlarmsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            newTitleBarBuilder()
                    .setLeftIcon(0)
                    .setLeftText(R.string.common_all)
                    .setMiddleTitleRes(R.string.alarm_title_del)
                    .setRightText(R.string.common_cancel)
                    .setBackClickListener(this::onSelectAllClicked)
                    .setTextColor(R.color.white)
                    .setRightTextClickListener(this::onCancelClicked)
                    .build(true);
            showDeleteBar();
            adapter.setEditMode(true);
            TrackerUtil.onTraceEvent("A89|97|1|7", new HashMap<>());
        } else {
            // Choices are cleared before switching to CHOICE_MODE_NONE so old checks do not
            // reappear in the next edit session.
            mAlarmsList.clearChoices();
            mAlarmsList.setChoiceMode(ListView.CHOICE_MODE_NONE);
            newTitleBarBuilder()
                    .setLeftIcon(R.drawable.lib_back)
                    .setLeftText(R.string.alarm_title)
                    .setRightText(R.string.common_edit)
                    .setBackClickListener(this::onBackClicked)
                    .setTextColor(R.color.white)
                    .setRightTextClickListener(this::onEditClicked)
                    .setRightImgRes(R.drawable.framework_add_dark)
                    .setRightImgClickListener(this::onAddClicked)
                    .build(true);
            hideDeleteBar();
            adapter.setEditMode(false);
        }
    }


    private void onSelectAllClicked(View view) {
        int count = mAlarmsList.getCheckedItemCount();
        // Toggles between all and none. With 3 alarms and 2 checked, 2 != 3 selects all; with all
        // 3 checked, it deselects all.
        boolean selectAll = count != adapter.getCount();
        selectAllItems(selectAll);
    }

    private void onCancelClicked(View view) {
        setEditMode(false);
    }

    private void onBackClicked(View view) {
        finish();
    }


    private void onEditClicked(View view) {
        // Enters edit mode only from normal mode and only with at least one alarm. The tracking
        // event below fires either way.
        if (mAlarmsList.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE && adapter.getCount() > 0) {
            setEditMode(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("btn_name", "3");
        TrackerUtil.onTraceEvent("A89|96|2|10", params);
    }

    private void onAddClicked(View view) {
        // 5 is the alarm limit. At 5 or more a toast is shown; otherwise the editor opens with
        // null, meaning a new alarm.
        if (adapter.getCount() >= 5) {
            ToastUtil.showToast(R.string.alarm_5items_toast);
            TrackerUtil.onTraceEvent("A89|96|4|7", new HashMap<>());
        } else {
            openAlarmEdit(null);
        }


        Map<String, String> params = new HashMap<>();
        params.put("btn_name", "2");
        TrackerUtil.onTraceEvent("A89|96|2|10", params);
    }


    private void selectAllItems(boolean isChecked) {
        int count = adapter.getCount();
        for (int position = 0; position < count; position++) {
            mAlarmsList.setItemChecked(position, isChecked);
        }
        // setItemChecked does not call onItemClick, so the label and delete button are refreshed
        // here.
        updateSelectionUi();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Map<String, String> params = new HashMap<>();
        params.put("btn_name", "1");
        TrackerUtil.onTraceEvent("A89|96|2|10", params);
        // The click is tracked before this check, so taps while disconnected are counted but do
        // nothing else.
        if (!OnlineDeviceManager.isConnected()) return;
        if (mAlarmsList.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE) {

            openAlarmEdit(adapter.getAlarm(position));
        } else {
            // In multi-choice mode ListView has already toggled the row's check; only the label
            // and button state need refreshing.
            updateSelectionUi();
        }
    }


    public void openAlarmEdit(AlarmBean alarm) {

        AlarmEditActivity.go(AlarmListActivity.this, alarm, REQUEST_CODE_EDIT);
    }


    public void updateSelectionUi() {
        // With every row checked the left text switches to its "unselect" string. An empty list
        // also counts as all checked, since 0 == 0.
        boolean selectAll = mAlarmsList.getCheckedItemCount() == adapter.getCount();
        newTitleBarBuilder()
                .setLeftText(selectAll ? R.string.common_all_un : R.string.common_all)
                .build(false);
        // Delete is enabled only while at least one row is checked.
        if (mAlarmsList.getCheckedItemCount() == 0) {
            btn_delete.setEnabled(false);
        } else {
            btn_delete.setEnabled(true);
        }
    }


    @OnClick(R2.id.btn_delete)
    public void onViewClicked() {
        // ListView keeps unchecked positions in this array with a false value, so each entry's
        // value is tested below, not just its key.
        SparseBooleanArray selectItems = mAlarmsList.getCheckedItemPositions();
        if (selectItems == null || selectItems.size() <= 0) {
            return;
        }
        List<AlarmBean> listSelectItems = new ArrayList<>();
        for (int i = 0; i < selectItems.size(); i++) {
            int key = selectItems.keyAt(i);

            if (selectItems.get(key)) {
                listSelectItems.add(adapter.getAlarm(key));
            }
        }
        if (listSelectItems.size() <= 0) {
            return;
        }
        // The dialog text includes the selected count. Deletion starts only from the dialog
        // listener, and the rows are removed only when message 3 arrives.
        DialogManager.getSimpleDialog(this,
                getResources().getString(R.string.alarm_delete_warn_n, listSelectItems.size()),
                null,
                getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_sure),
                view -> confirmDelete(listSelectItems, view),
                null).show();

        Map<String, String> params = new HashMap<>();
        // Recorded when the dialog is shown, so a cancelled deletion is still counted.
        params.put("clock_num", String.valueOf(listSelectItems.size()));
        TrackerUtil.onTraceEvent("A89|97|2|10", params);
    }


    private void confirmDelete(List<AlarmBean> listSelectItems, View view) {
        deleteAlarms(listSelectItems);
    }

    private void deleteAlarms(List<AlarmBean> listSelectItems) {
        alarmLogic.deleteAlarms(listSelectItems);
    }

    /**
     * Request code for AlarmEditActivity; onActivityResult handles only results carrying it.
     */
    public static final int REQUEST_CODE_EDIT = 1001;
    /**
     * Holds the start timestamp from onStart, then is overwritten in onStop with the elapsed time.
     */
    long pageStartTime = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
            // The editor returns the alarm under "AlarmBean", plus an "isDelete" flag that
            // defaults to false.
            AlarmBean alarmBean = (AlarmBean) data.getSerializableExtra("AlarmBean");
            boolean isDelete = data.getBooleanExtra("isDelete", false);
            if (isDelete) {
                // A single deleted alarm is wrapped in a list to reuse the adapter's bulk removal.
                List<AlarmBean> data2 = new ArrayList<>();
                data2.add(alarmBean);
                adapter.removeAlarms(data2);
            } else {
                adapter.updateAlarm(alarmBean);
            }
            refreshEmptyState();
        }
    }

    private void refreshEmptyState() {
        LogUtils.i("AlarmModule", "AlarmListActivity flashListView adapter.data.size:" + adapter.getCount());
        // An empty list shows the placeholder, hides the bottom hint and disables edit.
        if (adapter.getCount() <= 0) {
            alarmNone.setVisibility(View.VISIBLE);
            tv_warn_bottom.setVisibility(View.GONE);
            getTitleBar().getRightText().setEnabled(false);
            getTitleBar().getRightText().setAlpha(0.3f);
        } else {
            alarmNone.setVisibility(View.GONE);
            tv_warn_bottom.setVisibility(View.VISIBLE);
            // With alarms present, edit and the add-icon alpha change only when connected;
            // otherwise the state set by connectEvent stays. With 5 alarms the icon alpha is 76 of
            // 255, about the 0.3 used for text.
            if (OnlineDeviceManager.isConnected()) {
                getTitleBar().getRightText().setEnabled(true);
                getTitleBar().getRightText().setAlpha(1f);

                if (adapter.getCount() >= 5) {
                    getTitleBar().getRightImg().setImageAlpha(76);
                } else {
                    getTitleBar().getRightImg().setImageAlpha(255);

                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Elapsed time in ms; a start at 1000 and a stop at 4500 report a duration of 3500.
        pageStartTime = System.currentTimeMillis() - pageStartTime;
        Map<String, String> params = new HashMap<>();
        params.put("page", "3");
        params.put("duration", String.valueOf(pageStartTime));
        TrackerUtil.onSingleEvent("A89|10026", params);
    }
}
