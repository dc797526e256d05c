/*
 * Debug screen with one button that parses a health data file from a fixed external-storage path
 * and saves the result for the online device. The parse runs on a new thread.
 */
package com.vivo.health.example;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.health.R;
import com.vivo.health.devices.watch.healthdata.HealthDataModule;

public class HealthDebugActivity extends AppCompatActivity {

    private Button syncSleepButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_debug);
        initViews();
    }

    private void initViews(){
        // Must come after setContentView; otherwise findViewById returns null and setting the
        // listener throws.
        syncSleepButton = findViewById(R.id.btn_sync_sleep);
        syncSleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncSleepData();
            }
        });
    }

    private void syncSleepData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread, and the device id is read when this thread runs rather
                // than when the button is pressed.
                HealthDataModule.parseDataAndSave("/sdcard/rcvd/hd.bin", 0, OnlineDeviceManager.getDeviceId(), new long[]{0});
            }
        }).start();
    }
}
