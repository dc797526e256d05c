/*
 * Registers the provider under its authority, queries it through the content resolver and reads
 * the single flag. The cases vary the device name, the assistant app and its skin meta-data flag,
 * the hinge sensor feature and the old skin app. In these cases only a listed device with an
 * assistant whose flag is true, no hinge sensor and no old skin app gets 1.
 */
package com.vivo.skin.compact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.content.pm.PackageManager;

import com.vivo.skin.SkinTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * Other apps ask content://com.vivo.health.compact.provider whether the skin feature is on here:
 * one row, skin_is_compact, 1 for on and -1 for off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class SkinCompactProviderTest {

    /**
     * A new provider is set up on each call. Each query must return exactly one row, whose
     * skin_is_compact column is returned.
     */
    private int ask() {
        Robolectric.setupContentProvider(SkinCompactProvider.class, "com.vivo.health.compact.provider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(SkinCompactProvider.providerUri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndexOrThrow("skin_is_compact"));
        }
    }

    @Test
    public void anotherAppIsToldTheFeatureIsOnOnASupportedPhone() {
        SkinTestApp.supportedPhone();
        assertEquals(1, ask());
    }

    @Test
    public void theFeatureIsOffWithoutTheAssistantOrItsSkinFlag() {
        // A listed device with no assistant installed.
        ShadowBuild.setDevice("PD1938");
        assertEquals(-1, ask());
        // The assistant is now installed, but its skin meta-data flag is false.
        SkinTestApp.installAssistant(false);
        assertEquals(-1, ask());
    }

    @Test
    public void devicesOnTheListByNameOrPrefixAreOnAndTheRestOff() {
        SkinTestApp.installAssistant(true);
        // a listed name inside a longer device name
        ShadowBuild.setDevice("PD1932F_EX");
        assertEquals(1, ask());
        // every PD20 device but PD2069
        ShadowBuild.setDevice("PD2024");
        assertEquals(1, ask());
        ShadowBuild.setDevice("PD2069");
        assertEquals(-1, ask());
        // PD1824 matches neither a listed name nor the PD20 prefix.
        ShadowBuild.setDevice("PD1824");
        assertEquals(-1, ask());
    }

    @Test
    public void aFoldableOrTheOldSkinAppTurnsItOff() {
        SkinTestApp.supportedPhone();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The hinge angle sensor marks a foldable.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        assertEquals(-1, ask());
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, false);
        assertEquals(1, ask());
        PackageInfo old = new PackageInfo();
        old.packageName = "com.vivo.vivoskin";
        // A package named com.vivo.vivoskin alone turns the feature off, with nothing else
        // changed.
        shadowOf(pm).installPackage(old);
        assertEquals(-1, ask());
    }
}
