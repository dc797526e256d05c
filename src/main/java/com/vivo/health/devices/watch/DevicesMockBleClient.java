package com.vivo.health.devices.watch;

import android.util.Pair;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.bean.NotifyMessageBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.parse.ModelParser;
import com.vivo.health.devices.watch.audio.ble.AudioResultRequest;
import com.vivo.health.devices.watch.audio.ble.AudioResultResponse;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialCurrentChangeReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialInstallReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialManageReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.request.BleDialSyncInfoReq;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialCurrentChangeResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialInstallResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialManageResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialSyncInfoResp;
import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.ble.entity.QueryRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeRequest;
import com.vivo.health.devices.watch.display.ble.entity.QueryScreenOffTimeResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnRequest;
import com.vivo.health.devices.watch.display.ble.entity.UpdateRaiseScreenOnResponse;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeRequest;
import com.vivo.health.devices.watch.display.ble.entity.UpdateScreenOffTimeResponse;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.message.EndRequest;
import com.vivo.health.devices.watch.file.message.EndResponse;
import com.vivo.health.devices.watch.file.message.FetchFileRequest;
import com.vivo.health.devices.watch.file.message.FetchFileResponse;
import com.vivo.health.devices.watch.file.message.FtEndCrcRequest;
import com.vivo.health.devices.watch.file.message.SendRequest;
import com.vivo.health.devices.watch.file.message.SendResponse;
import com.vivo.health.devices.watch.file.message.SetUpRequest;
import com.vivo.health.devices.watch.file.message.SetUpResponse;
import com.vivo.health.devices.watch.file.param.ChannelType;
import com.vivo.health.devices.watch.falldetection.command.FallDetectionSwitchRequest;
import com.vivo.health.devices.watch.find.entity.reponse.FindWatchStartResp;
import com.vivo.health.devices.watch.find.entity.reponse.FindWatchStopResp;
import com.vivo.health.devices.watch.find.entity.request.FindWatchStartReq;
import com.vivo.health.devices.watch.find.entity.request.FindWatchStopReq;
import com.vivo.health.devices.watch.health.ble.request.HealthBaseBleRequest;
import com.vivo.health.devices.watch.health.ble.request.MotionDetectionRequest;
import com.vivo.health.devices.watch.health.ble.request.SportGetMenuSettingRequest;
import com.vivo.health.devices.watch.health.ble.response.SportGetMenuSettingResponse;
import com.vivo.health.devices.watch.healthdata.message.SyncHealthDataRequest;
import com.vivo.health.devices.watch.healthdata.message.SyncHealthDataResponse;
import com.vivo.health.devices.watch.incall.ble.model.InCallRequest;
import com.vivo.health.devices.watch.incall.ble.model.InCallResponse;
import com.vivo.health.devices.watch.incall.ble.model.StopInCallRequest;
import com.vivo.health.devices.watch.incall.ble.model.StopInCallResponse;
import com.vivo.health.devices.watch.logwatch.CompressFileRequest;
import com.vivo.health.devices.watch.logwatch.GetFileRequest;
import com.vivo.health.devices.watch.logwatch.GetFileResponse;
import com.vivo.health.devices.watch.music.ble.SyncMusicRequest;
import com.vivo.health.devices.watch.music.ble.SyncMusicResponse;
import com.vivo.health.devices.watch.myschedule.ble.SettingMyScheduleRequest;
import com.vivo.health.devices.watch.myschedule.ble.SettingMyScheduleResponse;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyRequest;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.CancelPwdSettingResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.ClosePwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.QueryPwdResponse;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncClosePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.SyncUpdatePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdRequest;
import com.vivo.health.devices.watch.pwd.ble.entity.UpdatePwdResponse;
import com.vivo.health.devices.watch.sport.SportType;
import com.vivo.health.devices.watch.sport.message.SportFileSyncRequst;
import com.vivo.health.devices.watch.sport.message.SportFileSyncResponse;
import com.vivo.health.devices.watch.sport.message.SportFileSyncResultRequest;
import com.vivo.health.devices.watch.sport.message.SportSyncDataRequest;
import com.vivo.health.devices.watch.sport.message.SportSyncDataResponse;
import com.vivo.health.devices.watch.sport.model.SportChartModel;
import com.vivo.health.devices.watch.sport.model.SportReportData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmDelRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmDelResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmEditResponse;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListRequest;
import com.vivo.health.devices.watch.alarm.ble.message.AlarmListResponse;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoRequest;
import com.vivo.health.devices.watch.deviceinfo.DeviceInfoSyncRequest;
import com.vivo.health.devices.watch.deviceinfo.WatchFirstSyncResp;
import com.vivo.health.devices.watch.deviceinfo.WatchNormalSyncResp;
import com.vivo.health.devices.watch.ota.ble.OTAFileStatusRequest;
import com.vivo.health.devices.watch.ota.ble.OTAFileStatusResponse;
import com.vivo.health.devices.watch.ota.ble.OTAInstallRequest;
import com.vivo.health.devices.watch.ota.ble.OTAInstallResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendRequest;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendResponse;
import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetRequest;
import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetRequest;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetResponse;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * The watch's stand-in: an offline BLE client that answers the requests of the watch jobs as a
 * watch would. It keeps what it is sent (alarms, display settings, widgets, workout and schedule
 * switches, its dials) and what its own user sets on it (the password), starting from a watch's
 * defaults. It holds three small files for the phone to fetch: a sport record, a heart-rate record
 * and its log, built here in the form the app's parsers read; a fetched file comes the way the
 * watch sends one (set-up, data, end), and a file the phone sends is taken the same way. It shows
 * the phone's notifications and incoming calls it is sent, and answers on the Bluetooth file link
 * too, whose client it hands to the phone's file channel.
 */
class DevicesMockBleClient extends MockBleClient {
    private static final String SPORT_FILE = "sport_record.bin";
    private static final String HEALTH_FILE = "health_data.bin";
    private static final String LOG_FILE = "watch_log.txt";
    /** The dial that comes with the watch. */
    private static final long BUILT_IN_DIAL = 1001;

    /** The alarms the watch keeps, by id. */
    private final Map<Integer, AlarmBean> alarms = new TreeMap<>();
    /** Display settings and password as last set; a config's defaults on a new watch. */
    private final DeviceConfig settings = new DeviceConfig();
    /** The phone's notifications the watch shows, as they came. */
    final List<NotifyMessageBean> notifications = new ArrayList<>();
    /** The files on the watch, by name: the ones the phone can fetch, and the ones it sent whole. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The files the phone is sending, by id: their set-up, and their data as it comes. */
    private final Map<String, SetUpRequest> setUps = new HashMap<>();
    private final Map<String, byte[]> incoming = new HashMap<>();
    /** The dials on the watch, in its order, with their versions, and the one in use. */
    final Map<Long, Integer> dials = new LinkedHashMap<>();
    long currentDial = 1002;
    /** The incoming call the watch shows; null when none rings. */
    InCallRequest call;
    /** The widgets the watch always shows and the ones to choose from, by id. */
    private int[] permanentWidgets = {2};
    private int[] optionalWidgets = {1};
    /** Whether the watch recognises a workout by itself (1) and shows the schedule (1). */
    private int autoWorkout = 1;
    int schedule = 1;
    /** The watch's battery level, as it reports it. */
    private final int battery = 66;
    /** The free storage the watch reports: 2 GB less the files it holds. */
    private long freeStorage() {
        long free = 2L << 30;
        for (byte[] file : files.values()) {
            free -= file.length;
        }
        return free;
    }

    /** The phone's replies to what the watch asked, as they came. */
    final List<Response> replies = new ArrayList<>();
    /** The weather the watch shows, as last sent. */
    WeatherSendRequest weather;
    /**
     * The watch's Bluetooth file link, up with the watch: the watch answers what comes over it. A
     * file fetched over it comes over this client, where the phone matches it by name and type.
     */
    private final MockBleClient fileLink = new MockBleClient(CommonInit.INSTANCE.getApplication(),
            new Factory.Config(), 0) {
        @Override
        protected Response buildResponse(Message message) {
            return DevicesMockBleClient.this.buildResponse(message);
        }
    };
    /** The link a file the phone fetches goes back over: the one its fetch came by. */
    private ChannelType fetchChannel = ChannelType.BLE;
    /** What the watch shows of its voice query (the recognised text, or an error), as last sent. */
    AudioResultRequest voiceResult;

    protected DevicesMockBleClient() {
        // Built with no underlying connection: a config without a MAC address.
        super(CommonInit.INSTANCE.getApplication(), new Factory.Config());
        long now = System.currentTimeMillis() / 1000;
        files.put(SPORT_FILE, sportRecord(now));
        files.put(HEALTH_FILE, heartRateRecord(now));
        files.put(LOG_FILE, "watch started\n".getBytes());
        dials.put(BUILT_IN_DIAL, 1);
        dials.put(currentDial, 1);
        FileTransferClientManager.getInstance().setFileClient(fileLink);
    }

    /**
     * What the watch sends unasked, with the ids its frame carries (as MessageRegister.parse sets
     * them). What the watch's user sets on it reaches the phone this way; the watch keeps it too.
     */
    @Override
    public void dispatchNotification(Message message) {
        message.setBid(message.getBusinessId());
        message.setCid(message.getCommandId());
        if (message instanceof SyncUpdatePwdRequest && ((SyncUpdatePwdRequest) message).code == 0) {
            settings.password = ((SyncUpdatePwdRequest) message).password;
        } else if (message instanceof SyncClosePwdRequest && ((SyncClosePwdRequest) message).code == 0) {
            settings.password = null;
        }
        super.dispatchNotification(message);
    }

    @Override
    public Response buildResponse(Message message) {
        if (message instanceof Response) {
            // A reply to the watch's own request: taken, not answered.
            replies.add((Response) message);
            return null;
        }
        if (message instanceof DeviceInfoRequest) {
            // The first device-info sync: what the watch is, with its battery and storage.
            WatchFirstSyncResp resp = new WatchFirstSyncResp();
            resp.code = 0;
            resp.battry = battery;
            resp.totalStorage = 4L << 30;
            resp.freeStorage = freeStorage();
            resp.deviceName = "Watch";
            resp.version = "W1_1.0.0";
            resp.sn = "W1000001";
            resp.mac = "AA:BB:CC:DD:EE:01";
            resp.model = "W1";
            return resp;
        }
        if (message instanceof AlarmEditRequest) {
            LogUtils.i("DevicesApplication", "alarm edit");
            AlarmEditRequest req = (AlarmEditRequest) message;
            int id = req.alarm.getAlarmId();
            // A new alarm (id 99) takes the lowest free id. The alarm is kept under its id.
            if (id == 99) {
                id = 0;
                while (alarms.containsKey(id)) {
                    id++;
                }
            }
            alarms.put(id, copy(req.alarm, id));
            AlarmEditResponse resp = new AlarmEditResponse();
            resp.code = 0;
            // The id is narrowed to short in the response. The values here are all 0..99, so
            // nothing is lost.
            resp.id = (short) id;
            resp.timestamp = System.currentTimeMillis();
            return resp;
        } else if (message instanceof AlarmListRequest) {
            // The kept alarms, as new beans, so callers may change them.
            List<AlarmBean> alarmBeanList = new ArrayList<>();
            for (AlarmBean alarm : alarms.values()) {
                alarmBeanList.add(copy(alarm, alarm.getAlarmId()));
            }

            AlarmListResponse resp = new AlarmListResponse();
            resp.code = 0;
            resp.alarmBeans = alarmBeanList;
            resp.syncTime = System.currentTimeMillis();
            return resp;
        } else if (message instanceof AlarmDelRequest) {
            for (short id : ((AlarmDelRequest) message).ids) {
                alarms.remove((int) id);
            }
            AlarmDelResponse resp = new AlarmDelResponse();
            resp.code = 0;
            resp.timestamp = System.currentTimeMillis();
            return resp;
        } else if (message instanceof OTAFileStatusRequest) {
            OTAFileStatusResponse resp = new OTAFileStatusResponse();
            resp.code = 0;
            // The version is fixed, so OTA flows always see the same version name.
            resp.versionName = "V1.00.00";
            return resp;
        } else if (message instanceof OTAInstallRequest) {
            OTAInstallResponse resp = new OTAInstallResponse();
            resp.code = 0;
            return resp;
        } else if (message instanceof HealthBaseBleRequest || message instanceof FallDetectionSwitchRequest) {
            // A health or fall-detection switch: the watch takes it and answers code 0. It keeps
            // whether it recognises workouts (motion type 0; type, state and duration come packed).
            if (message instanceof MotionDetectionRequest) {
                try (MessageUnpacker in = MessagePack.newDefaultUnpacker(message.toPayload())) {
                    if (in.unpackByte() == 0) {
                        autoWorkout = in.unpackByte();
                    }
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return new CommonResponse();
        }else if (message instanceof DeviceInfoSyncRequest) {
            WatchNormalSyncResp resp = new WatchNormalSyncResp();
            resp.code = 0;
            // Its battery and free storage, as the first sync reports them.
            resp.freeStorage = freeStorage();
            resp.battery = battery;
            return resp;
        } else if (message instanceof FindWatchStartReq) {
            return new FindWatchStartResp();
        } else if (message instanceof FindWatchStopReq) {
            return new FindWatchStopResp();
        } else if (message instanceof QueryScreenOffTimeRequest) {
            QueryScreenOffTimeResponse resp = new QueryScreenOffTimeResponse();
            resp.index = settings.screenOffTimeIndex;
            return resp;
        } else if (message instanceof UpdateScreenOffTimeRequest) {
            settings.screenOffTimeIndex = ((UpdateScreenOffTimeRequest) message).index;
            return new UpdateScreenOffTimeResponse();
        } else if (message instanceof QueryRaiseScreenOnRequest) {
            QueryRaiseScreenOnResponse resp = new QueryRaiseScreenOnResponse();
            resp.state = settings.raiseScreenOn;
            return resp;
        } else if (message instanceof UpdateRaiseScreenOnRequest) {
            settings.raiseScreenOn = ((UpdateRaiseScreenOnRequest) message).state;
            return new UpdateRaiseScreenOnResponse();
        } else if (message instanceof QueryPwdRequest) {
            QueryPwdResponse resp = new QueryPwdResponse();
            resp.password = settings.password;
            return resp;
        } else if (message instanceof UpdatePwdRequest) {
            // The watch asks its user for the password; a password set there comes as a
            // SyncUpdatePwdRequest (and closing one as a SyncClosePwdRequest).
            return new UpdatePwdResponse();
        } else if (message instanceof ClosePwdRequest) {
            return new ClosePwdResponse();
        } else if (message instanceof CancelPwdSettingRequest) {
            return new CancelPwdSettingResponse();
        } else if (message instanceof NewNotifyRequest) {
            notifications.add(notification(message.toPayload()));
            return new NewNotifyResponse();
        } else if (message instanceof SyncMusicRequest) {
            // No songs on the watch: an empty list, no file.
            SyncMusicResponse resp = new SyncMusicResponse();
            resp.crc = "";
            resp.freeStorage = freeStorage();
            return resp;
        } else if (message instanceof GetFileRequest) {
            // The watch compresses its log (code 1 starts, code 2 names the file to fetch).
            CompressFileRequest start = new CompressFileRequest();
            start.code = 1;
            CompressFileRequest done = new CompressFileRequest();
            done.code = 2;
            done.name = LOG_FILE;
            dispatchNotification(start);
            dispatchNotification(done);
            return new GetFileResponse();
        } else if (message instanceof SportSyncDataRequest) {
            SportSyncDataResponse resp = new SportSyncDataResponse();
            resp.packCount = files.containsKey(SPORT_FILE) ? 1 : 0;
            resp.packSize = resp.packCount == 0 ? 0 : files.get(SPORT_FILE).length;
            return resp;
        } else if (message instanceof SportFileSyncRequst) {
            // An empty name when the watch holds no unsynced records.
            SportFileSyncResponse resp = new SportFileSyncResponse();
            resp.fileName = files.containsKey(SPORT_FILE) ? SPORT_FILE : "";
            return resp;
        } else if (message instanceof SportFileSyncResultRequest) {
            // The phone has stored the records: the watch drops them. No answer is awaited.
            if (((SportFileSyncResultRequest) message).code == 0) {
                files.remove(SPORT_FILE);
            }
            return null;
        } else if (message instanceof SyncHealthDataRequest) {
            SyncHealthDataResponse resp = new SyncHealthDataResponse();
            resp.fileName = HEALTH_FILE;
            resp.version = 1;
            return resp;
        } else if (message instanceof FetchFileRequest) {
            FetchFileRequest req = (FetchFileRequest) message;
            FetchFileResponse resp = new FetchFileResponse();
            resp.fileName = req.fileName;
            byte[] data = files.get(req.fileName);
            if (data == null) {
                // the watch's "file not found"
                resp.code = 0x4006;
            } else {
                fetchChannel = req.getBusinessId() == 0x3F ? ChannelType.BLE : ChannelType.BT;
                sendFile(req.fileName, req.action, data);
            }
            return resp;
        } else if (message instanceof WeatherSendRequest) {
            // The watch shows the weather it is sent.
            weather = (WeatherSendRequest) message;
            return new WeatherSendResponse();
        } else if (message instanceof AudioResultRequest) {
            // The watch shows the result of its voice query that it is sent.
            voiceResult = (AudioResultRequest) message;
            return new AudioResultResponse();
        } else if (message instanceof BleDialSyncInfoReq) {
            BleDialSyncInfoResp resp = new BleDialSyncInfoResp();
            resp.dialInfoList = new ArrayList<>();
            for (Map.Entry<Long, Integer> dial : dials.entrySet()) {
                resp.dialInfoList.add(new Pair<>(dial.getKey(), dial.getValue()));
            }
            resp.currentDialId = currentDial;
            resp.timestamp = System.currentTimeMillis() / 1000;
            return resp;
        } else if (message instanceof BleDialInstallReq) {
            // A dial on the watch (its built-in one too), or one whose file, named id_version, it
            // received whole; another is refused (code 1).
            BleDialInstallReq req = (BleDialInstallReq) message;
            BleDialInstallResp resp = new BleDialInstallResp();
            SetUpRequest file = setUps.get(req.fileId);
            if (file != null && files.containsKey(file.fileName)) {
                String version = file.fileName.substring(file.fileName.lastIndexOf('_') + 1);
                dials.put(req.dialId, Integer.parseInt(version));
            } else if (req.dialId == BUILT_IN_DIAL) {
                dials.putIfAbsent(req.dialId, 1);
            } else if (!dials.containsKey(req.dialId)) {
                resp.code = 1;
            }
            resp.dialId = req.dialId;
            resp.order = new ArrayList<>(dials.keySet()).indexOf(req.dialId);
            resp.custom = req.personalized;
            return resp;
        } else if (message instanceof BleDialManageReq) {
            // The dials the phone lists stay, in its order, the others go; the one named is in use.
            BleDialManageReq req = (BleDialManageReq) message;
            Map<Long, Integer> kept = new LinkedHashMap<>();
            for (Long id : req.dialIds) {
                if (dials.containsKey(id)) {
                    kept.put(id, dials.get(id));
                }
            }
            dials.clear();
            dials.putAll(kept);
            currentDial = req.currentDialId;
            return new BleDialManageResp();
        } else if (message instanceof BleDialCurrentChangeReq) {
            // The dial named goes in use when it is on the watch; another is refused (code 1).
            BleDialCurrentChangeReq req = (BleDialCurrentChangeReq) message;
            BleDialCurrentChangeResp resp = new BleDialCurrentChangeResp();
            if (dials.containsKey(req.dialId)) {
                currentDial = req.dialId;
            } else {
                resp.code = 1;
            }
            return resp;
        } else if (message instanceof SetUpRequest) {
            // The phone sends a file: the watch takes it from the start.
            SetUpRequest req = (SetUpRequest) message;
            setUps.put(req.fileId, req);
            incoming.put(req.fileId, new byte[(int) req.fileSize]);
            SetUpResponse resp = new SetUpResponse();
            resp.fileId = req.fileId;
            return resp;
        } else if (message instanceof SendRequest) {
            SendRequest req = (SendRequest) message;
            System.arraycopy(req.data, 0, incoming.get(req.fileId), (int) req.offset, (int) req.length);
            SendResponse resp = new SendResponse();
            resp.fileId = req.fileId;
            resp.offset = req.offset + req.length;
            return resp;
        } else if (message instanceof EndRequest) {
            // The end of the data (status 1): the watch checks the file and tells the phone, over
            // the link it came by; a file cancelled or paused is dropped.
            EndRequest req = (EndRequest) message;
            byte[] data = incoming.remove(req.fileId);
            if (req.status == 1 && data != null) {
                ChannelType channel = req.getBusinessId() == 0x3E ? ChannelType.BLE : ChannelType.BT;
                MockBleClient link = channel == ChannelType.BLE ? this : fileLink;
                link.dispatchNotification(check(setUps.get(req.fileId), data, channel));
            }
            EndResponse resp = new EndResponse();
            resp.fileId = req.fileId;
            return resp;
        } else if (message instanceof InCallRequest) {
            // The watch shows the incoming call until the phone stops it.
            call = (InCallRequest) message;
            return new InCallResponse();
        } else if (message instanceof StopInCallRequest) {
            call = null;
            return new StopInCallResponse();
        } else if (message instanceof QueryWidgetRequest) {
            QueryWidgetResponse resp = new QueryWidgetResponse();
            resp.permanentIds = permanentWidgets;
            resp.optionalIds = optionalWidgets;
            resp.timestamp = System.currentTimeMillis() / 1000;
            return resp;
        } else if (message instanceof EditWidgetRequest) {
            permanentWidgets = ((EditWidgetRequest) message).permanentIds;
            optionalWidgets = ((EditWidgetRequest) message).optionalIds;
            return new EditWidgetResponse();
        } else if (message instanceof SportGetMenuSettingRequest) {
            SportGetMenuSettingResponse resp = new SportGetMenuSettingResponse();
            resp.autoDetectionMotionState = autoWorkout;
            return resp;
        } else if (message instanceof SettingMyScheduleRequest) {
            schedule = ((SettingMyScheduleRequest) message).status;
            return new SettingMyScheduleResponse();
        }
        // Any other message type gets null, so callers must handle having no response.
        return null;
    }

    private static AlarmBean copy(AlarmBean alarm, int id) {
        return new AlarmBean(null, null, id, alarm.getHour(), alarm.getMinutes(), alarm.getState(),
                alarm.getFreq(), alarm.getSnooze(), null);
    }

    /** A phone notification as the watch reads it: id, app type, title, content, time. */
    private static NotifyMessageBean notification(byte[] payload) {
        try (MessageUnpacker in = MessagePack.newDefaultUnpacker(payload)) {
            NotifyMessageBean bean = new NotifyMessageBean();
            bean.setId(in.unpackInt());
            bean.setAppType(in.unpackShort());
            bean.setTitle(in.unpackString());
            bean.setContent(in.unpackString());
            bean.setTimestamp(in.unpackLong());
            return bean;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The watch's check of a file the phone sent whole: the upper 16 bits of its CRC32 against
     * those the set-up gave (result 0 when they match, and the file is kept by its name).
     */
    private FtEndCrcRequest check(SetUpRequest setUp, byte[] data, ChannelType channel) {
        CRC32 crc = new CRC32();
        crc.update(data);
        FtEndCrcRequest result = new FtEndCrcRequest(channel);
        result.fileId = setUp.fileId;
        result.fileType = setUp.fileType;
        result.fileName = setUp.fileName;
        result.fileSize = data.length;
        result.checkType = setUp.checkType;
        result.checkValueHex = String.valueOf((int) crc.getValue() >>> 16);
        result.result = result.checkValueHex.equals(setUp.checkValueHex) ? 0 : 1;
        if (result.result == 0) {
            files.put(setUp.fileName, data);
        }
        return result;
    }

    /**
     * Sends a file to the phone as the watch does, after the reply to its fetch: the set-up with
     * the name, size and check value (the upper 16 bits of the CRC32), the data in one piece, the
     * end.
     */
    private void sendFile(String name, int type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        SetUpRequest setUp = new SetUpRequest(fetchChannel);
        setUp.fileId = String.valueOf(crc.getValue());
        setUp.fileType = type;
        setUp.fileName = name;
        setUp.fileSize = data.length;
        setUp.checkType = 1;
        setUp.checkValueHex = String.valueOf((int) crc.getValue() >>> 16);
        SendRequest send = new SendRequest(fetchChannel);
        send.fileId = setUp.fileId;
        send.length = data.length;
        send.flag = SendRequest.STATE_START;
        send.data = data;
        EndRequest end = new EndRequest(fetchChannel);
        end.fileId = setUp.fileId;
        MockBleClient link = fetchChannel == ChannelType.BLE ? this : fileLink;
        link.dispatchNotification(setUp);
        link.dispatchNotification(send);
        link.dispatchNotification(end);
    }

    /**
     * A run as SportModule parses it: packets of a type byte, a length (2 bytes, low first) and
     * records whose fields go little-endian in ModelParser's order. First the run's per-minute
     * chart samples, then its report. An outdoor run of 30 minutes and 5 km that ended 10 minutes
     * before now (seconds), its heart rate 140 on average, 165 at most and 95 at least.
     */
    private static byte[] sportRecord(long now) {
        int start = (int) (now - 2400), time = 1800, distance = 5000, average = 140, max = 165, min = 95;
        // The pace (s/km) the watch shows: the run's time over its distance.
        int pace = time * 1000 / distance;
        int minutes = time / 60;
        // A rate a minute: the first minute at the lowest, the last at the highest, the others at
        // the average, a beat apart where the two ends pull the mean off it.
        int[] rates = new int[minutes];
        Arrays.fill(rates, average);
        rates[0] = min;
        rates[minutes - 1] = max;
        for (int i = 1, off = 2 * average - min - max; off != 0; i++, off -= Integer.signum(off)) {
            rates[i] += Integer.signum(off);
        }
        int chartSize = size(SportChartModel.class) * minutes, size = size(SportReportData.class);
        ByteBuffer record = ByteBuffer.allocate(3 + chartSize + 3 + size).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) SportType.SPORT_CHART_OTHER.getType()).putShort((short) chartSize);
        // version, tag, heart rate, time (s, the minute's end), pace (s/km), altitude (m)
        for (int i = 0; i < minutes; i++) {
            record.put((byte) 1).putShort((short) 1).putShort((short) rates[i]);
            record.putInt(start + 60 * (i + 1)).putInt(pace).putShort((short) 0);
        }
        record.put((byte) SportType.SPORT_REPORT.getType()).putShort((short) size);
        // version, tag, type (outdoor run), start, end, time (s), calorie, dynamic calorie (cal),
        // distance (m), average, max and min heart rate; aerobic and anaerobic (none), then the
        // average, best and slowest pace (s/km)
        record.put((byte) 1).putShort((short) 1).putShort((short) 1);
        record.putInt(start).putInt(start + time).putInt(time);
        record.putInt(320000).putInt(300000).putInt(distance);
        record.put((byte) average).put((byte) max).put((byte) min);
        record.putInt(0).putInt(0).putInt(0).putInt(0);
        record.putInt(pace).putInt(pace).putInt(pace);
        return record.array();
    }

    /** The bytes of one record of a model, as ModelParser reads it. */
    private static int size(Class<?> model) {
        int size = 0;
        for (Field field : model.getFields()) {
            if (field.isAnnotationPresent(MsgPackFieldOrder.class)) {
                size += ModelParser.dataLen(field.getAnnotation(MsgPackFieldOrder.class));
            }
        }
        return size;
    }

    /**
     * One heart-rate record of the health data file (version 1): the type (0), the length (4
     * bytes, low first), and the record: version, time (s), interval (s), count, the values (bpm).
     * Three values a minute apart, the first 10 minutes before now (seconds).
     */
    private static byte[] heartRateRecord(long now) {
        byte[] values = {72, 75, 70};
        ByteBuffer record = ByteBuffer.allocate(5 + 10 + values.length).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) 0).putInt(10 + values.length);
        record.put((byte) 1).putInt((int) (now - 600)).putInt(60).put((byte) values.length).put(values);
        return record.array();
    }
}
