/*
 * Checks ApkDatabase against Robolectric's application. A saved ApkInfo is read back by id
 * together with its ActivityInfo list and version. removeUnused is expected to delete a record
 * only while ApkTracker has no entry tracked under that record's path.
 */
package com.baidu.vivosec.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;

import com.baidu.vivosec.core.ApkInfo;
import com.baidu.vivosec.core.ApkTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The plugin records: a saved plugin comes back with its activities, and removeUnused keeps the
 * records of loaded plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDatabaseTest {
    private ApkDatabase db;

    @Before
    public void setUp() {
        // Clearing the static singleton makes getInstance build a new database for the current
        // test's application instead of reusing one from an earlier test.
        ApkDatabase.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        db = ApkDatabase.getInstance(app);
    }

    private static ApkInfo plugin(int id, String path) {
        ApkInfo info = new ApkInfo();
        info.id = id;
        info.path = path;
        // Each field is derived from id and path so that a read-back record can be matched to what
        // was saved; for example, id 7 gives className com.example.Plugin7.
        info.apkPath = "/nonexistent/" + path + ".apk";
        info.className = "com.example.Plugin" + id;
        info.version = "1.0";
        info.state = 1;
        return info;
    }

    @Test
    public void aSavedPluginComesBackWithItsActivities() {
        ApkInfo info = plugin(100018, "dns");
        ActivityInfo activity = new ActivityInfo();
        activity.name = "com.example.DnsActivity";
        activity.packageName = "com.example";
        activity.theme = 0x7f0e0001;
        activity.launchMode = ActivityInfo.LAUNCH_SINGLE_TOP;
        activity.nonLocalizedLabel = "DNS";
        // A blank second activity checks that unset fields survive the round trip: its name is
        // expected back as null.
        info.activities = new ActivityInfo[]{activity, new ActivityInfo()};

        db.save(info);
        ApkInfo read = db.getById(100018);

        assertEquals("com.example.Plugin100018", read.className);
        assertEquals(2, read.activities.length);
        assertEquals("com.example.DnsActivity", read.activities[0].name);
        assertEquals("com.example", read.activities[0].packageName);
        assertEquals(0x7f0e0001, read.activities[0].theme);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, read.activities[0].launchMode);
        assertEquals("DNS", read.activities[0].nonLocalizedLabel.toString());
        assertNull(read.activities[1].name);
        // getVersions is expected to hold the version wrapped in single quotes.
        assertEquals("'1.0'", db.getVersions().get(100018));
    }

    @Test
    public void removeUnusedKeepsTheRecordsOfLoadedPlugins() {
        db.save(plugin(7, "loaded"));
        db.save(plugin(8, "gone"));
        // Only plugin 7 is tracked as loaded before the first cleanup.
        ApkTracker.getInstance().track(7, "loaded", new Object());

        db.removeUnused();

        assertNotNull(db.getById(7));
        assertNull(db.getById(8));
        // Once it is untracked, the next cleanup is expected to drop record 7 as well.
        ApkTracker.getInstance().untrack("loaded");
        db.removeUnused();
        assertNull(db.getById(7));
    }
}
