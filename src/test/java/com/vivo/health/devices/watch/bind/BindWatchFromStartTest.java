package com.vivo.health.devices.watch.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.manage.DeviceAddActivity;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home → device entry (My devices) → "Add a device" → the product → the scan: a watch shows up,
 * the user taps it, the bind goes through the watch's stand-in and ends bound; the watch is stored
 * and listed under My devices, as the server it was reported to lists it. Unpaired from its page
 * while the server refuses, the page says so and stays; once the server takes it, the watch is
 * disconnected and no watch is left: the device entry offers to add one. With Bluetooth off the
 * scan page asks for it in place of the list, and its button turns it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class BindWatchFromStartTest {

    static final String MAC = "AA:BB:CC:DD:EE:02";

    @Test
    public void aScannedWatchIsBoundListedAndUnpaired() throws Exception {
        // The server lists the watches it was told of: a bind adds one, an unbind removes it.
        Map<String, String> told = new ConcurrentHashMap<>();
        HealthServer server = HealthServer.get();
        server.answer("/terminal/api/v1/device/bind", body -> {
            told.put(deviceId(body), body);
            return "{\"code\":0}";
        });
        server.answer("/terminal/api/v1/device/list", body -> "{\"code\":0,\"data\":[" + String.join(",", told.values()) + "]}");
        server.answer("/terminal/api/v1/products/list",
                "{\"code\":0,\"data\":[{\"productId\":2,\"name\":\"Watch W1\",\"series\":\"W1\",\"categoryKey\":\"Watches\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = AppStart.run();

        main.findViewById(com.vivo.health.main.R.id.iv_main_right_title).performClick();
        Activity myDevices = AppStart.open(shadowOf(app).getNextStartedActivity());
        // No watch yet: My devices says so.
        AppStart.await(() -> myDevices.findViewById(R.id.tv_device_manage_empty).isShown());
        AppStart.shownLabelled(myDevices.findViewById(R.id.tv_device_manage_empty), "No devices yet. Add a device to pair your watch.");
        myDevices.findViewById(R.id.tv_device_manage_add).performClick();
        Activity scan = scanPage(AppStart.open(shadowOf(app).getNextStartedActivity()));
        // Bluetooth on: the list shows, with no Bluetooth message or animation over it.
        assertTrue(scan.findViewById(R.id.recyclerview).isShown());
        assertNull(AppStart.shown(scan.getWindow().getDecorView(), "Turn on Bluetooth"));
        assertNull(scan.findViewById(R.id.lottie_anim));

        // The watch advertises itself: its name and vivo's block (product 2, not bound, its address).
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setName("Watch");
        byte[] record = {6, 0x09, 'W', 'a', 't', 'c', 'h', 15, (byte) 0xFF, 0x37, 0x08,
                0, 1, 2, 0, 2, 0, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, 0x02};
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0);
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        AppStart.idle(Duration.ofMillis(100));
        RecyclerView found = ((VHRecyclerView) scan.findViewById(R.id.recyclerview)).getRecyclerView();
        assertEquals(1, found.getAdapter().getItemCount());
        layout(found).findViewHolderForAdapterPosition(0).itemView.performClick();

        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.scan_result).getVisibility());
        List<DeviceInfoBean> stored = CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals(MAC, stored.get(0).getMacAddress());
        // the product the user chose before scanning
        assertEquals(2, stored.get(0).getProductId());
        assertEquals(MAC, OnlineDeviceManager.getDeviceMac());
        AppStart.click(scan.findViewById(R.id.ok), "OK");
        assertTrue(scan.isFinishing());

        main.findViewById(com.vivo.health.main.R.id.iv_main_right_title).performClick();
        Activity listed = AppStart.open(shadowOf(app).getNextStartedActivity());
        RecyclerView rows = listed.findViewById(R.id.rv_device_manage);
        AppStart.await(() -> rows.getAdapter().getItemCount() == 1);
        View row = layout(rows).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Watch", ((TextView) row.findViewById(R.id.tv_manage_device_name)).getText().toString());

        // Unpaired from its page while the server refuses (no answer): the page says so and stays.
        AppStart.click(row, "Watch");
        Activity page = AppStart.open(shadowOf(app).getNextStartedActivity());
        AppStart.idle(Duration.ofSeconds(1));
        unpair(page);
        AppStart.awaitTicking(() -> "Could not unpair".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!page.isFinishing() && OnlineDeviceManager.isConnected());

        // The server taking it: the watch is let go and no watch is left.
        server.answer("/terminal/api/v1/device/unbind", body -> told.remove(deviceId(body)) != null ? "{\"code\":0}" : "{\"code\":1}");
        unpair(page);
        AppStart.awaitTicking(() -> page.isFinishing() && !OnlineDeviceManager.isConnected());
        assertEquals(0, CommonInit.INSTANCE.getDaoSession().getDeviceInfoBeanDao().count());
        main.findViewById(com.vivo.health.main.R.id.iv_main_right_title).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAddActivity.class.getName(), add.getComponent().getClassName());

        // Bluetooth turned off on the scan page: it says Bluetooth is needed, in place of the list;
        // its button turns Bluetooth on, and the list is back.
        Activity off = scanPage(AppStart.open(add));
        AppStart.bluetooth(false);
        assertFalse(off.findViewById(R.id.recyclerview).isShown());
        AppStart.shownLabelled(off.findViewById(R.id.disconnected_info), "Bluetooth is needed to find and connect the watch.");
        AppStart.tap(off.getWindow().getDecorView(), "Turn on Bluetooth");
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        AppStart.bluetooth(true);
        assertTrue(off.findViewById(R.id.recyclerview).isShown());
    }

    /** Add a device → the watch product: its scan page. */
    private static Activity scanPage(Activity add) throws Exception {
        RecyclerView products = add.findViewById(R.id.rv_device_add);
        AppStart.await(() -> products.getAdapter().getItemCount() == 2);
        layout(products).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.top_layout).performClick();
        return AppStart.next();
    }

    private static void unpair(Activity page) {
        AppStart.click(page.findViewById(R.id.unbind), "Unpair");
        AppStart.idle(Duration.ofMillis(100));
        AppStart.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure), "Unpair");
    }

    private static String deviceId(String body) {
        return JsonParser.parseString(body).getAsJsonObject().get("deviceId").getAsString();
    }

    private static RecyclerView layout(RecyclerView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
