/*
 * Checks that ShellUtils.execCommand reads stdout and stderr to the end even when each holds far
 * more than a pipe buffer, so the child process cannot stall on a full pipe.
 */
package com.vivo.upgradelibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellUtilsTest {
    /**
     * The timeout turns a hang on an undrained pipe into a test failure.
     */
    @Test(timeout = 30_000)
    public void outputLargerThanAPipeComesBackWhole() {
        // 200,000 lines on each stream, far more than a pipe holds.
        ShellUtils.CommandResult result = ShellUtils.execCommand(
                "yes o | head -n 200000; yes e | head -n 200000 >&2", false, true);

        assertEquals(0, result.result);
        // Each "o\n" line adds one character here, so 200,000 lines give 200,000 characters: the
        // test expects the line breaks to be left out of the message.
        assertEquals(200_000, result.successMsg.length());
        assertEquals(200_000, result.errorMsg.length());
    }
}
