/*
 * Lists nearby BLE devices reported by the shared BleScanner and connects to one when its row is
 * tapped. Scanning starts in onResume and stops in onPause, on a row tap, or from the options menu
 * item, whose title follows the scanning flag. Each scan record becomes a ScanResult that the
 * adapter adds or replaces by device address, so each device has one row. A tap builds a BLE
 * client for that address. Once the client reports connected, it is handed to DeviceModuleService
 * and the host activity finishes.
 */
package com.vivo.health.main.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.control.bind.process.BleScanner;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.IScanCallBack;
import com.vivo.health.lib.ble.api.VivoScanRecord;
import com.vivo.health.main.R;

import java.util.ArrayList;
import java.util.List;

public class ScanFragment extends Fragment implements IScanCallBack {
    private RecyclerView recyclerView;
    private TextView stateText;
    private Adapter adapter;
    /**
     * True between startScan and stopScan. onPrepareOptionsMenu reads it to title the menu item,
     * and onOptionsItemSelected reads it to decide whether to stop or start.
     */
    private boolean scanning;
    private String defaultMac;

    private static final String TAG = ScanFragment.class.getSimpleName();

    /**
     * Static, so the device chosen by the last tap outlives this fragment instance. connectDevice
     * sets it before the connection result is known.
     */
    private static BluetoothDevice connectedDevice;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultMac = "F7:6E:A9:2C:3B:4A";
        adapter = new Adapter();
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, null);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        stateText = view.findViewById(R.id.scan_state);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The click listeners sit on the row's text view, and that view's tag holds the row's
     * ScanResult, so one holder serves whichever position it is bound to.
     */
    public class VH extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView textView;

        public VH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }

        public void bind(ScanResult result) {
            textView.setText("");
            // The tag is set again on every bind, so a recycled row's clicks act on its current
            // result rather than an earlier one.
            textView.setTag(result);
            textView.setOnClickListener(this);
            textView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ScanResult result = (ScanResult) v.getTag();
            // A plain tap passes isVivoSport as false; a long press passes true.
            connectDevice(result, false);
            stopScan();

        }

        @Override
        public boolean onLongClick(View v) {
            ScanResult result = (ScanResult) v.getTag();
            connectDevice(result, true);
            stopScan();
            // Returning false reports the long press as not consumed.
            return false;
        }
    }

    public class Adapter extends RecyclerView.Adapter<VH> {
        /**
         * Kept in arrival order, with one entry per device address, where addresses are compared
         * ignoring case.
         */
        private List<ScanResult> results = new ArrayList<>();

        public void clear() {
            results.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return results.size();
        }

        /**
         * Linear search by address. A match is replaced in place and only its row is refreshed;
         * otherwise the result is appended and the whole list is refreshed. Example: a second
         * record for a listed address with a new RSSI replaces the first at the same index, and
         * the item count stays the same.
         */
        public void addOrUpdate(ScanResult result) {
            LogUtils.d(TAG, "addOrUpdate. device:" + result);
            boolean exist = false;
            for (ScanResult r : results) {
                if (r.device.getAddress().equalsIgnoreCase(result.device.getAddress())) {
                    exist = true;
                    // ScanResult does not override equals, so indexOf matches by identity and
                    // finds r itself.
                    int index = results.indexOf(r);
                    results.set(index, result);
                    notifyItemChanged(index);
                    // Stopping at the first match is enough because the list never holds two
                    // entries for one address.
                    break;
                }
            }
            if (!exist) {
                results.add(result);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            ScanResult result = results.get(position);
            holder.bind(result);
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.fragment_scan_item, null);
            return new VH(view);
        }
    }


    /**
     * Each call gets the BLE client of the device's address, handing its callbacks to the main
     * thread. State callbacks for this connection arrive through that client.
     */
    private void connectDevice(ScanResult result, boolean isVivoSport) {
        Toast.makeText(requireActivity().getApplicationContext(), "connect2Device", Toast.LENGTH_SHORT).show();
        stopScan();
        connectedDevice = result.device;
        final Factory.Config config = new Factory.Config();
        config.mac = result.device.getAddress();
        config.handler = new Handler(Looper.getMainLooper());
        final IBleClient bleClient = Factory.newInstance(null).getClient(config);
        // The callback removes itself only on connected or disconnected. Any other state leaves it
        // registered for later changes.
        bleClient.registerConnectionStateChangeCallback(new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(IBleClient client, STATE state) {
                String logInfo = "connect connection state:" + state;
                if (state == STATE.STATE_CONNECTED) {
                    Toast.makeText(getActivity(), R.string.connection_succeeded, Toast.LENGTH_SHORT).show();
                    LogUtils.d(TAG, logInfo);
                    // Navigation to the watch screen depends on OnlineDeviceManager, but the
                    // hand-off to DeviceModuleService below runs in either case.
                    if (OnlineDeviceManager.isDeviceAvailable()) {
                        ARouter.getInstance()
                                .build("/devices/watch")
                                .withString("mac", config.mac)
                                .navigation();
                    }
                    // The client is stored before onDeviceConnected is called, so it is already
                    // set when that call runs.
                    DeviceModuleService.getInstance().setBleClient(bleClient);
                    ConnectInfo effectiveDevice = new ConnectInfo();
                    DeviceModuleService.getInstance().onDeviceConnected();
                    DeviceModuleService.getInstance().setConnectInfo(effectiveDevice);
                    // Ends the scan screen. getActivity() is used unchecked, so this relies on the
                    // fragment still being attached when the state arrives.
                    getActivity().finish();
                } else {
                    LogUtils.e(TAG, logInfo);
                }
                if (state == STATE.STATE_CONNECTED) {
                    Toast.makeText(getActivity(), R.string.connection_failed, Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(getActivity(), logInfo, Toast.LENGTH_SHORT).show();
                if (state == STATE.STATE_CONNECTED || state == STATE.STATE_DISCONNECTED) {
                    bleClient.unregisterConnectionStateChangeCallback(this);
                }
            }
        });
        // Connect is issued only after the callback is registered, so the first state change
        // reaches it.
        bleClient.connect(new ConnectRequest(), null);


    }


    /**
     * clear the list and start scanning
     */
    private void startScan() {
        adapter.clear();
        scanning = true;
        stateText.setText("scanning ... ...");
        adapter.clear();
        // BleScanner reports each found record back through onScanResult on this fragment.
        BleScanner.getInstance().startScan(this);
    }


    /**
     * stop scan
     */
    private void stopScan() {
        BleScanner.getInstance().stopScan();
        scanning = false;
        stateText.setText("not scan");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause: each resume empties the list and scans again.
        startScan();
    }

    @Override
    public void onScanResult(VivoScanRecord vivoScanRecord) {
        // A new ScanResult is made for each record, carrying only the device and its RSSI into the
        // adapter.
        ScanResult result = new ScanResult();
        result.device = vivoScanRecord.getDevice();
        result.rssi = vivoScanRecord.getRssi();
        adapter.addOrUpdate(result);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.start_stop) {
            if (scanning) {
                stopScan();
            } else {
                startScan();
            }
            // Invalidating makes onPrepareOptionsMenu run again, so the item title matches the new
            // scanning state.
            getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_scan, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        if (scanning) {
            menu.findItem(R.id.start_stop).setTitle("stop scan");
        } else {
            menu.findItem(R.id.start_stop).setTitle("start scan");
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScan();
    }

    /**
     * Plain holder for one list row, matched against other rows by device address only.
     */
    public static class ScanResult {
        public BluetoothDevice device;
        public int rssi;
    }


}
