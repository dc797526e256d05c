/*
 * Checks that buildFlightDataReq takes the encrypted flight record kept as a view's tag and passes
 * its bytes on unchanged in flightDataList. The test builds a one-entry list holding a map from
 * "KEY_NORSABEX_DUMMY_VIEW" to a NorsabexUiView with one tagged View, then compares the request's
 * single entry with the record.
 */
package com.vivo.framework.devices.didi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.vivo.health.lib.ble.impl.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NorsabexTest {

    @Test
    public void flightRecordIsPassedOnToTheWatch() {
        byte[] key = {0x0a, 0x0b, 0x0c, 0x0d, 1, 2, 3, 3, 0x0a, 0x0a, 0x0a, 0x0a, 0x0f, 0x0f, 0x0f, 0x0f};
        // The record is Cipher output, so an equal result means the bytes were forwarded as they
        // are rather than decrypted or re-encoded.
        byte[] record = new Cipher(key).encrypt("flight".getBytes());
        View view = new View(RuntimeEnvironment.getApplication());
        // The tag is where the record rides; the request is built from it.
        view.setTag(record);
        NorsabexUiView uiView = new NorsabexUiView();
        uiView.setViews(Collections.singletonList(view));
        List<Map<String, NorsabexUiView>> views =
                Collections.singletonList(Collections.singletonMap("KEY_NORSABEX_DUMMY_VIEW", uiView));

        NorsabexFlightDataReq req = new Norsabex(DidiModule.getInstance()).buildFlightDataReq(views, true);

        assertEquals(1, req.flightDataList.size());
        // assertArrayEquals compares contents, not array identity.
        assertArrayEquals(record, req.flightDataList.get(0));
    }
}
