/*
 * A consumer-side client that asks a producer's content provider, at authority name + ".vipc", for
 * live data and routes each answer back to the fetcher that asked. doFetch registers a
 * LiveDataFetcher under lock and sends the request as an update on a fetchlive_data URI that
 * carries schema, cmd, package and fetchId. When the producer accepts, the answer arrives later
 * through deliverFetchResult, matched by fetchId. Any failure is turned into a SimpleLiveData with
 * a negative code and delivered on the main thread the same way. dispose nulls the context and
 * both lists, after which doFetch and addListener throw.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.utils.BuildInfo;
import com.vivo.vipc.consumer.api.ConsumerManager;
import com.vivo.vipc.internal.taskexecutor.DefaultTaskExecutor;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveData.ChangedListener;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Consumer端 LiveDataConsumer
 */
public class BaseLiveDataConsumer {
    private static final String TAG = BaseLiveDataConsumer.class.getSimpleName();
    /**
     * Guards both the fetchers and listeners lists.
     */
    private final        Object lock= new Object();
    private List<LiveDataFetcher> fetchers = new ArrayList<LiveDataFetcher>();
    private List<LiveData.ChangedListener> listeners = new ArrayList<>();
    private Context context;
    private final String authority;
    private final String schema;
    private final String name;
    private final String packageName;

    public BaseLiveDataConsumer(String schema, Context context, String name){
         this.context=context;
         // For a name "foo", requests go to authority "foo.vipc".
         this.authority = name+".vipc";
         this.schema = schema;
         this.name=name;
         this.packageName= BuildInfo.getPackageName(context);
    }

    /**
     * This only reports when more than 1000 fetchers are pending, for example 1001. It is skipped
     * silently if no ConsumerManager is returned.
     */
    private void checkFetchCount() {
        int count = fetchers.size();
        if (count>1000){
            ConsumerManager consumerManager = ConsumerManager.getInstance(null);
            if (consumerManager != null) {
                consumerManager.getConsumerExceptionHandler().tooHeavyFetch(count);
            }
        }
    }

    public String getSchema(){ return schema;}

    public void doFetch(int cmd,ContentValues contentValues, long timeOut,LiveData.GetListener listener){

        // A null context means dispose has already run.
        if (null == context) {
            throw new RuntimeException("LiveDataConsumer is despose");
        }

        if (listener == null) {
            throw new NullPointerException("listener can not be null!");
        }
        final LiveDataFetcher fetcher= new LiveDataFetcher(this,getSchema(),cmd,timeOut,listener);

        // When the provider is missing, the fetcher is never added to the list. Its -2 result goes
        // straight to fetcher.onGet on the main thread instead of through deliverFetchResult.
        boolean nuwaProviderExist = VipcDbConstants.checkProviderExist(context, authority);
        fetcher.logBegin();
        if (!nuwaProviderExist) {
            final String msg = "can't not find target VipcProvider: " + authority;
            final SimpleLiveData result = new SimpleLiveData(null, -2, msg);
            LogUtils.i(TAG, msg);
            DefaultTaskExecutor.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    fetcher.onGet(false, result);
                }
            });
            return;
        }
        // The fetcher is registered before the IPC call, so a producer reply arriving before
        // update returns can still be matched by fetchId.
        synchronized (lock){
            fetchers.add(fetcher);
        }
        checkFetchCount();
        String authority = name + ".vipc";
        Uri fetchDataUri = Uri.parse("content://" + authority + "/fetchlive_data").buildUpon()
                .appendQueryParameter("bizId", getSchema())
                .appendQueryParameter("cmd", cmd+"")
                .appendQueryParameter("fromPkgName", packageName)
                .appendQueryParameter("fetchId",fetcher.fetchId+"")
                .build();
        // A null contentValues is replaced with an empty one before it is passed to update.
        if (null == contentValues) {
            contentValues = new ContentValues();
        }
        {

            SimpleLiveData result = null;
            ContentProviderClient client = null;
            try {
                 // An unstable client lets the provider process die without taking this process
                 // with it; calls on it then fail with DeadObjectException instead.
                 client = context.getContentResolver()
                            .acquireUnstableContentProviderClient(fetchDataUri);
                    // If update reports at least one row, the producer has accepted the request
                    // and the fetcher stays registered until the reply arrives. A null client or a
                    // count of 0 gives code -5.
                    if (client != null && client.update(fetchDataUri, contentValues, null, null)>0){
                        fetcher.startTimeout2();
                        // 结果由Producer端回调返回
                        return;
                    }else {
                        result =new SimpleLiveData(null,-5,"find liveDataProducer error");
                    }
            } catch (IllegalArgumentException e){
                // Only an "Unknown URI" message maps to -4. Any other IllegalArgumentException
                // leaves result null and becomes -2 below.
                if (e.getMessage() != null && e.getMessage().startsWith("Unknown URI")) {
                    result = new SimpleLiveData(null,-4,"VipcProvider: "+authority+" has not launch yet!" );
                }
            }  catch (DeadObjectException e) {
                LogUtils.w(TAG, "dofetch: DeadObjectException=" + e);
                result = new SimpleLiveData(null,-4,"VipcProvider: "+authority+" has not launch yet!" );
            } catch (UnsatisfiedLinkError e) {
                LogUtils.e(TAG, "dofetch: error=" + e);
            } catch (RemoteException e) {
                LogUtils.e(TAG, "dofetch: error=" + e);
                result = new SimpleLiveData(null,-4,"VipcProvider: "+authority+" has not launch yet!" );
            } catch (Exception e) {
                LogUtils.w(TAG, "dofetch: exception=" + e.getMessage(), e);
            } finally {
                // The finally block also runs on the early return after a successful update, so
                // the client is released on every path.
                if (client != null) {
                    try {
                        client.release();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "dofetch: closeUnstableContentProvider:" + e);
                    }
                }
            }

            // Codes reaching this point: -5 when the request was not accepted, -4 when the
            // provider is unreachable, -2 for everything else.
            if (result == null) {
                result = new SimpleLiveData(null, -2, "request fetch  fail");
            }
            // Stamping the fetcher's id lets deliverFetchResult find and remove the registered
            // fetcher for this failure as well.
            result.fetchId=fetcher.fetchId;
            result.cmd=cmd;
            postFetchResult(result);
        }

    }

    /**
     * Listeners are copied under the lock and called outside it, so a callback can add or remove
     * listeners without blocking or disturbing the iteration.
     */
    protected void notifyListeners(SimpleLiveData liveData){
        final ChangedListener[] listeners;

        synchronized (lock) {
            if (this.listeners != null) {
                listeners = this.listeners.toArray(new ChangedListener[this.listeners.size()]);
            } else {
                listeners = null;
            }
        }
        if (listeners != null) {
            for (ChangedListener listener : listeners) {
                if (TextUtils.equals(liveData.getSchema(), getSchema()))
                    listener.onChanged(liveData.getCmd(), liveData);
            }
        }
    }
    
    protected void addListener(ChangedListener listener) {
        if (null == context) {
            throw new RuntimeException("LiveDataConsumer is dispose");
        }

        synchronized (lock) {
            // A listener already present is not added twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public String getName()
    {
        return name;
    }

    protected void postFetchResult(final SimpleLiveData data){

        // The context is checked again inside the Runnable because dispose may run between posting
        // and execution; the result is then dropped.
        if (null == context) {
            return;
        }
        LogUtils.d(TAG, "sendFetchLiveDataByLocal : cmd = " + data.cmd+" , id = "+data._id);
        DefaultTaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {

                if (null == context) {
                    return;
                }

                deliverFetchResult(data);
            }
        });


    }
    protected void removeListener(ChangedListener listener) {

        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public void dispose() {
        if (null != context) {
            // Unregistering and clearing the context happen only on the first dispose.
            LiveDataMananger.getInstance().unregisterConsumer(this);
            context = null;
        }

        ChangedListener[] localListeners;
        synchronized (lock) {
            localListeners = listeners.toArray(new ChangedListener[listeners.size()]);
        }

        if (localListeners != null) {
            for (ChangedListener listener : localListeners) {
                // Only listeners that implement Closeable are closed, and an IOException from
                // close is ignored.
                if (listener instanceof Closeable) {
                    try {
                        ((Closeable) listener).close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        this.listeners = null;
        this.fetchers = null;
    }

    /**
     * This scans the pending fetchers for the reply's fetchId and removes only the match. An
     * unknown fetchId, for example one already delivered or arriving after dispose, delivers
     * nothing.
     */
    protected void deliverFetchResult(@NonNull SimpleLiveData liveData) {
        int cmd = liveData.getCmd();
        long fetchId = liveData.fetchId;
        LiveDataFetcher fetcher = null;
        synchronized (lock){
            if (fetchers != null) {
                for (LiveDataFetcher f : fetchers) {
                    if (f.fetchId == fetchId) fetcher = f;
                }
                if (null != fetcher)fetchers.remove(fetcher);
            }
        }


        liveData.setCmd(cmd);
        // The consumer's own schema replaces whatever the reply carried before the fetcher sees
        // it.
        liveData.schema = getSchema();
        if (null != fetcher)   fetcher.onGet(liveData.isSuccess(), liveData);
    }
}
