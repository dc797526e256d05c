/*
 * Keeps a process-wide list of upload tasks, each paired with a state object, and runs them either
 * at once by flag or in a batch when the main thread goes idle. Every new state raises a shared
 * active count and finish lowers it once; the idle handler uses that count to decide whether to
 * stay registered. The idle batch runs at most once an hour. It drops finished tasks and, in
 * release-all mode, those still initial or ignored. It then marks the rest executing and calls
 * upload outside the lock on the io scheduler. Observers registered by flag receive progress
 * pushed through notifyProgress.
 */
package com.vivo.framework.upload;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.framework.utils.LogUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadDataHelper {
    private final static String logTag = "UploadDataHelper";
    /**
     * Elapsed realtime of the last idle batch; -1 means none has run, so the first idle pass
     * always proceeds.
     */
    private long lastUploadTime = -1;
    /**
     * Read by the idle batch when filtering; set by startGeneralUpload and set back to false
     * whenever a new task state is created.
     */
    private boolean releaseAll = false;
    private List<UploadTaskWithState> tasks = new ArrayList<>();
    /**
     * Indexes tasks by flag; a repeated flag replaces the map entry while the list keeps both
     * wrappers.
     */
    private Map<String, UploadTaskWithState> tasksByFlag = new HashMap<>();
    /**
     * Counts states created but not yet finished; ignored or executing states still count.
     */
    private AtomicInteger activeStateCount = new AtomicInteger(0);

    private UploadDataHelper() {
    }

    public static UploadDataHelper getInstance() {
        return Holder.instance;
    }

    public void register(String flag, IUploadTask task) {
        LogUtils.d(logTag, "Register. flag is " + flag + ", task is " + task);
        final UploadTaskWithState withState = new UploadTaskWithState(task);
        // The list is guarded by its own monitor, the same one the idle batch holds while
        // iterating.
        synchronized (tasks) {
            tasks.add(withState);
        }
        if (!TextUtils.isEmpty(flag)) {
            tasksByFlag.put(flag, withState);
        }
    }

    /** The task registered under flag, or null. */
    public IUploadTask getTask(String flag) {
        final UploadTaskWithState withState = tasksByFlag.get(flag);
        return withState == null ? null : withState.task;
    }

    /**
     * The concurrent map and copy-on-write lists let notifyProgress iterate while observers are
     * added or removed.
     */
    private final Map<String, List<IUploadTaskObserver<?>>> observersByFlag = new java.util.concurrent.ConcurrentHashMap<>();

    /** observer is told the progress that the task under flag reports. */
    public void registerObserver(String flag, IUploadTaskObserver<?> observer) {
        if (TextUtils.isEmpty(flag) || observer == null) {
            return;
        }
        List<IUploadTaskObserver<?>> observers = observersByFlag.get(flag);
        if (observers == null) {
            observers = new java.util.concurrent.CopyOnWriteArrayList<>();
            observersByFlag.put(flag, observers);
        }
        // Adding the same observer twice under one flag keeps a single entry.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(String flag, IUploadTaskObserver<?> observer) {
        List<IUploadTaskObserver<?>> observers = observersByFlag.get(flag);
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /** Passes progress of the task under flag to its observers. */
    @SuppressWarnings("unchecked")
    public <T> void notifyProgress(String flag, T progressInfo) {
        List<IUploadTaskObserver<?>> observers = observersByFlag.get(flag);
        if (observers == null) {
            return;
        }
        // The cast is unchecked, so progressInfo must match the type that each observer for this
        // flag was declared with.
        for (IUploadTaskObserver<?> observer : observers) {
            ((IUploadTaskObserver<T>) observer).onProgress(progressInfo);
        }
    }

    public void uploadNow(String flag) {
        final UploadTaskWithState withState = tasksByFlag.get(flag);
        if (withState == null || withState.task == null || withState.taskState == null) {
            LogUtils.d(logTag, "Upload now. task state error, task is " + withState);
            return;
        }
        LogUtils.d(logTag, "Upload now. task executed " + withState);
        // Runs on the io scheduler without the hourly limit or the tasks lock; the state is marked
        // executing before upload is called.
        Schedulers.io().scheduleDirect(() -> executeTask(withState));
    }

    private static void executeTask(UploadTaskWithState withState) {
        withState.taskState.execute();
        withState.task.upload(withState.taskState);
    }

    public void startGeneralUpload(boolean releaseAll) {
        LogUtils.d(logTag, "General upload start.");
        this.releaseAll = releaseAll;
        // The handler runs when the main queue goes idle; returning true keeps it registered for
        // the next idle, and false removes it.
        Looper.getMainLooper().getQueue().addIdleHandler(() -> onIdle(releaseAll));
    }

    private boolean onIdle(boolean releaseAll) {
        final long timeNow = SystemClock.elapsedRealtime();
        // 一小时内只执行一次
        if (timeNow - lastUploadTime < 3600 * 1000 && lastUploadTime >= 0) {
            return hasActiveStates();
        }
        lastUploadTime = timeNow;
        LogUtils.d(logTag, "General upload idle loop.");
        Schedulers.io().scheduleDirect(() -> {
            final List<UploadTaskWithState> toUpload = new ArrayList<>();
            synchronized (tasks) {
                Iterator<UploadTaskWithState> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    final UploadTaskWithState withState = iterator.next();
                    if (withState == null || withState.taskState == null || withState.task == null) {
                        LogUtils.w(logTag, "General upload idle loop. task state error, task is " + withState);
                        continue;
                    }
                    // Checks run in order: finished tasks are removed first, then initial or
                    // ignored ones in release-all mode, then abandoned ones; broken entries are
                    // only logged and kept.
                    if (withState.taskState.getState() == UploadTaskState.STATE_FINISH) {
                        LogUtils.d(logTag, "General upload idle loop. task removed " + withState);
                        iterator.remove();
                        continue;
                    }
                    final int stateInt = withState.taskState.getState();
                    if (UploadDataHelper.this.releaseAll && (stateInt == UploadTaskState.STATE_IGNORE || stateInt == UploadTaskState.STATE_INIT)) {
                        LogUtils.d(logTag, "General upload idle loop. task release all " + withState);
                        iterator.remove();
                        continue;
                    }
                    if (withState.abandoned) {
                        LogUtils.d(logTag, "General upload idle loop. task abandoned " + withState);
                        iterator.remove();
                        continue;
                    }
                    // Tasks already executing are left alone, so the batch does not start them a
                    // second time.
                    if (withState.taskState.getState() != UploadTaskState.STATE_EXECUTE) {
                        LogUtils.d(logTag, "General upload idle loop. task executed " + withState);
                        withState.taskState.execute();
                        toUpload.add(withState);
                    }
                }
            }
            // Uploads run outside the lock, so a slow one does not hold up register.
            for (UploadTaskWithState withState : toUpload) {
                withState.task.upload(withState.taskState);
            }
        });
        // Read on the main thread right after scheduling, so tasks in this batch may still be
        // counted.
        final boolean activeTaskInIdle = hasActiveStates();
        LogUtils.d(logTag, "Can active again " + activeTaskInIdle);
        // Example: with two states made and one finished the count is 1, so the handler stays
        // registered unless releaseAll was requested.
        return activeTaskInIdle && !releaseAll;
    }

    private boolean hasActiveStates() {
        return activeStateCount.get() > 0;
    }

    public class UploadTaskState {
        private static final int STATE_INIT = 0;
        private static final int STATE_EXECUTE = 1;
        private static final int STATE_FINISH = 2;
        private static final int STATE_IGNORE = 3;

        private int state = STATE_INIT;
        /**
         * Starts true because the constructor counts the state; compareAndSet lets finish
         * decrement only once, even if called repeatedly or from several threads.
         */
        private final AtomicBoolean counted = new AtomicBoolean(true);

        private UploadTaskState() {
            releaseAll = false;
            // Each new state resets releaseAll and raises the active count.
            activeStateCount.incrementAndGet();
            LogUtils.d(logTag, "State updated. init!");
        }

        public void finish() {
            state = STATE_FINISH;
            if (counted.compareAndSet(true, false)) {
                activeStateCount.decrementAndGet();
            }
            LogUtils.d(logTag, "State updated. finished!");
        }

        public void execute() {
            state = STATE_EXECUTE;
            LogUtils.d(logTag, "State updated. executed!");
        }

        public void ignore() {
            state = STATE_IGNORE;
            LogUtils.d(logTag, "State updated. ignored!");
        }

        public int getState() {
            return state;
        }

        @Override
        public String toString() {
            return "UploadTaskState{" +
                    "state=" + state +
                    '}';
        }
    }

    class UploadTaskWithState {
        private IUploadTask task;
        private UploadTaskState taskState;
        private boolean abandoned = false;

        /**
         * Each wrapper creates its own state, so registering a task raises the active count.
         */
        private UploadTaskWithState(IUploadTask task) {
            this.task = task;
            taskState = new UploadTaskState();
            LogUtils.d(logTag, "Generate new task " + this);
        }

        @Override
        public String toString() {
            return "UploadTaskWithState{" +
                    "task=" + task +
                    ", state=" + taskState +
                    '}';
        }
    }

    /**
     * Holder idiom: the instance is built when Holder is first loaded, by the first getInstance
     * call.
     */
    static final class Holder {
        private final static UploadDataHelper instance = new UploadDataHelper();

        private Holder() {
        }
    }
}
