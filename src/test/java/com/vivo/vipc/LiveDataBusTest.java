/*
 * Tests an in-process data bus on top of a content provider under Robolectric. Before each test, a
 * VipcProvider is attached under the app's own "<package>.vipc" authority. Producers publish
 * through ProducerManager and consumers read through LiveDataConsumer or the content resolver.
 * Results that arrive on callbacks are polled with await, which idles the main looper between
 * checks. After each test, every consumer the bus still holds is disposed.
 */
package com.vivo.vipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.vivo.vipc.common.database.action.insert.NotificationTableInsertAction;
import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.internal.database.VipcDatabaseHelper;
import com.vivo.vipc.internal.livedata.BaseLiveDataConsumer;
import com.vivo.vipc.internal.livedata.LiveDataMananger;
import com.vivo.vipc.internal.livedata.LiveDataUtil;
import com.vivo.vipc.internal.livedata.SimpleLiveData;
import com.vivo.vipc.livedata.FetchRequest;
import com.vivo.vipc.livedata.LiveData;
import com.vivo.vipc.livedata.LiveDataConsumer;
import com.vivo.vipc.livedata.LiveDataProducer;
import com.vivo.vipc.producer.api.ProducerManager;
import com.vivo.vipc.producer.provider.VipcProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The data bus within one app: its VipcProvider serves the LiveData its producers publish to its
 * own consumers.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataBusTest {
    /**
     * Set fresh in setUp for each test. pkg is the package the consumers target and the prefix of
     * the provider's authority.
     */
    private Application app;
    private String pkg;

    /** Answers a command of "biz_steps" with the command id and the params it got. */
    private static class StepsProducer extends LiveDataProducer {

        @Override
        public String getSchema() {
            // Matched against the schema of a fetch; the first test fetches "biz_steps" and
            // expects this producer to answer.
            return "biz_steps";
        }

        @Override
        public LiveData produce(Context context, int cmd, ContentValues params) {
            LiveData data = LiveData.obtain();
            // For cmd 7 and day "monday" this builds {"cmd":7,"day":"monday"}, the exact string
            // the fetch test asserts. A params set without "day" makes getAsString return null,
            // which is concatenated as the text null.
            data.setData("{\"cmd\":" + cmd + ",\"day\":\"" + params.getAsString("day") + "\"}");
            return data;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        // Robolectric creates the provider and registers it under pkg + ".vipc", so resolver calls
        // on that authority in this process reach it.
        Robolectric.setupContentProvider(VipcProvider.class, pkg + ".vipc");
    }

    /**
     * The bus keeps its consumers (and their table observers) process-wide; each test gets a new
     * application, so the consumers of a test leave with it.
     */
    @After
    public void tearDown() {
        for (BaseLiveDataConsumer consumer : LiveDataMananger.getInstance().getConsumers()) {
            consumer.dispose();
        }
    }

    /**
     * Up to 500 rounds, each idling the main looper and then sleeping 10 ms, about 5 s in all. The
     * idle lets callbacks posted to the main thread run, since Robolectric's main looper only runs
     * work when asked. The final assert fails with "timed out" if done still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void fetchReachesTheProducerAndReturnsItsData() throws Exception {
        // The producer must be registered before the fetch; otherwise the bus has nothing to
        // answer "biz_steps" with.
        ProducerManager.getInstance(app).registerLiveDataProducer(new StepsProducer());
        ContentValues params = new ContentValues();
        params.put("day", "monday");
        AtomicReference<LiveData> got = new AtomicReference<>();
        // Atomic holders, because the callback may run on a thread other than the test's.
        AtomicReference<Boolean> success = new AtomicReference<>();

        LiveDataConsumer.create(app, pkg).fetchData("biz_steps", 7, params, (ok, data) -> {
            success.set(ok);
            got.set(data);
        });

        // The data arriving is the signal, so success is only read after it has been set.
        await(() -> got.get() != null);
        assertTrue(success.get());
        assertEquals("{\"cmd\":7,\"day\":\"monday\"}", got.get().getDataAsString());
        // produce sets only the data string, yet the returned LiveData is expected to carry the
        // request's cmd 7 and schema "biz_steps" as well.
        assertEquals(7, got.get().getCmd());
        assertEquals("biz_steps", got.get().getSchema());
    }

    @Test
    public void publishedDataReachesListenersAsNewThenUpdated() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Each change is recorded as "cmd:status:data"; the list is copy-on-write because the
        // listener may be called off the test thread.
        LiveDataConsumer.create(app, pkg).addChangeListener("biz_clock",
                (cmd, data) -> seen.add(cmd + ":" + data.getStatus() + ":" + data.getDataAsString()));
        ProducerManager producer = ProducerManager.getInstance(app);

        LiveData first = LiveData.obtain();
        first.setData("ring");
        // Both publishes use the same schema and cmd 101001. The first creates the entry and is
        // reported as NEW; the second hits the same key and is reported as UPDATED.
        producer.insertOrUpdateLiveData("biz_clock", 101001, first);
        // Waiting for the first notice before publishing again fixes the order in which the two
        // notices arrive.
        await(() -> seen.size() == 1);

        LiveData second = LiveData.obtain();
        second.setData("stop");
        producer.insertOrUpdateLiveData("biz_clock", 101001, second);
        await(() -> seen.size() == 2);

        assertEquals("101001:NEW:ring", seen.get(0));
        assertEquals("101001:UPDATED:stop", seen.get(1));
    }

    @Test
    public void rowsWithAnEncryptTypeAreStoredEncryptedAndReadBackPlain() {
        // The entity is built with the JSON content and priority 3; the trailing 2 is the encrypt
        // type the test name refers to.
        Uri row = ProducerManager.getInstance(app).insertLiveDataNotificationSync(null, "biz_steps",
                action -> (NotificationTableInsertAction) action.beginBuildEntity()
                        .setNuwaJsonContent("{\"steps\":1200}").setPriority(3).endBuildEntity(), 2);

        assertNotNull(row);
        // The row is found by module_path "biz_steps-3": the schema and the priority 3 joined by
        // "-".
        try (Cursor cursor = app.getContentResolver().query(NotificationTable.buildTabUri(pkg), null,
                "module_path=?", new String[]{"biz_steps-3"}, null)) {
            assertNotNull(cursor);
            assertTrue(cursor.moveToFirst());
            String stored = cursor.getString(cursor.getColumnIndex("nuwa_json_content"));
            // The raw column must differ from the plain JSON and must not be empty; its exact
            // stored form is not asserted.
            assertNotEquals("{\"steps\":1200}", stored);
            assertFalse(stored.isEmpty());
        }
        // The row id is parsed from the Uri the insert returned. Reading through LiveDataUtil
        // yields the plain JSON, the schema, and cmd 3, which is the priority given at insert.
        SimpleLiveData read = LiveDataUtil.queryLiveData(app, pkg, ContentUris.parseId(row));
        assertEquals("{\"steps\":1200}", read.getDataAsString());
        assertEquals("biz_steps", read.getSchema());
        assertEquals(3, read.getCmd());
    }

    @Test
    public void fetchFromAnAppWithoutADataBusFailsAtOnce() throws Exception {
        AtomicReference<LiveData> got = new AtomicReference<>();
        AtomicReference<Boolean> success = new AtomicReference<>();

        // No provider is set up for "com.example.absent", so this fetch of schema "biz_steps", cmd
        // 1 has nothing to reach.
        LiveDataConsumer.create(app, "com.example.absent").fetchData(new FetchRequest("biz_steps", 1), (ok, data) -> {
            success.set(ok);
            got.set(data);
        });

        // The callback still fires, with a LiveData holding the error, so waiting for data ends
        // and does not time out.
        await(() -> got.get() != null);
        assertFalse(success.get());
        assertEquals(-2, got.get().getErrorCode());
    }

    @Test
    public void updateOfOneRowKeepsTheCallersCondition() {
        // Priority 3 here is what the two conditional updates below are checked against.
        Uri row = ProducerManager.getInstance(app).insertLiveDataNotificationSync(null, "biz_steps",
                action -> (NotificationTableInsertAction) action.beginBuildEntity()
                        .setNuwaJsonContent("{\"steps\":1}").setPriority(3).endBuildEntity(), 0);
        ContentValues values = new ContentValues();
        values.put("deep_link", "open");

        // The row has priority 3. With "priority=4" nothing matches and 0 rows change; with
        // "priority=3" exactly 1 changes. This shows the caller's selection is applied together
        // with the row id in the Uri, not dropped.
        assertEquals(0, app.getContentResolver().update(row, values, "priority=?", new String[]{"4"}));
        assertEquals(1, app.getContentResolver().update(row, values, "priority=?", new String[]{"3"}));
    }

    @Test
    public void upgradeFromTheFirstVersionAddsEachColumnOnce() {
        // Passing null as the factory opens a new in-memory database, so the test touches no file.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The table is created with only _id and notification_id, the shape the test treats as
        // version 1.
        db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY AUTOINCREMENT, notification_id TEXT DEFAULT '')");

        // onUpgrade runs straight on this database from version 1 to 3. If a column were added
        // twice, SQLite would reject the second ADD COLUMN and this call would throw.
        VipcDatabaseHelper.getInstance(app).onUpgrade(db, 1, 3);

        // The insert names blob_data and type, so it only succeeds if the upgrade added both
        // columns.
        db.execSQL("INSERT INTO notification (notification_id, blob_data, type) VALUES ('a', NULL, 1)");
        db.close();
    }
}
