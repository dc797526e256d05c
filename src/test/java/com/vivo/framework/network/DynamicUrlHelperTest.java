/*
 * Checks that after initDefaultUrls the key "dynamic.watch.ota.base.url" resolves to the default
 * release OTA base address.
 */
package com.vivo.framework.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicUrlHelperTest {

    @Test
    public void otaDefaultIsTheReleaseServer() {
        DynamicUrlHelper.INSTANCE.initDefaultUrls();

        assertEquals("https://watch-ota.example/", DynamicUrlHelper.INSTANCE.getUrl("dynamic.watch.ota.base.url"));
    }
}
