/*
 * Builds and publishes the watch-clock live-data payload. getCurrentLiveData nests cmd_type and
 * the given operation code inside a data object, next to retcode 200 and a fixed placeholder
 * extradata string. updateLiveData wraps that JSON in a LiveData and inserts or updates it with
 * the producer manager, keyed by the watch-clock schema and command id.
 */
package com.vivo.health.devices.watch.alarm.vipc;

import android.content.Context;

import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.producer.api.ProducerManager;

import org.json.JSONObject;

public class AlarmLiveData {

    public static JSONObject getCurrentLiveData(int clock_operation) {
        JSONObject data= new JSONObject();
        try {
            data.put("retcode", AlarmVIPCConstants.AlarmCtrConstants.RESULT_CODE_SUCCESS);
            data.put("extradata", "预留");
            JSONObject jsonObject = new JSONObject();
            data.put("data", jsonObject);
            jsonObject.put("cmd_type", AlarmVIPCConstants.AlarmCtrConstants.CMD_GET_WATCH_OPERATION_INFO);
            jsonObject.put("clock_operation", clock_operation);

        } catch (Exception e) {
            // A JSON error is only logged, so the partly filled object is still returned.
            e.printStackTrace();
        }
        return data;
    }

    public static void updateLiveData(Context context,int clock_operation) {
        LiveData liveData = LiveData.obtain();
        JSONObject data = getCurrentLiveData(clock_operation);
        liveData.setData(data);
        ProducerManager.getInstance(context).insertOrUpdateLiveData(AlarmVIPCConstants.AlarmCtrConstants.VIPC_WATCH_CLOCK_SCHEMA,
                AlarmVIPCConstants.AlarmCtrConstants.CMD_GET_WATCH_OPERATION_INFO,liveData);
    }
}
