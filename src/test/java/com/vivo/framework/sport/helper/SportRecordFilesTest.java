/*
 * Checks that a phone sport record's heart rates and locations are written to per-record files and
 * read back through the record database helper, and that the file helpers key each file by sport
 * type and row id. setUp opens the test database and registers a proxy with ARouter as the account
 * provider, so the account lookup returns open id acct9. Every expected file name therefore starts
 * with acct9. Each test builds its beans in memory and depends on setUp having run first.
 */
package com.vivo.framework.sport.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.vivo.framework.bean.SportSource;
import com.vivo.framework.bean.sport.LocationPointBean;
import com.vivo.framework.bean.sport.LocationPointQueueBean;
import com.vivo.framework.bean.sport.SportHeartRateRecordBean;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.sportdevice.HeartRateBean;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A phone sport record keeps its heart rates and locations in files named after the account and
 * the record's row id.
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordFilesTest {

    /**
     * The Robolectric application; the expected record file paths are resolved against its files
     * directory.
     */
    private Application app;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Each test starts with the test database opened on the Robolectric application, and the
        // inserts and queries below go to it.
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
        app = RuntimeEnvironment.getApplication();
        // ARouter's init scans dex files, which a JVM has none of: its tables are filled below and
        // it is marked as started; the application is kept by the module lifecycle manager
        for (String router : new String[] {"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            // hasInit is static, so it is set on null; the public launcher and its internal class
            // each keep their own flag, and both are set to true.
            Field hasInit = Class.forName(router).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, true);
        }
        Field application = BusinessAppLifecycleMgr.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, app);
        // the account module is not in the build: its provider path answers with account "acct9"
        IAccountService account = (IAccountService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAccountService.class}, (proxy, method, args) ->
                        "getOpenId".equals(method.getName()) ? "acct9" : null);
        // Warehouse holds ARouter's static tables: routes maps a path to its RouteMeta, and
        // providers maps a service interface to an instance already made.
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field routes = warehouse.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put("/moduleAccount/provider", RouteMeta.build(RouteType.PROVIDER,
                IAccountService.class, "/moduleAccount/provider", "moduleAccount", null, -1, Integer.MIN_VALUE));
        // Because the proxy sits in providers under IAccountService, the route's destination
        // class, a lookup of the provider path returns this instance instead of building one from
        // a class that is only an interface.
        Field providers = warehouse.getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<Class<?>, Object>) providers.get(null)).put(IAccountService.class, account);
    }

    /**
     * Builds a point holding only a GPS reading with the given latitude and longitude; the reading
     * test compares latitudes only.
     */
    private static LocationPointBean point(double latitude, double longitude) {
        LocationPointBean point = new LocationPointBean();
        LocationPointBean.GPSDataBean gps = new LocationPointBean.GPSDataBean();
        gps.setLatitude(latitude);
        gps.setLongitude(longitude);
        point.setGpsData(gps);
        return point;
    }

    /**
     * Inserts a type 2 record holding two heart rates and two points, checks that both files exist
     * under names built from type, account and the new row id, and reads the record back by id.
     */
    @Test
    public void insertedRecord_writesItsFiles_andReadsThemBack() {
        SportRecordByPhoneBean bean = new SportRecordByPhoneBean();
        bean.setSportType(2);
        bean.setStartTime(1_000L);
        bean.setEndTime(61_000L);
        // Both queue beans are made with a null record id; the location queue read back must carry
        // the row id, so that id comes from the insert.
        ConcurrentLinkedQueue<HeartRateBean> rates = new ConcurrentLinkedQueue<>();
        rates.add(new HeartRateBean(120, 10_000L, 0L, 0L));
        rates.add(new HeartRateBean(135, 20_000L, 0L, 0L));
        bean.setHeartRateQueue(new SportHeartRateRecordBean(null, 2, rates));
        LinkedList<LocationPointBean> points = new LinkedList<>();
        points.add(point(22.5, 113.9));
        points.add(point(22.6, 114.0));
        bean.setLocationPointQueueBean(new LocationPointQueueBean(null, 2, points));

        // The returned row id is part of each file name: with account acct9, type 2 and an id of
        // 1, the heart rate file is acct9_id_1.hr under sport/heart_rate/from_local/type_2.
        long id = SportRecordDBHelper.insertSportRecord(bean);

        assertTrue(new File(app.getFilesDir(), "sport/heart_rate/from_local/type_2/acct9_id_" + id + ".hr").exists());
        assertTrue(new File(app.getFilesDir(), "sport/locations/type_2/acct9_id_" + id + ".lc").exists());

        SportRecordByPhoneBean read = (SportRecordByPhoneBean) SportRecordDBHelper.querySportRecordById(SportSource.PHONE, id);
        // The returned queue must carry the row id; the points are then checked through the bean
        // read by id, and they must come back in the order they were added.
        LocationPointQueueBean queue = SportRecordDBHelper.queryAndFillLocationPointData(read, true);
        assertEquals(Long.valueOf(id), queue.getSportRecordBeanId());
        List<Double> latitudes = new ArrayList<>();
        for (LocationPointBean p : read.getQueueBean().getQueue()) {
            latitudes.add(p.getGpsData().getLatitude());
        }
        assertEquals("[22.5, 22.6]", latitudes.toString());
        // Heart rates also come back in insertion order, 120 then 135.
        List<Integer> heartRates = new ArrayList<>();
        for (HeartRateBean rate : read.getHeartRateQueue().getQueue()) {
            heartRates.add(rate.getRate());
        }
        assertEquals("[120, 135]", heartRates.toString());
    }

    /**
     * Drives the heart rate file helper directly with type 1 and row id 5, and checks that the
     * location helper finds no file for that pair.
     */
    @Test
    public void recordFiles_needAPositiveIdAndTheirOwnType() {
        ConcurrentLinkedQueue<HeartRateBean> rates = new ConcurrentLinkedQueue<>();
        rates.add(new HeartRateBean(99, 10_000L, 0L, 0L));
        // no row id: nothing written
        assertFalse(SportHeartRateRecordFileHelper.saveToJsonFile(new SportHeartRateRecordBean(0L, 1, rates)));

        // With id 5 the save succeeds; lookups take the type first, so type 3 with the same id
        // finds nothing and type -1 gives null.
        assertTrue(SportHeartRateRecordFileHelper.saveToJsonFile(new SportHeartRateRecordBean(5L, 1, rates)));
        assertTrue(SportHeartRateRecordFileHelper.hasSportHeartRateRecord(1, 5));
        assertFalse(SportHeartRateRecordFileHelper.hasSportHeartRateRecord(3, 5));
        assertNull(SportHeartRateRecordFileHelper.querySportHeartRateRecord(-1, 5L));
        assertEquals(99, SportHeartRateRecordFileHelper.querySportHeartRateRecord(1, 5L).getQueue().peek().getRate());

        // Deleting reports true and the record is then gone; no location file was ever written for
        // type 1 and id 5, so that helper answers false and null.
        assertTrue(SportHeartRateRecordFileHelper.deleteSportHeartRateRecord(1, 5));
        assertNull(SportHeartRateRecordFileHelper.querySportHeartRateRecord(1, 5L));
        assertFalse(SportingLocationsRecordFileHelper.hasLocationsRecord(1, 5));
        assertNull(SportingLocationsRecordFileHelper.queryLocationsRecord(1, 5L));
    }
}
