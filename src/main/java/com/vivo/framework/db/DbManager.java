/*
 * Writes lists of greenDAO entities in a transaction on an async session of the shared DAO
 * session. It then posts a DbEvent on EventBus carrying the table name and a code: 1 for
 * insert-or-replace, 2 for delete. checkDbParameters first decides whether to skip the write. For
 * DEVICE, the first object's class must declare a field named deviceId; HEALTH accepts any class
 * that declares a field at all.
 */
package com.vivo.framework.db;

import android.util.Log;

import com.vivo.framework.CommonInit;
import com.vivo.framework.eventbus.DbEvent;
import com.vivo.framework.utils.Utils;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncSession;

public enum  DbManager {
    DEVICE(false),
    HEALTH(true);
    /**
     * When true, checkClassField passes any class that has at least one declared field and skips
     * the deviceId test.
     */
    private boolean unChackable;
    DbManager(boolean unChack) {
        this.unChackable = unChack;
    }

    public void insertOrReplace(AbstractDao dao, List<?> objects) {
        if (checkDbParameters(dao, objects)) return;
        AsyncSession session = CommonInit.INSTANCE.getDaoSession2().startAsyncSession();
        session.runInTx(() -> {
            // The main-thread listener is registered inside the transaction body, before the
            // write. Only a successfully completed operation logs and posts the event.
            session.setListenerMainThread(operation -> {
                if (operation.isCompletedSucessfully()) {
                    Log.i("DbManager","insertOrReplace: " + dao.getTablename());
                    EventBus.getDefault().post(new DbEvent(dao.getTablename(), 1));
                }
            });
            dao.insertOrReplaceInTx(objects);
        });
    }

    public void query() {
    }

    public void delete(AbstractDao dao, List<?> objects) {
        if (checkDbParameters(dao, objects)) return;
        AsyncSession session = CommonInit.INSTANCE.getDaoSession2().startAsyncSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                session.setListenerMainThread(operation -> notifyDeleted(dao, operation));
                dao.deleteInTx(objects);
            }

            private void notifyDeleted(AbstractDao dao, AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    Log.i("DbManager","delete: " + dao.getTablename());
                    EventBus.getDefault().post(new DbEvent(dao.getTablename(), 2));
                }
            }
        });
    }


    /**
     * Returns true to skip the write, so nothing is written or posted: null dao, an empty list by
     * Utils.isEmpty, or a failed class check. Only the first element's class is checked; the other
     * elements' classes are not looked at.
     */
    private boolean checkDbParameters(AbstractDao dao, List<?> objects) {
        if (dao == null || Utils.isEmpty(objects)) return true;
        return checkClassField(objects.get(0).getClass());
    }

    private boolean checkClassField(Class classz) {
        Field[] fields = classz.getDeclaredFields();
        //使用反射遍历所有字段
        if (fields != null && fields.length > 0) {
            if (unChackable) return false;

            // Counts the fields named exactly deviceId among the class's own declared fields.
            // getDeclaredFields does not return inherited fields, so a deviceId declared only on a
            // superclass fails the test.
            int i = 0;
            for (int j = 0; j < fields.length; j++) {
                if ("deviceId".equals(fields[j].getName())) {
                    i++;
                }
            }
            if (i < 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
