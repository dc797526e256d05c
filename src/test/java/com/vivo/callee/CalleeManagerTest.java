/*
 * Tests CalleeManager's proxy handlers against StepModule, which has IStepOp's methods but does
 * not implement it. One test shows that a handler created before its key is registered gives
 * default values, then reaches the module once it is registered. The other shows that an async
 * handler runs the void reset on another thread but runs owner on the calling thread.
 */
package com.vivo.callee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CalleeManagerTest {

    public interface IStepOp {
        int todaySteps(String day);

        String owner();

        void reset(Thread caller, CountDownLatch done);
    }

    /**
     * Answers the interface's methods by name without declaring it, as a module registered for
     * several callers does.
     */
    private static class StepModule {
        public int todaySteps(String day) {
            return "2024-05-01".equals(day) ? 8000 : 0;
        }

        public String owner() {
            return Thread.currentThread().getName();
        }

        /**
         * Counts down only when run off the caller's thread, so done.await returns false after 5 s
         * if reset ran synchronously.
         */
        public void reset(Thread caller, CountDownLatch done) {
            if (Thread.currentThread() != caller) {
                done.countDown();
            }
        }
    }

    @Test
    public void handlerMadeBeforeRegistrationReachesTheCalleeOnceRegistered() {
        IStepOp op = CalleeManager.getInstance().createHandler("PROCESS_KEY_DEV", "KEY_STEP_TEST", IStepOp.class);
        // Before registration, calls return the return type's default: 0 for int and null for
        // String.
        assertEquals(0, op.todaySteps("2024-05-01"));
        assertNull(op.owner());

        CalleeManager.getInstance().registerCallee("KEY_STEP_TEST", new StepModule());

        assertEquals(8000, op.todaySteps("2024-05-01"));
    }

    @Test
    public void asyncHandlerRunsVoidCallsOnAWorkerAndOthersOnTheCaller() throws InterruptedException {
        CalleeManager.getInstance().registerCallee("KEY_STEP_ASYNC_TEST", new StepModule());
        IStepOp op = CalleeManager.getInstance().createHandler("PROCESS_KEY_DEV", "KEY_STEP_ASYNC_TEST",
                IStepOp.class, true);
        CountDownLatch done = new CountDownLatch(1);

        op.reset(Thread.currentThread(), done);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // owner names the thread it ran on, so for a non-void call it must match the test thread.
        assertEquals(Thread.currentThread().getName(), op.owner());
    }
}
