/*
 * Scans for nearby Bluetooth devices of the host activity's product and lists them strongest
 * signal first, so the user can pick one to bind. initData checks that GPS location is on, asks
 * for location permission and reports the Bluetooth state to the activity. startScan clears the
 * list, restarts the scanner and starts two timers: a status-dot animation and a five-minute
 * timeout that stops scanning and re-enables the retry button. scanCallBack keeps one record per
 * device address in scanRecords, which feeds the adapter. stopScan is the shared teardown for item
 * clicks, the timeout and onDestroyView.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.fragment.BaseFragment;
import com.vivo.framework.permission.OnPermissionsListener;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.permission.entity.PermissionsResult;
import com.vivo.framework.recycleview.BaseRecyclerAdapter;
import com.vivo.framework.recycleview.SmartViewHolder;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.framework.track.EventTrackFactory;
import com.vivo.framework.track.PageClickWrapper;
import com.vivo.framework.track.PageTrackUtils;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.widgets.dialog.BluetoothInfoDialog;
import com.vivo.health.devices.R;
import com.vivo.health.devices.R2;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IScanCallBack;
import com.vivo.health.lib.ble.api.ScanConfig;
import com.vivo.health.lib.ble.api.VivoScanRecord;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ScanDeviceFragment extends BaseFragment {
    /**
     * Set by the cast in onAttach, so attaching this fragment to any other host type fails with
     * ClassCastException.
     */
    private ScanDeviceActivity activity;
    @BindView(R2.id.recyclerview)
    VHRecyclerView recyclerview;
    @BindView(R2.id.retry_scan)
    TextView retryScan;
    @BindView(R2.id.not_find)
    TextView notFind;
    @BindView(R2.id.status)
    TextView status;
    Unbinder unbinder;
    /**
     * Created once and reused; onViewClicked checks isAdded before showing it so it never opens
     * twice.
     */
    private BluetoothInfoDialog bluetoothInfoDialog = new BluetoothInfoDialog();
    /**
     * Holds a start timestamp while visible, then is overwritten with the elapsed milliseconds on
     * pause or hide; e.g. resumed at 10000 and paused at 25000 gives 15000.
     */
    private long lastResumeTime;
    /**
     * Reused for every exposure event; the "status" entry is overwritten each time rather than
     * accumulated.
     */
    private HashMap trackParams = new HashMap();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ScanDeviceActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scandevice;
    }

    @Override
    public void initData() {
        // Only starts the location and permission chain; scanning itself is started by startScan,
        // not here.
        checkLocationService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before initViews, which configures recyclerview and registers
        // tracking on retryScan and notFind.
        unbinder = ButterKnife.bind(this, inflate);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // "1" when Bluetooth is on, "0" otherwise, sampled on each resume.
        trackParams.put("status", OnlineDeviceManager.isBluetoothEnabled() ? "1" : "0");
        PageTrackUtils.handleExposure(83, trackParams);
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible restarts the timer as onResume does; being hidden reports the visible
        // duration as onPause does.
        if (!hidden) {
            trackParams.put("status", OnlineDeviceManager.isBluetoothEnabled() ? "1" : "0");
            PageTrackUtils.handleExposure(83, trackParams);
            lastResumeTime = System.currentTimeMillis();
        } else {
            // Turns the stored start timestamp into an elapsed duration in place.
            lastResumeTime = System.currentTimeMillis() - lastResumeTime;
            HashMap map = new HashMap();
            map.put("page", "1");
            map.put("duration", lastResumeTime + "");
            TrackerUtil.onSingleEvent("A89|10026", map);
        }
    }

    private void initViews(View inflate) {
        initTracking();
        recyclerview.setRefreshEnabled(false);
        recyclerview.setLoadMoreEnabled(false);
        recyclerview.setOverScrollEnabled(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Assigned inline so the click listener below and the scan callback can reach the same
        // adapter.
        recyclerview.setAdapter(adapter = new BaseRecyclerAdapter<VivoScanRecord>(R.layout.item_scandevice_list) {
            @Override
            protected void bindItem(SmartViewHolder holder, VivoScanRecord model, int position) {
                BluetoothDevice device = model.getDevice();
                // Records without a device or name stay in the data but are hidden with GONE, so
                // they still occupy adapter positions.
                if (device != null && !TextUtils.isEmpty(device.getName())) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.setText2(R.id.scan_item, device.getName());
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter data, which includes the hidden entries.
                VivoScanRecord record = (VivoScanRecord) adapter.getItem(position);
                if(record != null && record.getDevice() != null) {
                    // The scan is stopped before switching pages so results no longer rewrite the
                    // list; the binding page is then given the device's address.
                    stopScan();
                    activity.showPage(2);
                    // If the activity has no bind fragment yet, the page still switches but
                    // nothing is bound.
                    if(activity.bindFragment != null){
                        activity.bindFragment.bindDevice(record.getDevice().getAddress());
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same duration calculation as hiding; lastResumeTime becomes an elapsed time until the
        // next resume.
        lastResumeTime = System.currentTimeMillis() - lastResumeTime;
        HashMap map = new HashMap();
        map.put("page", "1");
        map.put("duration", lastResumeTime + "");
        TrackerUtil.onSingleEvent("A89|10026", map);
    }

    @OnClick({R2.id.retry_scan, R2.id.not_find})
    public void onViewClicked(View view) {
        // A click that isFastClick(800) flags is dropped before any action.
        if (Utils.isFastClick(800)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.retry_scan) {
            startScan();
            // The retry button stays dimmed to 0.3 alpha and unclickable until the five-minute
            // timer in startScan restores it.
            retryScan.animate().alpha(0.3f);
            retryScan.setClickable(false);
        } else if (id == R.id.not_find) {
            // Prevents a second show while the dialog fragment is already attached.
            if (bluetoothInfoDialog.isAdded()) {
                return;
            }
            bluetoothInfoDialog.show(getFragmentManager(), "bluetooth");
        }
    }

    /**
     * Shared with the adapter through setData; emptied by startScan at the start of each scan.
     */
    List<VivoScanRecord> scanRecords = new ArrayList<>();
    private BaseRecyclerAdapter adapter;
    private IScanCallBack scanCallBack = new IScanCallBack() {
        @Override
        public void onScanResult(final VivoScanRecord r) {
            // Results lacking a device or address are ignored, since the address is the key for
            // de-duplication and binding.
            if (r != null && r.getDevice() != null && !TextUtils.isEmpty(r.getDevice().getAddress())) {
                if (!Utils.isEmpty(scanRecords)) {
                    int index = -1;
                    for (int i = 0; i < scanRecords.size(); i++) {
                        VivoScanRecord recordItem = scanRecords.get(i);
                        if (recordItem != null && recordItem.getDevice() != null && !TextUtils.isEmpty(recordItem.getDevice().getAddress())) {
                            if (recordItem.getDevice().getAddress().equals(r.getDevice().getAddress())) {
                                //存在相同设备，则先删除
                                index = i;
                                break;
                            }
                        }
                    }
                    // An old entry for the same address is removed and the new one appended, so
                    // its latest RSSI is used; e.g. [A -60, B -70] plus A -80 becomes [B -70, A
                    // -80] after sorting.
                    if (index >= 0) {
                        scanRecords.remove(index);
                    }
                    scanRecords.add(r);
                } else {
                    scanRecords.add(r);
                }
                // strongest signal first
                Collections.sort(scanRecords, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareRecords((VivoScanRecord) o1, (VivoScanRecord) o2);
                    }

                    public int compareRecords(VivoScanRecord o1, VivoScanRecord o2) {
                        // Sorts by descending RSSI: compare(-50, -70) returns -70 - (-50) = -20,
                        // so the -50 record comes first.
                        return o2.getRssi() - o1.getRssi();
                    }
                });
                // The whole sorted list is handed to the adapter on every accepted result.
                adapter.setData(scanRecords);
            }
        }
    };

    protected void startScan() {
        // Does nothing when Bluetooth is off, leaving the current list and timers as they are.
        if (!OnlineDeviceManager.isBluetoothEnabled()) {
            return;
        }
        scanRecords.clear();
        adapter.clear();
        // Stopping the same callback first avoids registering it twice if a scan is still running.
        Factory.newInstance(activity.getApplication()).getScanner().stopScan(scanCallBack);
        ScanConfig scanConfig = new ScanConfig();
        // The scan is filtered by the product id supplied by the host activity.
        scanConfig.pid = activity.getProductId();
        Factory.newInstance(activity.getApplication()).getScanner().startScan(scanConfig,scanCallBack);

        // Local to this scan run and captured by the timer, so each startScan animates from an
        // empty string.
        final StringBuilder dots = new StringBuilder();
        // First tick after 500 ms, then every 800 ms; ticks 0 to 3 show "", ".", "..", "..."
        // because tick 0 clears the builder before display and each tick appends after display.
        Observable.interval(500, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stopScan can cancel the animation.
                        statusDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        updateDots((Long) value);
                    }

                    public void updateDots(Long time) {
                        // Ticks arriving after detach or after views are unbound are skipped.
                        if (isAdded() && status != null) {
                            if (time % 4 == 0) {
                                dots.delete(0, dots.length());
                            }
                            status.setText(dots.toString());
                            dots.append(".");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // First fires five minutes after the scan starts; that tick calls stopScan, which disposes
        // this subscription, so it acts once per scan.
        Observable.interval(5, 5, TimeUnit.MINUTES).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stopScan can cancel the timeout when the scan ends earlier.
                        retryDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        onRetryTick((Long) value);
                    }

                    public void onRetryTick(Long time) {
                        if (isAdded() && retryScan != null) {
                            // Restores the retry button that onViewClicked dimmed, letting the
                            // user start a new scan.
                            retryScan.animate().alpha(1);
                            retryScan.setClickable(true);
                            stopScan();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only the GPS provider is checked, so a device with only network location enabled is still
     * sent to settings.
     */
    private void checkLocationService() {
        LocationManager locationManager = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            requestLocationPermission();
        } else {
            //提示用户去打开地址位置服务
            Intent intent = new Intent();
            intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
            // Request code 100 is matched in onActivityResult to re-check the setting on return.
            startActivityForResult(intent, 100);
        }
    }

    private void requestLocationPermission() {
        PermissionsHelper.request(activity, new OnPermissionsListener() {
            @Override
            public void onRequestResult(PermissionsResult result) {
                // Both location permissions must be granted; the activity is then told whether
                // Bluetooth is on (1) or off (0) and decides the next step.
                if (result.granted) {
                    if (OnlineDeviceManager.isBluetoothEnabled()) {
                        activity.updateBluetoothState(1);
                    } else {
                        activity.updateBluetoothState(0);
                    }
                } else {
                    showPermissionDenied();
                }
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void showPermissionDenied() {
        // When the system will no longer show a rationale, the user gets a dialog offering app
        // settings; otherwise the activity simply finishes.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            new AlertDialog.Builder(activity).setMessage(getString(R.string.firstrefused_dialog_info, getString(R.string.location_perimission))
            ).setPositiveButton(getResources().getString(R.string.common_set), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    startActivity(intent);
                    // The activity finishes after opening settings as well as on cancel, so the
                    // flow restarts from scratch on return.
                    activity.finish();
                }
            }).setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            }).create().show();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from location settings, GPS still off finishes the activity instead of asking
        // again.
        if (requestCode == 100) {
            LocationManager locationManager = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocationPermission();
            } else {
                activity.finish();
            }
        }
    }

    private void initTracking() {
        PageClickWrapper wrapper = EventTrackFactory.produceClickWrapper();
        // Both buttons use click type 2, with index 1 for retry and 2 for "not found".
        wrapper.trackView(retryScan, 2, 1);
        wrapper.trackView(notFind, 2, 2);

        wrapper.setClickInfoProvider(83, new PageClickWrapper.EventClickInfoGetter() {
            @Override
            public Map<String, String> getClickBaseInfo (int type, int index){
                Map<String, String> clickMap = null;

                // Only type 2 yields a map, carrying the index as btn_name; any other type returns
                // null.
                switch (type) {
                    case 2:
                        clickMap = new HashMap<>();
                        clickMap.put("btn_name", String.valueOf(index));
                        LogUtils.i(TAG, "onClickGetBase: clickMap=" + clickMap.toString());
                        return clickMap;
                    default:
                        return clickMap;
                }
            }
        });
    }

    private void stopScan() {
        // Each step is guarded, so repeated calls from the timeout, item clicks and onDestroyView
        // are harmless.
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
        }
        if (statusDisposable != null && !statusDisposable.isDisposed()) {
            statusDisposable.dispose();
        }
        if (status != null) {
            // Resets the status text to a fixed "..." once the animation stops.
            status.setText("...");
        }
        Factory.newInstance(activity.getApplication()).getScanner().stopScan(scanCallBack);
    }

    Disposable statusDisposable;
    Disposable retryDisposable;

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; whether to leave is left to confirmExit.
        activity.confirmExit();
       return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind so status is still bound when stopScan resets its text and the timers
        // are disposed.
        stopScan();
        if (bluetoothInfoDialog != null) {
            if (bluetoothInfoDialog.isAdded()) {
                bluetoothInfoDialog.dismiss();
            }
        }
        // Clears the ButterKnife view references bound in onCreateView.
        unbinder.unbind();
    }
}
