/*
 * Drives CountdownTimer and ElapsedTimer on Robolectric's paused main looper, moving its clock by
 * hand and recording each listener call as "type:value" or "type:finish". The countdown cases
 * check which values arrive and when the finish comes, including across a pause; the elapsed cases
 * check that paused time and time before a restart are left out.
 */
package cn.jalvovio.course.timer;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {
    private final List<String> events = new ArrayList<>();
    private final TimerEvents.TimerListener listener = new TimerEvents.TimerListener() {
        @Override
        public void onTimeChange(Long disMillis, int type) {
            events.add(type + ":" + disMillis);
        }

        @Override
        public void onFinish(int timerType) {
            events.add(timerType + ":finish");
        }
    };

    /**
     * Runs every main-looper task due within the span while moving the looper's clock forward by
     * it, so timers see time pass without real waiting.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void ticksEachIntervalBeforeTheEndAndThenFinishes() {
        // 4000 ms in steps of 1000 gives ticks at 1000, 2000 and 3000 with values 1 to 3; at 4000
        // only the finish arrives, with no tick for the end.
        CountdownTimer timer = new CountdownTimer(4000, 1000, 2);
        timer.setListener(listener);
        timer.start();
        advance(4000);
        assertEquals(List.of("2:1", "2:2", "2:3", "2:finish"), events);
    }

    @Test
    public void pauseHoldsTheTimeLeftUntilResume() {
        CountdownTimer timer = new CountdownTimer(3000, 1000, 3);
        timer.setListener(listener);
        timer.start();
        advance(1500);
        timer.pause();
        // The ten paused seconds count for nothing: at the pause 1500 ms had run, so after
        // resuming 500 ms remain to the second tick and 1500 ms to the finish.
        advance(10_000);
        assertEquals(List.of("3:1"), events);
        timer.resume();
        advance(1500);
        assertEquals(List.of("3:1", "3:2", "3:finish"), events);
    }

    @Test
    public void elapsedTimerLeavesPausesOut() {
        ElapsedTimer timer = new ElapsedTimer();
        timer.start();
        advance(2000);
        timer.pause();
        advance(5000);
        timer.resume();
        advance(1000);
        // Two seconds before the pause plus one after it give 3000; the five paused seconds are
        // excluded.
        assertEquals(3000, timer.getElapsedTime());
    }

    @Test
    public void elapsedTimerStartedAgainCountsFromZero() {
        ElapsedTimer timer = new ElapsedTimer();
        timer.start();
        advance(2000);
        timer.start();
        advance(1000);
        assertEquals(1000, timer.getElapsedTime());
    }
}
