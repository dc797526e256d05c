package com.vivo.framework;

import android.app.Application;

import com.vivo.framework.dao.DaoMaster;
import com.vivo.framework.dao.DaoSession;
import com.vivo.framework.db.DbInitDelegate;

import java.lang.reflect.Field;

/**
 * Opens the user's database for a test: the same schema through DaoMaster, unencrypted (the
 * key store and the cipher library are not on the JVM), set as the session CommonInit hands out.
 */
public final class TestUserDatabase {

    private TestUserDatabase() {
    }

    public static DaoSession open(Application app) throws Exception {
        CommonInit.INSTANCE.init(app);
        DaoSession session = DaoMaster.newDevSession(app, "td-user.db");
        Field field = CommonInit.class.getDeclaredField("dbInitDelegate");
        field.setAccessible(true);
        ((DbInitDelegate) field.get(null)).setDaoSession(session);
        DbInitDelegate.Companion.setReloadDb(false);
        return session;
    }
}
