/*
 * Hosts the watch-binding flow as two fragments in one container: a scan page (page 1) and a bind
 * page (page 2). showPage switches between them and records the choice in the static currentPage.
 * When started with a fast-bind MAC and no product, the activity opens the bind page directly and,
 * one second later, either shows the already-connected state or starts binding that MAC; otherwise
 * it starts on the scan page. Bluetooth status events show or hide the fragment container and
 * restart scanning or binding when Bluetooth comes on. Leaving the activity asks for confirmation
 * only while scanning with Bluetooth on, and destruction resets the page and stops any unfinished
 * bind.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.ProductBean;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.devices.watch.bind.WatchBindManager;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/devices/scan")
public class ScanDeviceActivity extends BaseActivity {

    @BindView(R2.id.bluetooth_disable)
    LinearLayout bluetoothDisable;
    @BindView(R2.id.frament_layout)
    FrameLayout framentLayout;
    @BindView(R2.id.disconnected_info)
    TextView disconnectedInfo;
    @BindView(R2.id.connected)
    TextView connected;

    FragmentManager fragmentManager = getSupportFragmentManager();
    BindDeviceFrament bindFragment;
    ScanDeviceFragment scanFragment;
    /**
     * Static, so it is shared by every instance. It is 0 when no page is shown and is reset to 0
     * in onDestroy; confirmExit and updateBluetoothState use it to decide what to do.
     */
    public static int currentPage = 0;
    private ProductBean product;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scandevice;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionbar(R.color.white);
        newTitleBarBuilder()
                .setBackImgRes(R.drawable.lib_back)
                .setTitle(R.string.bind_watch)
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmExit();
                    }
                })
                .build(true);

        product = (ProductBean) getIntent().getSerializableExtra("product");

        String fastBindMac = getIntent().getStringExtra("fast_bind_dialog_mac");
        // The fast-bind path is taken only when no product was passed and the MAC is non-empty; in
        // every other case the scan page is shown.
        if (product == null && !TextUtils.isEmpty(fastBindMac)) {
            // 从快速绑定弹窗进入，直接进入绑定页面
            LogUtils.d("fastbinddialog", "onCreate: bluetoothDevice's mac=" + fastBindMac);


            showPage(2);

            // The one-second delay gives the bind fragment time to attach. If it is still not
            // added when the delay ends, nothing happens.
            framentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bindFragment != null && bindFragment.isAdded()) {
                        LogUtils.i(TAG, "run: fastbind mac = "+fastBindMac+"; online device mac = "+ OnlineDeviceManager.getDeviceMac());
                        // If the phone is already connected to this MAC, the bind view is only
                        // updated with state 0 and no new bind is started.
                        if (fastBindMac.equals(OnlineDeviceManager.getDeviceMac())) {
                            bindFragment.updateBindView(0);
                        } else {
                            bindFragment.bindDevice(fastBindMac);
                        }
                    }
                }
            }, 1000);
        } else {
            showPage(1);
        }
        setupClickTracking();
    }

    public void confirmExit() {
        // Taps within 800 ms of the previous one are ignored, so a double tap cannot open two
        // dialogs or finish twice.
        if (Utils.isFastClick(800)) {
            return;
        }
        // A confirmation is asked for only on the scan page with Bluetooth on. Confirming finishes
        // the activity, while cancelling has no listener and just closes the dialog.
        if (currentPage == 1 && OnlineDeviceManager.isBluetoothEnabled()) {
            View.OnClickListener confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            };
            Dialog dialog = DialogManager.getSimpleDialog(this, getResources().getString(R.string.cancel_scan_device_title),
                    getResources().getString(R.string.cancel_scan_device),
                    getResources().getString(R.string.common_cancel),
                    getResources().getString(R.string.common_sure), confirmListener, null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            finish();
        }
    }

    protected void showPage(int index) {
        currentPage = index;
        // The first transaction hides both existing fragments and is committed at once, so the
        // second one starts from a state where nothing is shown. Any index other than 1 or 2
        // therefore leaves the container empty while still updating currentPage.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (scanFragment != null) {
            transaction.hide(scanFragment);
        }
        if (bindFragment != null) {
            transaction.hide(bindFragment);
        }
        transaction.commitNowAllowingStateLoss();
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 1: {
                // Each fragment is created and added only on its first display; after that it is
                // only shown, so its state survives page switches.
                if (scanFragment == null) {
                    scanFragment = new ScanDeviceFragment();
                    scanFragment = new ScanDeviceFragment();
                    transaction.add(R.id.frament_layout, scanFragment);
                } else {

                    transaction.show(scanFragment);
                }
            }
            break;
            case 2: {
                if (bindFragment == null) {
                    bindFragment = new BindDeviceFrament();
                    bindFragment = new BindDeviceFrament();
                    transaction.add(R.id.frament_layout, bindFragment);
                } else {
                    transaction.show(bindFragment);
                }
            }
            break;
        }
        // Committed synchronously, so the fragments are attached as soon as showPage returns. The
        // state-loss variant also lets this run after the state has been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onReceiveCommonEvent(CommonEvent commonEvent) {
        switch (commonEvent.getType()) {
            case "com.vivo.health.bluetooth_status":
                // The event payload is a boolean: open maps to 1 and closed to 0.
                boolean isOpen = (boolean) commonEvent.getObject();
                updateBluetoothState(isOpen ? 1 : 0);
                break;
        }
    }

    public int getProductId() {
        if (product != null) {
            return product.getProductId();
        } else {
            // Returns -1 when no product was passed, as on the fast-bind path.
            return -1;
        }
    }

    protected void updateBluetoothState(int state) {
        bluetoothDisable.setVisibility(
                state > 0 ? View.GONE : View.VISIBLE);
        framentLayout.setVisibility(
                state > 0 ? View.VISIBLE : View.GONE);
        // Once Bluetooth is on, the current page's work resumes: page 1 restarts the scan and page
        // 2 calls bindDevice with an empty MAC. With Bluetooth off, only the hint layout is shown.
        if (state > 0) {
            switch (currentPage) {
                case 1:
                    if (scanFragment != null && scanFragment.isAdded()) {
                        scanFragment.startScan();
                    }
                    break;
                case 2:
                    if (bindFragment != null && bindFragment.isAdded()) {
                        bindFragment.bindDevice("");
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R2.id.connected, R2.id.disconnected_info})
    public void onViewClicked(View v) {
        // The same 800 ms debounce as confirmExit. Only the connected button triggers an action,
        // asking OnlineDeviceManager to turn Bluetooth on.
        if (Utils.isFastClick(800)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.connected) {
            OnlineDeviceManager.openBluetooth();
        }
    }

    private void setupClickTracking() {
        PageClickWrapper mIfvClickWrapper = EventTrackFactory.produceClickWrapper();
        // The connected button is registered with level 2 and option 3. The provider below builds
        // a map only for level 2, for example btn_name "3" if those registered values are passed
        // back, and returns null for other levels.
        mIfvClickWrapper.trackView(connected, 2, 3);
        mIfvClickWrapper.setClickInfoProvider(83, new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo(int propertyLevel, int option) {
                Map<String, String> clickMap = null;
                switch (propertyLevel) {
                    case 2:
                        clickMap = new HashMap<>();
                        clickMap.put("btn_name", String.valueOf(option));
                        LogUtils.i(TAG, "onClickGetBase: clickMap=" + clickMap.toString());
                        break;
                }
                return clickMap;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // currentPage is static, so it is reset here to keep a later instance from inheriting this
        // one's page.
        currentPage = 0;
        WatchBindManager.getInstance().stopBindIfNotBinded();
        PermissionsHelper.dispose();
    }

    /**
     * Deliberately empty and not calling super, so nothing goes into the saved-state bundle,
     * including the fragment manager's state. After recreation the pages are rebuilt only by the
     * onCreate logic.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
    }
}
