/*
 * Orders the added start-up tasks by their dependsOn() lists with a depth-first walk, then runs
 * them one by one on the main thread, giving each the dispatcher's context and logging how long it
 * took. sortedTasks() and visit() build the order, and start() hands it to runAll(), either
 * directly or through a post to the main looper.
 */
package com.vivo.health.lib.launcher.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.health.lib.launcher.utils.DispatcherLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the start-up tasks on the main thread, each after the tasks it depends on. A dependency
 * that was never added is reported and skipped; a dependency cycle is an error.
 */
public class TaskDispatcher {

    private final Context context;
    /**
     * Keyed by task class, so adding a second task of the same class replaces the first but keeps
     * the slot where that class was first added; iteration follows add order.
     */
    private final Map<Class<? extends Task>, Task> tasks = new LinkedHashMap<>();

    public TaskDispatcher(Context context) {
        this.context = context;
    }

    public TaskDispatcher addTask(Task task) {
        tasks.put(task.getClass(), task);
        return this;
    }

    /** The tasks in the order start() runs them. */
    public List<Task> sortedTasks() {
        List<Task> sorted = new ArrayList<>();
        Set<Class<? extends Task>> done = new HashSet<>();
        Set<Class<? extends Task>> visiting = new HashSet<>();
        for (Task task : tasks.values()) {
            visit(task, sorted, done, visiting);
        }
        return sorted;
    }

    private void visit(Task task, List<Task> sorted, Set<Class<? extends Task>> done,
                       Set<Class<? extends Task>> visiting) {
        Class<? extends Task> type = task.getClass();
        if (done.contains(type)) {
            return;
        }
        // A class still in visiting that is reached again is part of a cycle, for example A
        // depends on B and B on A, so the walk throws instead of recursing forever.
        if (!visiting.add(type)) {
            throw new IllegalStateException("task dependency cycle at " + type.getName());
        }
        List<Class<? extends Task>> dependencies = task.dependsOn();
        if (dependencies != null) {
            for (Class<? extends Task> dependency : dependencies) {
                Task dependencyTask = tasks.get(dependency);
                if (dependencyTask == null) {
                    DispatcherLog.i(type.getSimpleName() + " depends on " + dependency.getSimpleName() + ", which was not added");
                    continue;
                }
                visit(dependencyTask, sorted, done, visiting);
            }
        }
        // A task is appended only after all its dependencies. Adding A (which needs B) and then B
        // gives visit(A), then visit(B), then [B, A]; the loop later skips B as done.
        visiting.remove(type);
        done.add(type);
        sorted.add(task);
    }

    /** Runs every task; called off the main thread, the run is posted to it. */
    public void start() {
        // The order is fixed here, on the calling thread, so a cycle throws to the caller, and
        // tasks added after start() are not run.
        final List<Task> sorted = sortedTasks();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runAll(sorted);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runAll(sorted);
                }
            });
        }
    }

    private void runAll(List<Task> sorted) {
        for (Task task : sorted) {
            long begin = System.currentTimeMillis();
            task.setContext(context);
            task.run();
            DispatcherLog.i(task.getClass().getSimpleName() + " took " + (System.currentTimeMillis() - begin) + "ms");
        }
    }
}
