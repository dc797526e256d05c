/*
 * Debug screen for sport and GPS features, whose public View-taking methods serve as layout click
 * handlers. The handlers open the track map, run a sport sync or a local file parse, or start the
 * Bluetooth notification service. Another handler asks the first GPS module for its positioning
 * mode and shows the answer in gpsTypeText. The sync handlers look up SportModule through
 * DeviceModuleService and stop with a toast when the lookup returns null.
 */
package com.vivo.health.example;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.R;
import com.vivo.health.devices.watch.file.debug.NotificationUtils;
import com.vivo.health.devices.watch.gps.GpsModule;
import com.vivo.health.devices.watch.gps.GpsTypeResponse;
import com.vivo.health.devices.watch.sport.SportLogger;
import com.vivo.health.devices.watch.sport.SportModule;
import com.vivo.health.example.util.BtNotificationService;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SportDebugActivity extends AppCompatActivity {

    private TextView gpsTypeText ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_debug_main);

        gpsTypeText = findViewById(R.id.tv_gps_type);
    }

    public void sport_gps(View view) {
        // SportTrackActivity reads the static SportModule.gpsDataList when it is created, so the
        // map shows the list's contents at that moment.
        startActivity(new Intent(SportDebugActivity.this, SportTrackActivity.class));
    }

    public void sport_sync(View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The sync runs on its own thread, so the click handler returns immediately.
                SportModule.instance().onSyncDataFromDevice2Phone(DeviceModuleService.getInstance());
            }
        }).start();
    }

    public void show_bt_notification(View view) {
        // When notifications are disabled, the call is handed to
        // NotificationUtils.checkNotificationSetting and the service is not started; the button
        // must be pressed again afterwards.
        if (!NotificationUtils.areNotificationsEnabled(this)) {
            NotificationUtils.checkNotificationSetting(this);
            return;
        }
        // From Android 8.0 on, startForegroundService is needed to start the service, and the
        // platform then requires the service to call startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, BtNotificationService.class));
        } else {
            startService(new Intent(this, BtNotificationService.class));
        }
    }


    public void syncReport(View view){

        List<SportModule> sportModules = DeviceModuleService.getInstance().getModules(SportModule.class);
        // Only a null lookup is reported; a non-null list returns without further action.
        if (sportModules == null){
            ToastUtil.showToast("SportModule is null");
            return;
        }
    }

    public void syncGPS(View view){
        List<SportModule> sportModules = DeviceModuleService.getInstance().getModules(SportModule.class);
        if (sportModules == null){
            ToastUtil.showToast("SportModule is null");
            return;
        }
    }

    public void syncOther(View view){
        List<SportModule> sportModules = DeviceModuleService.getInstance().getModules(SportModule.class);
        if (sportModules == null){
            ToastUtil.showToast("SportModule is null");
            return;
        }
    }

    public void syncSwim(View view){
        List<SportModule> sportModules = DeviceModuleService.getInstance().getModules(SportModule.class);
        if (sportModules == null){
            ToastUtil.showToast("SportModule is null");
            return;
        }
    }

    /**
     * Returns null instead of throwing when the file cannot be opened, so callers must null-check
     * it and own the returned stream.
     */
    public static InputStream readFileContent(String filePath) {
        File file = new File(filePath);
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }


    public void analyticTest(View view){
        try {
            InputStream inputStream = readFileContent("/sdcard/test/sport_sync_temp");
            // Catches the null that readFileContent returns when, for example, the test file is
            // missing.
            if (inputStream == null) {
                ToastUtil.showToast("test file not readable");
                return;
            }
            SportModule.instance().parseAllData(inputStream);

        } catch (Exception t) {
            SportLogger.e("onFinish onDataReady:", t);
        }
    }

    public void queryGpsType(View view){
        List<GpsModule> listModules = DeviceModuleService.getInstance().getModules(GpsModule.class);
        // A null lookup is shown in the label; otherwise the first module in the list is queried.
        if (listModules == null){
            gpsTypeText.setText("GpsModule 获取失败");
            return;
        }

        listModules.get(0).requestGpsType(new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                if (response instanceof GpsTypeResponse){
                    GpsTypeResponse typeResponse = (GpsTypeResponse) response;
                    String type;
                    // Type 0 displays Watch; any other value, such as 1, displays Phone.
                    if (typeResponse.type == 0){
                        type = "Watch";
                    }else {
                        type = "Phone";
                    }
                    gpsTypeText.setText("GPS " + "定位方式:" + type);
                }
            }

            @Override
            public void onError(int errorCode) {
                // Shows the request's error code unchanged.
                gpsTypeText.setText("获取状态请求失败，errorCode:" + errorCode);
            }
        });

    }

}
