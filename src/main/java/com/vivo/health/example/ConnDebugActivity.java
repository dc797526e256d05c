/*
 * Debug screen whose click handlers call WatchBindManager's disconnect in its one- or two-argument
 * form, or start a diagnosis data sync. Each handler makes its call on a newly started thread
 * instead of the UI thread that delivered the click.
 */
package com.vivo.health.example;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.R;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.devices.watch.diagnosis.DiagnosisModule;

public class ConnDebugActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conn_debug_main);
    }

    /**
     * Public with a single View parameter, which is the signature a layout android:onClick
     * attribute requires; renaming it breaks any such binding.
     */
    public void disconn_rebind(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                WatchBindManager.getInstance().disconnect(null, true);
            }
        }).start();
    }

    public void disconn(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                WatchBindManager.getInstance().disconnect(null);
            }
        }).start();
    }

    public void DiagnosisModule_test(View view){
        new Thread(new Runnable() {
            @Override
            public void run() {
                DiagnosisModule.instance().onSyncDataFromDevice2Phone(DeviceModuleService.getInstance());
            }
        }).start();
    }
}
