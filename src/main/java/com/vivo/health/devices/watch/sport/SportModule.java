/*
 * Syncs workout data from the watch into the local sport database and sends the resting heart rate
 * back to the watch. A single shared instance registers the sport message classes at init and
 * keeps the BLE client from onConnected. It starts a full sync on device-to-phone sync or when the
 * watch sends SportReportEndRequest. Each sync runs SyncSportDataTask, which sends a sync request,
 * then a file request naming a file that is pulled over BLE. That file is split into type-length
 * packets, and each packet is parsed by type into database rows and answered with a
 * SportFileSyncResultRequest.
 */
package com.vivo.health.devices.watch.sport;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.vivo.framework.bean.SportChartBean;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.health.HealthDataHelper;
import com.vivo.framework.sport.helper.WatchSportRecordDBHelper;
import com.vivo.framework.utils.GpsUtil;
import com.vivo.framework.utils.parse.ModelParser;
import com.vivo.health.devices.watch.dependence.AbsWaitTask;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.health.HealthSpHelper;
import com.vivo.health.devices.watch.health.ble.HealthBleHelper;
import com.vivo.health.devices.watch.health.ble.request.MotionDetectionRequest;
import com.vivo.health.devices.watch.health.ble.request.SportGetMenuSettingRequest;
import com.vivo.health.devices.watch.health.ble.response.SportGetMenuSettingResponse;
import com.vivo.health.devices.watch.sport.message.SportFileSyncRequst;
import com.vivo.health.devices.watch.sport.message.SportFileSyncResponse;
import com.vivo.health.devices.watch.sport.message.SportFileSyncResultRequest;
import com.vivo.health.devices.watch.sport.message.SportRcvdStremDataRequest;
import com.vivo.health.devices.watch.sport.message.SportRcvdStremDataResponse;
import com.vivo.health.devices.watch.sport.message.SportReportEndRequest;
import com.vivo.health.devices.watch.sport.message.SportReportEndResponse;
import com.vivo.health.devices.watch.sport.message.SportSettingRequest;
import com.vivo.health.devices.watch.sport.message.SportSettingResponse;
import com.vivo.health.devices.watch.sport.message.SportSyncDataRequest;
import com.vivo.health.devices.watch.sport.message.SportSyncDataResponse;
import com.vivo.health.devices.watch.sport.message.SportSyncStreamRequest;
import com.vivo.health.devices.watch.sport.message.SportSyncStreamResponse;
import com.vivo.health.devices.watch.sport.model.SportChartModel;
import com.vivo.health.devices.watch.sport.model.SportGpsData;
import com.vivo.health.devices.watch.sport.model.SportReportData;
import com.vivo.health.devices.watch.sport.model.SportSwimModel;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.bt.BluetoothUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SportModule extends BaseDeviceModule {
    /**
     * Public and static, so any caller can read it. handleData replaces it with a fresh list for
     * each GPS packet, so it holds only the converted points of the most recently parsed GPS
     * packet.
     */
    public static ArrayList<SportGpsData> gpsDataList = new ArrayList<>();
    /**
     * Set on each device-to-phone sync, but SyncSportDataTask takes its own manager from
     * FileTransferClientManager.getInstance() instead of reading this field.
     */
    FileTransferClientManager fileTransferManager;
    /**
     * Taken from the service in onConnected. handleData sends each per-packet result through it,
     * so packets cannot be handled before a connection has been reported.
     */
    private IBleClient bleClient;
    /**
     * The last kind requested by fetchData, used here only in a log line. A code that matches no
     * constant leaves the previous value in place.
     */
    private SportType sportType;

    /**
     * Holder idiom: the JVM builds the instance when Holder is first initialised, on the first
     * instance() call, and class initialisation runs once even across threads.
     */
    static class Holder {
        private static SportModule instance = new SportModule();

        private Holder() {}
    }

    public static SportModule instance() {
        return Holder.instance;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onInit() {
        super.onInit();

        // All sport messages use business id 3, and each response command is its request command
        // plus 128, e.g. request 1 pairs with 129 and request 8 with 136. Command 132 is
        // registered only as a response.
        MessageRegister.register(3, 1, SportSettingRequest.class);
        MessageRegister.register(3, 129, SportSettingResponse.class);

        MessageRegister.register(3, 7, SportRcvdStremDataRequest.class);
        MessageRegister.register(3, 135, SportRcvdStremDataResponse.class);

        MessageRegister.register(3, 2, SportSyncDataRequest.class);
        MessageRegister.register(3, 130, SportSyncDataResponse.class);


        MessageRegister.register(3, 5, SportSyncStreamRequest.class);
        MessageRegister.register(3, 133, SportSyncStreamResponse.class);

        MessageRegister.register(3, 132, SportFileSyncResponse.class);

        MessageRegister.register(3, 3, SportReportEndRequest.class);
        MessageRegister.register(3, 131, SportReportEndResponse.class);
        MessageRegister.register(3, 8, SportGetMenuSettingRequest.class);
        MessageRegister.register(3, 136, SportGetMenuSettingResponse.class);
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        SportLogger.i("onConnected");
        this.bleClient = service.getClient();
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService mService) {
        super.onSyncDataFromDevice2Phone(mService);
        this.fileTransferManager = FileTransferClientManager.getInstance();
        SportLogger.i("onSyncDataFromDevice2Phone");
        // A device-to-phone sync asks for every kind at once with code 4, rather than for one
        // chart or report type.
        fetchData(SportType.SPORT_ALL.getType());
    }


    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        // The watch reports a finished workout, and the full sync is started on a new thread so it
        // runs off the thread that delivered this message.
        if (message instanceof SportReportEndRequest) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SportLogger.i("onRcvdMessage run in thread");
                    fetchData(SportType.SPORT_ALL.getType());
                }
            }).start();
        }
    }

    /**
     * Parses packets back to back until available() reports nothing left, and closes the stream in
     * every case. An exception in any packet ends the loop, so later packets in the same file are
     * skipped. A null stream, which readFileContent returns when the file cannot be opened, fails
     * at available() and is only logged.
     */
    public void parseAllData(InputStream inputStream) {
        SportLogger.i("onAllDataReady, 新协议");
        try {
            while (inputStream.available() > 0)
            {
                parsePacket(inputStream);
            }
        }catch (Exception e) {
            e.printStackTrace();
            SportLogger.e("onAllDataReady 新协议解析错误:" , e);
        }

        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //大包中包含很多个小包全部放入这个方法做分包处理
    private void parsePacket(InputStream inputStream) throws IOException {
        // Packet layout is one type byte, then a two-byte length decoded by BluetoothUtil.len,
        // then that many payload bytes. The type byte is widened with its sign, so a byte of 0x80
        // or above becomes negative and matches no SportType code.
        byte[] cmdBuff = new byte[1];
        inputStream.read(cmdBuff);

        int dataType = cmdBuff[0];
        SportLogger.i("analysis:" + dataType);

        byte[] lenBuff = new byte[2];
        inputStream.read(lenBuff);
        int len = BluetoothUtil.len(lenBuff);
        SportLogger.i("analysis:" + len);
        // A zero or negative length ends this packet after its three header bytes, with no
        // dispatch and no result message. The outer loop then goes on with the following bytes.
        if (len <= 0) {
            return;
        }

        byte[] data = new byte[len];
        inputStream.read(data);
        dispatchData(data, dataType);
    }

    private void dispatchData(byte [] dataBuff, int dataType) {
        SportLogger.i("onDataReady:" + dataType);
        // Wrapping the payload in its own stream bounds each loop in handleData: available() there
        // reaches zero at the end of this packet, not at the end of the whole file.
        InputStream inputStream = toStream(dataBuff);
        handleData(inputStream, dataType);
    }

    private InputStream toStream(byte [] dataBuff) {
        return new ByteArrayInputStream(dataBuff);
    }

    /**
     * Codes 0 to 4 set the matching SportType. The raw code is sent as the request type in every
     * case, so an unknown code still goes to the watch.
     */
    public void fetchData(int type) {
        SportLogger.i("fetchData:" + type);
        if (type == SportType.SPORT_CHART_OTHER.getType()) {
            this.sportType = SportType.SPORT_CHART_OTHER;
        }
        if (type == SportType.SPORT_CHART_SWIM.getType()) {
            this.sportType = SportType.SPORT_CHART_SWIM;
        }
        if (type == SportType.SPORT_CHART_GPS.getType()) {
            this.sportType = SportType.SPORT_CHART_GPS;
        }
        if (type == SportType.SPORT_REPORT.getType()) {
            this.sportType = SportType.SPORT_REPORT;
        }
        if (type == SportType.SPORT_ALL.getType()) {
            this.sportType = SportType.SPORT_ALL;
        }
        SportLogger.i("syncSport:" + sportType);
        SportSyncDataRequest req = new SportSyncDataRequest();
        req.type = type;

        // The wait limit handed to AbsWaitTask is 60 * 60 * 10 = 36000, far above the 3000 passed
        // to each single request below.
        SyncSportDataTask syncSportDataTask = new SyncSportDataTask(DeviceModuleService.getInstance(), req, 60 * 60 * 10);
        syncSportDataTask.execute();
    }

    /**
     * Runs one sync round. prepare registers for notifications, onAction runs the request chain,
     * finish sets the outcome, and onComplete removes the registration. Each failed check finishes
     * with false, and a received file finishes with true once parsing has returned.
     */
    class SyncSportDataTask extends AbsWaitTask implements INotificationCallback {
        private final SportSyncDataRequest request;
        private final FileTransferClientManager fileManager;
        private final IDeviceModuleService service;

        public SyncSportDataTask(IDeviceModuleService service, SportSyncDataRequest req , long time) {
            super(time);
            this.service = service;
            this.request = req;
            this.fileManager = FileTransferClientManager.getInstance();
        }

        @Override
        public void prepare() {
            super.prepare();
            SportLogger.i("onPrepareAction mService:" + service);
            // When there is no service or client, registration is skipped and only logged.
            if (service != null && service.getClient() != null) {
                service.getClient().registerNotificationCallback(this);
            } else {
                SportLogger.w("onPrepareAction mService null");
            }
        }

        @Override
        public void onAction() {
            SportLogger.i("doAction:");
            // Blocking send with a 3000 timeout. Any non-zero result code ends the task as failed
            // before the file step.
            Result result = service.sendSync(this.request, 3000);
            if (result.code != 0) {
                finish(false);
                SportLogger.e("doAction result.error:" + result.code);
                return;
            }

            SportSyncDataResponse syncDataResponse = (SportSyncDataResponse) result.response;
            SportLogger.i("doAction:" + syncDataResponse);


            if (syncDataResponse.packSize > 3 * 1024) {
                SportLogger.w("doAction");
            } else {
                SportLogger.w("not impl 2");
            }
            syncByFile();
        }

        /**
         * Second step: asks the watch for the name of the file holding the data, then pulls that
         * file through the file manager. The task's result is set later in the transfer callbacks,
         * not when this method returns.
         */
        private void syncByFile() {
            SportLogger.i("syncByFile");

            SportFileSyncRequst syncFileReq = new SportFileSyncRequst();
            Result resFile = service.sendSync(syncFileReq, 3000);
            if (resFile.code != 0) {
                finish(false);
                SportLogger.e("syncByFile result:" + resFile.code);
                return;
            }
            // Checked before the cast because the result carries a general Response. Any other
            // message type ends the task as failed.
            if (!(resFile.response instanceof SportFileSyncResponse)) {
                SportLogger.e("syncByFile error: response mismatch");
                finish(false);
                return;
            }
            SportFileSyncResponse fileRes = (SportFileSyncResponse) resFile.response;
            SportLogger.i("syncByFile fileRes.fileName:" + fileRes.fileName);
            // A null or empty file name leaves nothing to fetch and ends the task as failed.
            if (TextUtils.isEmpty(fileRes.fileName)) {
                finish(false);
                return;
            }
            FileParam fileParam = new FileParam();
            // Pulled over the BLE channel at priority 10 as a system-type file, under exactly the
            // name the watch reported.
            fileParam.setChannel(ChannelType.BLE);
            fileParam.setPriority(10);
            fileParam.setName(fileRes.fileName);
            fileParam.setType(FileParam.TYPE_SYSTEM);
            fileManager.sendRecvFile(fileParam, new IFileTransfer.OnFileTransferListener() {

                @Override
                public void onProgressDetail(FileParam fileParam, int progress, int total) {
                    SportLogger.d("onProgress progress:" + progress + " total:" + total);
                }

                @Override
                public void onComplete(final FileParam fileParam) {
                    SportLogger.i("onFinish");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String filePath = fileParam.getPath();
                                try {
                                    // The received file is renamed in its own directory to a
                                    // prefix in the pattern yyyy-MM-dd-HH-mm-ss_ followed by its
                                    // old name. If the rename returns false or throws, including
                                    // an Error, the original path is parsed instead.
                                    String strDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss_").format(System.currentTimeMillis());
                                    File newFile = new File(new File(filePath).getParent(), strDate + new File(filePath).getName());
                                    boolean renamed = new File(filePath).renameTo(newFile);
                                    SportLogger.w("rename old " + filePath + " to " + newFile + " result:" + renamed);
                                    if (renamed) {
                                        filePath = newFile.getPath();
                                    }
                                } catch (Exception | Error throwable) {
                                    throwable.printStackTrace();
                                }
                                InputStream inputStream = readFileContent(filePath);
                                parseAllData(inputStream);
                            } catch (Exception e) {
                                SportLogger.e("onFinish onDataReady:", e);
                            }
                            // Reached after parsing whether or not parsing logged errors, so the
                            // task reports success once a file has been received.
                            finish(true);
                        }
                    }).start();
                }


                @Override
                public void onProgress(FileParam fileParam, int errorCode) {
                    SportLogger.e("onError error:" + errorCode + " fileParam:" + fileParam);
                    finish(false);
                }
            });
        }

        @Override
        public void onComplete(boolean success) {
            super.onComplete(success);
            SportLogger.i("onPostAction:" + success);
            if (service.getClient() != null) {
                service.getClient().unregisterNotificationCallback(this);
            }
        }

        @Override
        public void onNotificationCallback(Message message) {
        }
    }

    /**
     * Returns null instead of throwing when the file cannot be opened. The caller owns the
     * returned stream; parseAllData closes it.
     */
    public static InputStream readFileContent(String strFile) {
        File file = new File(strFile);
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads one version byte first. Only version 1 goes on to parse a SportGpsData; any other
     * value, including -1 at end of stream, returns null with that byte already consumed.
     */
    public static SportGpsData parseFrom(InputStream reader) throws IOException {
        int version = reader.read();
        return (version == 1) ? ModelParser.parseObject(reader, SportGpsData.class) : null;
    }


    //按数据类型解析并写入数据库，然后回复同步结果
    private void handleData(InputStream inputStream, int dataType) {
        SportLogger.i("onDataReady:" + dataType);

        // Chart records are collected and inserted in one call after the loop, so an exception at
        // any record drops the whole packet's charts. The GPS, swim and report branches insert
        // record by record, so rows before a failure are kept.
        if (dataType == SportType.SPORT_CHART_OTHER.getType()) {
            try {
                List<SportChartBean> chartModels = new ArrayList<>();

                while (inputStream.available() > 0) {
                    SportChartModel chartModel = ModelParser.parseObject(inputStream, SportChartModel.class);
                    SportLogger.i("onNotificationCallback message SportChartModel:" + chartModel);
                    chartModels.add(chartModel.toChartBean());
                }

                WatchSportRecordDBHelper.insertSportChartList(chartModels);
                SportLogger.i("onDataReady message SportChartModel finish");
            } catch (Exception e) {
                SportLogger.e("onDataReady message SportChartModel", e);
            }

        } else if (dataType  == SportType.SPORT_CHART_GPS.getType()) {
            try {
                // The list is replaced rather than cleared, so a caller still holding the previous
                // list keeps its old contents.
                gpsDataList = new ArrayList<>();

                while (inputStream.available() > 0) {
                    SportGpsData chartModel = ModelParser.parseObject(inputStream, SportGpsData.class);
                    SportLogger.i("onNotificationCallback message SportChartModel:" + chartModel);

                    // Converted through GpsUtil.gps84_To_Gcj02 before storing: index 0 becomes
                    // latitude and index 1 longitude, both narrowed to float. The database and
                    // gpsDataList receive only the converted values.
                    double[] gps84_to_gcj02 = GpsUtil.gps84_To_Gcj02(chartModel.latitude, chartModel.longitude);

                    chartModel.latitude = (float) gps84_to_gcj02[0];
                    chartModel.longitude = (float) gps84_to_gcj02[1];
                    SportLogger.i("After Covert - SportChartModel:" + chartModel);

                    gpsDataList.add(chartModel);
                    WatchSportRecordDBHelper.insertGPSData(chartModel.toGpsBean());
                }
            } catch (Exception e) {
                SportLogger.e("onDataReady message SportGpsData", e);
            }

        } else if (dataType  == SportType.SPORT_CHART_SWIM.getType()) {
            try {
                while (inputStream.available() > 0) {
                    SportSwimModel sportSwimModel = ModelParser.parseObject(inputStream, SportSwimModel.class);
                    SportLogger.i("onNotificationCallback message SportSwimModel:" + sportSwimModel);

                    WatchSportRecordDBHelper.insertSportSwimData(sportSwimModel.toSportSwimBean());
                }

            } catch (Exception e) {
                SportLogger.e("onDataReady message SPORT_CHART_SWIM", e);
            }

        } else if (dataType  == SportType.SPORT_REPORT.getType()) {
            try {
                while (inputStream.available() > 0) {
                    SportReportData sportReportData = ModelParser.parseObject(inputStream, SportReportData.class);
                    SportLogger.i("onNotificationCallback message SportReportData:" + sportReportData);

                    WatchSportRecordDBHelper.insertSportRecord(sportReportData.toRecordBean());
                }
            } catch (Exception e) {
                SportLogger.e("onNotificationCallback message SportReportData:", e);
            }
        }

        // The result is sent for each packet that reaches here, with code 0 whatever the branch
        // logged. It is also sent for codes that match no branch, such as 4.
        SportLogger.i("SportFileSyncResultRequest dataType:" + dataType);
        SportFileSyncResultRequest request = new SportFileSyncResultRequest();
        request.code = 0;
        request.type = dataType;
        bleClient.sendMessage(request, null);
        if (null != inputStream) {
            try {
                SportLogger.i("release stream");
                inputStream.close();
            } catch (Exception e) {
                SportLogger.e("onNotificationCallback message SportReportData:", e);
            }
        }
    }

    /** Fetches the sport data the watch holds now, all types (charts, GPS, reports). */
    public void syncTodayData() {
        fetchData(SportType.SPORT_ALL.getType());
    }

    /** Key of the resting heart rate last sent to the watch; AverageRestHrDataImpl reads it too. */
    private static final String KEY_REST_RATE_SYNC = "rest_rate_sync_data";

    /**
     * Resting heart rate for the reserve heart rate zones. With recompute, the rounded mean of the
     * resting values of the last 7 days (the stored value when there are none); otherwise the
     * value last sent to the watch, 70 bpm before any.
     */
    public int getRestHeartRate(boolean recompute) {
        int stored = (Integer) HealthSpHelper.getInstance().getValue(KEY_REST_RATE_SYNC, 70);
        if (!recompute) {
            return stored;
        }
        long end = System.currentTimeMillis();
        // The window is the 7 days ending now: 7 * DateUtils.DAY_IN_MILLIS = 604800000 ms before
        // the current time.
        double average = HealthDataHelper.getAverageRestHeartRate(end - 7 * DateUtils.DAY_IN_MILLIS, end);
        // Example: a mean of 62.5 rounds to 63. A mean of 0 or below falls back to the stored
        // value.
        return average > 0 ? (int) Math.round(average) : stored;
    }

    /**
     * Sends the resting heart rate of the last 7 days to the watch (motion setting type 6 of
     * business 3, command 1), which the reserve heart rate zones use, and keeps it as the synced
     * value.
     */
    public void syncAverageHrToWatch() {
        // Recomputed from the last 7 days each time; the stored value is used only when there is
        // no positive mean.
        final int rate = getRestHeartRate(true);
        HealthBleHelper.sendMessage(new MotionDetectionRequest.Builder().setType(6).setValue(rate).build(),
                new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        SportLogger.i("syncAverageHrToWatch rate:" + rate + " response:" + response);
                        // Committed only when the watch answers, so after an error
                        // getRestHeartRate(false) still returns the rate synced before.
                        HealthSpHelper.getInstance().commitValue(KEY_REST_RATE_SYNC, rate);
                    }

                    @Override
                    public void onError(ErrorCode error) {
                        SportLogger.i("syncAverageHrToWatch error:" + error);
                    }
                });
    }
}
