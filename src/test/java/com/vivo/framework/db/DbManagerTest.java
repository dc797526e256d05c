/*
 * Checks that writes through DbManager.DEVICE and DbManager.HEALTH reach the tables of a test
 * database and that the tests' accepted writes each announce themselves with one DbEvent on the
 * default EventBus. onDbEvent records each event as a "key:type" string. setUp opens the database
 * and registers this test before any write, and tearDown unregisters it so later tests get no
 * events. The write and its event complete outside the calling line, so each test polls with await
 * before checking row counts and the recorded events.
 */
package com.vivo.framework.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.bean.AlarmBean;
import com.vivo.framework.bean.DateExerciseBean;
import com.vivo.framework.dao.DaoSession;
import com.vivo.framework.eventbus.DbEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    private DaoSession session;
    /**
     * Synchronized because events are added during event delivery while await's condition reads
     * the list from the test.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Subscribe
    public void onDbEvent(DbEvent event) {
        // The tests compare the list's toString, so an insert of alarms shows up as
        // "[ALARM_BEAN:1]".
        events.add(event.getKey() + ":" + event.getType());
    }

    @Before
    public void setUp() throws Exception {
        session = TestUserDatabase.open(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** Lets the async session finish and the main thread deliver its listener's post. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Five seconds at most; on timeout it returns without failing, and the assertions that
        // follow report what never arrived.
        long until = System.currentTimeMillis() + 5_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(10);
            // Each pass runs what is queued on the main looper, which is where the listener's post
            // is delivered; without idling, the event would never reach onDbEvent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Alarms differ only by id and all carry device id "watch-1", which is what lets
     * DbManager.DEVICE accept them, as the second test shows for a row without one.
     */
    private static AlarmBean alarm(long id) {
        AlarmBean bean = new AlarmBean();
        bean.setId(id);
        bean.setDeviceId("watch-1");
        bean.setHour(7);
        return bean;
    }

    @Test
    public void deviceWrites_landInTheTable_andAreAnnounced() throws Exception {
        // Two rows in one call should give two table rows but a single event.
        DbManager.DEVICE.insertOrReplace(session.getAlarmBeanDao(), Arrays.asList(alarm(1L), alarm(2L)));
        await(() -> events.size() == 1);
        assertEquals(2, session.getAlarmBeanDao().count());
        // One event for the whole batch, with type 1 for the insert.
        assertEquals("[ALARM_BEAN:1]", events.toString());

        DbManager.DEVICE.delete(session.getAlarmBeanDao(), Arrays.asList(alarm(1L)));
        await(() -> events.size() == 2);
        assertEquals(1, session.getAlarmBeanDao().count());
        // The delete adds its own event with type 2 and leaves one of the two rows.
        assertEquals("[ALARM_BEAN:1, ALARM_BEAN:2]", events.toString());
    }

    @Test
    public void device_refusesRowsWithoutADeviceId_healthTakesThem() throws Exception {
        // This row has no device id, so DEVICE refuses it: nothing is written and nothing is
        // posted.
        DateExerciseBean day = new DateExerciseBean(null, 1_000L, 500, 0, 0);
        DbManager.DEVICE.insertOrReplace(session.getDateExerciseBeanDao(), Arrays.asList(day));
        // An empty list is neither written nor announced.
        DbManager.DEVICE.insertOrReplace(session.getAlarmBeanDao(), new ArrayList<AlarmBean>());
        // HEALTH takes the same kind of row that DEVICE refused.
        DbManager.HEALTH.insertOrReplace(session.getDateExerciseBeanDao(),
                Arrays.asList(new DateExerciseBean(null, 2_000L, 800, 0, 0)));
        // Waiting for exactly one event: the two DEVICE calls contribute none.
        await(() -> events.size() == 1);
        assertEquals(1, session.getDateExerciseBeanDao().count());
        // The only row is HEALTH's, with date 2000.
        assertEquals(2_000L, session.getDateExerciseBeanDao().loadAll().get(0).getDate());
        assertEquals("[DATE_EXERCISE_BEAN:1]", events.toString());
    }
}
