/*
 * Keeps one process-wide coordinator for live data moving between producers and consumers. On the
 * producer side, refresh and fetch requests run the producer's produce on the thread pool. The
 * result is stamped with package, schema, cmd and version and written to the package's
 * notification table through a content provider. On the consumer side, consumers are grouped by
 * name with one NotificationObserver per name. Change notifications arriving as uris are
 * re-queried and posted to the main thread, then handed to consumers whose name matches the data's
 * package. Events and commands reach another package's provider through update, and incoming click
 * and exposure events are routed to a producer's view listener.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.common.utils.BuildInfo;
import com.vivo.vipc.consumer.api.ConsumerManager;
import com.vivo.vipc.internal.consumer.NotificationObserver;
import com.vivo.vipc.internal.producer.utils.CopyAssetNuwaRunnable;
import com.vivo.vipc.internal.taskexecutor.DefaultTaskExecutor;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;
import com.vivo.vipc.livedata.NuwaViewListener;
import com.vivo.vipc.livedata.NuwaViewMeta;
import com.vivo.vipc.producer.api.ProducerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * LiveData 生产者和消费者的总管理器
 */
public class LiveDataMananger {

    // don't touch it !!!!!!!!
    private static final String TAG = "LiveDataMananger";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same maps and lists below.
     */
    private static LiveDataMananger sInstance = new LiveDataMananger();

    // statistics here only
    public static AtomicLong refreshCount = new AtomicLong(0);
    /**
     * fetchRequestCount rises once per onFetchRequest call, fetchNotifyCount and notifyCount rise
     * in onProduceAndNotify for fetch and non-fetch writes respectively, and receiveCount rises in
     * onReceiveLiveData only for non-fetch deliveries.
     */
    public static AtomicLong fetchRequestCount = new AtomicLong(0);
    public static AtomicLong fetchNotifyCount = new AtomicLong(0);
    public static AtomicLong notifyCount = new AtomicLong(0);
    public static AtomicLong receiveCount = new AtomicLong(0);

    /**
     * Sum in uptime milliseconds from a refresh request being accepted to its insert or update
     * finishing; delete writes return before adding to it.
     */
    public static long totalProduceTime = 0;
    public static long lastTime = 0;

    /**
     * Empty means not yet resolved; getPackageName retries BuildInfo on every call until it yields
     * a non-empty name, then keeps that value.
     */
    private String packageName = "";

    /**
     * Caches one wrapper per producer so repeated requests for the same producer reuse the same
     * wrapper; only touched inside the synchronized wrapProducer.
     */
    private HashMap<LiveDataProducer, NuwaCardProducerWrapper> producerWrappers
            = new HashMap<LiveDataProducer, NuwaCardProducerWrapper>();

    /**
     * Guarded by lock; the same consumer object can appear more than once if registered twice, and
     * unregister removes one occurrence.
     */
    private List<BaseLiveDataConsumer> consumers = new ArrayList<BaseLiveDataConsumer>();

    private final Object lock = new Object();
    /**
     * One observer per consumer name, shared by all consumers with that name and removed only when
     * the last of them unregisters; guarded by lock.
     */
    private HashMap<String, NotificationObserver> observers = new HashMap<>();

    /**
     * Records per nuwaPath whether the asset copy has already run; guarded by synchronizing on
     * this map itself.
     */
    private HashMap<String, Boolean> copyStatus = new HashMap<>();

    private LiveDataMananger() {

    }

    public static LiveDataMananger getInstance() {
        return sInstance;
    }

    /**
     * A producer that is already a wrapper is returned as is so it is never wrapped twice;
     * otherwise the cached wrapper is reused or created once and stored.
     */
    public synchronized NuwaCardProducerWrapper wrapProducer(LiveDataProducer producer) {
        if (producer instanceof NuwaCardProducerWrapper) {
            return (NuwaCardProducerWrapper) producer;
        }
        NuwaCardProducerWrapper wrapper = producerWrappers.get(producer);
        if (wrapper == null) {
            wrapper = new NuwaCardProducerWrapper(producer);
            producerWrappers.put(producer, wrapper);
        }
        return wrapper;
    }

    /**
     * Falls back to the cached empty string when BuildInfo gives nothing, so callers may receive
     * an empty name.
     */
    public String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            String pkgName = BuildInfo.getPackageName(context);
            if (!TextUtils.isEmpty(pkgName)) {
                packageName = pkgName;
            }
        }
        return packageName;
    }


    /**
     * Scans the producers registered with ProducerManager and returns the first whose schema
     * equals destSchema. TextUtils.equals also treats two nulls as equal. Returns null when the
     * manager or its array is missing or no schema matches.
     */
    private LiveDataProducer findProducer(Context context, String destSchema) {
        LiveDataProducer result = null;
        ProducerManager prodcuerManager = ProducerManager.getInstance(context);

        if (prodcuerManager == null) {
            String errInfo = "prodcuerManager = null";
            LogUtils.w(TAG, errInfo);
            return result;
        }
        LiveDataProducer[] producers = prodcuerManager.getLiveDataProducers();
        if (producers == null) {
            String errInfo = "producers = null";
            LogUtils.w(TAG, errInfo);
            return result;
        }

        for (LiveDataProducer producer : producers) {
            String schema = producer.getSchema();
            if (TextUtils.equals(destSchema, schema)) {
                result = producer;
                break;
            }
        }

        return result;
    }

    /**
     * 创建写库（插入/更新/删除）任务
     */
    private Runnable createSaveLiveDataRunnable(final Context context, final SimpleLiveData liveData,
                                                final long startTime, final int flag) {

        // Runs on the single-thread executor, so the row lookup and the following insert, update
        // or delete for one module path are never interleaved with another save.
        Runnable r = new Runnable() {

            @Override
            public void run() {
                boolean isDelete = false;
                String schema = liveData.getSchema();
                int cmd = liveData.getCmd();
                String packageName = liveData.getPackageName();
                // Key of the row this producer command owns, for example schema "weather" with cmd
                // 3 gives "weather-3"; one row per schema and cmd pair.
                String module_path = schema + "-" + cmd;
                Uri uri = NotificationTable.buildTabUri(packageName);

                Cursor cursor = null;
                Long id = null;
                ContentProviderClient contentProviderClient = null;
                try {
                    contentProviderClient = context.getContentResolver().
                            acquireUnstableContentProviderClient(uri);
                    cursor = contentProviderClient.query(uri, null,
                            "module_path=?", new String[]{module_path}, null);
                    // No matching row leaves id null, which later selects the insert path or makes
                    // a delete give up.
                    if (cursor == null || !cursor.moveToNext()) {
                        LogUtils.w(TAG, "createRfreshLiveDataDBRunnable: can not find   id = " + id);
                    } else {
                        id = cursor.getLong(cursor.getColumnIndex("_id"));
                    }
                } catch (DeadObjectException ex) {
                    LogUtils.e(TAG, "createRfreshLiveDataDBRunnable: DeadObjectException=" + ex);
                } catch (IllegalArgumentException ex) {
                    LogUtils.e(TAG, "createRfreshLiveDataDBRunnable: illegalArgumentException=" + ex);
                } catch (UnsatisfiedLinkError ex) {
                    LogUtils.e(TAG, "createRfreshLiveDataDBRunnable: error=" + ex);
                } catch (Exception ex) {
                    LogUtils.e(TAG, "createRfreshLiveDataDBRunnable: exception=" + ex.getMessage(), ex);
                } finally {
                    // The client and the cursor are closed in separate try blocks so a failure
                    // releasing one still closes the other.
                    if (contentProviderClient != null) {
                        try {
                            contentProviderClient.release();
                        } catch (Exception ex) {
                            // let it go now
                        }
                    }
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                            // let it go now
                        }
                    }
                }
                // Without a ProducerManager nothing is written, no notification is counted and no
                // time is added.
                ProducerManager prodcuerManager = ProducerManager.getInstance(context);
                if (prodcuerManager != null) {
                    isDelete = (liveData.getStatus() == LiveData.Status.DELETE);
                    if (isDelete) {
                        if (LogUtils.enableDebugLog()) {
                            LogUtils.d(TAG, "delete schema : " + schema + ", livedata = " + liveData.toString());
                        }
                        // A delete needs the existing row id; the id is copied onto the data
                        // before LiveDataUtil deletes it, and only a successful delete is counted.
                        if (id != null) {
                            liveData._id = id;
                            boolean ok = LiveDataUtil.deleteLiveData(context, liveData, true);
                            if (ok) {
                                onProduceAndNotify(false, "delete", liveData);
                            }
                        } else {
                            LogUtils.w(TAG, "delete schema fail, no exist : " + schema + ", livedata = " + liveData.toString());
                        }
                        // Returning here skips the timing at the end, so delete writes never add
                        // to totalProduceTime.
                        return;
                    } else {
                        // Null id means no row for this module path yet, so the data is inserted;
                        // otherwise the found row is updated in place.
                        if (id == null) {
                            boolean ok = LiveDataUtil.insertLiveDataSync(prodcuerManager, context, liveData, flag);
                            if (ok) {
                                onProduceAndNotify(false, "insert", liveData);
                            }
                            if (LogUtils.enableDebugLog()) {
                                LogUtils.d(TAG, "insert schema : " + schema + ", livedata = " + liveData.toString());
                            }
                        } else {
                            if (LogUtils.enableDebugLog()) {
                                LogUtils.d(TAG, "update schema : " + schema + ", livedata = " + liveData.toString());
                            }
                            boolean ok = LiveDataUtil.updateLiveDataSync(prodcuerManager, context, id, liveData);
                            if (ok) {
                                onProduceAndNotify(false, "update", liveData);
                            }
                        }
                    }
                }
                // startTime was taken when the refresh was requested, so this span covers
                // queueing, producing and writing.
                long improduceTime = SystemClock.uptimeMillis() - startTime;
                totalProduceTime += improduceTime;
            }
        };
        return r;
    }

    /**
     * producer 收到数据刷新请求
     */
    public void doRefreshLiveData(final Context context, final LiveDataProducer producer,
                                  final int cmd, final ContentValues param) {
        // Schema is read on the calling thread before anything is queued.
        final String schema = producer.getSchema();
        if (LogUtils.enableDebugLog()) {
            LogUtils.d(TAG, "doRefreshLiveData schema : " + schema + ", cmd :" + cmd);
        }
        LiveDataMananger.refreshCount.incrementAndGet();
        // Taken before queueing so the recorded produce time includes the time waiting on the
        // thread pool.
        final long startTime = SystemClock.uptimeMillis();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                LiveData liveData;
                try {
                    // Produces through the cached wrapper. A null result or an exception is turned
                    // into an error LiveData with code -3, so a write still happens and consumers
                    // see the failure.
                    liveData = LiveDataMananger.this.wrapProducer(producer).produce(context, cmd, param);
                    if (liveData == null) {
                        String errorInfo = producer.getClass().getName() + " produce livedata return null";
                        liveData = LiveData.obtain(-3, errorInfo);
                        LogUtils.w(TAG, "null result return from schema : " + schema);
                    }
                } catch (Exception ex) {
                    liveData = LiveData.obtain(-3, "crash while produce liveData!", ex);
                    LogUtils.e(TAG, "schema[" + schema + "] cause exception: " + ex.getMessage(), ex);
                }

                String packageName = getPackageName(context);
                // The cast requires both produced and obtained LiveData objects to be
                // SimpleLiveData instances; the routing fields are overwritten here, whatever the
                // producer set.
                SimpleLiveData simpleLiveData = (SimpleLiveData) liveData;
                simpleLiveData.packageName = packageName;
                simpleLiveData.schema = schema;
                simpleLiveData.cmd = cmd;
                // The version is taken from the producer and checked right after, so a negative
                // producer version aborts this task before any write.
                simpleLiveData.version = producer.getVersion();

                int saveVersion = liveData.getVersion();
                if (saveVersion < 0) {
                    throw new RuntimeException(producer.getClass().getName() + " getVersion() must >= 0");
                }

                // it now running in work thread, so db operation should run in single thread execute.
                Runnable run = createSaveLiveDataRunnable(context, simpleLiveData,
                        startTime, producer.isEncryptEnable());
                // Producing ran on the pool; the write is handed to the single thread so
                // lookup-then-insert cannot race and create two rows for one module path.
                DefaultTaskExecutor.getInstance().executeOnSingleThread(run);
            }
        };
        DefaultTaskExecutor.getInstance().executeOnThreadPool(r);
    }

    /**
     * 处理 fetch 请求：生产数据并写入仅供 fetch 使用的记录
     *
     * @param context             context
     * @param producer            producer    生产者
     * @param fetchRequest        fetchRequest
     */
    public void notifyLiveDataChanged(final Context context, final LiveDataProducer producer,
                                      final LiveDataFectchRequest fetchRequest) {
        // Same produce-and-wrap steps as a refresh, but the result is tagged with the fetch id and
        // requester and written as a fetch-only record instead of updating the shared row.
        DefaultTaskExecutor.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                final String schema = producer.getSchema();
                LogUtils.d(TAG, "notifyLiveDataChanged schema : " + schema);
                LiveData liveData;
                try {
                    liveData = LiveDataMananger.this.wrapProducer(producer).produce(context,
                            fetchRequest.cmd, fetchRequest.param);
                    if (liveData == null) {
                        String errorInfo = producer.getClass().getName() + " produce livedata return null";
                        liveData = LiveData.obtain(-3, errorInfo);
                        LogUtils.w(TAG, "null result return from schema : " + schema);
                    }
                } catch (Exception ex) {
                    liveData = LiveData.obtain(-3, "crash while produce liveData!", ex);
                    LogUtils.e(TAG, "schema[" + schema + "] cause exception: " + ex.getMessage(), ex);
                }
                String packageName = getPackageName(context);
                SimpleLiveData simpleLiveData = (SimpleLiveData) liveData;
                simpleLiveData.fetchId = fetchRequest.fetchId;
                simpleLiveData.packageName = packageName;
                simpleLiveData.schema = schema;
                simpleLiveData.cmd = fetchRequest.cmd;
                // The requester's package lets doLiveDataUriNotify on the consumer side skip fetch
                // rows that another package asked for.
                simpleLiveData.fetchFromPkgName = fetchRequest.fromPkgName;
                simpleLiveData.version = producer.getVersion();

                int saveVersion = liveData.getVersion();
                if (saveVersion < 0) {
                    throw new RuntimeException(producer.getClass().getName() + " getVersion() must >= 0");
                }
                boolean ok = false;
                ProducerManager prodcuerManager = ProducerManager.getInstance(context);
                if (prodcuerManager != null) {
                    // Wall-clock deadline five seconds ahead, for example a request at 10,000 ms
                    // gets 15,000 ms, passed to the fetch-only insert.
                    long deadLine = System.currentTimeMillis() + 5 * 1000;
                    ok = LiveDataUtil.insertLiveDataSyncForFetchOnly(prodcuerManager, context,
                            simpleLiveData, 2, deadLine, producer.isEncryptEnable());
                }
                // Only a successful insert is counted as a fetch notification; a failure is logged
                // and nothing else is retried.
                if (ok) {
                    LiveDataMananger.this.onProduceAndNotify(true, "insert", simpleLiveData);
                } else {
                    LogUtils.w(TAG, "insert error. should' not run here!! liveData : " + simpleLiveData);
                }

                // Ends the request after both success and failure so its owner is released either
                // way.
                fetchRequest.end();
            }
        });
    }

    /**
     * 释放assets
     *
     * @param context  context
     * @param forceNew 是否要删除之前的assets文件，强制重新释放
     */
    public void copyNuwaAssets(Context context, final String nuwaPath, boolean forceNew) {
        // Holding the map's monitor makes concurrent calls wait, so the copy for one path runs
        // once unless forceNew asks again.
        synchronized (copyStatus) {
            Boolean status = copyStatus.get(nuwaPath);
            // Copies when the path was never marked or forceNew is set; a path already marked true
            // is skipped.
            if (status == null || status == false || forceNew) {
                // 删除老的assets 资源
                if (forceNew) {
                    String FDIR = "/data/bbkcore";
                    File fileNuwaPath = new File(FDIR
                            + File.separator + nuwaPath);
                    boolean forceDelteOk = true;

                    if (fileNuwaPath.exists()) {
                        // The delete result is only logged; the copy below runs whether or not the
                        // old file was removed.
                        forceDelteOk = fileNuwaPath.delete();
                    }
                    LogUtils.d(TAG, "force delete nuwaPath: " + fileNuwaPath.getAbsolutePath()
                            + ", forceDelteOk: " + forceDelteOk);
                }
                // The copy runs synchronously on the caller's thread while the lock is held, and
                // the path is marked only after run returns.
                Runnable libInstallpRunner = CopyAssetNuwaRunnable.from(context, nuwaPath);
                libInstallpRunner.run();
                copyStatus.put(nuwaPath, true);
            }
        }
    }

    /**
     * Adds the consumer and, for the first consumer with a given name, creates an observer on the
     * ConsumerManager work handler, starts it with an empty argument and keeps it for later
     * consumers with that name.
     */
    public void registerConsumer(Context context, BaseLiveDataConsumer liveDataConsumer) {
        String eobserverKey = null;
        synchronized (lock) {
            consumers.add(liveDataConsumer);
            eobserverKey = liveDataConsumer.getName();
            NotificationObserver observer = observers.get(eobserverKey);
            if (observer == null) {
                observer = NotificationObserver.from(
                        context, ConsumerManager.getInstance(context).getWorkHandler(), eobserverKey);
                observer.observe("");
                observers.put(eobserverKey, observer);
            }

        }
        // should be clear periodly
        if (consumers.size() > 200) {
            // Only warns once more than 200 consumers are held; nothing is removed here.
            LogUtils.w(TAG, "may be memoery leak!!!");
        }
    }

    /**
     * Removes one occurrence of the consumer, then stops and drops the shared observer only if no
     * remaining consumer has the same name. For example, with two consumers named "a", removing
     * one keeps the observer and removing the second stops it.
     */
    public void unregisterConsumer(BaseLiveDataConsumer liveDataConsumer) {
        String observerKey = null;
        synchronized (lock) {
            List<BaseLiveDataConsumer> consumerList = consumers;
            observerKey = liveDataConsumer.getName();
            if (liveDataConsumer != null && consumerList != null) {
                consumerList.remove(liveDataConsumer);
            }
            boolean hasOthre = false;
            for (BaseLiveDataConsumer liveDataConsumer2 : consumerList) {
                if (TextUtils.equals(liveDataConsumer2.getName(), observerKey)) {
                    hasOthre = true;
                    break;
                }
            }

            // it's not very strict by using name pkgName to identify how many preference consumer.
            if (!hasOthre) {
                NotificationObserver observer = observers.remove(observerKey);
                if (observer != null) {
                    observer.unobserve();
                }
            }
        }
    }

    /**
     * 将 livedata 分发给对应的 consumer
     *
     * @param liveData livedata
     */
    protected void onReceiveLiveData(boolean isFetch, @NonNull SimpleLiveData liveData) {
        // Reached through posts to the main thread from doLiveDataUriNotify, so listeners run on
        // the main thread.
        if (LogUtils.enableDebugLog()) {
            LogUtils.d(TAG, "onRereiveLiveDataC(): isFetch: " + isFetch + ", livedata :" + liveData);
        } else {
            LogUtils.i(TAG, "onRereiveLiveDataC(): isFetch: " + isFetch + ", schema :" + liveData.schema + " ,cmd = " + liveData.cmd
                    + ", errorCode = " + liveData.errorCode);
        }

        if (!isFetch) {
            receiveCount.incrementAndGet();
        }

        // null means not initialized yet
        ConsumerManager consumerMananger = ConsumerManager.getInstance(null);
        // Without a ConsumerManager nothing is dispatched, although receiveCount has already been
        // increased.
        if (consumerMananger == null) {
            return;
        }
        // Works on a copied array so listeners run outside the lock and may register or unregister
        // consumers without disturbing this loop.
        BaseLiveDataConsumer[] consumers = getConsumers();
        if (consumers != null && consumers.length != 0) {
            for (BaseLiveDataConsumer consumer : consumers) {
                // A consumer gets the data when its name equals the data's package name; every
                // consumer sharing that name receives it. Fetch data goes to deliverFetchResult,
                // all other data to notifyListeners.
                if (consumer != null && consumer.getName().equals(liveData.packageName)) {
                    if (LogUtils.enableDebugLog()) {
                        LogUtils.d(TAG, " dispatcherNotification(),  liveData : " + liveData);
                    }
                    if (isFetch) {
                        consumer.deliverFetchResult(liveData);
                    } else {
                        consumer.notifyListeners(liveData);
                    }
                }
            }
        }
    }

    /**
     * producer 写库后记录通知统计
     *
     * @param isFetch  是否是 fetch 请求
     * @param liveData liveData
     */
    public void onProduceAndNotify(boolean isFetch, String op, SimpleLiveData liveData) {
        // Only counts and logs after a successful write; no consumer is called from here.
        if (isFetch) {
            LiveDataMananger.fetchNotifyCount.incrementAndGet();
        } else {
            LiveDataMananger.notifyCount.incrementAndGet();
        }

        if (LogUtils.enableDebugLog()) {
            LogUtils.d(TAG, "onProduceAndNotifyP(): isFetch: " + isFetch + " ,op: " + op + ", schema :" + liveData.schema + " ,cmd = " + liveData.cmd
                    + ", livedata :" + liveData);
        } else {
            LogUtils.i(TAG, "onProduceAndNotifyP(): isFetch: " + isFetch + " ,op: " + op + ", schema :" + liveData.schema + " ,cmd = " + liveData.cmd
                    + ", errorCode = " + liveData.errorCode);
        }
    }

    /**
     * Handles a change notification for one row of pkgName's table. The action comes from the
     * uri's arg_trigger_action parameter, and delete is handled differently from insert and
     * update.
     */
    public void doLiveDataUriNotify(final Context context, Uri liveDataUri, final String pkgName) {
        final String action = liveDataUri.getQueryParameter("arg_trigger_action");
        if (LogUtils.enableDebugLog()) {
            LogUtils.d(TAG, "doLiveDataUriNotify : " + liveDataUri + ", action = " + action);
        }
        long id = LiveDataUtil.getIdFromUri(liveDataUri);
        // A -1 id is only warned about; processing goes on, and a later query by that id will
        // simply find nothing.
        if (id == (-1)) {
            LogUtils.w(TAG, " id  should not -1. ");
        }
        if (TextUtils.isEmpty(action)) {
            LogUtils.w(TAG, " empty action!!!!! ");
            return;
        }
        // The row is already gone on delete, so the data is rebuilt from the uri's schema and cmd
        // parameters instead of being queried.
        if ("delete".equals(action)) {
            String schema = liveDataUri.getQueryParameter("schema");
            String cmdStr = liveDataUri.getQueryParameter("cmd");
            int cmd = -1;
            try {
                cmd = Integer.parseInt(cmdStr);
            } catch (Exception e) {
                // do nothing
            }
            // A missing or non-numeric cmd leaves -1 and an empty schema fails the check, so
            // neither kind of notification is dispatched.
            if (cmd != -1 && !TextUtils.isEmpty(schema)) {
                final SimpleLiveData lData = new SimpleLiveData(null, 0, null);
                lData._id = id;
                lData.packageName = pkgName;
                lData.cmd = cmd;
                lData.schema = schema;
                lData.setStatus(LiveData.Status.DELETE);

                // Delete notices go straight to the main thread, skipping the database, and are
                // always delivered as non-fetch data.
                DefaultTaskExecutor.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onReceiveLiveData(false, lData);
                    }
                });
            } else {
                LogUtils.w(TAG, " handle delete notify fail!");
            }
        } else {
            // Insert and update notices are handled on the single thread because they query the
            // database before dispatching.
            DefaultTaskExecutor.getInstance().executeOnSingleThread(new Runnable() {
                @Override
                public void run() {
                    boolean isUpdate = true;
                    // Insert marks the data NEW, update marks it UPDATED, and any other action is
                    // logged and dropped.
                    switch (action) {
                        case "insert":
                            isUpdate = false;
                            break;
                        case "update":
                            isUpdate = true;
                            break;
                        default:
                            LogUtils.e(TAG, " should not run here!!!!");
                            return;
                    }
                    // query livedata
                    final SimpleLiveData data = LiveDataUtil.queryLiveData(context, pkgName, id);
                    // A row that cannot be read back, such as one already removed, ends processing
                    // with only a warning.
                    if (data == null) {
                        LogUtils.w(TAG, " can't query LiveData  ,notifuUrl =  " + liveDataUri);
                        return;
                    }
                    data.setStatus(isUpdate ? LiveData.Status.UPDATED : LiveData.Status.NEW);
                    // Counts as a fetch result only when both the expiry exceeds 1000 and a fetch
                    // id is set. For example, expiry 5000 with fetchId 7 is a fetch, while fetchId
                    // 0 is a normal notification.
                    boolean isFetch = data.getExpiredTime() > 1000 && data.fetchId > 0;

                    if (isFetch) {
                        // handle fetch
                        if (!getPackageName(context).equals(data.fetchFromPkgName)) {
                            if (LogUtils.enableDebugLog()) {
                                LogUtils.d(TAG, " no my fetch data, skip!");
                            }
                            return;
                        } else {
                            // delete it
                            boolean deleted = LiveDataUtil.deleteLiveData(context, data, false);
                            if (!deleted) {
                                LogUtils.w(TAG, " delete fetch liveData fail!!!!");
                            }
                        }
                    }
                    // Copied into a final local because the anonymous Runnable below can only
                    // capture final variables.
                    final boolean isFetchCopy = isFetch;
                    DefaultTaskExecutor.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onReceiveLiveData(isFetchCopy, data);
                        }
                    });
                }
            });

        }
    }

    /**
     * Returns a snapshot taken under lock; an empty list gives an empty array, and callers may
     * iterate it without holding lock.
     */
    public BaseLiveDataConsumer[] getConsumers() {
        BaseLiveDataConsumer[] results = null;
        synchronized (lock) {
            List<BaseLiveDataConsumer> consumerList = consumers;
            if (consumerList != null) {
                results = consumerList.toArray(new BaseLiveDataConsumer[consumerList.size()]);
            }
        }
        return results;
    }

    /**
     * Counts the request and starts asynchronous production for the producer whose schema matches.
     * True means the work was queued, not finished. With no matching producer it returns false and
     * the request is not ended here.
     */
    public boolean onFetchRequest(Context hostContext, LiveDataFectchRequest fetchRequest) {
        boolean result = false;
        fetchRequestCount.incrementAndGet();
        if (LogUtils.enableDebugLog()) {
            LogUtils.d(TAG, "onFetchRequestP(): fetch : " + fetchRequest);
        } else {
            LogUtils.i(TAG, "onFetchRequestP(): fetchId = " + fetchRequest.fetchId + ",schema = " + fetchRequest.schema + ",cmd =" + fetchRequest.cmd + ",fromPkgName= " + fetchRequest.fromPkgName);
        }
        LiveDataProducer prod = findProducer(hostContext, fetchRequest.schema);
        if (prod != null) {
            LiveDataMananger.getInstance().notifyLiveDataChanged(hostContext, prod, fetchRequest);
            result = true;
        }
        return result;
    }

    /**
     * 发送事件给生产者
     */
    public boolean sendEvent(Context context, String toPackageName, String biz, int cmd, String event, ContentValues vals) {
        LogUtils.d(TAG, "sendEvent : " + toPackageName + "," + biz + "," + cmd + "," + event);
        final String vipcAuthority = toPackageName + ".vipc";
        final String sendEventPath = "content://" + vipcAuthority + "/send_vipc_event";

        final Uri fetchUri = Uri.parse(sendEventPath).buildUpon()
                .appendQueryParameter("bizId", biz)
                .appendQueryParameter("cmd", "" + cmd)
                .appendQueryParameter("event", event)
                .appendQueryParameter("fromPkgName", getPackageName((context)))
                .build();
        // Replaced by an empty set so update always receives a values object.
        if (vals == null) {
            vals = new ContentValues();
        }
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient = context.getContentResolver().
                    acquireUnstableContentProviderClient(fetchUri);
            // Success requires the provider to report at least one updated row; a null client,
            // zero rows or any caught error all end in false.
            if (contentProviderClient != null) {
                int updateCount = contentProviderClient.update(fetchUri, vals, null, null);
                if (updateCount > 0) {

                    return true;
                }
            }
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException whose message starts with "Unknown URI" is logged as the
            // target provider not running yet; other such exceptions are logged generically.
            String errFlag = "Unknown URI";
            if (ex.getMessage() != null && ex.getMessage().startsWith(errFlag)) {
                String errorMSG = "VipcProvider: " + vipcAuthority + " has not launch yet!";
                LogUtils.w(TAG, errorMSG);
            } else {
                LogUtils.w(TAG, "dofetch: illegalArgumentException=" + ex);
            }
        } catch (DeadObjectException ex) {
            LogUtils.w(TAG, "dofetch: DeadObjectException=" + ex);
        } catch (UnsatisfiedLinkError ex) {
            LogUtils.e(TAG, "dofetch: error=" + ex);
        } catch (RemoteException ex) {
            LogUtils.e(TAG, "dofetch: error=" + ex);
        } catch (Exception ex) {
            LogUtils.w(TAG, "dofetch: exception=" + ex.getMessage(), ex);
        } finally {
            // The unstable client is released on every path, and a failure while releasing is only
            // logged.
            if (contentProviderClient != null) {
                try {
                    contentProviderClient.release();
                } catch (Exception ex) {
                    LogUtils.e(TAG, "dofetch: closeUnstableContentProvider:" + ex);
                }
            }
        }
        return false;
    }

    /**
     * 发送命令给生产者: the module path is the schema and the notification id the command id of the
     * LiveData a card shows. A notification id that is not a number sends nothing.
     */
    public boolean sendCommand(Context context, String toPackageName, String modulePath, String notificationId,
                               String event, ContentValues vals) {
        int cmd;
        try {
            // For example "12" becomes cmd 12 and is sent, while "12a" returns false without
            // contacting any provider.
            cmd = Integer.parseInt(notificationId);
        } catch (NumberFormatException e) {
            LogUtils.w(TAG, "sendCommand: notificationId is not a command id: " + notificationId);
            return false;
        }
        return sendEvent(context, toPackageName, modulePath, cmd, event, vals);
    }

    /**
     * 接收发给生产者的事件
     */
    public boolean receiveEvent(Context context, String from, String biz, int cmd, String event, ContentValues vals) {
        LogUtils.d(TAG, "receiveEvent : " + from + "," + biz + "," + cmd + "," + event);
        // The business id is matched against producer schemas; with no matching producer the event
        // is rejected with false.
        LiveDataProducer producer = findProducer(context, biz);
        if (producer == null) {
            return false;
        }

        try {
            // A click returns true once the producer was asked for its meta, even when no meta or
            // listener exists to receive it.
            if ("___NUWA_VIEW_ON_CLICK".equals(event)) {
                NuwaViewMeta meta = producer.getNuwaViewMeta(context, cmd);
                if (meta != null) {
                    NuwaViewListener listener = meta.getNuwaViewListener();
                    if (listener != null) {
                        // The clicked view id and the card's JSON content are read from the event
                        // values and passed to the listener together with the sender.
                        String nuwaJsonContent = vals.getAsString("nuwaJsonContent");
                        String viewId = vals.getAsString("viewId");
                        listener.onClick(biz, cmd, viewId, from, nuwaJsonContent);
                    }
                }
                return true;
            } else if ("___NUWA_VIEW_ON_EXPOSURE".equals(event)) {
                // An exposure returns true only when a listener was actually called; a missing
                // exposure value is passed as false.
                NuwaViewMeta meta = producer.getNuwaViewMeta(context, cmd);
                if (meta != null) {
                    NuwaViewListener listener = meta.getNuwaViewListener();
                    if (listener != null) {
                        Boolean exposureBool = vals.getAsBoolean("exposure");
                        String nuwaJsonContent = vals.getAsString("nuwaJsonContent");
                        listener.onExposure(biz, cmd, exposureBool != null ? exposureBool.booleanValue() : false,
                                from, nuwaJsonContent);
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the producer or listener is logged and the method falls through
            // to false, as do unrecognised events.
            LogUtils.w(TAG, ex.getMessage(), ex);
        }

        return false;
    }
}
