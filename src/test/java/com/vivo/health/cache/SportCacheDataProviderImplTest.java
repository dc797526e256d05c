package com.vivo.health.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.TestRouteTables;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sport screen hands data too large for an intent to the next one through the cache at
 * "/sport/provider/largeData"; an entry lasts until its timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SportCacheDataProviderImplTest {

    @Test
    public void handedDataIsThereUntilItsTimeout() {
        TestRouteTables.init(RuntimeEnvironment.getApplication());
        ISportCacheDataProvider cache =
                (ISportCacheDataProvider) ARouter.getInstance().build("/sport/provider/largeData").navigation();
        cache.putData("track", "points", 5000);
        cache.putData("laps", "laps", 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals("points", cache.getData("track"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNull(cache.getData("track"));
        assertEquals("laps", cache.getData("laps"));
        // the same provider answers the next screen
        ISportCacheDataProvider again =
                (ISportCacheDataProvider) ARouter.getInstance().build("/sport/provider/largeData").navigation();
        assertEquals("laps", again.getData("laps"));
    }

    @Test
    public void aKeyPutAgainIsDroppedAtItsFirstTimeout() {
        SportCacheDataProviderImpl cache = new SportCacheDataProviderImpl();
        cache.putData("k", "old", 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        cache.putData("k", "new", 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(cache.getData("k"));
    }
}
