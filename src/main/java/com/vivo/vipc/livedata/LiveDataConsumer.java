package com.vivo.vipc.livedata;

import android.content.ContentValues;
import android.content.Context;

import com.vivo.vipc.consumer.api.ConsumerManager;
import com.vivo.vipc.internal.livedata.LiveDataMananger;
import com.vivo.vipc.internal.livedata.SchemaLiveDataConsumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the LiveData one producer app publishes: changes through listeners per schema, and the
 * answers to fetches.
 */
public class LiveDataConsumer {
    private final Context context;
    private final String producerPkgName;
    private final Map<String, SchemaLiveDataConsumer> schemaConsumers = new HashMap<>();

    private LiveDataConsumer(Context context, String producerPkgName) {
        this.context = context;
        this.producerPkgName = producerPkgName;
    }

    /** A consumer of the producer app with this package. */
    public static LiveDataConsumer create(Context context, String producerPkgName) {
        ConsumerManager.getInstance(context);
        return new LiveDataConsumer(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                producerPkgName);
    }

    private synchronized SchemaLiveDataConsumer schemaConsumer(String schema) {
        SchemaLiveDataConsumer consumer = schemaConsumers.get(schema);
        if (consumer == null) {
            consumer = new SchemaLiveDataConsumer(schema, context, producerPkgName);
            LiveDataMananger.getInstance().registerConsumer(context, consumer);
            schemaConsumers.put(schema, consumer);
        }
        return consumer;
    }

    /** Hears every change of the schema's data; a listener added twice hears it once. */
    public LiveDataConsumer addChangeListener(String schema, LiveData.ChangedListener listener) {
        schemaConsumer(schema).addChangedListener(listener);
        return this;
    }

    /**
     * Asks the producer for the schema's command id; the listener gets the answer on the main thread,
     * or an error LiveData when the producer is missing or does not answer within the default timeout.
     */
    public void fetchData(String schema, int cmd, ContentValues params, LiveData.GetListener listener) {
        schemaConsumer(schema).doFetch(cmd, params, FetchRequest.DEFAULT_TIMEOUT, listener);
    }

    public void fetchData(FetchRequest request, LiveData.GetListener listener) {
        schemaConsumer(request.getSchema()).doFetch(request.getCmd(), null, request.getFetchTimeout(), listener);
    }
}
