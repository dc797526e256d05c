/*
 * Exercises the watch sport record helper against the test database. Records carry an id, an eid,
 * a tag, a type and start and end times, and their GPS, chart and swim samples are linked to them
 * by tag. The sample queries take a record id and return the samples that share that record's tag,
 * sorted by time. Other queries list records in a time window or find the newest one. Each test
 * opens the database in setUp and inserts only what it reads.
 */
package com.vivo.framework.sport.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.framework.bean.SportChartBean;
import com.vivo.framework.bean.SportSwimBean;
import com.vivo.framework.bean.WatchSportGPSBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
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
public class WatchSportRecordDBHelperTest {

    @Before
    public void setUp() throws Exception {
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
    }

    /**
     * The eid is "eid" plus the id, so id 2 gives eid2, which the eid lookup below relies on.
     */
    private static SportRecordByWatchBean record(long id, int tag, int type, long start, long end) {
        SportRecordByWatchBean bean = new SportRecordByWatchBean();
        bean.setId(id);
        bean.setEid("eid" + id);
        bean.setTag(tag);
        bean.setType(type);
        bean.setRtcStartTime(start);
        bean.setRtcEndTime(end);
        return bean;
    }

    @Test
    public void samplesOfARecord_areFoundByItsTag_oldestFirst() {
        // Record 1 carries tag 7 and record 2 carries tag 8; each sample's second constructor
        // argument is the tag it belongs to.
        WatchSportRecordDBHelper.insertSportRecord(record(1L, 7, 1, 1_000L, 2_000L));
        WatchSportRecordDBHelper.insertSportRecord(record(2L, 8, 1, 3_000L, 4_000L));

        // Samples of each kind are inserted out of time order and mixed with the other record's,
        // so the queries must both filter by tag and sort.
        WatchSportRecordDBHelper.insertGPSData(new WatchSportGPSBean(null, 7, 0, 1_300L, 120.1f, 30.2f, 2f));
        WatchSportRecordDBHelper.insertGPSData(new WatchSportGPSBean(null, 8, 0, 3_100L, 120.1f, 30.2f, 2f));
        WatchSportRecordDBHelper.insertGPSData(new WatchSportGPSBean(null, 7, 0, 1_100L, 120.0f, 30.1f, 2f));
        WatchSportRecordDBHelper.insertSportChartList(Arrays.asList(
                new SportChartBean(null, 7, 120, 1_500L, 0, 0),
                new SportChartBean(null, 8, 90, 3_500L, 0, 0),
                new SportChartBean(null, 7, 110, 1_200L, 0, 0)));
        WatchSportRecordDBHelper.insertSportSwimData(new SportSwimBean(null, 7, 100, 1_900L, 0, 0, 0, 0));
        WatchSportRecordDBHelper.insertSportSwimData(new SportSwimBean(null, 7, 100, 1_400L, 0, 0, 0, 0));

        // Record 1's GPS times were inserted as 1_300 then 1_100 and come back as 1_100, 1_300;
        // its chart and swim samples are likewise returned oldest first.
        List<Long> gps = new ArrayList<>();
        for (WatchSportGPSBean bean : WatchSportRecordDBHelper.queryGPSListById(1L)) {
            gps.add(bean.getRtcTime());
        }
        assertEquals(Arrays.asList(1_100L, 1_300L), gps);
        List<Long> chart = new ArrayList<>();
        for (SportChartBean bean : WatchSportRecordDBHelper.querySportChartListById(1L)) {
            chart.add(bean.getRtcTime());
        }
        assertEquals(Arrays.asList(1_200L, 1_500L), chart);
        List<Long> swim = new ArrayList<>();
        for (SportSwimBean bean : WatchSportRecordDBHelper.querySportSwimListById(1L)) {
            swim.add(bean.getRtcTime());
        }
        assertEquals(Arrays.asList(1_400L, 1_900L), swim);
        // Record 2's tag 8 has a single GPS sample, at 3_100.
        assertEquals(Arrays.asList(3_100L), Arrays.asList(WatchSportRecordDBHelper.queryGPSListById(2L).get(0).getRtcTime()));

        // The eid lookup finds record 2; once it is deleted, the lookup by id gives null.
        assertEquals(2L, (long) WatchSportRecordDBHelper.querySportRecordByEid("eid2").getId());
        WatchSportRecordDBHelper.deleteSportRecord(2L);
        assertNull(WatchSportRecordDBHelper.querySportRecordById(2L));
    }

    /**
     * After its record is deleted, an id gives empty sample lists rather than null, so callers can
     * iterate without a null check.
     */
    @Test
    public void samplesOfADeletedRecord_areNone() {
        WatchSportRecordDBHelper.insertSportRecord(record(1L, 7, 1, 1_000L, 2_000L));
        WatchSportRecordDBHelper.deleteSportRecord(1L);

        assertEquals(0, WatchSportRecordDBHelper.queryGPSListById(1L).size());
        assertEquals(0, WatchSportRecordDBHelper.querySportChartListById(1L).size());
        assertEquals(0, WatchSportRecordDBHelper.querySportSwimListById(1L).size());
    }

    @Test
    public void timeSection_startExclusiveEndInclusive_newestFirst() {
        // Records 1, 3 and 4 are type 1 and record 2 is type 2; their time spans do not overlap.
        WatchSportRecordDBHelper.insertSportRecord(record(1L, 1, 1, 1_000L, 2_000L));
        WatchSportRecordDBHelper.insertSportRecord(record(2L, 2, 2, 3_000L, 4_000L));
        WatchSportRecordDBHelper.insertSportRecord(record(3L, 3, 1, 5_000L, 6_000L));
        WatchSportRecordDBHelper.insertSportRecord(record(4L, 4, 1, 7_000L, 9_000L));

        List<Long> ids = new ArrayList<>();
        // The window 1_000 to 6_000 with type 0 keeps records of any type. Record 1, starting
        // exactly at 1_000, is left out; record 3, ending exactly at 6_000, is kept; record 4 lies
        // beyond. The result is newest first: 3, then 2.
        for (SportRecordByWatchBean bean : WatchSportRecordDBHelper.queryLocalSportRecordListInTimeSection(1_000L, 6_000L, 0)) {
            ids.add(bean.getId());
        }
        assertEquals(Arrays.asList(3L, 2L), ids);
        ids.clear();
        // An end of -1 with type 1 still includes record 4, ending at 9_000, so it sets no upper
        // limit; the type filter leaves record 2 out.
        for (SportRecordByWatchBean bean : WatchSportRecordDBHelper.queryLocalSportRecordListInTimeSection(0L, -1L, 1)) {
            ids.add(bean.getId());
        }
        assertEquals(Arrays.asList(4L, 3L, 1L), ids);
        // The most recent local record is record 4, the one with the latest times.
        assertEquals(4L, (long) WatchSportRecordDBHelper.queryLocalRecentSportRecord().getId());
    }
}
