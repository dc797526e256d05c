/*
 * Runs the wallet database upgrade from version 10 to 11 on an empty in-memory SQLite database,
 * then checks that the base_config and order_info tables exist. SQLiteDatabase.create(null) yields
 * a fresh database with no tables, so the test shows the upgrade creating tables it finds missing.
 * The database is closed in finally even when an assertion fails.
 */
package com.vivo.pay.base.db;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.mifare.DoorCardBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallet's database after an app update: every table the wallet reads is there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NfcEseDBHelperTest {

    @Test
    public void anUpdateCreatesTheConfigAndOrderTablesItLacks() throws Exception {
        Application app = DoorCardBench.start();
        NfcEseDBHelper helper = new NfcEseDBHelper(app);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            helper.onUpgrade(db, 10, 11);

            assertTrue(helper.isConfigsTableExists(db, "base_config"));
            assertTrue(helper.isConfigsTableExists(db, "order_info"));
        } finally {
            db.close();
        }
    }
}
