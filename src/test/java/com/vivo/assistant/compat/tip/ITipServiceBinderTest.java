/*
 * Round-trips a TipsInfo through the generated binder classes in one process. The Proxy wraps the
 * Stub itself, so each call is marshalled into a Parcel, passed through transact and unpacked by
 * the Stub before it reaches the overridden method. Only postTip and getTipCount do anything.
 */
package com.vivo.assistant.compat.tip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.vivo.assistant.services.net.push.TipsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ITipServiceBinderTest {
    /**
     * Marshals a tip to bytes with its own writeToParcel, so two tips compare equal when every
     * written field matches, without relying on equals.
     */
    private static byte[] bytes(TipsInfo tip) {
        Parcel parcel = Parcel.obtain();
        tip.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void tipTravelsThroughTheBinderToTheService() throws Exception {
        List<TipsInfo> posted = new ArrayList<>();
        ITipServiceBinder.Stub service = new ITipServiceBinder.Stub() {
            @Override
            public void postTipWithFlag(TipsInfo tip, boolean boo) {
            }

            @Override
            public void postTip(TipsInfo tip) {
                posted.add(tip);
            }

            @Override
            public void updateTip(TipsInfo tip) {
            }

            @Override
            public void cancelTip(TipsInfo tip) {
            }

            @Override
            public void removeTipById(int id) {
            }

            @Override
            public void clearTips() {
            }

            @Override
            public int getTipCount() {
                return posted.size();
            }

            @Override
            public boolean isTipEnabled() {
                return true;
            }

            @Override
            public boolean isServiceReady() {
                return true;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returning the Stub itself makes the Proxy's transact reach this Stub's
                // onTransact directly.
                return this;
            }
        };
        ITipServiceBinder client = new ITipServiceBinder.Stub.Proxy(service);
        TipsInfo tip = new TipsInfo();
        tip.setTipId(12);
        tip.setStartTime(1000L);
        tip.setEndTime(2000L);
        tip.setContent("喝水提醒");

        client.postTip(tip);

        // getTipCount also crosses the binder, so a result of 1 checks the int reply path.
        assertEquals(1, client.getTipCount());
        // posted holds the tip as the Stub read it back from the Parcel, and it must marshal to
        // the same bytes as the tip sent.
        assertArrayEquals(bytes(tip), bytes(posted.get(0)));
    }
}
