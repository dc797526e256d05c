package com.vivo.vipc.internal.manager;

import android.content.Context;

import com.vivo.vipc.common.database.action.insert.NotificationTableInsertAction;
import com.vivo.vipc.common.database.action.update.NotificationTableUpdateAction;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the producer and consumer managers share: the application context and the numbering of the
 * database actions they run.
 */
public abstract class AbstractManager {

    /** Fills in the values of a notification insert that the manager has created. */
    public interface InsertNotifactionBuilder {
        NotificationTableInsertAction build(NotificationTableInsertAction action);
    }

    /** Fills in the new values of a notification update that the manager has created. */
    public interface UpdateNotifactionBuilder {
        NotificationTableUpdateAction build(NotificationTableUpdateAction builder);
    }

    protected final Context mContext;
    private final AtomicInteger actionIds = new AtomicInteger();

    protected AbstractManager(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    protected int nextActionId() {
        return actionIds.incrementAndGet();
    }
}
