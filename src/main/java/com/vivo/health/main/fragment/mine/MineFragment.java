/*
 * Shows the signed-in user's name and avatar and a grid of paired devices, and sends taps on its
 * rows to other screens through ARouter paths. onCreateView binds the views, builds the account
 * listener and the device grid, and then registers the listener. onResume, setUserVisibleHint and
 * prepareLogic re-read the account info and ask MainLogic for the device list when the user is
 * logged in. MainLogic answers through handleMessage, which swaps pairedDevices and updates the
 * count text and grid visibility. Tapping a device either opens its watch page or, when a
 * different paired device is connected, shows a confirmation dialog first; onDestroyView unbinds
 * views, unregisters the listener and releases MainLogic.
 */
package com.vivo.health.main.fragment.mine;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.permission.entity.PermissionsResult;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.widgets.CircleImageView;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountListener;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.devices.IDeviceStateCallback;
import com.vivo.health.lib.router.devices.IDevicesService;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.adapter.PairedDeviceAdapter;
import com.vivo.health.main.logic.MainLogic;
import com.vivo.health.main.tracker.constant.MainDataTrack;

import java.util.ArrayList;

public class MineFragment extends BaseFragment {
    private final String TAG = MineFragment.class.getSimpleName();
    private Unbinder unbinder;
    @BindView(R2.id.iv_user_avatar)
    CircleImageView mAvatarImageView;
    @BindView(R2.id.tv_user_name)
    TextView mUserNameTextView;
    @BindView(R2.id.ll_ranking)
    LinearLayout mSportRank;
    @BindView(R2.id.tv_device_manager_content)
    TextView mDeviceInfosTextView;
    @BindView(R2.id.rv_devices)
    RecyclerView mDeviceRecyclerView;
    @BindView(R2.id.rl_device_manager_layout)
    RelativeLayout mDeviceManagerLayout;
    private final boolean hasPendingLoad = false;
    /**
     * Starts as an empty list so the adapter built in initDeviceViews and findConnectedDevice have
     * something to read before MainLogic answers; handleMessage replaces this reference rather
     * than filling the existing list.
     */
    private ArrayList<DeviceInfoBean> pairedDevices = new ArrayList<>();
    /**
     * Created in initDeviceViews; handleMessage hands it each new non-empty list.
     */
    PairedDeviceAdapter deviceAdapter;

    /**
     * Created in prepareLogic with the fragment's handler and set to null in onDestroyView;
     * requestDeviceList and onPause check it for null because they can run outside that window.
     */
    private MainLogic mainLogic;

    /**
     * Passes an empty arguments Bundle, so the fragment reads no arguments.
     */
    public static MineFragment newInstance() {

        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Built in initAccount with the same portrait drawable as placeholder and error image, so a
     * missing or failed avatar still shows the default portrait.
     */
    private DisplayImageConfig avatarDisplayConfig;

    /**
     * Must run before initDeviceViews, which reads accountInfo and avatarDisplayConfig, and before
     * the register call in onCreateView, which needs accountService and accountListener set.
     */
    private void initAccount() {
        avatarDisplayConfig = new DisplayImageConfig.Builder().
                setPlaceholder(getResources().getDrawable(R.drawable.user_portrait, null)).
                setError(getResources().getDrawable(R.drawable.user_portrait, null)).build();
        // Kept in a field for register, unRegister and refreshToken; other methods look the
        // service up again through ARouter.
        accountService = ARouter.getInstance().navigation(IAccountService.class);
        accountListener = new IAccountListener() {
            @Override
            public void loginSuccess() {
                LogUtils.d(TAG, "loginSuccess");
                // Uses the accountInfo cached by the last read rather than fetching it again, so
                // it shows whatever onResume, setUserVisibleHint or initAccount stored.
                if (accountInfo != null) {
                    mUserNameTextView.setText(accountInfo.nickName);
                    ImageLoaderManager.getImageLoader().display(BaseApplication.getInstance(), accountInfo.avatar, mAvatarImageView, avatarDisplayConfig);
                }
            }

            @Override
            public void loginFailure() {
                LogUtils.d(TAG, "loginFailure");
            }

            @Override
            public void logout() {
                LogUtils.d(TAG, "logout");
            }

            @Override
            public void loginVerifySuccess() {
                LogUtils.d(TAG, "loginVerifySuccess");
            }

            @Override
            public void loginInfoUpdateSuccess() {
                LogUtils.d(TAG, "loginInfoUpdateSuccess");
                // Fetches again so a changed nickname or avatar replaces the cached copy before it
                // is shown.
                accountInfo = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();
                if (accountInfo != null) {
                    mUserNameTextView.setText(accountInfo.nickName);
                    LogUtils.d(TAG, accountInfo.nickName);
                    ImageLoaderManager.getImageLoader().display(BaseApplication.getInstance(), accountInfo.avatar, mAvatarImageView, avatarDisplayConfig);
                }
            }

        };
        // Read here so initDeviceViews can show the user's name and avatar as soon as the view is
        // built.
        accountInfo = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();

    }

    /**
     * Each instance keeps its own listener, and each initAccount call replaces it.
     */
    private IAccountListener accountListener;
    private IAccountService accountService;
    private AccountInfo accountInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initAccount and initDeviceViews because both write to the bound
        // view fields.
        unbinder = ButterKnife.bind(this, view);
        initAccount();
        initDeviceViews(view);
        // Registered only after initAccount has built the listener; onDestroyView removes it with
        // unRegister.
        accountService.register(accountListener);
        return view;
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化设备显示
     */
    private void initDeviceViews(View view) {
        // The count text shows zero until handleMessage reports a non-empty list.
        mDeviceInfosTextView.setText(ResourcesUtils.getString(R.string.main_connect_device_number_template, String.valueOf(0)));
        if (accountInfo != null) {
            mUserNameTextView.setText(accountInfo.nickName);
            ImageLoaderManager.getImageLoader().display(BaseApplication.getInstance(), accountInfo.avatar, mAvatarImageView, avatarDisplayConfig);
        }
        mDeviceManagerLayout.setVisibility(View.VISIBLE);
        // Four devices per row.
        GridLayoutManager gm = new GridLayoutManager(getContext(), 4);
        deviceAdapter = new PairedDeviceAdapter(pairedDevices);
        deviceAdapter.setOnDeviceClickListener(new PairedDeviceAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(DeviceInfoBean devInfo) {
                onDeviceSelected(devInfo);
            }
        });
        mDeviceRecyclerView.setLayoutManager(gm);
        mDeviceRecyclerView.setHasFixedSize(true);
        mDeviceRecyclerView.setAdapter(deviceAdapter);
        // Hands the adapter the same list it was built with, so the grid starts empty until
        // handleMessage supplies a new list.
        deviceAdapter.setDevices(pairedDevices);
    }

    /**
     * Every listed id is wired to this one handler, which compares the tapped view's id against
     * R.id values in order.
     */
    @OnClick({R2.id.rl_user_info_layout, R2.id.rl_device_manager_layout, R2.id.ll_ranking,
            R2.id.ll_sports_weekly, R2.id.ll_sync_step,
            R2.id.device_scan, R2.id.device_bind_test,
            R2.id.device_bind_view_test, R2.id.device_bt_mac_edit, R2.id.scan})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.rl_user_info_layout) {
            // The first five rows each report their own index, 1 to 5, to MainDataTrack before
            // navigating; the test entries further down navigate without tracking.
            MainDataTrack.trackMineClick(1);
            openUserInfo();
        } else if (i == R.id.rl_device_manager_layout) {
            MainDataTrack.trackMineClick(2);
            ARouter.getInstance().build("/devices/manage/index").navigation();
        } else if (i == R.id.ll_ranking) {
            MainDataTrack.trackMineClick(3);
            // The ranking page needs location access, so navigation waits for
            // onLocationPermissionResult instead of happening here.
            PermissionsHelper.request(getActivity(), this::onLocationPermissionResult, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (i == R.id.ll_sports_weekly) {
            MainDataTrack.trackMineClick(4);
            ARouter.getInstance().build("/sport/weekreport").navigation();
        } else if (i == R.id.ll_sync_step) {
            MainDataTrack.trackMineClick(5);
            ARouter.getInstance().build("/mine/thirdparty").navigation();
        } else if (i == R.id.device_scan) {
            ARouter.getInstance().build("/main/scan_test").navigation();
        } else if (i == R.id.device_bind_test) {
            ARouter.getInstance().build("/devices/bind_test").navigation();
        } else if (i == R.id.device_bind_view_test) {
            ARouter.getInstance().build("/devices/scan").navigation();
        } else if (i == R.id.device_bt_mac_edit) {
            ARouter.getInstance().build("/devices/bind_edit_mac_address").navigation();
        }
    }

    /**
     * 获取位置权限回调
     * <p>
     * - 如果同意定位权限，跳转到运动排行榜
     * - 拒绝且不再提示时，提示 toast
     */
    private void onLocationPermissionResult(PermissionsResult result) {
        // A denial that can still be asked again produces neither navigation nor a toast; the
        // toast appears only when coarse location is denied with "don't ask again".
        if (result.granted) {
            ARouter.getInstance().build("/sport/rankList").navigation();
        } else if (PermissionsHelper.isPermissionDeniedAndDontRemind(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ToastUtil.showToast(R.string.no_location_permission_tip, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(TAG, "setUserVisibleHint,isVisibleToUser:" + isVisibleToUser);
        // The view check lets this run safely when the hint arrives before onCreateView has bound
        // the views, since every field touched below would still be null.
        if (isVisibleToUser && mUserNameTextView != null) {
            accountInfo = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();
            if (accountInfo != null) {
                mUserNameTextView.setText(accountInfo.nickName);
                ImageLoaderManager.getImageLoader().display(BaseApplication.getInstance(), accountInfo.avatar, mAvatarImageView, avatarDisplayConfig);
            }
            requestDeviceList();
        }
    }

    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume");
        super.onResume();
        requestDeviceList();
        // Refreshes the token, then re-reads the account so the name, avatar and ranking row match
        // the current account.
        accountService.refreshToken(getActivity());
        accountInfo = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();
        if (accountInfo != null) {
            mUserNameTextView.setText(accountInfo.nickName);
            ImageLoaderManager.getImageLoader().display(BaseApplication.getInstance(), accountInfo.avatar, mAvatarImageView, avatarDisplayConfig);
            boolean isRank = accountInfo.isRankSwitch();
            // Only this method changes the ranking row's visibility; when accountInfo is null the
            // row keeps whatever visibility it had.
            mSportRank.setVisibility(isRank ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending device requests are cancelled while paused; onResume asks again through
        // requestDeviceList.
        if (mainLogic != null) {
            mainLogic.cancelRequests();
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // what 1 takes a fresh list from MainLogic, while what 2 keeps the current one. For
        // example, what 1 with three devices fills the template with "3" and shows the grid, and a
        // null or empty result hides the grid and shows "0". what 2 hides the grid and shows "0"
        // only when there is no list yet, and otherwise leaves the previous devices on screen.
        switch (msg.what) {
            case 1:
                // On an empty result the adapter is not given the new list and keeps its old
                // items, but the grid is hidden.
                pairedDevices = (ArrayList<DeviceInfoBean>) mainLogic.getDeviceList();
                if (pairedDevices == null || pairedDevices.size() <= 0) {
                    LogUtils.d(TAG, "request device success, but no data");
                    mDeviceRecyclerView.setVisibility(View.GONE);
                    mDeviceInfosTextView.setText(ResourcesUtils.getString(R.string.main_connect_device_number_template, String.valueOf(0)));
                } else {
                    LogUtils.d(TAG, "request device success, has data");
                    deviceAdapter.setDevices(pairedDevices);
                    mDeviceRecyclerView.setVisibility(View.VISIBLE);
                    mDeviceInfosTextView.setText(ResourcesUtils.getString(R.string.main_connect_device_number_template, String.valueOf(pairedDevices.size())));
                }
                break;
            case 2:
                if (pairedDevices == null || pairedDevices.size() <= 0) {
                    LogUtils.d(TAG, "request device error and refresh");
                    mDeviceRecyclerView.setVisibility(View.GONE);
                    mDeviceInfosTextView.setText(ResourcesUtils.getString(R.string.main_connect_device_number_template, String.valueOf(0)));
                } else {
                    LogUtils.d(TAG, "request device error not refresh");
                }
                break;
            default:
                break;
        }
        // Passes every message, handled or not, on to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void prepareLogic() {
        // MainLogic gets the base fragment's mHandler, and its results arrive in handleMessage;
        // the first device request is sent right away.
        mainLogic = new MainLogic(getContext(), mHandler);
        requestDeviceList();
    }

    private void requestDeviceList() {
        // Looked up fresh rather than taken from the field, so this works even after onDestroyView
        // has cleared accountService.
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        if (mainLogic != null && accountService.isLogin()) {
            mainLogic.requestDeviceList();
        }
    }

    /**
     * Starts the login flow when the user is not logged in, and otherwise opens the personal info
     * page.
     */
    private void openUserInfo() {
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        if (!accountService.isLogin()) {
            accountService.login(getActivity());
        } else {
            ARouter.getInstance().build("/moduleMine/personal/info").navigation();
        }
    }

    /**
     * 点击设备后，如果点击的是当前连接设备，直接进入此设备详情
     * 否则查找当前连接设备，没有连接设备则进入选中的设备，有则弹窗提示
     */
    private void onDeviceSelected(DeviceInfoBean bean) {
        // Example: if A is connected and A is tapped, A's page opens. If B is tapped while A is
        // connected and in the paired list, the dialog appears. If no paired device is connected,
        // B's page opens directly.
        if (bean == null) return;
        if (isConnectedDevice(bean)) {
            openWatchPage(bean);
            return;
        }
        DeviceInfoBean connectedDevice = findConnectedDevice();
        if (connectedDevice == null) {
            openWatchPage(bean);
        } else {
            showDisconnectDialog(bean, connectedDevice);
        }
    }

    /**
     * 判断是否是当前已连接设备
     */
    private boolean isConnectedDevice(DeviceInfoBean bean) {
        if (bean == null) return false;
        DeviceInfoBean current = OnlineDeviceManager.getDeviceInfo();
        String deviceId = bean.getDeviceId();
        if (current != null && !TextUtils.isEmpty(deviceId) && OnlineDeviceManager.isConnected()) {
            if (deviceId.equals(OnlineDeviceManager.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找当前已经连接的设备[为null 的话 代表没有连接任何设备]
     */
    private DeviceInfoBean findConnectedDevice() {
        for (DeviceInfoBean bean : pairedDevices) {
            if (isConnectedDevice(bean)) {
                return bean;
            }
        }
        return null;
    }

    private void openWatchPage(DeviceInfoBean bean) {
        // The bean travels to the watch page as a Serializable under DEVICE_INFO_KEY; it may be
        // null, and only a non-null bean is logged.
        ARouter.getInstance().build("/devices/watch").withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, bean).navigation();
        if (bean != null) {
            Log.d(TAG, "设备信息=" + bean.getMacAddress());
        }
    }

    /**
     * 设备状态回调为 -2 时跳转
     */
    private void waitForConnectionThenOpen(DeviceInfoBean bean) {
        if (TextUtils.isEmpty(OnlineDeviceManager.getDeviceId())) return;
        IDevicesService devicesService = BusinessManager.getService(IDevicesService.class);
        devicesService.registerStateCallback(new IDeviceStateCallback() {
            @Override
            public void onStateChanged(int state) {
                if (state == -2) {
                    openWatchPage(bean);
                }
            }
        });

    }

    /**
     * 显示连接新的设备
     *
     * @param newBean          最新的设备
     * @param connectedBeanNew 当前连接设备
     */
    private void showDisconnectDialog(DeviceInfoBean newBean, DeviceInfoBean connectedBeanNew) {
        if (getActivity() == null) {
            LogUtils.d(TAG, "activity is null");
            return;
        }
        // The dialog text is the connect template filled with the currently connected device's
        // name.
        String siwyConnectTip = String.format(getString(R.string.device_manage_connect_template), connectedBeanNew.getDeviceName());
        DialogManager.getSimpleDialog(getActivity(),
                getString(R.string.device_manage_disconnect_current),
                siwyConnectTip,
                getString(R.string.common_cancel),
                getString(R.string.common_sure),
                (View view) -> {
                    disconnectAndConnect(newBean, view);
                },
                (View view) -> onDialogCancel(view)).show();
    }

    private static void onDialogCancel(View v) {
    }

    private void disconnectAndConnect(DeviceInfoBean newDeviceBean, View v) {
        // The view argument is not used; the whole step is delegated to waitForConnectionThenOpen.
        waitForConnectionThenOpen(newDeviceBean);
    }

    @Override
    public void onDestroyView() {
        // Unbinding first clears the view fields. Removing the account listener stops later
        // account events from reaching those cleared fields. Nulling mainLogic makes
        // requestDeviceList and onPause skip it afterwards.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (accountService != null) {
            accountService.unRegister(accountListener);
            accountService = null;
        }
        accountListener = null;
        if (mainLogic != null) {
            mainLogic.release();
            mainLogic = null;
        }
    }
}
