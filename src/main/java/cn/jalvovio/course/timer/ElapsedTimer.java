/*
 * start resets the count and resumes, pause folds the running span into counted and stops the
 * ticks, resume opens a new span, and stop is only a pause, so getElapsedTime keeps its value
 * afterwards. The first report comes one second after start or resume, and each later one a second
 * after the previous post.
 */
package cn.jalvovio.course.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts the time a course runs, leaving out pauses, and tells it every second on the main
 * thread as onTimeChange(elapsed milliseconds, 1).
 */
public class ElapsedTimer {
    private static final int TYPE = 1;
    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerEvents.TimerListener listener;
    private long counted;
    private long resumedAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                if (listener != null) {
                    listener.onTimeChange(getElapsedTime(), TYPE);
                }
                // Reposting from inside the run keeps a single tick chain going for as long as the
                // timer runs.
                handler.postDelayed(this, TICK);
            }
        }
    };

    public void setListener(TimerEvents.TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Pausing first removes any pending tick, so a restart never leaves two ticks posted.
        pause();
        counted = 0;
        resume();
    }

    public void pause() {
        if (running) {
            counted = getElapsedTime();
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (!running) {
            running = true;
            resumedAt = SystemClock.uptimeMillis();
            handler.postDelayed(tick, TICK);
        }
    }

    public void stop() {
        pause();
    }

    /**
     * Measured with uptimeMillis, which does not advance during deep sleep.
     */
    public long getElapsedTime() {
        return counted + (running ? SystemClock.uptimeMillis() - resumedAt : 0);
    }
}
