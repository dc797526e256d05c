/*
 * Sends one schema's LiveData to several NuwaAdapter instances. An inner listener on the base
 * consumer receives both change events and fetch results. Each one goes to every adapter whose
 * accept(cmd) is true. notifyChanged starts a fetch with a 5000 ms timeout, and its result comes
 * back through the same listener. dispose clears and nulls the adapter list and unregisters the
 * listener, so addAdapter and removeAdapter must not run after it.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.NuwaAdapter;

import java.util.ArrayList;

/**
 * 以schema的维度去pull livedata,同一个schema可以添加多个livedataadapter.
 */
public class SchemaLiveDataConsumer extends BaseLiveDataConsumer {
    private ArrayList<NuwaAdapter> adapters = new ArrayList<>();
    private LiveDataListener dataListener = new LiveDataListener();

    /**
     * construct one SchemaLiveDataConsumer
     */
    public SchemaLiveDataConsumer(String usercode, Context context, String schema) {
        super(usercode, context, schema);
        addListener(dataListener);
    }

    class LiveDataListener implements LiveData.ChangedListener,LiveData.GetListener{
        private LiveDataListener() {
        }

        @Override
        public void onChanged(int cmd, LiveData data) {
            dispatchToAdapters(cmd,data);
        }

        @Override
        public void onGet(boolean success, LiveData data) {
            // Fetch results carry no separate cmd, so the data's own cmd picks the adapters.
            dispatchToAdapters(data.getCmd(),data);
        }
    }

    /***
     * callback livedata change event.
     */
    private void dispatchToAdapters(int cmd, LiveData data) {
        NuwaAdapter[] adaptersArray;
        // A local copy lets a concurrent dispose null the field without affecting this call.
        ArrayList<NuwaAdapter> list = adapters;
        if (list == null) {
            return;
        }
        synchronized (list) {
            // Copying under the lock lets adapter callbacks run without holding it, so adapters
            // may be added or removed during dispatch.
            adaptersArray = list.toArray(new NuwaAdapter[list.size()]);
        }
        if (adaptersArray != null) {
            for (NuwaAdapter adapter : adaptersArray) {
                if (adapter != null && adapter.accept(cmd)) {
                    adapter.onChanged(cmd,data);
                }
            }
        }
    }

    /**
     * fetch with cmd only, without params
     */
    public void notifyChangedById( int cmd) {
        notifyChanged(cmd, null);
    }

    public void notifyChanged( int cmd, ContentValues params) {
        final long DEFAULT_TIMEOUT = 5000;
        // Uses dataListener as the callback, so the result goes to the adapters instead of to the
        // caller.
        doFetch(cmd,params,DEFAULT_TIMEOUT,dataListener);
    }

    /**
     * if adapter has been added, do nothing
     */
    public void addAdapter(NuwaAdapter adapter) {
        synchronized (adapters) {
            // Duplicates, judged by equals, are ignored.
            if (adapters.contains(adapter)) {
                return;
            }
            adapters.add(adapter);
        }
    }

    public void removeAdapter(NuwaAdapter adapter) {
        synchronized (adapters) {
            adapters.remove(adapter);
        }
    }

    @Override
    public void dispose() {
        if (adapters != null) {
            synchronized (adapters) {
                adapters.clear();
                adapters = null;
            }
        }
        // The listener is unregistered before the base dispose runs, so it gets no more events.
        super.removeListener(dataListener);
        dataListener = null;
        super.dispose();
    }

    public void addChangedListener(LiveData.ChangedListener l) {
        super.addListener(l);
    }

    public void removeChangedListener(LiveData.ChangedListener l) {
        super.removeListener(l);
    }
}
