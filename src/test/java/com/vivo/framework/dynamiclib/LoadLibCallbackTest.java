package com.vivo.framework.dynamiclib;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import kotlinx.coroutines.JobKt;

@RunWith(RobolectricTestRunner.class)
public class LoadLibCallbackTest {

    /** Progress 100 drops the lib's running job, so a later load of it can start again. */
    @Test
    public void progress100DropsTheRunningJob() {
        LibLoader loader = new LibLoader();
        loader.getLoadingJobs().put("sensor:1.2", JobKt.Job(null));

        new LoadLibCallback(loader, new LibInfo("sensor", "1.2", Collections.emptyList())).onProgress(100);

        assertFalse(loader.getLoadingJobs().containsKey("sensor:1.2"));
    }
}
