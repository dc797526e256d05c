/*
 * Keeps sets of activities grouped by a package key, so that every activity registered under one
 * package can be finished at once. A second, separate set per package holds half-screen
 * activities. remove also drops the activity from the half-screen set, and clear finishes both
 * sets for the package. add and remove keep a running count of activities whose isWebActivity
 * check passes, and hasTwoOrMoreWebActivity reads that count. All of this state lives in one
 * lazily created shared instance.
 */
package com.vivo.wallet.common.webjs.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.webjs.PayWebActivity;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import java.util.HashMap;
import java.util.HashSet;

public class PayWebActivityManager {
    public static final String TAG = "PayWebActivityManager";
    private static PayWebActivityManager sUnionActivityManager;
    /**
     * Maps a package key to its activities; a HashSet holds each activity once, so adding the same
     * activity twice leaves one entry.
     */
    private HashMap<String, HashSet<Activity>> mStacks = new HashMap<>();
    private HashMap<String, HashSet<Activity>> mHalfScreenStacks = new HashMap<>();
    /**
     * Only add and remove change this count; clear and clearHalfScreen leave it as it is, so it
     * does not follow the set sizes after a clear.
     */
    private int mWebActivityCount = 0;

    private PayWebActivityManager() {
    }

    /**
     * Synchronized so that two threads making the first call together still create a single
     * instance.
     */
    public static synchronized PayWebActivityManager getInstance() {
        if (sUnionActivityManager == null) {
            sUnionActivityManager = new PayWebActivityManager();
        }
        return sUnionActivityManager;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either one returns false and stores nothing; a
     * package's set is created on first use.
     */
    public boolean add(String pkg, Activity activity) {
        if (activity == null || TextUtils.isEmpty(pkg)) {

            return false;
        }

        HashSet<Activity> stack = mStacks.get(pkg);
        if (stack == null) {
            stack = new HashSet<>();
            mStacks.put(pkg, stack);
        }

        stack.add(activity);
        if (activity instanceof PayWebActivity && ((PayWebActivity)activity).isWebActivity()) {
            mWebActivityCount++;
        }
        if (activity instanceof BaseWebActivity && ((BaseWebActivity)activity).isWebActivity()) {
            mWebActivityCount++;
        }
        return true;
    }

    /**
     * Returns false only for bad input or a package never added; it returns true even when the
     * activity was not in the set.
     */
    public boolean remove(String pkg, Activity activity) {
        if (activity == null || TextUtils.isEmpty(pkg)) {
            return false;
        }

        HashSet<Activity> stack = mStacks.get(pkg);
        if (stack == null) {
            return false;
        }

        stack.remove(activity);
        // Also drops it from the half-screen set, so a later clearHalfScreen does not finish an
        // activity that was already removed.
        removeHalfScreen(pkg, activity);
        if (activity instanceof PayWebActivity && ((PayWebActivity)activity).isWebActivity()) {
            mWebActivityCount--;
        }
        if (activity instanceof BaseWebActivity && ((BaseWebActivity)activity).isWebActivity()) {
            mWebActivityCount--;
        }
        return true;
    }

    /**
     * Looks only at the counter kept by add and remove, not at the contents of any set.
     */
    public boolean hasTwoOrMoreWebActivity() {
        return mWebActivityCount >= 1;
    }

    public void clear(String pkg) {
        HashSet<Activity> stacks = null;
        try {
            stacks = mStacks.get(pkg);
            if (stacks == null) {
                return;
            }
            // If finish throws partway through, the remaining activities are not finished, but the
            // finally block still empties the set.
            for (Activity a : stacks) {
                if (a == null)
                    continue;
                a.finish();
            }

        } catch (Exception e) {
            VLog.e(TAG, "exit vivo game exception, e = " + e);

        } finally {
            // Empties the set but keeps the package key in the map, so a later add reuses the same
            // set.
            if (stacks != null) {
                stacks.clear();
            }
            // Runs even on the early return for an unknown package, because finally runs after a
            // return.
            clearHalfScreen(pkg);
        }

    }

    /**
     * Half-screen activities are stored only here; they are not counted, and they are not in
     * mStacks unless add is also called.
     */
    public boolean addHalfScreen(String pkg, Activity activity) {
        if (activity == null || TextUtils.isEmpty(pkg)) {

            return false;
        }

        HashSet<Activity> stack = mHalfScreenStacks.get(pkg);
        if (stack == null) {
            stack = new HashSet<>();
            mHalfScreenStacks.put(pkg, stack);
        }
        stack.add(activity);
        return true;
    }

    public boolean removeHalfScreen(String pkg, Activity activity) {
        if (activity == null || TextUtils.isEmpty(pkg)) {
            return false;
        }

        HashSet<Activity> stack = mHalfScreenStacks.get(pkg);
        if (stack == null) {
            return false;
        }

        stack.remove(activity);
        return true;
    }

    /**
     * Follows the same finish-then-empty steps as clear, but touches only the half-screen sets.
     */
    public void clearHalfScreen(String pkg) {
        HashSet<Activity> stacks = null;
        try {
            stacks = mHalfScreenStacks.get(pkg);
            if (stacks == null) {
                return;
            }
            for (Activity a : stacks) {
                if (a == null) {
                    continue;
                }
                a.finish();
            }
        } catch (Exception e) {
            VLog.d(TAG, "exit vivo game exception, e = " + e);
        } finally {
            if (stacks != null) {
                stacks.clear();
            }
        }
    }
}
