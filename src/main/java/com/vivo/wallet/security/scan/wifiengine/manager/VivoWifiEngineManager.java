/*
 * Starts scans on a single-thread executor and stops them after a delay through a Handler message
 * whose what is the engine id. The constructor creates the only engine, an AvlWifiEngine under id
 * 0. Start and stop act only when WifiEngine.resultType is INIT_SUCCESS and initialized is true;
 * otherwise start does nothing and stop returns STOP_SCAN_VAL_FAILD.
 */
package com.vivo.wallet.security.scan.wifiengine.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.wifiengine.WifiEngine;
import com.vivo.wallet.security.scan.wifiengine.data.WifiResultType;
import com.vivo.wallet.security.scan.wifiengine.listener.VivoWifiScanListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VivoWifiEngineManager {

    private SparseArray<IVivoWifiEngine> engines = new SparseArray<>();

    private ExecutorService executor;
    private  Context context;
    public VivoWifiEngineManager(Context context) {
        this.context = context;
        // A single thread, so queued scan starts run one at a time in submission order.
        executor = Executors.newFixedThreadPool(1);
        engines.put(0, new AvlWifiEngine(this.context));
    }

    /***
     * 开始扫描，delay 毫秒后结束扫描
     */
    public synchronized void scheduleScan(final int engineId, long delay, final VivoWifiScanListener listener) {

        Runnable r = new Runnable() {
            @Override
            public void run() {

                switch (WifiEngine.resultType){
                    case INIT_SUCCESS:
                        if(WifiEngine.initialized && ( engineId == 0 )  ){
                            engines.get(engineId).startScan(listener);
                        }
                        break;
                }
            }
        };

        executor.execute(r);

        // Removing pending messages for this id first makes a new schedule replace the earlier
        // stop: scheduling with 5000 ms and then 2000 ms stops once, 2000 ms after the second
        // call.
        handler.removeMessages(engineId);
        Message message = handler.obtainMessage(engineId);
        handler.sendMessageDelayed(message,delay);
    }

    /**
     * The no-argument Handler runs on the Looper of the thread that creates it; each message's
     * what is passed to stopEngine as the engine id.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WifiResultType resultType = stopEngine(msg.what);

            if(WifiResultType.STOP_SCAN_VAL_FAILD == resultType){
                WLog.d("VivoWifiEngineManager", "--- stop wifi faild! --- ");
            }else{
                WLog.d("VivoWifiEngineManager", "--- stop wifi success! ---");
            }
        }
    };

    /**
     * 结束扫描
     */
    public synchronized WifiResultType stopEngine(int engineId) {

        WifiResultType resultType = WifiResultType.STOP_SCAN_VAL_FAILD;

        switch (WifiEngine.resultType){
            case INIT_SUCCESS:
                if(WifiEngine.initialized && (engineId == 0) ){
                    resultType = engines.get(engineId).stopScan();
                }
                break;
        }

        return resultType;
    }

}
