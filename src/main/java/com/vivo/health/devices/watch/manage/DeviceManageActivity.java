/*
 * Lists the user's watches, lets the user pick one in edit mode to remove, and opens a watch's
 * detail screen on tap. DeviceManageLogic loads the list and performs unbinding, reporting back
 * through mHandler: what 1 carries the device list and what 2 a removed device. editMode and
 * selectedDevice are shared by the title bar, the binder callbacks and the dialogs. setEditMode
 * rebuilds the title bar and re-renders the rows from the current list. Reloads run on resume and
 * on Bluetooth connection events, and both of these skip the reload while editing.
 */
package com.vivo.health.devices.watch.manage;

import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.recycleview.multitype.MultiTypeAdapter;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.devices.watch.manage.holder.DeviceViewBinder;
import com.vivo.health.devices.watch.manage.logic.DeviceManageLogic;
import com.vivo.health.devices.watch.manage.model.DeviceInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 设备管理页面
 */
@Route(path = "/devices/manage/index")
public class DeviceManageActivity extends BaseActivity implements DeviceViewBinder.OnItemCheckChanged, DeviceViewBinder.OnItemClickListener {

    /**
     * Example value: "DeviceManageActivityLog".
     */
    private static final String TAG = DeviceManageActivity.class.getSimpleName() + "Log";
    /**
     * The edit state of this page instance; every new page starts outside edit mode.
     * onResume and the connection event skip reloading while it is true.
     */
    private boolean editMode = false;

    @BindView(R2.id.rv_device_manage)
    RecyclerView deviceRecycler;

    @BindView(R2.id.tv_device_manage_add)
    TextView mAddDevice;

    @BindView(R2.id.tv_device_manage_empty)
    TextView mEmptyView;
    @BindView(R2.id.loadingView)
    LoadingView loadView;

    MultiTypeAdapter adapter;

    DeviceManageLogic logic;

    /**
     * Holds the single device checked in edit mode, or null. onItemCheckChanged keeps at most one
     * device checked, and leaving edit mode clears it.
     */
    private DeviceInfoModel selectedDevice;
    /**
     * Holds the list currently shown, replaced by showDevices on each load or re-render and shrunk
     * in place when a removal is reported. Binder positions index into it.
     */
    private List<DeviceInfoModel> devices;








    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Hides the loading view first, then renders the list and reports it for tracking.
                loadView.hideAll();
                List<DeviceInfoModel> list = (List<DeviceInfoModel>) msg.obj;
                showDevices(list);

                reportDeviceList(list);
                break;
            case 2:
                // The device is dropped from the shown list. Leaving edit mode then re-renders
                // from the shortened list and clears the selection.
                if (msg.obj instanceof DeviceInfoModel) {
                    DeviceInfoModel deletedDevice = ((DeviceInfoModel) msg.obj);
                    devices.remove(deletedDevice);
                    setEditMode(false);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_manage;
    }

    @Override
    public void init() {
        super.init();
        ButterKnife.bind(this);
        initImmersionbar(R.color.white);
        initNormalTitleBar();

        // Retry from the loading view reloads without checking editMode.
        loadView.setOnLoadingListener(() -> reloadDevices());

        adapter = new MultiTypeAdapter();
        initAdapter();
        deviceRecycler.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        deviceRecycler.setLayoutManager(manager);
        deviceRecycler.setItemAnimator(new DefaultItemAnimator());

    }

    private void reloadDevices() {
        logic.loadDeviceList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from another page, such as the add page, refreshes the list, unless the user
        // is editing, so the rows being selected are not replaced.
        if (!editMode) {
            loadView.showLoading();
            // 初始化数据只在非编辑模式的时候
            logic.loadDeviceList();
        }
    }

    private void initAdapter() {
        DeviceViewBinder binder = new DeviceViewBinder();
        binder.setCheckChangedListener(this);
        binder.setItemClickListener(this);
        // Rows of type DeviceInfoModel are drawn by this binder, which reports checks and clicks
        // back to this activity.
        adapter.register(DeviceInfoModel.class, binder);
    }

    /**
     * Switches the page between normal and edit mode. selectedDevice is cleared before the loop,
     * so leaving edit mode unchecks every row, while entering it keeps any current selection
     * checked. Each model carries the mode flag its row needs.
     */
    private void setEditMode(boolean isEdit) {
        editMode = isEdit;
        if (editMode) {
            initEditTitleBar();
        } else {
            initNormalTitleBar();
            selectedDevice = null;
        }
        // The add button is hidden while editing.
        mAddDevice.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (adapter != null && devices != null) {
            for (DeviceInfoModel device : devices) {
                device.setEditMode(editMode);
                device.setChecked(device == selectedDevice);
            }
        }
        // Re-renders with the same list so the rows pick up the new flags.
        showDevices(devices);

        // Runs after the title bar is rebuilt, so the new right text gets the enabled state.
        updateRightTextState();
    }

    // 管理设备--编辑模式标题栏
    private void initEditTitleBar() {
        TrackerUtil.onTraceEvent("A89|55|1|7", new HashMap<>());
        // In this bar the right text is Remove. Its enabled state comes from updateRightTextState.
        newTitleBarBuilder()
                .setLeftText(R.string.common_cancel)
                .setMiddleTitleRes(R.string.common_edit)
                .setRightText(R.string.common_remove)
                .setBackgroundColor(R.color.white)
                .setLeftClickListener((v) -> onCancelEditClick(v))
                .setRightClickListener((v) -> onRemoveClick(v))
                .build(true);
    }

    // 管理设备--取消编辑设备--点击
    private void onCancelEditClick(View v) {
        setEditMode(false);
    }

    // 管理设备--移除设备-点击
    private void onRemoveClick(View v) {
        removeSelectedDevice();
    }

    // 管理设备--默认标题栏
    private void initNormalTitleBar() {
        TrackerUtil.onTraceEvent("A89|54|1|7", new HashMap<>());
        // In this bar the right text is Edit, which enters edit mode through onDoneClick.
        newTitleBarBuilder()
                .setLeftText(R.string.device_manage)
                .setLeftIcon(R.drawable.lib_back)
                .setBackgroundColor(R.color.white)
                .setRightText(R.string.common_edit)
                .setLeftClickListener((v) -> onBackClick(v))
                .setRightClickListener((v) -> onDoneClick(v))
                .build(true);
    }

    // 管理设备--返回
    private void onBackClick(View v) {
        finish();
    }

    // 管理设备--点击编辑
    private void onDoneClick(View v) {
        reportButtonTrack(2, null);
        setEditMode(true);
    }


    private void removeSelectedDevice() {
        // Without a selection nothing happens, and in that case updateRightTextState has also
        // dimmed Remove. The dialog only asks; unbinding happens in onRemoveConfirm.
        if (null != selectedDevice) {
            //设备移除弹窗显示
            showRemoveDialog(selectedDevice);
            if (null != selectedDevice.getDeviceBean()) {
                Map<String, String> params = new HashMap<>();
                params.put("model", selectedDevice.getDeviceBean().getSeries());
                TrackerUtil.onTraceEvent("A89|55|2|10", params);
            }
        }
    }

    public void updateRightTextState() {
        // Outside edit mode the right text is enabled. In edit mode it is enabled only while a
        // device is checked. Example: edit mode with nothing selected gives enabled false and
        // alpha 0.3.
        boolean enabled = !editMode || (selectedDevice != null && selectedDevice.isChecked());
        mTitleBar.getRightText().setEnabled(enabled);
        mTitleBar.getRightText().setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        logic = new DeviceManageLogic(this, mHandler);
    }

    private void showDevices(List<DeviceInfoModel> list) {
        // The list is stored even when null or empty, so later clicks and removals use what is
        // shown.
        this.devices = list;

        adapter.clear();
        if (null != devices && devices.size() > 0) {
            deviceRecycler.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            adapter.addAll(devices);
            adapter.notifyDataSetChanged();

        } else {
            // Here the recycler is hidden rather than notified of the cleared data.
            deviceRecycler.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.tv_device_manage_add)
    void addDevice() {
        reportButtonTrack(1, null);
        // PAGE_FROM 2 becomes DeviceAddActivity's pageFrom.
        ARouter.getInstance().build("/devices/manage/add").withInt("PAGE_FROM", 2).navigation();
    }

    @Override
    public void onItemCheckChanged(int position, boolean isChecked) {
        // Ignores positions outside the shown list.
        if (position < 0 || position >= devices.size()) {
            return;
        }
        final DeviceInfoModel device = devices.get(position);
        device.setChecked(isChecked);
        // Example: A is checked and the user checks B. A is unchecked, its row is refreshed
        // through getIndex, and B becomes selected. Unchecking the selected device itself sets
        // selectedDevice to null.
        if (selectedDevice != device) {
            if (selectedDevice != null) {
                selectedDevice.setChecked(false);
                adapter.notifyItemChanged(selectedDevice.getIndex());
            }
            selectedDevice = device;
        } else {
            selectedDevice = isChecked ? device : null;
        }
        updateRightTextState();
    }

    @Override
    public void onItemClick(int position) {
        // Taps do nothing while editing.
        if (editMode) {
            return;
        }
        if (position < 0 || position >= devices.size()) {
            return;
        }
        final DeviceInfoModel device = devices.get(position);
        // A connected device opens at once. An unconnected one opens only if no other device is
        // connected; otherwise the user is asked to disconnect the current one first.
        if (device.isBleConnected()) {
            //已连接设备, 直接进详情页
            ARouter.getInstance()
                    .build("/devices/watch")
                    .withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, device.getDeviceBean())
                    .navigation();
            Log.d(TAG, "设备信息=" + device.getDeviceBean().getMacAddress());
        } else {
            //未连接设备
            //查看是否有已连接设备
            DeviceInfoModel connectedDevice = findConnectedDevice();
            if (connectedDevice == null) {
                //没有, 直接进设备详情页
                openWatchDetail(device);
            } else {
                //有, 弹框断开连接
                showConnectDialog(device, connectedDevice);
            }
        }

        // Tracked for every tap that passes the guards, whichever branch ran.
        if (null != device.getDeviceBean()) {
            reportButtonTrack(3, device.getDeviceBean().getSeries());
        }
    }

    /**
     * Returns the first connected device in list order, or null.
     */
    private DeviceInfoModel findConnectedDevice() {
        DeviceInfoModel connectedDevice = null;
        for (DeviceInfoModel deviceInfo : devices) {
            if (deviceInfo.isBleConnected()) {
                connectedDevice = deviceInfo;
                break;
            }
        }
        return connectedDevice;
    }

    private void showConnectDialog(DeviceInfoModel device, DeviceInfoModel connectedDevice) {

        Map<String, String> eventMap = new HashMap<>(1);
        eventMap.put("page", "4");
        TrackerUtil.onSingleEvent("A89|10009", eventMap);

        // The message names the device that is currently connected, not the tapped one.
        String message = String.format(getString(R.string.device_manage_connect_template), connectedDevice.getDeviceBean().getDeviceName());
        DialogManager.getSimpleDialog(this,
                getString(R.string.device_manage_disconnect_current),
                message,
                getString(R.string.common_cancel),
                getString(R.string.common_sure),
                (v) -> onConnectConfirm(device, v),
                (v) -> onConnectCancel(v)
        ).show();
    }

    private void onConnectConfirm(DeviceInfoModel device, View v) {
        Map<String, String> eventMap = new HashMap<>(2);
        eventMap.put("page", "4");
        eventMap.put("btn_name", "2");
        TrackerUtil.onSingleEvent("A89|10010", eventMap);
        disconnectAndOpen(device);
    }

    private static void onConnectCancel(View v) {
        Map<String, String> eventMap = new HashMap<>(2);
        eventMap.put("page", "4");
        eventMap.put("btn_name", "1");
        TrackerUtil.onSingleEvent("A89|10010", eventMap);
    }

    /**
     * Nothing happens when OnlineDeviceManager reports no device id. Otherwise the tapped device
     * opens only from the disconnect callback.
     */
    private void disconnectAndOpen(DeviceInfoModel device) {
        if (TextUtils.isEmpty(OnlineDeviceManager.getDeviceId())) {
            return;
        }

        WatchBindManager.getInstance().disconnect(new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int errorCode) {
                onDisconnectResult(device, errorCode);
            }
        });

    }

    private void onDisconnectResult(DeviceInfoModel device, int errorCode) {
        // 断开结果为 -2 时才进入设备详情页
        if (errorCode == -2) {
            openWatchDetail(device);
        }
    }

    /**
     * Shared by the direct path and the path after disconnecting. It passes the device bean under
     * DeviceInfoBean.DEVICE_INFO_KEY.
     */
    private void openWatchDetail(DeviceInfoModel device) {
        ARouter.getInstance()
                .build("/devices/watch")
                .withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, device.getDeviceBean())
                .navigation();
        Log.d(TAG, "设备信息=" + device.getDeviceBean().getMacAddress());
    }

    private void showRemoveDialog(DeviceInfoModel device) {

        Map<String, String> eventMap = new HashMap<>(1);
        eventMap.put("page", "3");
        TrackerUtil.onSingleEvent("A89|10009", eventMap);

        // The dialog text names the device that was selected.
        String message = String.format(getString(R.string.device_manage_remove_template), device.getDeviceBean().getDeviceName());
        DialogManager.getSimpleDialog(this,
                getString(R.string.device_manage_remove),
                message,
                getString(R.string.common_cancel),
                getString(R.string.common_sure),
                (v) -> onRemoveConfirm(v),
                (v) -> onRemoveCancel(v)
        ).show();
    }

    private void onRemoveConfirm(View v) {
        Map<String, String> eventMap = new HashMap<>(2);
        eventMap.put("page", "3");
        eventMap.put("btn_name", "2");
        TrackerUtil.onSingleEvent("A89|10010", eventMap);
        // Unbinds selectedDevice as it stands when the user confirms. The case for what 2 in
        // handleMessage handles a removed device that arrives through mHandler.
        logic.unbindDevice(selectedDevice);
    }

    private static void onRemoveCancel(View v) {
        Map<String, String> eventMap = new HashMap<>(2);
        eventMap.put("page", "3");
        eventMap.put("btn_name", "1");
        TrackerUtil.onSingleEvent("A89|10010", eventMap);
    }

    /**
     * Delivered on the main thread by EventBus. Only the connection-status type triggers a reload,
     * and that is skipped in edit mode; isConnect is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceConnectedEvent(CommonEvent commonEvent) {
        if ("com.vivo.health.bluetooth.connection_status".equals(commonEvent.getType())) {
            boolean isConnect = (Boolean) commonEvent.getObject();
            LogUtils.d(TAG, "receiveDeviceConnectedEvent isConnect" + isConnect);
            if (!editMode) {
                logic.loadDeviceList();
            }
        }
    }

    /**
     * Codes used on this page: 1 for add, 2 for edit, 3 for a device tap. The model is added only
     * when it is non-empty.
     */
    private void reportButtonTrack(int code, String model) {
        Map<String, String> params = new HashMap<>();
        params.put("btn_name", String.valueOf(code));
        if (!TextUtils.isEmpty(model)) {
            params.put("model", model);
        }
        TrackerUtil.onTraceEvent("A89|54|2|10", params);
    }

    /**
     * Builds one map per device with its name and series, then sends them as a single JSON array
     * string under "list". Example: two devices give a two-element array.
     */
    private void reportDeviceList(List<DeviceInfoModel> list) {
        Map<String, String> params = new HashMap<>();
        List<Map<String, String>> deviceModels = new ArrayList<>();
        for (DeviceInfoModel model : list) {
            Map<String, String> device = new HashMap<>();
            device.put("dv_name", model.getDeviceBean().getDeviceName());
            device.put("model", model.getDeviceBean().getSeries());
            deviceModels.add(device);
        }
        params.put("list", GsonTool.toJson(deviceModels));
        TrackerUtil.onSingleEvent("A89|10061", params);
    }

}
