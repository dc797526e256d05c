package com.vivo.vipc.producer.api;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.vivo.vipc.common.database.action.insert.NotificationTableInsertAction;
import com.vivo.vipc.common.database.action.update.NotificationTableUpdateAction;
import com.vivo.vipc.common.database.api.DatabaseActionCallBackBase;
import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.common.utils.BuildInfo;
import com.vivo.vipc.internal.livedata.LiveDataMananger;
import com.vivo.vipc.internal.livedata.LiveDataProducerWithLiveData;
import com.vivo.vipc.internal.livedata.SimpleLiveData;
import com.vivo.vipc.internal.manager.AbstractManager;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataProducer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The producer side of the data bus in this process: the registered LiveData producers, and the
 * writes of LiveData into this app's notification table (served by its VipcProvider), from which
 * consumers read it. A LiveData row is found again by its module path "schema-cmd"; its notification
 * id is the schema.
 */
public class ProducerManager extends AbstractManager {
    private static final String TAG = "ProducerManager";

    /** Trigger reason of the writes this manager runs itself. */
    public static final int REASON_LIVE_DATA = 1;

    private static volatile ProducerManager sInstance;

    private final List<LiveDataProducer> producers = new CopyOnWriteArrayList<>();
    private final DatabaseActionCallBackBase actionCallBack = new DatabaseActionCallBackBase(TAG);

    private ProducerManager(Context context) {
        super(context);
    }

    /**
     * The process's manager, made on the first call with a context. With a null context it is the
     * existing manager, or null when none was made yet.
     */
    public static ProducerManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            synchronized (ProducerManager.class) {
                if (sInstance == null) {
                    sInstance = new ProducerManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Serves fetches of the producer's schema; it replaces a producer registered for the same schema. */
    public void registerLiveDataProducer(LiveDataProducer producer) {
        for (LiveDataProducer registered : producers) {
            if (registered.getSchema().equals(producer.getSchema())) {
                producers.remove(registered);
            }
        }
        producers.add(producer);
    }

    public LiveDataProducer[] getLiveDataProducers() {
        return producers.toArray(new LiveDataProducer[0]);
    }

    /**
     * Publishes the LiveData under the schema and command id: written in the background (inserted,
     * or updated when the schema and command already have a row), after which consumers hear of it.
     */
    public void insertOrUpdateLiveData(final String schema, int cmd, LiveData liveData) {
        LiveDataProducer producer = null;
        for (LiveDataProducer registered : producers) {
            if (registered.getSchema().equals(schema)) {
                producer = registered;
            }
        }
        if (producer == null) {
            producer = new LiveDataProducer() {
                @Override
                public String getSchema() {
                    return schema;
                }

                @Override
                public LiveData produce(Context context, int cmd, ContentValues params) {
                    return null;
                }
            };
        }
        LiveDataMananger.getInstance().doRefreshLiveData(mContext,
                new LiveDataProducerWithLiveData(producer, (SimpleLiveData) liveData), cmd, null);
    }

    /**
     * Inserts a LiveData row of this app on the calling thread; a fetch answer carries its fetch id.
     * Returns the row's uri, or null when the insert failed.
     */
    public Uri insertLiveDataNotificationSync(Long fetchId, String schema, InsertNotifactionBuilder builder, int encryptType) {
        String pkgName = BuildInfo.getPackageName(mContext);
        Uri.Builder uri = NotificationTable.buildTabUri(pkgName).buildUpon()
                .appendQueryParameter("arg_livedata_action", "true");
        if (fetchId != null) {
            uri.appendQueryParameter("fetchId", String.valueOf(fetchId));
        }
        NotificationTableInsertAction action = NotificationTableInsertAction.create(mContext, uri.build(), nextActionId(),
                actionCallBack, pkgName, schema, schema, "", null, -1, -2, encryptType);
        action = builder.build(action);
        // The builder sets the command id as the priority; the row is keyed by schema and command.
        Integer cmd = action.buildContentValues().getAsInteger("priority");
        action.beginBuildEntity().setModulePath(schema + "-" + cmd).endBuildEntity();
        return action.execute(REASON_LIVE_DATA);
    }

    /**
     * Updates the LiveData row with this id on the calling thread; returns the number of rows changed.
     */
    public int updateLiveDataNotificationSync(long id, String schema, UpdateNotifactionBuilder builder) {
        String pkgName = BuildInfo.getPackageName(mContext);
        // The "_id" parameter makes the action match the row by id alone.
        Uri uri = NotificationTable.buildTabUri(pkgName, id).buildUpon()
                .appendQueryParameter("_id", String.valueOf(id))
                .appendQueryParameter("arg_livedata_action", "true").build();
        NotificationTableUpdateAction action = NotificationTableUpdateAction.create(mContext, uri, nextActionId(),
                actionCallBack, pkgName, schema, schema);
        action = builder.build(action);
        Integer count = action.execute(REASON_LIVE_DATA);
        return count == null ? 0 : count;
    }
}
