/*
 * Uses the provider at PreferencesProvider.AUTHORITY through PreferencesProviderUtils and checks
 * it against SkinSP in both directions. A value put through the provider is what SkinSP returns,
 * and a value SkinSP sets is what the provider gives back. Without a registered provider, or for a
 * key never set, reads return the caller's default.
 */
package com.vivo.skin.data.provider.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vivo.skin.SkinTestApp;
import com.vivo.skin.data.sp.SkinSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Another process (the camera's) reads and writes the skin settings through the preferences
 * provider; what it writes is what the skin screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class PreferencesProviderUtilsTest {

    @Test
    public void aSettingWrittenThroughTheProviderIsTheOneTheSkinScreensRead() {
        Robolectric.setupContentProvider(PreferencesProvider.class, PreferencesProvider.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so the default false comes back.
        assertFalse(PreferencesProviderUtils.getBoolean(context, SkinSP.FILE_NAME, "skin_alarm_enable", false));

        // putBoolean returns true when the write goes through the provider.
        assertTrue(PreferencesProviderUtils.putBoolean(context, SkinSP.FILE_NAME, "skin_alarm_enable", true));
        assertTrue(SkinSP.getInstance().isSkinAlarmEnable());
        assertTrue(PreferencesProviderUtils.getBoolean(context, SkinSP.FILE_NAME, "skin_alarm_enable", false));

        SkinSP.getInstance().setSkinAlarmEnable(false);
        // The default passed is true, so a false result shows the stored value was read, not the
        // default.
        assertFalse(PreferencesProviderUtils.getBoolean(context, SkinSP.FILE_NAME, "skin_alarm_enable", true));
    }

    @Test
    public void anUnsetKeyOrNoProviderGivesTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // no provider at the authority: the read fails quietly
        assertTrue(PreferencesProviderUtils.getBoolean(context, SkinSP.FILE_NAME, "goods_alarm_enable", true));
        Robolectric.setupContentProvider(PreferencesProvider.class, PreferencesProvider.AUTHORITY);
        // With the provider up, an unset key still returns whichever default is passed: true here
        // and false next.
        assertTrue(PreferencesProviderUtils.getBoolean(context, SkinSP.FILE_NAME, "goods_alarm_enable", true));
        assertFalse(PreferencesProviderUtils.getBoolean(context, SkinSP.FILE_NAME, "goods_alarm_enable", false));
    }
}
