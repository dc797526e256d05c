package com.vivo.health.devices.watch.healthdata;

import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.File;
import java.util.List;

/**
 * ECG records of the watch (business 20): when the watch reports a new record the phone fetches
 * its file into the "ecg" folder of the app's files and starts the ECG upload; symptoms the user
 * adds on the watch are kept per record. HealthDataModule answers the watch's requests.
 */
public class Ecg {

    private static final String TAG = "Ecg";
    public static final String SYMPTOM_KEY_PREFIX = "ecg_symptom_";

    private static volatile Ecg instance;

    public static Ecg getInstance() {
        if (instance == null) {
            synchronized (Ecg.class) {
                if (instance == null) {
                    instance = new Ecg();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a worker thread: asks for the newest record's file and fetches it.
     */
    public void syncEcgData() {
        new Thread(this::syncEcgDataSynchronously, TAG).start();
    }

    boolean syncEcgDataSynchronously() {
        Result result = DeviceModuleService.getInstance().sendSync(new EcgDataRequest(), 3000);
        if (!result.isSuccess() || !(result.response instanceof EcgDataResponse)) {
            HealthDataModule.logw(TAG, "ecg data request error:" + result.code);
            return false;
        }
        String fileName = ((EcgDataResponse) result.response).fileName;
        if (TextUtils.isEmpty(fileName)) {
            HealthDataModule.logw(TAG, "no ecg file");
            return false;
        }
        final boolean[] done = new boolean[1];
        FileParam fileParam = new FileParam();
        fileParam.setChannel(ChannelType.BLE);
        fileParam.setPriority(FileParam.PRIORITY_MEDIUM);
        fileParam.setName(fileName);
        fileParam.setType(FileParam.TYPE_SYSTEM);
        HealthDataModule.sendRecvFileSync(fileParam, new IFileTransfer.OnFileTransferListener() {
            @Override
            public void onProgress(FileParam param, int code) {
                HealthDataModule.logw(TAG, "fetch ecg error:" + code);
            }

            @Override
            public void onComplete(FileParam param) {
                File dir = new File(CommonInit.INSTANCE.getApplication().getFilesDir(), "ecg");
                dir.mkdirs();
                File source = new File(param.getPath());
                done[0] = source.renameTo(new File(dir, source.getName()));
            }

            @Override
            public void onProgressDetail(FileParam param, int progress, int total) {
            }
        });
        if (done[0]) {
            UploadDataHelper.getInstance().uploadNow("ECG");
        }
        return done[0];
    }

    /**
     * Keeps the symptoms of a record as a comma list under SYMPTOM_KEY_PREFIX + uuid.
     */
    public void addSymptom(EcgAddSymptomRequest request) {
        if (TextUtils.isEmpty(request.uuid)) {
            HealthDataModule.logw(TAG, "symptoms without record");
            return;
        }
        String symptoms = request.symptoms == null ? "" : TextUtils.join(",", request.symptoms);
        SPUtil.put(SYMPTOM_KEY_PREFIX + request.uuid, symptoms);
        HealthDataModule.logd(TAG, "symptoms of " + request.uuid + ":" + symptoms);
    }

    /**
     * Before a new measurement the watch drops the record files it still holds for this device.
     */
    public static void sendDeleteWatchFileRequest(String deviceName) {
        EcgDeleteFileRequest request = new EcgDeleteFileRequest();
        request.deviceName = deviceName;
        DeviceModuleService.getInstance().sendMessage(request, null);
    }

    /** Asks for the file of the newest ECG record; command 60. */
    @MsgPackData
    public static class EcgDataRequest extends Request {
        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return 20;
        }

        @Override
        public int getCommandId() {
            return 60;
        }
    }

    @MsgPackData
    public static class EcgDataResponse extends Response {
        @MsgPackFieldOrder(order = 100)
        public String fileName;

        @Override
        public void parsePayload(byte[] payload) {
        }

        @Override
        public int getBusinessId() {
            return 20;
        }

        @Override
        public int getCommandId() {
            return Message.resCmdId(60);
        }

        @Override
        public String toString() {
            return super.toString() + " fileName:" + fileName;
        }
    }

    /** The watch has a new ECG record; command 61. */
    @MsgPackData
    public static class EcgDataReadyRequest extends Request {
        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return 20;
        }

        @Override
        public int getCommandId() {
            return 61;
        }
    }

    /** Drops the record files on the watch; command 62. */
    @MsgPackData
    public static class EcgDeleteFileRequest extends Request {
        @MsgPackFieldOrder(order = 100)
        public String deviceName;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return 20;
        }

        @Override
        public int getCommandId() {
            return 62;
        }
    }

    /** Symptoms the user chose on the watch for a record; command 63. */
    @MsgPackData
    public static class EcgAddSymptomRequest extends Request {
        @MsgPackFieldOrder(order = 100)
        public String uuid;
        @MsgPackFieldOrder(order = 200)
        public List<Integer> symptoms;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return 20;
        }

        @Override
        public int getCommandId() {
            return 63;
        }
    }
}
