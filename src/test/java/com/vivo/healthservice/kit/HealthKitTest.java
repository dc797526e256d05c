/*
 * Exercises the health kit's data types: record fingerprints, parcel round trips, byte-carrying
 * responses and result codes. The record helper builds records that differ only in their step
 * value, so any fingerprint difference comes from that value. Each test calls packingFingerprint
 * before it reads a fingerprint.
 */
package com.vivo.healthservice.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.vivo.healthservice.kit.bean.data.DeviceInfo;
import com.vivo.healthservice.kit.bean.data.HealthRecord;
import com.vivo.healthservice.kit.bean.data.Value;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.cloud.AuthResult;
import com.vivo.healthservice.kit.utils.ParcelableUtil;
import com.vivo.healthservice.kit.utils.ResultUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthKitTest {

    private static HealthRecord record(long steps) {
        // Type, the 1000 to 2000 time span and the device are fixed, so two records with equal
        // steps have identical content.
        HealthRecord record = new HealthRecord("com.vivo.steps.delta", 1000L, 2000L,
                new DeviceInfo("id-1", "watch", "WA1", 2));
        Value value = new Value();
        value.setLongValue(steps);
        record.setFieldValue("steps", value);
        return record;
    }

    @Test
    public void fingerprintFollowsContent() {
        HealthRecord a = record(100);
        HealthRecord b = record(100);
        HealthRecord c = record(101);
        a.packingFingerprint();
        b.packingFingerprint();
        c.packingFingerprint();
        assertNotNull(a.getFingerprint());
        // The fingerprint has 64 characters; equal content gives equal strings, and a one-step
        // difference changes the string.
        assertEquals(64, a.getFingerprint().length());
        assertEquals(a.getFingerprint(), b.getFingerprint());
        assertNotEquals(a.getFingerprint(), c.getFingerprint());
    }

    @Test
    public void recordSurvivesParcel() {
        HealthRecord record = record(42);
        record.packingFingerprint();
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 before reading, because writing leaves it at the
        // end.
        parcel.setDataPosition(0);
        HealthRecord copy = HealthRecord.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The copy must keep the fingerprint, the step value and an equal device info.
        assertEquals(record.getFingerprint(), copy.getFingerprint());
        assertEquals(Long.valueOf(42), copy.getFieldValue("steps").getLongValue());
        assertEquals(record.getDeviceInfo(), copy.getDeviceInfo());
    }

    @Test
    public void responseDataCarriesMarshalledResult() {
        Parcel parcel = Parcel.obtain();
        new AuthResult("code-1").writeToParcel(parcel, 0);
        // The written parcel is turned into raw bytes, the form in which ResponseData carries its
        // payload.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        AuthResult result = ParcelableUtil.getData(new ResponseData(0, "ok", bytes), AuthResult.CREATOR);
        assertEquals("code-1", result.getAuthCode());
        // A null payload gives a null result rather than an exception.
        assertNull(ParcelableUtil.getData(new ResponseData(0, "ok", null), AuthResult.CREATOR));
    }

    @Test
    public void resultCodesCarryTheirMessages() {
        CallResult<Void> result = ResultUtils.buildResult(ResultUtils.CODE_SERVICE_NOT_CONNECTED);
        // The not-connected constant equals -120, and the result's message must match getMessage
        // for that code.
        assertEquals(-120, result.getCode());
        assertEquals(ResultUtils.getMessage(-120), result.getMsg());
    }
}
