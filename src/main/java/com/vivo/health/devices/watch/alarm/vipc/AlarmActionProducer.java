/*
 * Answers live-data requests on the watch-clock schema. produce returns a payload only for the
 * get-watch-operation-info command and null for every other type; that payload comes from
 * AlarmLiveData with the operation set to NO_OPERATION. The encryption flag 2 and version 1 are
 * fixed values reported to the producer framework.
 */
package com.vivo.health.devices.watch.alarm.vipc;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;

import org.json.JSONObject;

public class AlarmActionProducer extends LiveDataProducer {

    @Override
    public String getSchema() {
        return AlarmVIPCConstants.AlarmCtrConstants.VIPC_WATCH_CLOCK_SCHEMA;
    }

    @Override
    public int isEncryptEnable() {
        return 2;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public LiveData produce(Context context, int type, ContentValues contentValues) {
        LiveData data = null;

        switch (type) {
            case AlarmVIPCConstants.AlarmCtrConstants.CMD_GET_WATCH_OPERATION_INFO:
                data = produceMyAlarmInfo();
                break;
        }

        return data;
    }

    private LiveData produceMyAlarmInfo() {
        LiveData liveData = LiveData.obtain();
        // A real operation code is pushed only through AlarmLiveData.updateLiveData; a pull
        // through produce always reports none.
        JSONObject data = AlarmLiveData.getCurrentLiveData(AlarmVIPCConstants.AlarmCtrConstants.NO_OPERATION);
        liveData.setData(data);
        return liveData;
    }
}
