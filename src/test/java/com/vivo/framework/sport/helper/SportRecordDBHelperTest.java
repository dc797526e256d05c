/*
 * Checks SportRecordDBHelper's phone sport records and its exercise records in a test database
 * opened before each test. An inserted sport record returns a row id that reads back by id and by
 * uploaded eid, and its update and delete are seen on the next read. Time-section queries filter
 * by start, end and type, newest first, and exercise records come back newest first, with a row at
 * an existing time replacing the old one. record builds a bean with only type, start and end set;
 * starts reduces a result to its start times so ordering can be compared as a list.
 */
package com.vivo.framework.sport.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.framework.bean.SportSource;
import com.vivo.framework.bean.sport.ExerciseRecordBean;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.TestUserDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SportRecordDBHelperTest {

    @Before
    public void setUp() throws Exception {
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
    }

    private static SportRecordByPhoneBean record(int type, long start, long end) {
        SportRecordByPhoneBean bean = new SportRecordByPhoneBean();
        bean.setSportType(type);
        bean.setStartTime(start);
        bean.setEndTime(end);
        return bean;
    }

    private static List<Long> starts(List<SportRecordByPhoneBean> list) {
        List<Long> result = new ArrayList<>();
        for (SportRecordByPhoneBean bean : list) {
            result.add(bean.getStartTime());
        }
        return result;
    }

    @Test
    public void insertedRecord_readsBackByIdAndEid_updatesAndDeletes() {
        SportRecordByPhoneBean bean = record(2, 1_000L, 61_000L);
        bean.setUploadedServerEId("open_1000");
        bean.setTotalDistance(1.5f);
        bean.setTotalStep(800);
        long id = SportRecordDBHelper.insertSportRecord(bean);
        // The insert returns the new row's id, which must be positive.
        assertTrue(id > 0);

        // The lookup returns a common base type, hence the cast to the phone bean.
        SportRecordByPhoneBean read = (SportRecordByPhoneBean) SportRecordDBHelper.querySportRecordById(SportSource.PHONE, id);
        assertEquals(2, read.getSportType());
        assertEquals(61_000L, read.getEndTime());
        assertEquals(1.5f, read.getTotalDistance(), 0f);
        assertEquals(800, read.getTotalStep());
        // A new record starts unsynced.
        assertFalse(read.isSynced());
        assertEquals(id, (long) SportRecordDBHelper.querySportRecordByEid("open_1000").getId());
        // only phone records are kept here
        assertNull(SportRecordDBHelper.querySportRecordById(SportSource.WATCH, id));

        read.setSynced(true);
        // The update is written through the PHONE source and read back below.
        SportRecordDBHelper.updateSportRecord(SportSource.PHONE, read);
        assertTrue(((SportRecordByPhoneBean) SportRecordDBHelper.querySportRecordById(SportSource.PHONE, id)).isSynced());

        // Deleting takes only the id.
        SportRecordDBHelper.deleteSportRecord(id);
        assertNull(SportRecordDBHelper.querySportRecordById(SportSource.PHONE, id));
    }

    @Test
    public void timeSection_startExclusiveEndInclusive_newestFirst_filteredByType() {
        // Types and spans: type 1 1000–2000, type 2 3000–4000, type 1 5000–6000, type 1 7000–9000.
        SportRecordDBHelper.insertSportRecord(record(1, 1_000L, 2_000L));
        SportRecordDBHelper.insertSportRecord(record(2, 3_000L, 4_000L));
        SportRecordDBHelper.insertSportRecord(record(1, 5_000L, 6_000L));
        SportRecordDBHelper.insertSportRecord(record(1, 7_000L, 9_000L));

        // start 1000 is not after 1000; end 9000 is past 6000
        assertEquals(Arrays.asList(5_000L, 3_000L), starts(SportRecordDBHelper.queryLocalSportRecordListInTimeSection(1_000L, 6_000L, 0)));
        // Type 1 keeps 5000 only; type 0 above returned records of both types.
        assertEquals(Arrays.asList(5_000L), starts(SportRecordDBHelper.queryLocalSportRecordListInTimeSection(1_000L, 6_000L, 1)));
        // -1 drops the upper bound
        assertEquals(Arrays.asList(7_000L, 5_000L), starts(SportRecordDBHelper.queryLocalSportRecordListInTimeSection(1_000L, -1L, 1)));

        // The list form filters by the types given, so type 2 alone gives 3000.
        assertEquals(Arrays.asList(3_000L), starts(SportRecordDBHelper.queryLocalSportRecordListInTimeSection(0L, 9_000L, Arrays.asList(2))));
        // a 0 among the types takes every type
        assertEquals(Arrays.asList(7_000L, 5_000L, 3_000L, 1_000L),
                starts(SportRecordDBHelper.queryLocalSportRecordListInTimeSection(0L, 9_000L, Arrays.asList(0, 2))));

        // the finished record with the latest start
        assertEquals(7_000L, SportRecordDBHelper.queryLocalRecentSportRecord().getStartTime());
    }

    @Test
    public void exerciseRecords_newestFirst_sameTimeReplaced_clear() {
        // Inserted out of time order to show the read sorts them.
        SportRecordDBHelper.insertExerciseRecord(Arrays.asList(
                new ExerciseRecordBean(10, 100L), new ExerciseRecordBean(30, 300L), new ExerciseRecordBean(20, 200L)));
        // Time 200 is already present, so its walk step becomes 25 and the count stays 3.
        SportRecordDBHelper.insertExerciseRecord(Arrays.asList(new ExerciseRecordBean(25, 200L)));

        List<ExerciseRecordBean> list = SportRecordDBHelper.getExerciseRecord();
        assertEquals(3, list.size());
        // Descending by time: 300, 200, 100.
        assertEquals(300L, (long) list.get(0).getTime());
        assertEquals(200L, (long) list.get(1).getTime());
        assertEquals(25, list.get(1).getWalkStep());
        assertEquals(100L, (long) list.get(2).getTime());

        // Clearing leaves no exercise records.
        SportRecordDBHelper.clearExerciseRecord();
        assertTrue(SportRecordDBHelper.getExerciseRecord().isEmpty());
    }
}
