/*
 * Checks the top URL list the traffic monitor builds from recorded traffic entries, with MMKV
 * initialized first on the Robolectric application.
 */
package com.vivo.framework.traffic;

import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorTest {

    @Test
    public void aUrlThatGrowsIsKeptAndTheSmallestIsDropped() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        TrafficMonitor monitor = new TrafficMonitor();
        // Entries u1 to u5 come in with second values 10 to 50.
        for (int i = 1; i <= 5; i++) {
            monitor.recordTopTraffic(new TrafficInfo("u" + i, i * 10, i, false, false));
        }
        // u1 grows to 100 and u6 enters at 60; five entries come back, largest first, and u2, at
        // 20 the smallest, is the one gone.
        monitor.recordTopTraffic(new TrafficInfo("u1", 100, 6, false, false));
        monitor.recordTopTraffic(new TrafficInfo("u6", 60, 7, false, false));

        List<String> urls = new ArrayList<>();
        for (TrafficStaInfo info : monitor.getTopTrafficData()) {
            urls.add(info.getUrl());
        }
        assertEquals(Arrays.asList("u1", "u6", "u5", "u4", "u3"), urls);
    }
}
