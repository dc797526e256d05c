/*
 * Wraps the watch-dial HTTP endpoints as RxJava Singles for the rest of the app. Each public
 * method gets a DialServerApi from NetworkManager and builds a parameter map or request object. It
 * then turns the endpoint's Observable into a Single with singleOrError and passes it through
 * ioMainTransformer, so the request runs on the io scheduler and results arrive on the Android
 * main thread. Query methods unwrap the response with getData, while sync methods return the whole
 * BaseResponseEntity. The user dial list and the full sync also convert between server entities
 * and DialInfo.
 */
package com.vivo.health.devices.watch.dial.dao.server;

import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialEditSyncReq;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialSelfConfigQueryResp;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialSelfConfigReq;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialShopResp;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialSyncAllReq;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialUserInstalledResp;
import com.vivo.health.devices.watch.dial.dao.server.api.DialServerApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialServerHelper {

    /**
     * Emits only the entity's data. If the data field is null, map fails with a
     * NullPointerException, so the Single errors instead of succeeding.
     */
    public static Single<NetDialBaseInfo> queryDialInfoById(long dialId) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        Map<String, Object> map = new HashMap<>(1);
        map.put("dialId", dialId);
        // singleOrError makes the Single fail if the endpoint emits no response or more than one.
        return api.getDialInfo(map).singleOrError().compose(ioMainTransformer())
                .map(BaseResponseEntity::getData);
    }

    public static Single<List<NetDialShopResp>> queryAllDialForStore(String deviceId) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        Map<String, String> map = new HashMap<>(1);
        map.put("deviceId", deviceId);
        return api.listShopDials(map).singleOrError().compose(ioMainTransformer())
                .map(BaseResponseEntity::getData);
    }

    /**
     * Fetches the installed dials, splits the data list into items, converts each with toDialInfo
     * and collects them again with toList. These later steps run after observeOn, so they run on
     * the main thread. An empty data list yields an empty list, and one item that fails conversion
     * fails the whole Single.
     */
    public static Single<List<DialInfo>> queryUserDialList(String deviceId) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        Map<String, String> map = new HashMap<>(1);
        map.put("deviceId", deviceId);
        return api.listUserDials(map).singleOrError().compose(ioMainTransformer())
                .toObservable().flatMap(DialServerHelper::toItemObservable)
                .map(DialServerHelper::toDialInfo)
                .toList();
    }

    /**
     * Observable.fromIterable rejects a null list, so a response without data ends the chain in an
     * error.
     */
    private static ObservableSource<NetDialUserInstalledResp> toItemObservable(
            BaseResponseEntity<List<NetDialUserInstalledResp>> responseEntity) throws Exception {
        return Observable.fromIterable(responseEntity.getData());
    }

    /**
     * Requires dial to be non-null. customizeSetting is optional, and config stays unset when the
     * server sends none.
     */
    private static DialInfo toDialInfo(NetDialUserInstalledResp item) throws Exception {
        // The base fields come from the nested dial entity. Version and in-use state are then laid
        // over it from the installation record.
        DialInfo dialInfo = item.dial.toDialInfo();
        dialInfo.version = item.version;
        dialInfo.inUsing = item.inUse;
        if (item.customizeSetting != null) {
            // The config is keyed by the record's dialId, not by a field of the nested dial.
            dialInfo.config = new DialInfo.DialInfoConfig(item.dialId, item.customizeSetting.color, item.customizeSetting.shortcuts);
        }
        return dialInfo;
    }

    /**
     * Records one installed dial with its version. The full response is returned, not just its
     * data, so the caller can read the whole wrapper.
     */
    public static Single<BaseResponseEntity<Object>> syncUserInstalledDial(String deviceId,
                                                                           long dialId, int version) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        Map<String, Object> params = new HashMap<>(2);
        params.put("deviceId", deviceId);
        params.put("dialId", dialId);
        params.put("version", version);
        return api.saveUserDial(params).singleOrError().compose(ioMainTransformer());
    }

    /**
     * Sends the whole dial id list together with the in-use dial id in a single
     * NetDialEditSyncReq.
     */
    public static Single<BaseResponseEntity<Object>> syncDialSortAndCount(String deviceId,
                                                                          List<Long> dialList, long inUseDialId) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        return api.editDialSync(new NetDialEditSyncReq(deviceId, dialList, inUseDialId))
                .singleOrError().compose(ioMainTransformer());
    }

    /**
     * Uploads one dial's colour and shortcut list. The request constructor takes color before
     * deviceId, which is a different order from this method's parameters.
     */
    public static Single<BaseResponseEntity<Object>> syncDialUserConfig(String deviceId,
                                                                        long dialId, int color, List<Integer> shortCutList) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        return api.customizeDial(new NetDialSelfConfigReq(color, deviceId, dialId, shortCutList))
                .singleOrError().compose(ioMainTransformer());
    }

    /**
     * Same pattern as queryDialInfoById, against the dial config endpoint.
     */
    public static Single<NetDialSelfConfigQueryResp> queryDialDefaultConfig(long dialId) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        Map<String, Object> map = new HashMap<>(1);
        map.put("dialId", dialId);
        return api.getDialConfig(map).singleOrError().compose(ioMainTransformer())
                .map(BaseResponseEntity::getData);
    }

    /**
     * Converts every DialInfo to a sync entry, collects them with toList, wraps them with
     * deviceId, then flatMaps to the network call. The conversion runs on the subscribing thread,
     * and only the request itself is moved to io. An empty dialList still sends a request with an
     * empty list. Example: for two dials where only one has a config, two entries are sent and
     * only that one carries a customizeSetting.
     */
    public static Single<BaseResponseEntity<Object>> syncAllDialInfo(String deviceId,
                                                                     List<DialInfo> dialList) {
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        return Observable.fromIterable(dialList)
                .map(item -> toSyncInfo(deviceId, item))
                .toList().map((list) -> buildSyncAllReq(deviceId, list))
                .flatMap(rq -> sendSyncAll(api, rq));
    }

    /**
     * deviceId is copied into every entry's customizeSetting. Entries without a config carry no
     * customizeSetting.
     */
    private static NetDialSyncAllReq.NetDialInfoSync toSyncInfo(String deviceId, DialInfo item) throws Exception {
        NetDialSyncAllReq.NetDialInfoSync syncInfo = new NetDialSyncAllReq.NetDialInfoSync();
        syncInfo.dialId = item.dialId;
        syncInfo.inUse = item.inUsing;
        syncInfo.version = item.version;
        if (item.config != null) {
            syncInfo.customizeSetting = new NetDialSelfConfigReq(item.config.color, deviceId,
                    item.dialId, item.config.shortcutIdList);
        }
        return syncInfo;
    }

    private static NetDialSyncAllReq buildSyncAllReq(String deviceId, List list) throws Exception {
        return new NetDialSyncAllReq(deviceId, list);
    }

    /**
     * The io and main-thread switch is applied to the request Single here, so results after the
     * flatMap in syncAllDialInfo arrive on the main thread.
     */
    private static SingleSource sendSyncAll(DialServerApi api, NetDialSyncAllReq rq) throws Exception {
        return api.syncAllDial(rq).singleOrError().compose(ioMainTransformer());
    }

    /**
     * Tells the server which dial, and which version of it, is now in use on the device.
     */
    public static Single<BaseResponseEntity<Object>> syncCurrentDialInUse(String deviceId,
                                                                          DialInfo item) {
        // A null item fails at once with an error Single, before any network call is made.
        if (item == null) return Single.error(new Exception("DialInfo is null"));
        DialServerApi api = NetworkManager.getApiService(DialServerApi.class);
        Map<String, Object> map = new HashMap<>(1);
        map.put("deviceId", deviceId);
        map.put("dialId", item.dialId);
        map.put("version", item.version);
        return api.useUserDial(map).singleOrError().compose(ioMainTransformer());
    }

    /**
     * A generic wrapper, so every request Single can pass through compose and keep its own type.
     */
    private static <T> SingleTransformer<T, T> ioMainTransformer() {
        return single -> applyIoMainSchedulers(single);
    }

    // Work on the io scheduler, deliver results on the Android main thread
    private static SingleSource applyIoMainSchedulers(Single single) {
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
