/*
 * Checks that mergeTimeRegions folds a region lying inside the one before it into that one,
 * keeping the earlier start and the later end. Before each test, setUp hands the Robolectric
 * application to CommonInit.
 */
package com.vivo.health.devices.watch.healthdata;

import static org.junit.Assert.assertEquals;

import com.vivo.framework.CommonInit;
import com.vivo.health.devices.watch.healthdata.message.HealthBaseDataHasParsedRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HealthDataModuleTest {

    @Before
    public void setUp() {
        CommonInit.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a region with only its enter and exit times set.
     */
    private static HealthBaseDataHasParsedRequest.TimeRegin region(long enter, long exit) {
        HealthBaseDataHasParsedRequest.TimeRegin region = new HealthBaseDataHasParsedRequest.TimeRegin();
        region.enterTime = enter;
        region.exitTime = exit;
        return region;
    }

    @Test
    public void mergeTimeRegions_keepsTheLaterEnd_whenARegionLiesInsideThePrevious() {
        List<HealthBaseDataHasParsedRequest.TimeRegin> regions = new ArrayList<>();
        // 150..200 lies within 100..300. Merged, the start stays at 100 and the end is the later
        // of 300 and 200, giving 100..300.
        regions.add(region(100, 300));
        regions.add(region(150, 200));

        List<HealthBaseDataHasParsedRequest.TimeRegin> merged = HealthDataModule.mergeTimeRegions(regions);

        // One region left means the inner one was absorbed, not appended.
        assertEquals(1, merged.size());
        assertEquals(100, merged.get(0).enterTime);
        // 300, not 200: the inner region's earlier end must not replace the outer one's.
        assertEquals(300, merged.get(0).exitTime);
    }
}
