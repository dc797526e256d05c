package cn.jalvovio.course.timer;

public final class TimerEvents {

    private TimerEvents() {
    }

    /**
     * Told on the main thread. A CountdownTimer's onTimeChange gives the number of intervals
     * passed (1, 2, ...), an ElapsedTimer's the milliseconds counted so far; type is the number
     * the timer was made with.
     */
    public interface TimerListener {
        void onTimeChange(Long disMillis, int type);

        void onFinish(int timerType);
    }
}
