/*
 * Saves one frame through ImageUtil and checks that it is the single file under the app cache's
 * sensetime/liveness folder, with its bytes intact. It also checks that no sensetime folder exists
 * in external storage.
 */
package com.vivo.pay.base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.vivo.pay.base.VivoNfcPayApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The frames of a face check that are kept are kept where only this app can read them. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

    @Test
    public void aSavedFrameStaysInTheAppsOwnCacheAndNotInSharedStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The wallet's application holder is given the test application before the save, so any
        // context the save takes from it is this app.
        VivoNfcPayApplication.getInstance().setVivoPayApplication(app);

        ImageUtil.saveFile("rgb", new byte[] {1, 2, 3});

        File[] saved = new File(app.getCacheDir(), "sensetime/liveness").listFiles();
        // listFiles returns null for a missing folder; that is counted as zero, so the check fails
        // on the count rather than with a NullPointerException.
        assertEquals(1, saved == null ? 0 : saved.length);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved[0].toPath()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "sensetime").exists());
    }
}
