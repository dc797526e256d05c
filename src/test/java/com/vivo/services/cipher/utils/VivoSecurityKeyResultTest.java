/*
 * Feeds a hand-written parcel through CREATOR, writes the result back with writeToParcel and reads
 * that copy again. The fields survive only if both directions use the same order: a leading int,
 * key bytes, version, alias, IV and flags.
 */
package com.vivo.services.cipher.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VivoSecurityKeyResultTest {

    @Test
    public void resultCrossesAParcelFieldByField() {
        Parcel in = Parcel.obtain();
        in.writeInt(0);
        in.writeByteArray(new byte[]{1, 2, 3});
        in.writeInt(4);
        in.writeString("health_key");
        in.writeByteArray(new byte[]{9});
        in.writeInt(2);
        // Rewind to the start, or createFromParcel would begin reading past the written data.
        in.setDataPosition(0);

        VivoSecurityKeyResult result = VivoSecurityKeyResult.CREATOR.createFromParcel(in);
        Parcel out = Parcel.obtain();
        // Writing the parsed result out and reading it again tests writeToParcel against CREATOR,
        // not just CREATOR against the hand-written layout.
        result.writeToParcel(out, 0);
        out.setDataPosition(0);
        VivoSecurityKeyResult copy = VivoSecurityKeyResult.CREATOR.createFromParcel(out);

        assertArrayEquals(new byte[]{1, 2, 3}, copy.keyBytes);
        assertEquals(4, copy.version);
        assertEquals("health_key", copy.alias);
        assertArrayEquals(new byte[]{9}, copy.iv);
        assertEquals(2, copy.flags);
        in.recycle();
        out.recycle();
    }
}
