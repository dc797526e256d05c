/*
 * Coordinates watch-face (dial) operations across the watch over BLE (DialBleHelper), the server
 * (DialServerHelper), a shared in-memory DialDataSource and a per-key file cache (FileCache).
 * Reads build the dial list by zipping a server query of the user's dials with a BLE sync of the
 * watch. Each installed dial id is then resolved to a DialInfo and the result is cached per
 * account. Later reads reuse the in-memory list until refresh() clears it. Writes (sort, current
 * dial, install, update, self-config) send a BLE command first, record the change locally when the
 * watch reports success, and then push it to the server in a separate subscription whose result
 * only logs or marks the data saved. Server-only loads (store list, default self-config) fall back
 * to the file cache when the request fails.
 */
package com.vivo.health.devices.watch.dial.business;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.dial.dao.ble.DialBleHelper;
import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleData;
import com.vivo.health.devices.watch.dial.dao.entity.ble.common.BleDialSelfConfig;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialCurrentChangeResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialInstallResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialManageResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialSelfConfigResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialSyncInfoResp;
import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialUpdateResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessBleResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessComResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialBusinessNetResp;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialDefaultSelfConfig;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfoStoreGroup;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialSelfConfigQueryResp;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialShopResp;
import com.vivo.health.devices.watch.dial.dao.server.DialServerHelper;
import com.vivo.health.devices.watch.dial.utils.FileCache;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.ResourceSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表盘操作业务
 */
public final class DialControlBusiness {
    /**
     * Tag passed to every LogUtils call in this class.
     */
    private static final String logTag = "DialControlBusiness";
    /**
     * Single listener run after applySelfConfig or selectDial changes local state; null means
     * nobody is notified. It is a plain field, read from whichever thread those methods finish on.
     */
    private Runnable callback;
    /**
     * Created eagerly here and read only through getDataSource(), which recreates it if the field
     * is ever null.
     */
    private volatile DialDataSource dataSource = new DialDataSource();

    /**
     * Private so that Holder.instance is the only instance.
     */
    private DialControlBusiness() {
    }

    /**
     * Holder is initialised on first access, and JVM class initialisation creates the instance
     * once, without explicit locking.
     */
    public static DialControlBusiness getInstance() {
        return DialControlBusiness.Holder.instance;
    }

    /**
     * Replaces any earlier callback; only one can be registered at a time.
     */
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * loadDialListOrCache reloads from server and watch only while getDialList() is empty.
     * Clearing the dials here is what makes the next list load go back to both sources.
     */
    public void refresh() {
        getDataSource().clearDials();
    }

    /**
     * Loads or reuses the dial list on the io thread, then looks the id up in the data source and
     * delivers on the main thread. If findDial returns null, the map step emits a
     * NullPointerException error, because RxJava 2 rejects null values.
     */
    public Single<DialInfo> loadDialInfo(String account, long dialId) {
        return Single.just(account)
                .compose(dialListTransformer())
                .map(dialInfos -> findDialInfo(dialId, dialInfos));
    }

    /**
     * The loaded list is not read. It only makes the lookup run after the list is in place.
     */
    private DialInfo findDialInfo(long dialId, List<DialInfo> dialInfos) throws Exception {
        return getDataSource().findDial(dialId);
    }

    /**
     * Synchronous lookup that triggers no load, so it can only see dials that an earlier load or
     * write has stored.
     */
    public DialInfo getDialInfo(long dialId) {
        return getDataSource().findDial(dialId);
    }

    /**
     * Despite taking a list load, this emits the data source's current dial, not the list.
     */
    public Single<DialInfo> loadDialList(String account) {
        return Single.just(account)
                .compose(dialListTransformer())
                .map(this::getDefaultDialInfo);
    }

    private DialInfo getDefaultDialInfo(List<DialInfo> dialInfos) throws Exception {
        return getDataSource().getCurrentDial();
    }

    public DialInfo.DialInfoConfig getDialConfig(long dialId) {
        return getDataSource().getDialConfig(dialId);
    }

    /**
     * Successful server replies are cached on the io thread under "<dialId>_DialConfig". If the
     * request fails, or the cache write throws, onErrorReturn serves the cached reply instead.
     * Whichever reply arrives is converted for the given dial id.
     */
    public Single<DialDefaultSelfConfig> loadDefaultSelfConfig(long dialId) {
        return DialServerHelper.queryDialDefaultConfig(dialId)
                .observeOn(Schedulers.io())
                .doOnSuccess(selfConfigQueryResp -> {
                    cacheSelfConfig(dialId, selfConfigQueryResp);
                })
                .onErrorReturn(throwable -> readCachedSelfConfig(dialId, throwable))
                .map(configQueryResp -> toDefaultSelfConfig(dialId, configQueryResp));
    }

    /**
     * The anonymous TypeToken subclass carries the full generic type to FileCache for the
     * synchronous write.
     */
    private void cacheSelfConfig(long dialId, NetDialSelfConfigQueryResp resp) throws Exception {
        FileCache.cacheObjSync(BusinessAppLifecycleMgr.getApplication(),
                getDialConfigKey(dialId),
                resp,
                new TypeToken<NetDialSelfConfigQueryResp>() {
                });
    }

    /**
     * A cache entry that fails to parse (JsonSyntaxException) is treated like a missing one.
     * Either way the caller gets an Exception wrapping the original network error. Other
     * exceptions from readObjSync propagate unchanged.
     */
    private NetDialSelfConfigQueryResp readCachedSelfConfig(long dialId, Throwable throwable) throws Exception {
        NetDialSelfConfigQueryResp resp;
        try {
            resp = FileCache.readObjSync(BusinessAppLifecycleMgr.getApplication(),
                    getDialConfigKey(dialId),
                    new TypeToken<NetDialSelfConfigQueryResp>() {
                    });
        } catch (JsonSyntaxException e) {
            resp = null;
        }
        if (resp == null) {
            throw new Exception(throwable);
        }
        return resp;
    }

    /**
     * Static so it can be used from the lambda without capturing this.
     */
    private static DialDefaultSelfConfig toDefaultSelfConfig(long dialId, NetDialSelfConfigQueryResp configQueryResp) throws Exception {
        return configQueryResp.toDialDefaultSelfConfig(dialId);
    }

    /**
     * Flattens the server's shop responses and converts each one to a DialInfoStoreGroup. toList
     * then gathers them in source order, since fromIterable emits synchronously. An empty reply
     * becomes an empty list, which is still cached under "<account>_DialShopList". On failure the
     * cached list is returned, or an error if none exists.
     */
    public Single<List<DialInfoStoreGroup>> loadStoreDialList(String account) {
        return DialServerHelper.queryAllDialForStore(account)
                .toObservable()
                .flatMap((Function<List<NetDialShopResp>, Observable<NetDialShopResp>>) Observable::fromIterable)
                .map((Function<NetDialShopResp, DialInfoStoreGroup>) NetDialShopResp::toDialInfoStoreGroup)
                .toList()
                .doOnSuccess(list -> cacheStoreDialList(account, list))
                .onErrorReturn(throwable -> readCachedStoreDialList(account, throwable));
    }

    private void cacheStoreDialList(String account, List<DialInfoStoreGroup> list) throws Exception {
        FileCache.cacheObjSync(BusinessAppLifecycleMgr.getApplication(),
                getDialShopListKey(account),
                list,
                new TypeToken<List<DialInfoStoreGroup>>() {
                });
    }

    /**
     * Unlike readCachedSelfConfig, a JsonSyntaxException is not caught here, so a corrupt entry
     * surfaces as that error instead of the wrapped network error.
     */
    private List<DialInfoStoreGroup> readCachedStoreDialList(String account, Throwable throwable) throws Exception {
        List<DialInfoStoreGroup> list = FileCache.readObjSync(BusinessAppLifecycleMgr.getApplication(),
                getDialShopListKey(account),
                new TypeToken<List<DialInfoStoreGroup>>() {
                });
        if (list == null) {
            throw new Exception(throwable);
        }
        return list;
    }

    /**
     * Rejects a null or empty list at once, without touching the watch. The watch and the server
     * sync receive a copy (dials), while the data source is updated with the caller's own list.
     * Errors are logged in doOnError but still reach the subscriber.
     */
    public Single<DialBusinessComResp> updateDialListSort(String account, long dialCount, List<DialInfo> dialInfos) {
        if (dialInfos == null || dialInfos.isEmpty()) {
            return Single.error(new Exception("Dial installed info is error."));
        }
        // Taken before subscription, so later changes to the caller's list do not alter what the
        // watch and server receive.
        List<DialInfo> dials = new ArrayList<>(dialInfos);
        return DialBleHelper.getInstance().manageDials(dialCount, dials)
                .doOnSuccess(dialManageResp -> {
                    applyDialListSort(dialInfos, dialCount, dialManageResp);
                })
                .map(DialBusinessBleResp::new)
                .doOnSuccess(dialUpdateResp -> {
                    onDialListSortUpdated(account, dialCount, dials, dialUpdateResp);
                })
                .doOnError(throwable -> {
                    logDialListSortError(throwable);
                })
                .map(DialBusinessComResp::copy);
    }

    /**
     * Only a watch response whose isSuccess2() is true changes the local order and count.
     * Otherwise the data source keeps its previous list.
     */
    private void applyDialListSort(List<DialInfo> dialInfos, long dialCount, BleDialManageResp dialManageResp) throws Exception {
        if (!dialManageResp.isSuccess2()) {
            return;
        }
        getDataSource().updateDialList(dialInfos, dialCount);
    }

    /**
     * The server sync is started from here but runs as its own subscription, so its outcome never
     * reaches the caller's Single.
     */
    private void onDialListSortUpdated(String account, long dialCount, List<DialInfo> dials, DialBusinessBleResp dialUpdateResp) throws Exception {
        LogUtils.d(logTag, "updateDialListSortOrCount " + dialUpdateResp.toString());
        if (!dialUpdateResp.isSuccess()) {
            return;
        }
        syncDialListSortToServer(account, dialCount, dials);
    }

    /**
     * Logging only; doOnError does not swallow the error.
     */
    private static void logDialListSortError(Throwable throwable) throws Exception {
        LogUtils.e(logTag, "updateDialListSortOrCount", throwable);
    }

    /**
     * Sends dial ids in list order together with the count, for example dials with ids 7, 3, 9 and
     * count 3 send [7, 3, 9] and 3. The returned Disposable is not kept, and no scheduler is set
     * here, so the request runs on whatever thread DialServerHelper uses. A failure ends in
     * onError logging only.
     */
    private void syncDialListSortToServer(String account, long dialCount, List<DialInfo> dials) {
        Observable.fromIterable(dials)
                .map((Function<DialInfo, Long>) DialControlBusiness::getDialId)
                .toList()
                .flatMap((Function<List<Long>, SingleSource<BaseResponseEntity>>) dialIdList -> requestDialSortSync(account, dialCount, dialIdList))
                .map(DialBusinessNetResp::new)
                .subscribeWith(new ResourceSingleObserver<DialBusinessNetResp>() {
                    @Override
                    public void onSuccess(DialBusinessNetResp dialBusinessNetResp) {
                        handleResult(dialBusinessNetResp);
                    }

                    public void handleResult(DialBusinessNetResp dialBusinessNetResp) {
                        LogUtils.d(logTag, "updateDialListSortOrCountToServer " + dialBusinessNetResp.toString());
                        // Only a successful server reply calls saveDataFlag on the data source.
                        if (dialBusinessNetResp.isSuccess()) {
                            getDataSource().saveDataFlag();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(logTag, "updateDialListSortOrCountToServer", e);
                    }
                });
    }

    private static Long getDialId(DialInfo dialInfo) throws Exception {
        return dialInfo.dialId;
    }

    /**
     * Raw SingleSource so it fits the cast Function type in the flatMap above.
     */
    private static SingleSource requestDialSortSync(String account, long dialCount, List<Long> dialIdList) throws Exception {
        return DialServerHelper.syncDialSortAndCount(account, dialIdList, dialCount);
    }

    /**
     * A null config is ignored. For a dial id the data source does not know, the full list is
     * rebuilt from server and watch first. The config is then stored, the callback is run on the
     * main thread, and the config is pushed to the server. For a known id, the config is only
     * stored and the callback run on the calling thread. No server push happens in that branch.
     */
    public void applySelfConfig(String account, BleDialSelfConfig config) {
        if (config == null) {
            return;
        }

        List<Long> idList = getDataSource().getDialIds();
        // indexOf compares with equals on the boxed ids, so a negative result means the id is
        // absent from the current list.
        if (idList.indexOf(config.dialId) < 0) {
            // Runs on the io thread and delivers on the main thread. If the rebuild fails, only a
            // log line results: the config is not stored and the callback is not run.
            zipDialList(account, loadUserDialList(account), loadBleDialList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceSingleObserver<List<DialInfo>>() {
                        @Override
                        public void onSuccess(List<DialInfo> dialInfos) {
                            handleDialList(dialInfos);
                        }

                        public void handleDialList(List<DialInfo> list) {
                            getDataSource().putDialConfig(config.toDialInfoConfig());
                            if (callback != null) {
                                callback.run();
                            }
                            syncDialSelfConfigToServer(account, config.toDialInfoConfig());
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(logTag, "applySelfConfig", e);
                        }
                    });
        } else {
            getDataSource().putDialConfig(config.toDialInfoConfig());
            if (callback != null) {
                callback.run();
            }
        }
    }

    /**
     * Same two branches as applySelfConfig: an unknown id rebuilds the list and then sets the
     * current dial, runs the callback and syncs the choice to the server. A known id only sets the
     * current dial and runs the callback. The dialCount argument is not read.
     */
    public void selectDial(String account, long dialId, int dialCount) {

        List<Long> idList = getDataSource().getDialIds();
        if (idList.indexOf(dialId) < 0) {

            zipDialList(account, loadUserDialList(account), loadBleDialList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResourceSingleObserver<List<DialInfo>>() {
                        @Override
                        public void onSuccess(List<DialInfo> dialInfos) {
                            handleDialList(dialInfos);
                        }

                        public void handleDialList(List<DialInfo> list) {
                            getDataSource().setCurrentDial(dialId);
                            if (callback != null) {
                                callback.run();
                            }

                            // Looked up after the rebuild, so a dial fetched during it can be
                            // found and sent to the server.
                            DialInfo dialInfo = getDataSource().findDial(dialId);
                            syncCurrentDialToServer(account, dialInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(logTag, "selectDial", e);
                        }
                    });
        } else {

            getDataSource().setCurrentDial(dialId);
            if (callback != null) {
                callback.run();
            }
        }

    }

    /**
     * The dial and count are read when this method is called, not when the returned Single is
     * subscribed. Changes made in between are not seen by the BLE command.
     */
    public Single<DialBusinessComResp> updateCurrentDial(String account, long dialId) {

        DialInfo dialInfo = getDataSource().findDial(dialId);
        int dialCount = getDataSource().getDialCount();
        return DialBleHelper.getInstance().changeCurrentDial(dialInfo, dialCount)
                .doOnSuccess(bleDialCurrentChangeResp -> {
                    applyCurrentDial(dialId, bleDialCurrentChangeResp);
                })
                .map(DialBusinessBleResp::new)
                .doOnSuccess(dialUpdateResp -> {
                    onCurrentDialUpdated(account, dialInfo, dialUpdateResp);
                })
                .doOnError(throwable -> {
                    logCurrentDialError(throwable);
                })
                .map(DialBusinessComResp::copy);
    }

    /**
     * The local current dial changes only when the watch response's isSuccess2() is true.
     */
    private void applyCurrentDial(long dialId, BleDialCurrentChangeResp bleDialCurrentChangeResp) throws Exception {
        if (!bleDialCurrentChangeResp.isSuccess2()) {
            return;
        }
        getDataSource().setCurrentDial(dialId);
    }

    /**
     * Runs after the response is wrapped. The server is told only when the wrapper's isSuccess()
     * is true.
     */
    private void onCurrentDialUpdated(String account, DialInfo dialInfo, DialBusinessBleResp dialUpdateResp) throws Exception {
        LogUtils.d(logTag, "updateCurrentDial " + dialUpdateResp.toString());
        if (!dialUpdateResp.isSuccess()) {
            return;
        }
        syncCurrentDialToServer(account, dialInfo);
    }

    private static void logCurrentDialError(Throwable throwable) throws Exception {
        LogUtils.e(logTag, "updateCurrentDial ", throwable);
    }

    private void syncCurrentDialToServer(String account, DialInfo dialInfo) {
        DialServerHelper.syncCurrentDialInUse(account, dialInfo)
                .map(DialBusinessNetResp::new)
                .subscribeWith(new ResourceSingleObserver<DialBusinessNetResp>() {
                    @Override
                    public void onSuccess(DialBusinessNetResp dialBusinessNetResp) {
                        handleResult(dialBusinessNetResp);
                    }

                    public void handleResult(DialBusinessNetResp dialBusinessNetResp) {
                        LogUtils.d(logTag, "updateCurrentDialToServer " + dialBusinessNetResp.toString());
                        // A successful reply marks the data saved via saveDataFlag; failures only
                        // log.
                        if (dialBusinessNetResp.isSuccess()) {
                            getDataSource().saveDataFlag();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(logTag, "updateCurrentDialToServer ", e);
                    }
                });
    }

    /**
     * Installs as installDial(account, dialInfo, filePath) does and tells callback the outcome:
     * progress 100 once the watch has installed the dial, or the error (code -1) it failed with.
     */
    public Single<DialBusinessComResp> installDial(String account, DialInfo dialInfo, String filePath,
                                                   com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper.DialInstallCallback callback) {
        return installDial(account, dialInfo, filePath)
                .doOnSuccess(resp -> {
                    // A response whose getResult() is false reaches neither onProgress nor
                    // onError.
                    if (callback != null && resp.getResult()) {
                        callback.onProgress(dialInfo, 100);
                    }
                })
                .doOnError(throwable -> {
                    if (callback != null) {
                        callback.onError(throwable, -1);
                    }
                });
    }

    /** How many dials the watch holds, as the dial list of this phone knows it. */
    public int getDialCount(String deviceId) {
        return getDataSource().getDialList().size();
    }

    /**
     * Sends the dial file at filePath to the watch. Once the watch accepts it, the dial is
     * recorded locally and then registered on the server with its id and version. Errors are
     * logged and passed on to the subscriber.
     */
    public Single<DialBusinessComResp> installDial(String account, DialInfo dialInfo, String filePath) {

        return DialBleHelper.getInstance().installDial(dialInfo, filePath)
                .doOnSuccess(bleDialInstallResp -> {
                    applyInstalledDial(dialInfo, bleDialInstallResp);
                })
                .map(DialBusinessBleResp::new)
                .doOnSuccess(dialUpdateResp -> {
                    onDialInstalled(account, dialInfo, dialUpdateResp);
                })
                .doOnError(throwable -> {
                    logInstallDialError(throwable);
                })
                .map(DialBusinessComResp::copy);
    }

    /**
     * The caller's DialInfo is changed in place: supportConfig comes from the watch's custom flag.
     * insertDial places it at the position the watch reports in order, before putDial stores the
     * object itself. A config is stored only if the watch sent one.
     */
    private void applyInstalledDial(DialInfo dialInfo, BleDialInstallResp bleDialInstallResp) throws Exception {
        if (!bleDialInstallResp.isSuccess2()) {
            return;
        }

        dialInfo.supportConfig = bleDialInstallResp.custom;
        getDataSource().insertDial(dialInfo, bleDialInstallResp.order);
        getDataSource().putDial(dialInfo);
        if (bleDialInstallResp.config != null) {
            getDataSource().putDialConfig(bleDialInstallResp.config.toDialInfoConfig());
        }
    }

    /**
     * The server is told only when the wrapped BLE response reports success.
     */
    private void onDialInstalled(String account, DialInfo dialInfo, DialBusinessBleResp dialUpdateResp) throws Exception {
        LogUtils.d(logTag, "installDial " + dialUpdateResp.toString());
        if (!dialUpdateResp.isSuccess()) {
            return;
        }
        syncInstalledDialToServer(account, dialInfo);
    }

    private static void logInstallDialError(Throwable throwable) throws Exception {
        LogUtils.e(logTag, "installDial", throwable);
    }

    private void syncInstalledDialToServer(String account, DialInfo dialInfo) {
        DialServerHelper.syncUserInstalledDial(account, dialInfo.dialId, dialInfo.version)
                .map(DialBusinessNetResp::new)
                .subscribeWith(new ResourceSingleObserver<DialBusinessNetResp>() {
                    @Override
                    public void onSuccess(DialBusinessNetResp dialBusinessNetResp) {
                        handleResult(dialBusinessNetResp);
                    }

                    // This sync only logs the reply. saveDataFlag is not called here, unlike the
                    // update path.
                    public void handleResult(DialBusinessNetResp dialBusinessNetResp) {
                        LogUtils.d(logTag, "installDialToServer " + dialBusinessNetResp.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(logTag, "installDialToServer", e);
                    }
                });
    }

    /**
     * Same flow as installDial, but the dial keeps its position: there is no insertDial, and
     * putDial stores the changed object. The server is sent the same id-and-version registration
     * as for an install.
     */
    public Single<DialBusinessComResp> updateDial(String account, DialInfo dialInfo, String filePath) {

        return DialBleHelper.getInstance().updateDial(dialInfo, filePath)
                .doOnSuccess(bleDialUpdateResp -> {
                    applyUpdatedDial(dialInfo, bleDialUpdateResp);
                })
                .map(DialBusinessBleResp::new)
                .doOnSuccess(dialUpdateResp -> {
                    onDialUpdated(account, dialInfo, dialUpdateResp);
                })
                .doOnError(throwable -> {
                    logUpdateDialError(throwable);
                })
                .map(DialBusinessComResp::copy);
    }

    /**
     * Like applyInstalledDial apart from ordering: supportConfig and an optional config come from
     * the watch response once isSuccess2() is true.
     */
    private void applyUpdatedDial(DialInfo dialInfo, BleDialUpdateResp bleDialUpdateResp) throws Exception {
        if (!bleDialUpdateResp.isSuccess2()) {
            return;
        }
        dialInfo.supportConfig = bleDialUpdateResp.custom;
        getDataSource().putDial(dialInfo);
        if (bleDialUpdateResp.config != null) {
            getDataSource().putDialConfig(bleDialUpdateResp.config.toDialInfoConfig());
        }
    }

    private void onDialUpdated(String account, DialInfo dialInfo, DialBusinessBleResp dialUpdateResp) throws Exception {
        LogUtils.d(logTag, "updateDial " + dialUpdateResp.toString());
        if (!dialUpdateResp.isSuccess()) {
            return;
        }
        syncUpdatedDialToServer(account, dialInfo);
    }

    private static void logUpdateDialError(Throwable throwable) throws Exception {
        LogUtils.e(logTag, "updateDial ", throwable);
    }

    private void syncUpdatedDialToServer(String account, DialInfo dialInfo) {
        DialServerHelper.syncUserInstalledDial(account, dialInfo.dialId, dialInfo.version)
                .map(DialBusinessNetResp::new)
                .subscribeWith(new ResourceSingleObserver<DialBusinessNetResp>() {
                    @Override
                    public void onSuccess(DialBusinessNetResp dialBusinessNetResp) {
                        handleResult(dialBusinessNetResp);
                    }

                    public void handleResult(DialBusinessNetResp dialBusinessNetResp) {
                        LogUtils.d(logTag, "updateDialToServer " + dialBusinessNetResp.toString());
                        // A failed reply returns early; only success calls saveDataFlag.
                        if (!dialBusinessNetResp.isSuccess()) {
                            return;
                        }
                        getDataSource().saveDataFlag();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(logTag, "updateDialToServer", e);
                    }
                });
    }

    /**
     * A null config yields a freshly constructed DialBusinessComResp without contacting the watch
     * or server.
     */
    public Single<DialBusinessComResp> updateDialSelfConfig(String account, DialInfo.DialInfoConfig dialInfoConfig) {

        if (dialInfoConfig == null) {
            return Single.just(new DialBusinessComResp());
        }

        return DialBleHelper.getInstance().selfConfigDial(dialInfoConfig)
                .doOnSuccess(bleDialSelfConfigResp -> {
                    applyDialSelfConfig(dialInfoConfig, bleDialSelfConfigResp);
                })
                .map(DialBusinessBleResp::new)
                .doOnSuccess(dialUpdateResp -> {
                    onDialSelfConfigUpdated(account, dialInfoConfig, dialUpdateResp);
                })
                .doOnError(throwable -> {
                    logDialSelfConfigError(throwable);
                })
                .map(DialBusinessComResp::copy);
    }

    /**
     * The caller's own config object is stored, and only after the watch accepts it.
     */
    private void applyDialSelfConfig(DialInfo.DialInfoConfig dialInfoConfig, BleDialSelfConfigResp bleDialSelfConfigResp) throws Exception {
        if (!bleDialSelfConfigResp.isSuccess2()) {
            return;
        }
        getDataSource().putDialConfig(dialInfoConfig);
    }

    private void onDialSelfConfigUpdated(String account, DialInfo.DialInfoConfig dialInfoConfig, DialBusinessBleResp dialUpdateResp) throws Exception {
        LogUtils.d(logTag, "updateDialSelfConfig " + dialUpdateResp.toString());
        if (!dialUpdateResp.isSuccess()) {
            return;
        }
        syncDialSelfConfigToServer(account, dialInfoConfig);
    }

    private static void logDialSelfConfigError(Throwable throwable) throws Exception {
        LogUtils.e(logTag, "updateDialSelfConfig", throwable);
    }

    /**
     * Sends the dial id, colour and shortcut id list from the config. Success marks the data
     * saved; failure only logs.
     */
    private void syncDialSelfConfigToServer(String account, DialInfo.DialInfoConfig dialInfoConfig) {
        DialServerHelper.syncDialUserConfig(account, dialInfoConfig.dialId, dialInfoConfig.color, dialInfoConfig.shortcutIdList)
                .map(DialBusinessNetResp::new)
                .subscribeWith(new ResourceSingleObserver<DialBusinessNetResp>() {
                    @Override
                    public void onSuccess(DialBusinessNetResp dialBusinessNetResp) {
                        handleResult(dialBusinessNetResp);
                    }

                    public void handleResult(DialBusinessNetResp dialBusinessNetResp) {
                        LogUtils.d(logTag, "updateDialSelfConfigToServer " + dialBusinessNetResp.toString());
                        if (dialBusinessNetResp.isSuccess()) {
                            getDataSource().saveDataFlag();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(logTag, "updateDialSelfConfigToServer", e);
                    }
                });
    }

    // Uploads the whole dial list to the server only when the local data has changed.
    public Single<DialBusinessComResp> syncAllDialInfo(String account) {

        // The list is loaded or reused first, then the data source is asked whether data changed.
        // The filter turns false into an empty Maybe, so toSingle emits a new DialBusinessComResp
        // without any server call. When true, the current list is uploaded and the reply's
        // isSuccess() becomes the result.
        return Single.just(account)
                .compose(dialListTransformer())
                .map(dialInfo -> checkDialList(dialInfo))
                .filter((Predicate<? super Boolean>) DialControlBusiness::unboxBoolean)
                .flatMapSingleElement((Function<Object, SingleSource<BaseResponseEntity>>) o -> requestAllDialInfo(account, o))
                .map(baseResponseEntity -> toComResp(baseResponseEntity))
                .toSingle(new DialBusinessComResp());
    }

    /**
     * The loaded list is not read; the answer comes from hasDataChanged().
     */
    private Boolean checkDialList(List<DialInfo> dialInfo) throws Exception {
        return getDataSource().hasDataChanged();
    }

    private static boolean unboxBoolean(Boolean aBoolean) throws Exception {
        return aBoolean;
    }

    /**
     * The uploaded list is read from the data source at this moment; the filtered value o is not
     * used.
     */
    private SingleSource requestAllDialInfo(String account, Object o) throws Exception {
        return DialServerHelper.syncAllDialInfo(account, getDataSource().getDialList());
    }

    private static DialBusinessComResp toComResp(BaseResponseEntity baseResponseEntity) throws Exception {
        return new DialBusinessComResp(baseResponseEntity.isSuccess());
    }

    /**
     * Delivered on the main thread, with any loading done on the io thread by dialListTransformer.
     */
    public Single<List<DialInfo>> getDialList(String account) {
        return Single.just(account)
                .compose(dialListTransformer());
    }

    private SingleTransformer<String, List<DialInfo>> dialListTransformer() {
        return this::scheduleDialList;
    }

    /**
     * subscribeOn(io) moves the decision, and any reload it starts, off the calling thread;
     * observeOn then hands the list back on the main thread. Raw types match the SingleTransformer
     * signature.
     */
    private SingleSource scheduleDialList(Single single) {
        return single.subscribeOn(Schedulers.io())
                .flatMap((Function<? super String, ? extends SingleSource<? extends List<DialInfo>>>) this::loadDialListOrCache)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An empty in-memory list triggers a full rebuild from server and watch. Otherwise the list
     * already held by the data source is returned without network or BLE calls.
     */
    private SingleSource loadDialListOrCache(String account) throws Exception {
        if (getDataSource().getDialList().isEmpty()) {

            return zipDialList(account, loadUserDialList(account), loadBleDialList());
        } else {
            return Single.just(getDataSource().getDialList());
        }
    }

    // Waits for the server list and the watch sync, then rebuilds the local dial list and caches it.
    private Single<List<DialInfo>> zipDialList(String account,
                                               Single<?> userDialList,
                                               Single<?> bleResult) {
        // zip waits for both sources but discards their values and emits true; their effect is
        // what they stored in the data source. loadUserDialList falls back to cached data on a
        // network failure, but a BLE failure in loadBleDialList fails the whole rebuild.
        return Single.zip(userDialList,
                bleResult,
                (o, idList) -> {
                    return true;
                })
                .toObservable()
                .flatMap((Function<Object, ObservableSource<DialBleData.SelfConfig>>) o -> streamDialInfos(o))
                .doOnNext(this::applyBleSelfConfig)
                .toList()
                .map(this::getInstalledDialList)
                .toObservable()
                .flatMap((Function<List<Long>, Observable<Long>>) Observable::fromIterable)
                .flatMap((Function<Long, ObservableSource<DialInfo>>) this::fetchDialInfoById)
                .filter(dialInfo -> isValidDialId(dialInfo))
                .doOnNext(this::persistDialInfo)
                .toList()
                .map(o -> getDialListCache(o))
                .observeOn(Schedulers.io())
                .doOnSuccess(list -> {
                    cacheDialList(account, list);
                });
    }

    /**
     * The argument is ignored. The configs are read after the zip, so after setSyncInfo received
     * the watch response.
     */
    private ObservableSource streamDialInfos(Object o) throws Exception {
        return Observable.fromIterable(getDataSource().getSelfConfigs());
    }

    private void applyBleSelfConfig(DialBleData.SelfConfig selfConfig) throws Exception {
        getDataSource().putDialConfig(new DialInfo.DialInfoConfig(selfConfig));
    }

    /**
     * The collected configs are not read; the installed ids come from the data source.
     */
    private List<Long> getInstalledDialList(List<DialBleData.SelfConfig> selfConfigs) throws Exception {
        return getDataSource().getDialIds();
    }

    /**
     * A dial already stored locally is used without a request. Otherwise the server is queried,
     * and the converted dial is stored. A server failure yields a blank DialInfo instead of an
     * error, so one missing dial cannot fail the whole list.
     */
    private ObservableSource fetchDialInfoById(Long dialId) throws Exception {
        DialInfo localDial = getDataSource().findDial(dialId);

        Observable<DialInfo> observable = localDial != null
                ? Observable.just(localDial)
                : DialServerHelper.queryDialInfoById(dialId)
                .toObservable()
                .map(this::convertDialInfo)
                .onErrorReturnItem(new DialInfo());
        return observable.doOnNext(dialInfo -> {
            fillDialInfo(dialId, dialInfo);
        });
    }

    /**
     * Storing the dial here lets fillDialInfo find it by id straight afterwards.
     */
    private DialInfo convertDialInfo(NetDialBaseInfo netDialBaseInfo) throws Exception {
        DialInfo dialInfo = netDialBaseInfo.toDialInfo();
        getDataSource().putDial(dialInfo);
        return dialInfo;
    }

    /**
     * Finds the stored dial by the emitted object's dialId, but reads status, config and current
     * id by the requested dialId. When no dial is stored under that id, nothing is filled. The
     * stored object is updated, which may be another instance than the emitted one.
     */
    private void fillDialInfo(Long dialId, DialInfo dialInfo) throws Exception {

        DialInfo newDialInfo = getDataSource().findDial(dialInfo.dialId);
        if (newDialInfo == null) {
            return;
        }

        newDialInfo.version = getDataSource().getDialStatus(dialId);
        newDialInfo.config = getDataSource().getDialConfig(dialId);
        // supportConfig mirrors whether a config is known; a null config gives false.
        newDialInfo.supportConfig = newDialInfo.config != null;

        // Only the dial whose id equals the current id is marked in use, for example current id 12
        // marks dial 12 true and dial 5 false.
        newDialInfo.inUsing = newDialInfo.dialId == getDataSource().getCurrentDialId();
    }

    /**
     * Drops dials with a negative id, such as -1; 0 and above are kept.
     */
    private static boolean isValidDialId(DialInfo dialInfo) throws Exception {
        return dialInfo.dialId >= 0;
    }

    private void persistDialInfo(DialInfo dialInfo) throws Exception {
        getDataSource().putDial(dialInfo);
    }

    /**
     * The collected items are ignored; the data source's complete list is returned.
     */
    private List<DialInfo> getDialListCache(List<DialInfo> o) throws Exception {
        return getDataSource().getDialList();
    }

    /**
     * Same key as cacheUserDialList, so the rebuilt list replaces the raw server list under
     * "<account>_DialInfoList".
     */
    private void cacheDialList(String account, List<DialInfo> list) throws Exception {
        FileCache.cacheObjSync(BusinessAppLifecycleMgr.getApplication().getApplicationContext(),
                getDialInfoListKey(account),
                list,
                new TypeToken<List<DialInfo>>() {
                });

    }

    /**
     * Successful replies are cached on the io thread. A failed request or cache write is answered
     * from the cache, or with an empty list, so this source fails only if reading the cache
     * throws. Each dial is then stored in the data source on the main thread, before toList ends
     * the Single.
     */
    private Single<?> loadUserDialList(String account) {
        return DialServerHelper.queryUserDialList(account)
                .observeOn(Schedulers.io())
                .doOnSuccess(list -> cacheUserDialList(account, list))
                .onErrorReturn(throwable -> readCachedUserDialList(account, throwable))
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .flatMap((Function<List<DialInfo>, Observable<DialInfo>>) Observable::fromIterable)
                .doOnNext(this::storeDialInfo)
                .toList();
    }

    private void cacheUserDialList(String account, List<DialInfo> list) throws Exception {
        FileCache.cacheObjSync(BusinessAppLifecycleMgr.getApplication(),
                getDialInfoListKey(account),
                list,
                new TypeToken<List<DialInfo>>() {
                });
    }

    private List<DialInfo> readCachedUserDialList(String account, Throwable throwable) throws Exception {
        List<DialInfo> list = FileCache.readObjSync(BusinessAppLifecycleMgr.getApplication(),
                getDialInfoListKey(account),
                new TypeToken<List<DialInfo>>() {
                });
        // Unlike the other cache readers, a missing entry becomes an empty list, not an error.
        return list == null ? Collections.emptyList() : list;
    }

    private void storeDialInfo(DialInfo dialInfo) throws Exception {
        getDataSource().putDial(dialInfo);
    }

    /**
     * The watch's sync response is stored in the data source on success. No fallback exists, so a
     * BLE error propagates to the zip.
     */
    private Single<?> loadBleDialList() {
        return DialBleHelper.getInstance()
                .syncInfo()
                .doOnSuccess(bleDialSyncInfoResp -> {
                    applyBleSyncInfo(bleDialSyncInfoResp);
                });
    }

    private void applyBleSyncInfo(BleDialSyncInfoResp bleDialSyncInfoResp) throws Exception {
        getDataSource().setSyncInfo(bleDialSyncInfoResp);
    }

    /**
     * Per-account key, for example account "abc" gives "abc_DialInfoList".
     */
    private String getDialInfoListKey(String account) {
        return account + "_DialInfoList";
    }

    private String getDialShopListKey(String account) {
        return account + "_DialShopList";
    }

    /**
     * Keyed by dial id only, for example dial 42 gives "42_DialConfig", so the cached default
     * config is shared across accounts.
     */
    private String getDialConfigKey(long dialId) {
        return dialId + "_DialConfig";
    }

    /**
     * Synchronized so that concurrent callers cannot create two data sources. Because the field is
     * initialised at declaration, the null branch runs only if the field has become null.
     */
    private synchronized DialDataSource getDataSource() {
        if (dataSource == null) {
            dataSource = new DialDataSource();
        }
        return dataSource;
    }

    /**
     * Lazy-holder: loading this nested class is what creates the single DialControlBusiness.
     */
    static final class Holder {
        private static DialControlBusiness instance = new DialControlBusiness();

        private Holder() {
        }
    }
}
