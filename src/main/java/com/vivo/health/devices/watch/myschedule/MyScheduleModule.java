/*
 * Relays schedule data between the phone's assistant app and a connected watch. It listens to two
 * LiveData channels, "biz_watch" for schedules and "biz_permission" for the assistant's permission
 * switch, and answers watch requests on business 7. Every incoming path funnels into dispatchData,
 * which acts only while the value cached under switchCacheKey() is exactly 1. Schedule items are
 * parsed from JSON and turned into JoviStruct records with show and hide times. Their text fields
 * are trimmed, and the batch is cut down until the packed message fits in 1024 bytes before it is
 * pushed. onInit must run before the consumer is used, and getLiveDataConsumer runs it lazily when
 * it has not.
 */
package com.vivo.health.devices.watch.myschedule;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.AppUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.DeviceBusinessConstant;
import com.vivo.health.devices.watch.DevicesApplicationLifecycleImpl;
import com.vivo.health.devices.watch.myschedule.ble.PermissionMyScheduleRequest;
import com.vivo.health.devices.watch.myschedule.ble.PhoneMyScheduleRequest;
import com.vivo.health.devices.watch.myschedule.ble.PhoneMyScheduleResponse;
import com.vivo.health.devices.watch.myschedule.ble.PushMyScheduleRequest;
import com.vivo.health.devices.watch.myschedule.ble.PushMyScheduleResponse;
import com.vivo.health.devices.watch.myschedule.ble.SchedulePermissionResponse;
import com.vivo.health.devices.watch.myschedule.ble.SettingMyScheduleRequest;
import com.vivo.health.devices.watch.myschedule.ble.SettingMyScheduleResponse;
import com.vivo.health.devices.watch.myschedule.struct.ConferenceStruct;
import com.vivo.health.devices.watch.myschedule.struct.FlightStruct;
import com.vivo.health.devices.watch.myschedule.struct.HotelStruct;
import com.vivo.health.devices.watch.myschedule.struct.JoviStruct;
import com.vivo.health.devices.watch.myschedule.struct.MovieStruct;
import com.vivo.health.devices.watch.myschedule.struct.TrainStruct;
import com.vivo.health.devices.watch.myschedule.vipc.SmartSenceLiveData;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.Msgpack;
import com.vivo.vipc.livedata.FetchRequest;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared module instance. The device framework drives it through onInit, onConnected,
 * onDisconnected and onRcvdMessage, and other code reaches it through getInstance.
 */
public class MyScheduleModule extends BaseDeviceModule {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static MyScheduleModule instance = new MyScheduleModule();
    /**
     * Null until onInit runs. Each onInit call replaces it with a newly created consumer, and
     * getLiveDataConsumer calls onInit while it is still null.
     */
    private LiveDataConsumer liveDataConsumer;
    /**
     * Shared by convertToJovi and convertToJoviTest to decode the per-type jovi JSON string of
     * each schedule item.
     */
    Gson gson = new Gson();
    // openid + 设备id + my_schedule 确定设备的开关状态
    public static String switchCacheKey() {
        // Joins the account open id and the device id, so each account and watch pair keeps its
        // own value. The code stores 1 (on), 0 (off) or -1, and every read in this class defaults
        // to 1 when nothing is stored yet.
        return OnlineDeviceManager.getOpenId() + OnlineDeviceManager.getDeviceId() + "my_schedule";
    }

    private MyScheduleModule() {
    }

    //单例模式获取
    public static MyScheduleModule getInstance() {
        return instance;
    }

    /**
     * Registers the message classes the BLE layer decodes for business 7, then attaches to the
     * assistant app's LiveData and sends the current switch state to the watch.
     */
    @Override
    public void onInit() {
        super.onInit();
        // Command 4 is matched in onRcvdMessage as the watch asking for one schedule item, and
        // command 2 as the watch asking for the permission state.
        MessageRegister.add(7, 4, PhoneMyScheduleRequest.class);
        MessageRegister.add(7, 2, PermissionMyScheduleRequest.class);
        // Maps the two response ids to the classes that replies are decoded into; pushMySchedule
        // casts its reply to PushMyScheduleResponse and relies on this mapping.
        MessageRegister.add(7, DeviceBusinessConstant.tertiaryResCmdId1, SettingMyScheduleResponse.class);
        MessageRegister.add(7, DeviceBusinessConstant.tertiaryResCmdId3, PushMyScheduleResponse.class);
        liveDataConsumer = LiveDataConsumer.create(
                CommonInit.INSTANCE.getApplication(), "com.vivo.assistant");
        // Both listeners only log and then forward the command and data to dispatchData, so
        // changes arriving while the switch is not 1 are dropped there.
        liveDataConsumer.addChangeListener("biz_watch", this::onWatchChange);

        liveDataConsumer.addChangeListener("biz_permission", this::onPermissionChange);
        // Runs after the listeners are attached, so a schedule fetch triggered by a successful
        // switch reply already has a working consumer.
        updateSwitchCode();
    }

    /**
     * Fired for changes on "biz_watch". The cmd is passed through unchanged as the dispatch
     * action, so only 111001 leads to a push.
     */
    private void onWatchChange(int cmd, LiveData liveData) {
        if (liveData == null) {
            LogUtils.d("MyScheduleModule", "biz_watch listener: liveData is null");
        } else {
            LogUtils.d("MyScheduleModule", "biz_watch listener:" + liveData.getDataAsString());
        }
        dispatchData(cmd, liveData);
    }

    /**
     * Fired for changes on "biz_permission". Downstream, only action 110000 is handled.
     */
    private void onPermissionChange(int cmd, LiveData liveData) {
        if (liveData == null) {
            LogUtils.d("MyScheduleModule", "biz_permission listener: liveData is null");
        } else {
            LogUtils.d("MyScheduleModule", "biz_permission listener:" + liveData.getDataAsString());
        }
        dispatchData(cmd, liveData);
    }

    /**
     * On a first bind the stored switch is forced to 1 before updateSwitchCode reads it, so a
     * freshly paired watch starts enabled when the assistant is available. On reconnects the
     * earlier stored value is kept.
     */
    @Override
    public void onConnected(IDeviceModuleService manager, ConnectInfo connectInfo) {
        super.onConnected(manager, connectInfo);
        boolean isFirstBind = connectInfo.firstBind;
        Log.i("MyScheduleModule", "onConnected: isFirstBind=" + isFirstBind);
        if (isFirstBind) {
               SPUtil.put(switchCacheKey(), 1);
        }
        updateSwitchCode();
    }

    /**
     * Guard for paths that can run before onInit. Calling onInit here also re-registers the
     * messages and resends the switch state, so this is not a cheap getter on its first call.
     */
    private LiveDataConsumer getLiveDataConsumer() {
        if (liveDataConsumer == null) {
            onInit();
        }
        return liveDataConsumer;
    }


    /**
     * 更新日程开关状态并发送到手表
     */
    public void updateSwitchCode() {
        //1.判断手机品牌
        String brand = Utils.getBrand().toLowerCase();
        // Non-vivo phones send -1. sendScheduleSwitch turns that into status 0 for the watch and
        // stores -1 once the watch answers.
        if (!"vivo".equals(brand) && !"VIVO".equals(brand)) {
            sendScheduleSwitch(-1);
        } else {
            //判断有没有APK，没有apk：发送 -1
            if (!AppUtils.isAppInstalled(CommonInit.INSTANCE.getApplication(), "com.vivo.assistant")) {
                sendScheduleSwitch(-1);
            } else {
                //有apk，读渠道，并从缓存中取开关状态
                int availableCode = DevicesApplicationLifecycleImpl.getMetaDataFromManifest();
                int cacheswitchcode = SPUtil.get(switchCacheKey(), 1);
                LogUtils.d("scheduleswitchcode", "availableCode = " + availableCode + ";cacheswitchcode = " + cacheswitchcode);
                if (availableCode > 0) {
                    if (cacheswitchcode < 0) {
                        cacheswitchcode = 1;
                    }
                } else {
                    cacheswitchcode = -1;
                }

                // Nothing is written to the cache here. The new value is stored only after the
                // watch answers inside sendScheduleSwitch.
                sendScheduleSwitch(cacheswitchcode);
            }
        }
    }

    // scheduleCode 大于0时打开手表的日程开关，否则关闭
    public void sendScheduleSwitch(final int scheduleCode) {
        // Returns before building a request when no watch is connected, so the stored value stays
        // as it was until a later call gets a reply.
        LogUtils.i("scheduleswitchcode", "sendScheduleSwitch: scheduleCode=" + scheduleCode + "; OnlineDeviceManager.isConnected()=" + OnlineDeviceManager.isConnected());
        //设备未连接
        if (!OnlineDeviceManager.isConnected()) {
            return;
        }
        final SettingMyScheduleRequest request = new SettingMyScheduleRequest();
        // The watch only sees on or off. Any code above 0 becomes 1, and both 0 and -1 become 0.
        request.status = scheduleCode > 0 ? 1 : 0;
        request.setPriority(1);

        if (DeviceModuleService.getInstance().getClient() == null) {
            return;
        }
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response resp) {
                // 【scheduleCode】为-1时候，缓存【switchCode】-1，否则缓存传递的【request.status】开关状态
                SPUtil.put(switchCacheKey(), scheduleCode < 0 ? -1 : request.status);
                LogUtils.d("scheduleswitchcode", "onResponse: schedule switch code is =" + SPUtil.get(switchCacheKey(), 1));
                // Subscribers receive the raw scheduleCode rather than request.status, so they can
                // see -1 as well as 0 and 1.
                EventBus.getDefault().post(new CommonEvent("com.vivo.health.update_switchcode", scheduleCode));
                //开关打开需要拉取数据，关闭不需要拉取数据
                if (scheduleCode == 1) {
                    // Only an exact 1 starts a full fetch. A code of 2 turns the watch on and
                    // stores 1, but fetches nothing.
                    fetchSchedule();
                }
            }

            @Override
            public void onError(int error) {
                // Errors are only logged. There is no retry, and the cached value is unchanged.
                LogUtils.e("scheduleswitchcode", "onError: sendScheduleSwitch:error=" + error);
            }
        });
    }

    @Override
    public void onDisconnected(IDeviceModuleService manager, int reason) {
        // Nothing is cleared on disconnect, so the stored switch value carries over to the next
        // connection.
        super.onDisconnected(manager, reason);
    }


    /**
     * Routes watch messages by command id and then by decoded class. A message with id 4 or 2 that
     * is not the expected class is ignored.
     */
    @Override
    public void onRcvdMessage(IDeviceModuleService manager, com.vivo.health.lib.ble.api.message.Message message) {
        super.onRcvdMessage(manager, message);
        if (message == null) {
            return;
        }
        LogUtils.d("onRcvdMessage", "BID: " + message.getBusinessId() + ";CID:" + message.getCommandId());
        if (message.getCommandId() == 4) {
            //手表请求指定 jovi 的数据
            if (message instanceof PhoneMyScheduleRequest) {
                PhoneMyScheduleRequest request = (PhoneMyScheduleRequest) message;
                // The watch's jovi_type and jovi_id become the query bundle for fetch code 111003
                // on "biz_watch".
                ContentValues bundle = new ContentValues();
                bundle.put("jovi_type", request.jovi_type);
                bundle.put("jovi_id", request.jovi_id);
                LogUtils.d("MyScheduleModule", "PhoneMyScheduleRequest");
                getLiveDataConsumer().fetchData("biz_watch", 111003,
                        bundle, new LiveData.GetListener() {
                            @Override
                            public void onGet(boolean success, LiveData liveData) {
                                // In this method the reply carries only a code. It is 5 when no
                                // LiveData came back, or the absolute error code when the LiveData
                                // reports an error or failure; otherwise the response keeps its
                                // own default. The success flag passed to onGet is not consulted.
                                PhoneMyScheduleResponse phoneMyScheduleResponse = new PhoneMyScheduleResponse();
                                if (liveData == null) {
                                    phoneMyScheduleResponse.code = 5;
                                    LogUtils.d("MyScheduleModule", "PhoneMyScheduleRequest liveData" + ": liveData is null");
                                } else {
                                    LogUtils.d("MyScheduleModule", "PhoneMyScheduleRequest liveData"
                                            + ":" + liveData.getDataAsString());
                                }
                                if (liveData != null && (liveData.getErrorCode() != 0 || liveData.isSuccess() == false)) {
                                    LogUtils.e("MyScheduleModule", "executeData: livedata errormessage:" + liveData.getErrorMessage());
                                    // Math.abs keeps the sent code non-negative; for example, an
                                    // error code of -3 is sent as 3.
                                    phoneMyScheduleResponse.code = Math.abs(liveData.getErrorCode());
                                }

                                //开关打开时，才回复到watch上
                                if (manager != null && SPUtil.get(switchCacheKey(), 1) == 1) {
                                    // The switch is read when the answer arrives. If it is no
                                    // longer 1 by then, the watch gets no reply to its request at
                                    // all.
                                    manager.sendMessage(phoneMyScheduleResponse, null);
                                }
                            }
                        });
            }
        } else if (message.getCommandId() == 2) {
            // Command 2 only starts a fetch. The answer reaches the watch later, through
            // dispatchData, as a SchedulePermissionResponse.
            if (message instanceof PermissionMyScheduleRequest) {
                LogUtils.d("onRcvdMessage", ": PermissionMyScheduleRequest:");
                //watch处发送过来查询permission的请求
                fetchPermission();
            }
        }
    }

    /**
     * 拉取assitant权限的开关状态
     */
    public void fetchPermission() {
        // Fetch code 110000 equals the action dispatchData handles for permission data, so fetched
        // results and pushed changes take the same path.
        FetchRequest request = new FetchRequest("biz_permission", 110000);
        request.setFetchTimeout(15 * 1000L);
        getLiveDataConsumer().fetchData(request, new LiveData.GetListener() {
            @Override
            public void onGet(boolean success, LiveData liveData) {
                LogUtils.d("MyScheduleModule", "biz_permission fetchData"
                        + ":" + (liveData == null ? "liveData is null" : liveData.getDataAsString()));
                // The action is fixed here rather than taken from the LiveData, so the result is
                // always parsed as permission JSON.
                dispatchData(110000, liveData);
            }
        });
    }

    /**
     * 拉取全量的日程
     */
    public void fetchSchedule() {
        // Code 111001 asks for the whole schedule list. The result is dispatched as action 111001
        // and ends in pushMySchedule.
        FetchRequest request = new FetchRequest("biz_watch", 111001);
        request.setFetchTimeout(15 * 1000L);
        getLiveDataConsumer().fetchData(request, new LiveData.GetListener() {
            @Override
            public void onGet(boolean success, LiveData liveData) {
                LogUtils.d("MyScheduleModule", "biz_watch fetchData"
                        + ":" + (liveData == null ? "liveData is null" : liveData.getDataAsString()));
                dispatchData(111001, liveData);
            }
        });
    }

    /**
     * 数据分发
     *
     * @param action   事件类型
     * @param liveData data
     */
    private void dispatchData(int action, LiveData liveData) {
        // Reads the stored value again on every call, defaulting to 1, so dispatch works before
        // any switch reply has been stored.
        int currentState = SPUtil.get(switchCacheKey(), 1);
        LogUtils.i("MyScheduleModule", "executeData: status =" + currentState + "; cmd=" + action);
        //状态 没有打开，或 action无效，或 liveData 为空，则结束，
        //服务开关关闭，直接返回，不走后面的拉取流程
        if (currentState != 1 || action <= 0 || liveData == null) {
            return;
        }
        //liveData的code的状态不对，则只打印错误
        if (liveData.getErrorCode() == 0 && liveData.isSuccess() == true) {
            if (liveData.getDataAsString() == null) {
                LogUtils.e("MyScheduleModule", "executeData: liveData.getDataAsString(): null");
                return;
            } else {
                LogUtils.i("MyScheduleModule", "executeData: liveData.getDataAsString():" + liveData.getDataAsString());
            }

            // Permission data is read as a JSON object with an integer "retcode" and a "data"
            // object holding "assistant_permission_switch". Any retcode other than 200 is only
            // logged.
            if (action == 110000) {
                try {
                    JSONObject jsonObjectRsp = new JSONObject(liveData.getDataAsString());
                    if (jsonObjectRsp.getInt("retcode") != 200) {
                        LogUtils.i("MyScheduleModule", "executeData: assistant Permission retcode = " + jsonObjectRsp.getInt("retcode"));
                    } else {
                        JSONObject objectData = jsonObjectRsp.getJSONObject("data");
                        if (objectData != null) {
                            SchedulePermissionResponse schedulePermissionResponse = new SchedulePermissionResponse();
                            // The integer is forwarded to the watch unchanged.
                            schedulePermissionResponse.assistant_permission = objectData.getInt("assistant_permission_switch");


                            // Without a client or a connection, the permission value is dropped
                            // and not queued for later.
                            if (DeviceModuleService.getInstance().getClient() != null && OnlineDeviceManager.isConnected()) {
                                DeviceModuleService.getInstance().getClient().sendMessage(schedulePermissionResponse, null);

                                //用户开启了日程权限，则主动拉取一次日程
                                if (schedulePermissionResponse.assistant_permission == 3) {
                                    // Only the value 3 starts a schedule fetch. Any other value
                                    // just informs the watch.
                                    fetchSchedule();
                                }
                            } else {
                                LogUtils.e("MyScheduleModule", "executeData: connectStatus=" + OnlineDeviceManager.isConnected());
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON ends up here and is only logged. Nothing is
                    // sent to the watch.
                    LogUtils.e("MyScheduleModule", "executeData: assistantPermissionLiveData" + ": null");
                }

            } else if (action == 111001) {
                // Decodes with a new default Gson rather than the gson field.
                SmartSenceLiveData smartSenceLiveData = new Gson().fromJson(liveData.getDataAsString(), SmartSenceLiveData.class);
                if (smartSenceLiveData == null) {
                    LogUtils.e("MyScheduleModule", "executeData: smartSenceLiveData = null");
                    return;
                } else {
                    LogUtils.i("MyScheduleModule", "executeData: smartSenceLiveData=" + smartSenceLiveData.toString());
                }
                // Results whose retcode is not 200 are dropped without a log line.
                if (smartSenceLiveData.getRetcode() == 200) {
                    SmartSenceLiveData.DataBean dataBean = smartSenceLiveData.getData();
                    if (dataBean == null) {
                        return;
                    }
                    List<SmartSenceLiveData.DataBean.ScheduleArrayBean> scheduleArray = dataBean.getSchedule_array();
                    List<JoviStruct<?>> pushList = new ArrayList<>();
                    if (!Utils.isEmpty(scheduleArray)) {

                        // The debug flag is read once per batch. When it is true, every item uses
                        // the shorter hide windows of convertToJoviTest.
                        boolean isTestMyschedule = (boolean) SPUtil.get("test_myschedule", false);
                        for (int i = 0; i < scheduleArray.size(); i++) {
                            SmartSenceLiveData.DataBean.ScheduleArrayBean scheduleArrayBean = scheduleArray.get(i);
                            if (scheduleArrayBean != null) {
                                // Null items and items with a negative jovi_type are skipped.
                                // Types above 4 still go through a converter.
                                if (scheduleArrayBean.getJovi_type() >= 0) {
                                    JoviStruct<?> joviStruct = null;
                                    //test
                                    if (isTestMyschedule) {
                                        joviStruct = convertToJoviTest(scheduleArrayBean);
                                    } else {
                                        joviStruct = convertToJovi(scheduleArrayBean);
                                    }
                                    // The converters return null when an item's jovi string is
                                    // empty, so such items are dropped here.
                                    if (joviStruct != null) {
                                        pushList.add(joviStruct);
                                    }
                                }
                            }
                        }
                    }

                    // Runs even when the list is empty, so a retcode of 200 with no schedule items
                    // still sends a push with zero records.
                    pushMySchedule(pushList.toArray(new JoviStruct[pushList.size()]));

                }
            }
        } else {
            LogUtils.e("MyScheduleModule", "executeData:livedata error"
                    + " cmd: " + action + "; errormessage:" + liveData.getErrorMessage());
        }
    }


    /**
     * Sends the whole batch as one request. The caller's array is put into the request as is, and
     * limitPayloadSize may swap in a shorter copy.
     */
    public void pushMySchedule(JoviStruct<?>[] records) {
        if (records == null) {
            return;
        }
        // records.toString() prints the array's type and hash, not its entries; only the length
        // shows the content size.
        LogUtils.i("MyScheduleModule", "pushMySchedule: records.size=" + records.length + "; records=" + records.toString());
        PushMyScheduleRequest request = new PushMyScheduleRequest();
        request.structs = records;

        // Checked after the request is built. When the watch is disconnected, this batch is simply
        // not sent.
        if (DeviceModuleService.getInstance().getClient() == null || !OnlineDeviceManager.isConnected()) {
            LogUtils.e("MyScheduleModule", "pushMySchedule: connectStatus=" + OnlineDeviceManager.isConnected());
            return;
        }

        LogUtils.i("MyScheduleModule", "pushMySchedule: records.length1=" + request.structs.length);
        // Trimming runs only after the connection check, so no packing work is done for a request
        // that would not be sent.
        limitPayloadSize(request);
        LogUtils.i("MyScheduleModule", "pushMySchedule: records.length2=" + request.structs.length);
        DeviceModuleService.getInstance().getClient().sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(Response resp) {
                // The reply is only logged. Its code does not change any state in this class.
                if (resp == null) {
                    return;
                }
                LogUtils.i("MyScheduleModule", "pushMySchedule: onResponse=" + resp.code);
                // The cast relies on PushMyScheduleResponse being registered for this reply in
                // onInit; the variable is not used further.
                PushMyScheduleResponse pushResponse = (PushMyScheduleResponse) resp;
            }

            @Override
            public void onError(int error) {
                LogUtils.d("MyScheduleModule", "pushMySchedule: onError=" + error);

            }
        });
    }

    /**
     * Packs the whole request again on each pass and drops the last two records, until the packed
     * bytes are at most 1024 or one record is left. For example, 7 records packing to 1300 bytes
     * go to 5, and if those pack to 900 bytes the loop stops. Three records over the limit become
     * 1, and two become 0. Records at the end of the list are always the ones removed.
     */
    private void limitPayloadSize(PushMyScheduleRequest request) {
        //确保容量不会超过1kb
        while (Msgpack.pack(request).length > 1024 && request.structs.length > 1) {
            int size = request.structs.length;
            //减少2条数据
            request.structs = Arrays.copyOfRange(request.structs, 0, size - 2);
        }
    }


    @NotNull
    private JoviStruct<?> convertToJovi(final SmartSenceLiveData.DataBean.ScheduleArrayBean scheduleArrayBean) {
        JoviStruct joviStruct = new JoviStruct<>();
        joviStruct.setJovi_id(scheduleArrayBean.getJovi_id());
        joviStruct.setJovi_type(scheduleArrayBean.getJovi_type());
        joviStruct.setId(joviStruct.getJovi_type() + ";" + joviStruct.getJovi_id());
        if (TextUtils.isEmpty(scheduleArrayBean.getJovi())) {
            return null;
        }
        switch (scheduleArrayBean.getJovi_type()) {
            case 0: {
                FlightStruct flightStruct = gson.fromJson(scheduleArrayBean.getJovi(), FlightStruct.class);
                // A flight shows 8 hours (28 800 s) before departure, so a 14:00 departure is
                // visible from 06:00.
                joviStruct.setShow_time_s(flightStruct.getDeparture_time_s() - 8 * 60 * 60);
                //航班信息展示到到达后半小时
                joviStruct.setHide_time_s(flightStruct.getArrival_time_s() + 30 * 60);
                // Status 0 replaces the arrival-based hide time with the current time plus 1800 s,
                // taken at the moment of conversion.
                if (flightStruct.getStatus() == 0) {
                    // status 为 0 时展示到当前时间后半小时
                    joviStruct.setHide_time_s((System.currentTimeMillis() / 1000) + 30 * 60);
                }
                // When the debug flag under this exact key is set, departure_g and carousel are
                // overwritten with "test" before trimming.
                if ((boolean)SPUtil.get("unpdate_myshedule_info", false)) {
                    flightStruct.setDeparture_g("test");
                    flightStruct.setCarousel("test");
                    LogUtils.d("getJoviStructByType", "已经对航班信息赋值");
                }
                joviStruct.setJovi(truncateStructFields(flightStruct));
                break;
            }
            case 2: {
                HotelStruct hotelStruct = gson.fromJson(scheduleArrayBean.getJovi(), HotelStruct.class);
                // A hotel shows from 10:00 on the arrival day, even when arrival is later that
                // day; an arrival at 15:40 gives 10:00 the same day.
                joviStruct.setShow_time_s(alignToHourOfDay(10, hotelStruct.getArrival_time_s()));

                // With a departure time above 0 the record hides at 12:00 on the departure day.
                // Otherwise it hides at 12:00 on the day after arrival, which is arrival-day noon
                // plus 86 400 s.
                if (hotelStruct.getDeparture_time_s() > 0) {
                    joviStruct.setHide_time_s(alignToHourOfDay(12, hotelStruct.getDeparture_time_s()));
                } else {
                    joviStruct.setHide_time_s(alignToHourOfDay(12, hotelStruct.getArrival_time_s()) + 24 * 60 * 60);
                }
                joviStruct.setJovi(truncateStructFields(hotelStruct));
                break;
            }
            case 3: {
                ConferenceStruct conferenceStruct = gson.fromJson(scheduleArrayBean.getJovi(), ConferenceStruct.class);
                // A conference is visible from 3600 s before its start until 1800 s after it.
                joviStruct.setShow_time_s(conferenceStruct.getStart_time_s() - 60 * 60);
                joviStruct.setHide_time_s(conferenceStruct.getStart_time_s() + 30 * 60);
                joviStruct.setJovi(truncateStructFields(conferenceStruct));
                break;
            }
            case 4: {
                MovieStruct movieStruct = gson.fromJson(scheduleArrayBean.getJovi(), MovieStruct.class);
                // A movie is visible from 7200 s before its start to 1800 s after it, so a 19:30
                // show appears from 17:30 to 20:00.
                joviStruct.setShow_time_s(movieStruct.getStart_time_s() - 2 * 60 * 60);
                joviStruct.setHide_time_s(movieStruct.getStart_time_s() + 30 * 60);
                joviStruct.setJovi(truncateStructFields(movieStruct));
                break;
            }
            case 1: {
                TrainStruct trainStruct = gson.fromJson(scheduleArrayBean.getJovi(), TrainStruct.class);
                // A train is visible from 10 800 s before departure to 1800 s after it, so an
                // 08:00 departure appears from 05:00 to 08:30.
                joviStruct.setShow_time_s(trainStruct.getDeparture_time_s() - 3 * 60 * 60);
                joviStruct.setHide_time_s(trainStruct.getDeparture_time_s() + 30 * 60);
                joviStruct.setJovi(truncateStructFields(trainStruct));
                break;
            }
        }
        LogUtils.d("getJoviStructByType", "type=" + joviStruct.getJovi_type() + "; getShow_time_s= " + joviStruct.getShow_time_s() + "; getHide_time_s=" + joviStruct.getHide_time_s());
        return joviStruct;
    }

    /**
     * Caps string fields in place on the given object and returns that same object. Lengths count
     * Java chars, and null or empty fields are left alone. Objects of other types pass through
     * unchanged.
     */
    private PackInterface truncateStructFields(PackInterface structBean) {
        if (structBean instanceof FlightStruct) {
            FlightStruct flightStruct = ((FlightStruct) structBean);
            // Flight limits: flight_id, airlineCompany and check_counter keep 20 chars; from, to,
            // the terminal, the two airport fields, departure_g, departure_g_c, carousel and
            // carousel_c keep 10; fight_info keeps 100. A 25-char flight_id keeps its first 20.
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.flight_id) && flightStruct.flight_id.length() > 20) {
                flightStruct.flight_id = flightStruct.flight_id.substring(0, 20);
                LogUtils.d("substringStruct", "flightStruct.flight_id: " + flightStruct.flight_id);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.airlineCompany) && flightStruct.airlineCompany.length() > 20) {
                flightStruct.airlineCompany = flightStruct.airlineCompany.substring(0, 20);
                LogUtils.d("substringStruct", "flightStruct.airlineCompany: " + flightStruct.airlineCompany);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.from) && flightStruct.from.length() > 10) {
                flightStruct.from = flightStruct.from.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.from: " + flightStruct.from);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.to) && flightStruct.to.length() > 10) {
                flightStruct.to = flightStruct.to.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.to: " + flightStruct.to);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.check_counter) && flightStruct.check_counter.length() > 20) {
                flightStruct.check_counter = flightStruct.check_counter.substring(0, 20);
                LogUtils.d("substringStruct", "flightStruct.check_counter: " + flightStruct.check_counter);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.departure_terminal) && flightStruct.departure_terminal.length() > 10) {
                flightStruct.departure_terminal = flightStruct.departure_terminal.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.departure_terminal: " + flightStruct.departure_terminal);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.departure_airport) && flightStruct.departure_airport.length() > 10) {
                flightStruct.departure_airport = flightStruct.departure_airport.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.departure_airport: " + flightStruct.departure_airport);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.arrival_airport) && flightStruct.arrival_airport.length() > 10) {
                flightStruct.arrival_airport = flightStruct.arrival_airport.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.arrival_airport: " + flightStruct.arrival_airport);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.departure_g) && flightStruct.departure_g.length() > 10) {
                flightStruct.departure_g = flightStruct.departure_g.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.departure_g: " + flightStruct.departure_g);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.departure_g_c) && flightStruct.departure_g_c.length() > 10) {
                flightStruct.departure_g_c = flightStruct.departure_g_c.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.departure_g_c: " + flightStruct.departure_g_c);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.carousel) && flightStruct.carousel.length() > 10) {
                flightStruct.carousel = flightStruct.carousel.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.carousel: " + flightStruct.carousel);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.carousel_c) && flightStruct.carousel_c.length() > 10) {
                flightStruct.carousel_c = flightStruct.carousel_c.substring(0, 10);
                LogUtils.d("substringStruct", "flightStruct.carousel_c: " + flightStruct.carousel_c);
            }
            if (flightStruct != null && !TextUtils.isEmpty(flightStruct.fight_info) && flightStruct.fight_info.length() > 100) {
                flightStruct.fight_info = flightStruct.fight_info.substring(0, 100);
                LogUtils.d("substringStruct", "flightStruct.fight_info: " + flightStruct.fight_info);
            }
            return flightStruct;
        } else if (structBean instanceof TrainStruct) {
            TrainStruct trainStruct = ((TrainStruct) structBean);
            // Train limits: train_id and wicket keep 30 chars, from and to keep 15, and passenger,
            // seat_num and train_info keep 100.
            if (trainStruct != null && !TextUtils.isEmpty(trainStruct.train_id) && trainStruct.train_id.length() > 30) {
                trainStruct.train_id = trainStruct.train_id.substring(0, 30);
                LogUtils.d("substringStruct", "trainStruct.train_id: " + trainStruct.train_id);
            }
            if (trainStruct != null && !TextUtils.isEmpty(trainStruct.from) && trainStruct.from.length() > 15) {
                trainStruct.from = trainStruct.from.substring(0, 15);
                LogUtils.d("substringStruct", "trainStruct.from: " + trainStruct.from);
            }
            if (trainStruct != null && !TextUtils.isEmpty(trainStruct.to) && trainStruct.to.length() > 15) {
                trainStruct.to = trainStruct.to.substring(0, 15);
                LogUtils.d("substringStruct", "trainStruct.to: " + trainStruct.to);
            }
            if (trainStruct != null && !TextUtils.isEmpty(trainStruct.wicket) && trainStruct.wicket.length() > 30) {
                trainStruct.wicket = trainStruct.wicket.substring(0, 30);
                LogUtils.d("substringStruct", "trainStruct.wicket: " + trainStruct.wicket);
            }
            if (trainStruct != null && !TextUtils.isEmpty(trainStruct.passenger) && trainStruct.passenger.length() > 100) {
                trainStruct.passenger = trainStruct.passenger.substring(0, 100);
                LogUtils.d("substringStruct", "trainStruct.passenger: " + trainStruct.passenger);
            }
            if (trainStruct != null && !TextUtils.isEmpty(trainStruct.seat_num) && trainStruct.seat_num.length() > 100) {
                trainStruct.seat_num = trainStruct.seat_num.substring(0, 100);
                LogUtils.d("substringStruct", "trainStruct.seat_num: " + trainStruct.seat_num);
            }
            if (trainStruct != null && !TextUtils.isEmpty(trainStruct.train_info) && trainStruct.train_info.length() > 100) {
                trainStruct.train_info = trainStruct.train_info.substring(0, 100);
                LogUtils.d("substringStruct", "trainStruct.train_info: " + trainStruct.train_info);
            }
            return trainStruct;
        } else if (structBean instanceof HotelStruct) {
            HotelStruct hotelStruct = ((HotelStruct) structBean);
            // Hotel limits: hotel_name and hotelAddress keep 100 chars.
            if (hotelStruct != null && !TextUtils.isEmpty(hotelStruct.hotel_name) && hotelStruct.hotel_name.length() > 100) {
                hotelStruct.hotel_name = hotelStruct.hotel_name.substring(0, 100);
                LogUtils.d("substringStruct", "hotelStruct.hotel_name: " + hotelStruct.hotel_name);
            }
            if (hotelStruct != null && !TextUtils.isEmpty(hotelStruct.hotelAddress) && hotelStruct.hotelAddress.length() > 100) {
                hotelStruct.hotelAddress = hotelStruct.hotelAddress.substring(0, 100);
                LogUtils.d("substringStruct", "hotelStruct.hotelAddress: " + hotelStruct.hotelAddress);
            }
            return hotelStruct;
        } else if (structBean instanceof ConferenceStruct) {
            ConferenceStruct conferenceStruct = ((ConferenceStruct) structBean);
            // Conference limits: meet_topic and address keep 100 chars.
            if (conferenceStruct != null && !TextUtils.isEmpty(conferenceStruct.meet_topic) && conferenceStruct.meet_topic.length() > 100) {
                conferenceStruct.meet_topic = conferenceStruct.meet_topic.substring(0, 100);
                LogUtils.d("substringStruct", "conferenceStruct.meet_topic: " + conferenceStruct.meet_topic);
            }
            if (conferenceStruct != null && !TextUtils.isEmpty(conferenceStruct.address) && conferenceStruct.address.length() > 100) {
                conferenceStruct.address = conferenceStruct.address.substring(0, 100);
                LogUtils.d("substringStruct", "conferenceStruct.address: " + conferenceStruct.address);
            }
            return conferenceStruct;
        } else if (structBean instanceof MovieStruct) {
            MovieStruct movieStruct = ((MovieStruct) structBean);
            // Movie limits: movie_name, cinema_name, seat_num and movie_info each keep 100 chars.
            if (movieStruct != null && !TextUtils.isEmpty(movieStruct.movie_name) && movieStruct.movie_name.length() > 100) {
                movieStruct.movie_name = movieStruct.movie_name.substring(0, 100);
                LogUtils.d("substringStruct", "movieStruct.movie_name: " + movieStruct.movie_name);
            }
            if (movieStruct != null && !TextUtils.isEmpty(movieStruct.cinema_name) && movieStruct.cinema_name.length() > 100) {
                movieStruct.cinema_name = movieStruct.cinema_name.substring(0, 100);
                LogUtils.d("substringStruct", "movieStruct.cinema_name: " + movieStruct.cinema_name);
            }
            if (movieStruct != null && !TextUtils.isEmpty(movieStruct.seat_num) && movieStruct.seat_num.length() > 100) {
                movieStruct.seat_num = movieStruct.seat_num.substring(0, 100);
                LogUtils.d("substringStruct", "movieStruct.seat_num: " + movieStruct.seat_num);
            }
            if (movieStruct != null && !TextUtils.isEmpty(movieStruct.movie_info) && movieStruct.movie_info.length() > 100) {
                movieStruct.movie_info = movieStruct.movie_info.substring(0, 100);
                LogUtils.d("substringStruct", "movieStruct.movie_info: " + movieStruct.movie_info);
            }
            return movieStruct;
        }
        return structBean;
    }

    /**
     * 创建一个空jovi
     */
    public JoviStruct<?> createEmptyJovi() {
        // Builds a record with id "0", type and jovi id 0, show and hide times 0, and a newly
        // constructed ConferenceStruct as the payload.
        JoviStruct joviStruct = new JoviStruct<>();
        joviStruct.setJovi_id(0);
        joviStruct.setJovi_type(0);
        joviStruct.setId("0");
        ConferenceStruct conferenceStruct = new ConferenceStruct();
        joviStruct.setShow_time_s(0);
        joviStruct.setHide_time_s(0);
        joviStruct.setJovi(conferenceStruct);
        return joviStruct;
    }


    //test my schedule

    /**
     * 针对测试的
     */
    @NotNull
    private JoviStruct<?> convertToJoviTest(final SmartSenceLiveData.DataBean.ScheduleArrayBean scheduleArrayBean) {
        // Works like convertToJovi, except that flights, conferences, movies and trains hide 120 s
        // after their reference time instead of 1800 s. Flight status 0 hides 120 s after the
        // current time, and hotel windows are the same as in convertToJovi. dispatchData picks
        // this converter when "test_myschedule" is true.
        JoviStruct joviStruct = new JoviStruct<>();
        joviStruct.setJovi_id(scheduleArrayBean.getJovi_id());
        joviStruct.setJovi_type(scheduleArrayBean.getJovi_type());
        joviStruct.setId(joviStruct.getJovi_type() + ";" + joviStruct.getJovi_id());
        if (TextUtils.isEmpty(scheduleArrayBean.getJovi())) {
            return null;
        }
        switch (scheduleArrayBean.getJovi_type()) {
            case 0: {
                FlightStruct flightStruct = gson.fromJson(scheduleArrayBean.getJovi(), FlightStruct.class);
                joviStruct.setShow_time_s(flightStruct.getDeparture_time_s() - 8 * 60 * 60);
                //航班信息展示到到达后2分钟
                joviStruct.setHide_time_s(flightStruct.getArrival_time_s() + 2 * 60);
                if (flightStruct.getStatus() == 0) {
                    // status 为 0 时展示到当前时间后2分钟
                    joviStruct.setHide_time_s((System.currentTimeMillis() / 1000) + 2 * 60);
                }
                if ((boolean)SPUtil.get("unpdate_myshedule_info", false)) {
                    flightStruct.setDeparture_g("test");
                    flightStruct.setCarousel("test");
                    LogUtils.d("testTogetJoviStruct", "已经对航班信息赋值");
                }
                joviStruct.setJovi(truncateStructFields(flightStruct));
                break;
            }
            case 2: {
                HotelStruct hotelStruct = gson.fromJson(scheduleArrayBean.getJovi(), HotelStruct.class);
                joviStruct.setShow_time_s(alignToHourOfDay(10, hotelStruct.getArrival_time_s()));

                if (hotelStruct.getDeparture_time_s() > 0) {
                    joviStruct.setHide_time_s(alignToHourOfDay(12, hotelStruct.getDeparture_time_s()));
                } else {
                    joviStruct.setHide_time_s(alignToHourOfDay(12, hotelStruct.getArrival_time_s()) + 24 * 60 * 60);
                }
                joviStruct.setJovi(truncateStructFields(hotelStruct));
                break;
            }
            case 3: {
                ConferenceStruct conferenceStruct = gson.fromJson(scheduleArrayBean.getJovi(), ConferenceStruct.class);
                joviStruct.setShow_time_s(conferenceStruct.getStart_time_s() - 60 * 60);
                joviStruct.setHide_time_s(conferenceStruct.getStart_time_s() + 2 * 60);
                joviStruct.setJovi(truncateStructFields(conferenceStruct));
                break;
            }
            case 4: {
                MovieStruct movieStruct = gson.fromJson(scheduleArrayBean.getJovi(), MovieStruct.class);
                joviStruct.setShow_time_s(movieStruct.getStart_time_s() - 2 * 60 * 60);
                joviStruct.setHide_time_s(movieStruct.getStart_time_s() + 2 * 60);
                joviStruct.setJovi(truncateStructFields(movieStruct));
                break;
            }
            case 1: {
                TrainStruct trainStruct = gson.fromJson(scheduleArrayBean.getJovi(), TrainStruct.class);
                joviStruct.setShow_time_s(trainStruct.getDeparture_time_s() - 3 * 60 * 60);
                joviStruct.setHide_time_s(trainStruct.getDeparture_time_s() + 2 * 60);
                joviStruct.setJovi(truncateStructFields(trainStruct));
                break;
            }
        }
        LogUtils.d("testTogetJoviStruct", "type=" + joviStruct.getJovi_type() + "; getShow_time_s= " + joviStruct.getShow_time_s() + "; getHide_time_s=" + joviStruct.getHide_time_s());
        return joviStruct;
    }

    /**
     * 将时间戳所在日期的时间设为指定小时整点
     *
     * @param hourOfDay   24小时制的小时
     * @param utcTimeSecs 时间戳
     * @return 矫正后的时间戳，秒为单位
     */
    private long alignToHourOfDay(int hourOfDay, long utcTimeSecs) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(utcTimeSecs * 1000);
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis() / 1000;
    }

}
