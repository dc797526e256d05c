/*
 * Builds the watch's widget list by pairing a Bluetooth query of the watch's permanent and
 * optional widget ids with a widget catalogue from the server, or from the local database when the
 * server call fails. The two results are zipped, and the ids are turned into WidgetBody rows under
 * the two WidgetTitle singletons. The result goes to the UI through handler messages. The last
 * catalogue is cached, so later sync requests from the watch can rebuild the list without another
 * fetch. Edits go back over Bluetooth, and the permanent ids are then backed up to the server, or
 * to the local DeviceConfig if that upload fails.
 */
package com.vivo.health.devices.watch.widget.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.DeviceConfig;
import com.vivo.framework.bean.WidgetBean;
import com.vivo.framework.dao.DeviceConfigDao;
import com.vivo.framework.dao.WidgetBeanDao;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.widget.ble.WidgetBleHelper;
import com.vivo.health.devices.watch.widget.ble.WidgetBleModule;
import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetRequest;
import com.vivo.health.devices.watch.widget.ble.entity.EditWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetRequest;
import com.vivo.health.devices.watch.widget.ble.entity.QueryWidgetResponse;
import com.vivo.health.devices.watch.widget.ble.entity.SyncWidgetRequest;
import com.vivo.health.devices.watch.widget.model.Widget;
import com.vivo.health.devices.watch.widget.model.WidgetBody;
import com.vivo.health.devices.watch.widget.model.WidgetTitle;
import com.vivo.health.devices.watch.widget.network.NetworkApiService;
import com.vivo.health.devices.watch.widget.network.entity.SaveWidgetRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WidgetLogic extends BaseLogic {

    /**
     * Id-to-bean catalogue from the most recent fetchWidgetList run; it stays null until one
     * completes, and applySyncRequest relies on that.
     */
    private SparseArray<WidgetBean> widgets;
    /**
     * Read once at construction and never refreshed, so every request and database query made by
     * this instance targets that device.
     */
    private String deviceId;

    /**
     * Registering with the shared WidgetBleModule links this instance to the module; release()
     * clears that link.
     */
    public WidgetLogic(Context context, Handler handler) {
        super(context, handler);
        deviceId = OnlineDeviceManager.getDeviceId();
        WidgetBleModule.instance().setLogic(this);
    }

    /**
     * Needs both the Bluetooth query and the catalogue fetch to succeed; if either fails, the
     * failure toast is shown and no list message is sent.
     */
    public void queryWidgets() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);

        // With no device service, the UI receives the what=2 message and no network request is
        // made.
        if (WidgetBleModule.instance().getDeviceService() == null) {
            notifyDisconnected();
            return;
        }

        // singleOrError turns the catalogue Observable into a Single, which fails unless exactly
        // one item is emitted; zipWith then waits for both sides before calling
        // parseQueryResponse.
        WidgetBleHelper.queryWidget(new QueryWidgetRequest(), WidgetBleModule.instance().getDeviceService())
                .zipWith(fetchWidgetList(map).singleOrError(), this::parseQueryResponse)
                .subscribe(new SingleObserver<ArrayMap<WidgetTitle, List<WidgetBody>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(ArrayMap<WidgetTitle, List<WidgetBody>> map) {
                        handleWidgets(map);
                    }

                    private void handleWidgets(ArrayMap<WidgetTitle, List<WidgetBody>> map) {
                        notifyWidgetList(map);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.widget_query_failed);
                    }
                });
    }

    /**
     * Runs inside the zip. It sends permanentMaxCount to the UI as a what=4 message, records the
     * order for tracking, and then builds the grouped list.
     */
    private ArrayMap<WidgetTitle, List<WidgetBody>> parseQueryResponse(QueryWidgetResponse resp, SparseArray<WidgetBean> idMap) throws Exception {
        int[] permanentIds = resp.permanentIds;
        int[] optionalIds = resp.optionalIds;

        notifyErrorCode(resp.permanentMaxCount);

        trackWidgetOrder(permanentIds, optionalIds);

        return buildTitleMap(idMap, permanentIds, optionalIds);
    }

    /**
     * Each id becomes one entry with zone 1 for permanent or 2 for optional, plus a 1-based
     * position. For example, permanent {5, 9} gives (5,1,1) and (9,1,2), and optional {4} gives
     * (4,2,1). The whole list is sent as one JSON string under "list".
     */
    private void trackWidgetOrder(int[] permanent, int[] optional) {
        Map<String, String> trackMap = new HashMap<>();

        List<Map<String, String>> trackList = new ArrayList<>();
        for (int i = 0; i < permanent.length; i++) {
            Map<String, String> sub = new HashMap<>();
            sub.put("pendant_id", String.valueOf(permanent[i]));
            sub.put("pendant_zone", "1");
            sub.put("pendant_order", String.valueOf(i+1));
            trackList.add(sub);
        }
        for (int i = 0; i < optional.length; i++) {
            Map<String, String> sub = new HashMap<>();
            sub.put("pendant_id", String.valueOf(optional[i]));
            sub.put("pendant_zone", "2");
            sub.put("pendant_order", String.valueOf(i+1));
            trackList.add(sub);
        }
        trackMap.put("list", GsonTool.toJson(trackList));
        TrackerUtil.onTraceEvent("A89|89|1|7", trackMap);
    }

    /**
     * Message codes used here: 1 carries the grouped list in obj, 2 means no device connection,
     * and 4 carries a count in arg1.
     */
    private void notifyWidgetList(ArrayMap<WidgetTitle, List<WidgetBody>> map) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = map;
        sendMessage(msg);
    }

    private void notifyErrorCode(int errCode) {
        Message msg = new Message();
        msg.what = 4;
        msg.arg1 = errCode;
        sendMessage(msg);
    }

    public void notifyDisconnected() {
        Message msg = new Message();
        msg.what = 2;
        sendMessage(msg);
    }

    /**
     * 从网络获取表盘列表，然后缓存到本地
     */
    private Observable<SparseArray<WidgetBean>> fetchWidgetList(Map<String, String> map) {
        // The server response is switched to the main thread, and a non-zero code becomes an
        // error. Fetched beans get the deviceId and are written to the database. Any upstream
        // error, whether network, response code or database write, falls back to the rows stored
        // for this device. Either way, the list ends in cacheWidgets.
        return NetworkManager.getApiService(NetworkApiService.class).getWidgets(map)
                .compose(RxTransformerHelper.observableIO2Main())
                .flatMap(resp -> {
                    return checkResponseData(resp);
                })
                .doOnNext(widgetBeans -> {
                    for (WidgetBean bean : widgetBeans) {
                        bean.setDeviceId(deviceId);
                    }
                    saveWidgetsToDb(widgetBeans);
                })
                .onErrorResumeNext(t -> {
                    // Replaces the whole failed stream with the database rows, so a failed save
                    // also ends in a database read. An empty table gives an empty catalogue, not
                    // an error.
                    return loadWidgetsFromDb(t);
                })
                .flatMap(widgetBeans -> {
                    return cacheWidgets(widgetBeans);
                });
    }

    /**
     * Only code 0 passes the data on. Any other code becomes a plain Exception, which sends the
     * pipeline to the database fallback.
     */
    private static ObservableSource<List<WidgetBean>> checkResponseData(BaseResponseEntity<List<WidgetBean>> resp) throws Exception {
        if (resp.getCode() == 0) {
            return Observable.just(resp.getData());
        }
        return Observable.error(new Exception());
    }

    private static void saveWidgetsToDb(List<WidgetBean> widgetBeans) throws Exception {
        DbManager.DEVICE.insertOrReplace(CommonInit.INSTANCE.getDaoSession2().getWidgetBeanDao(), widgetBeans);
    }

    /**
     * The Throwable is not inspected; every failure leads to the same query filtered by this
     * deviceId.
     */
    private ObservableSource<List<WidgetBean>> loadWidgetsFromDb(Throwable t) throws Exception {
        List<WidgetBean> list = CommonInit.INSTANCE.getDaoSession2().getWidgetBeanDao().queryBuilder().where(WidgetBeanDao.Properties.deviceId.eq(deviceId)).list();
        return Observable.just(list);
    }

    /**
     * Side effect: overwrites the widgets field, so the catalogue from the latest fetch is the one
     * applySyncRequest uses.
     */
    private ObservableSource<SparseArray<WidgetBean>> cacheWidgets(List<WidgetBean> widgetBeans) throws Exception {
        widgets = toSparseArray(widgetBeans);
        return Observable.just(widgets);
    }

    /**
     * Keyed by bean id, so if two beans share an id, the later one in the list replaces the
     * earlier one.
     */
    private SparseArray<WidgetBean> toSparseArray(List<WidgetBean> widgetBeans) {
        SparseArray<WidgetBean> map = new SparseArray<>();
        for (WidgetBean bean : widgetBeans) {
            bean.setDeviceId(deviceId);
            map.put(bean.getId().intValue(), bean);
        }
        return map;
    }

    /**
     * Ids missing from idMap are dropped, and the watch's order is kept. For example, permanent
     * {3, 7} with only 3 in idMap gives one stick body (id 3, group 1). Both titles are always
     * present, even when their lists are empty.
     */
    @NotNull
    private ArrayMap<WidgetTitle, List<WidgetBody>> buildTitleMap(SparseArray<WidgetBean> idMap, int[] permanentIds, int[] optionalIds) {
        ArrayMap<WidgetTitle, List<WidgetBody>> map = new ArrayMap<>();

        List<WidgetBody> stickList = new ArrayList<>();
        for (int id : permanentIds) {
            WidgetBean w = idMap.get(id, null);
            if (w != null) {
                WidgetBody body = new WidgetBody(id, w.getName(), 1);
                stickList.add(body);
            }
        }
        // The singleton title instances are used as keys, so editWidgetList can find these lists
        // again with the same instances.
        map.put(WidgetTitle.stickTitleWidget(), stickList);

        List<WidgetBody> optionalList = new ArrayList<>();
        for (int id : optionalIds) {
            WidgetBean w = idMap.get(id, null);
            if (w != null) {
                WidgetBody body = new WidgetBody(id, w.getName(), 2);
                optionalList.add(body);
            }
        }
        map.put(WidgetTitle.optionalTitleWidget(), optionalList);
        return map;
    }

    /**
     * Takes the edited map keyed by the title singletons; a missing group is sent as an empty id
     * array.
     */
    public void editWidgetList(ArrayMap<Widget, List<Integer>> map) {
        // Unlike queryWidgets, it returns without notifying the UI when there is no device
        // service.
        if (WidgetBleModule.instance().getDeviceService() == null) {
            return;
        }

        EditWidgetRequest request = new EditWidgetRequest();
        request.optionalIds = toIntArray(map.get(WidgetTitle.optionalTitleWidget()));
        request.permanentIds = toIntArray(map.get(WidgetTitle.stickTitleWidget()));
        // Time is in epoch milliseconds.
        request.timestamp = System.currentTimeMillis();

        WidgetBleHelper.editWidgetList(request, WidgetBleModule.instance().getDeviceService())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<EditWidgetResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(EditWidgetResponse resp) {
                        handleEditResponse(resp);
                    }

                    private void handleEditResponse(EditWidgetResponse resp) {
                        ToastUtil.showToast(R.string.device_watch_edit_widget_success_tip);
                        // The success toast is shown for any reply. The server backup runs only
                        // when the watch reports code 0, and only the permanent ids are backed up.
                        if (resp.code == 0) {
                            backupWidget(deviceId, request.permanentIds);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.widget_setting_failed);
                    }
                });
    }

    /**
     * 将用户配置上传至服务器，上传失败则存到本地
     */
    public static void backupWidget(String deviceId, int[] permanentIds) {
        // Static, so it can run without a WidgetLogic instance. The subscription is not added to
        // any disposable set.
        SaveWidgetRequest req = new SaveWidgetRequest(deviceId, permanentIds);
        NetworkManager.getApiService(NetworkApiService.class).saveWidget(req)
                .compose(RxTransformerHelper.observableIO2Main())
                .doOnNext(resp -> {
                    // Throwing here turns a non-zero code into onError, which sends the ids to the
                    // local fallback.
                    checkResponse(resp);
                })
                .singleOrError()
                .subscribe(new SingleObserver<BaseResponseEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponseEntity resp) {
                        handleBackupResponse(resp);
                    }

                    private void handleBackupResponse(BaseResponseEntity resp) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failed uploads, whether from a network error or a non-zero code, end up
                        // in the local DeviceConfig row.
                        saveUserWidgetConfig2Db(deviceId, permanentIds);
                    }
                });
    }

    /**
     * Only code 0 counts as success.
     */
    private static void checkResponse(BaseResponseEntity resp) throws Exception {
        if (resp.getCode() != 0) {
            throw new Exception();
        }
    }

    /**
     * 用户配置表盘顺序，上传失败则存到本地
     */
    public static void saveUserWidgetConfig2Db(String deviceId, int[] permanentIds) {
        // The permanent ids are stored as a JSON array string, for example [5,9].
        String widgetCached = GsonTool.toJson(permanentIds);
        DeviceConfigDao w = CommonInit.INSTANCE.getDaoSession2().getDeviceConfigDao();
        // Looks up this device's existing config row; when none exists, a new row is created for
        // the device so the cache has somewhere to go.
        DeviceConfig deviceConfig = w.queryBuilder().where(DeviceConfigDao.Properties.deviceId.eq(deviceId)).unique();
        if (deviceConfig == null) {
            deviceConfig = new DeviceConfig();
            deviceConfig.setDeviceId(deviceId);
        }
        deviceConfig.setWidgetCached(widgetCached);
        // greenDAO save inserts a new entity and updates an existing one, so repeated failures
        // overwrite the same row.
        w.save(deviceConfig);
    }

    public static void restoreUserWidget(String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        NetworkManager.getApiService(NetworkApiService.class).getUserWidgets(params)
                .compose(RxTransformerHelper.observableIO2Main())
                .singleOrError()
                .subscribe(new SingleObserver<BaseResponseEntity<List<WidgetBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BaseResponseEntity<List<WidgetBean>> resp) {
                        handleRestoreResponse(resp);
                    }

                    private void handleRestoreResponse(BaseResponseEntity<List<WidgetBean>> resp) {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * A null list gives an empty array rather than null, so request fields are never null.
     */
    private int[] toIntArray(List<Integer> integers) {
        if (integers == null) {
            return new int[0];
        }
        int[] ints = new int[integers.size()];
        for (int i = 0; i < integers.size(); i++) {
            ints[i] = integers.get(i);
        }
        return ints;
    }

    /**
     * Rebuilds the list from the ids pushed by the watch and the cached catalogue. If no fetch has
     * finished yet, the request is ignored.
     */
    public void applySyncRequest(SyncWidgetRequest req) {
        int[] permanentIds = req.permanentIds;
        int[] optionalIds = req.optionalIds;
        if (widgets != null) {
            ArrayMap<WidgetTitle, List<WidgetBody>> map = buildTitleMap(widgets, permanentIds, optionalIds);
            notifyWidgetList(map);
        }
    }

    /**
     * Clears the registration made in the constructor, after the base release.
     */
    @Override
    public void release() {
        super.release();
        WidgetBleModule.instance().clearLogic();
    }

}
