package cn.jalvovio.course.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts millisInFuture down in steps of interval on the main thread. Each whole interval passed
 * before the end is told as onTimeChange(n, type) with n = 1, 2, ...; the end is told as
 * onFinish(type) alone. For example 4000 ms in 1000 ms steps ticks 1, 2, 3 and then finishes.
 * Pausing keeps the time left; cancel drops it, and a later start runs the whole time again.
 */
public class CountdownTimer {
    private final long millisInFuture;
    private final long interval;
    private final int type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerEvents.TimerListener listener;
    private long elapsed;
    private long resumedAt;
    private long ticks;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = elapsedNow();
            if (now >= millisInFuture) {
                running = false;
                if (listener != null) {
                    listener.onFinish(type);
                }
                return;
            }
            long passed = now / interval;
            if (passed > ticks) {
                ticks = passed;
                if (listener != null) {
                    listener.onTimeChange(ticks, type);
                }
            }
            schedule();
        }
    };

    public CountdownTimer(long millisInFuture, long interval, int type) {
        this.millisInFuture = millisInFuture;
        this.interval = interval > 0 ? interval : Math.max(1, millisInFuture);
        this.type = type;
    }

    public void setListener(TimerEvents.TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(step);
        elapsed = 0;
        ticks = 0;
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        schedule();
    }

    public void pause() {
        if (running) {
            elapsed = elapsedNow();
            running = false;
            handler.removeCallbacks(step);
        }
    }

    public void resume() {
        if (!running && elapsed > 0 && elapsed < millisInFuture) {
            running = true;
            resumedAt = SystemClock.uptimeMillis();
            schedule();
        }
    }

    public void cancel() {
        running = false;
        elapsed = 0;
        ticks = 0;
        handler.removeCallbacks(step);
    }

    private long elapsedNow() {
        return elapsed + (running ? SystemClock.uptimeMillis() - resumedAt : 0);
    }

    private void schedule() {
        long now = elapsedNow();
        long nextTick = Math.min((ticks + 1) * interval, millisInFuture);
        handler.postDelayed(step, Math.max(0, nextTick - now));
    }
}
