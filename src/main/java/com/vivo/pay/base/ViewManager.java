/*
 * Keeps a stack of live activities in a static field, reached through a holder-class singleton.
 * BaseActivity pushes on create and removes on destroy, and getTopActivity returns the newest
 * entry, or null when the stack is empty.
 */
package com.vivo.pay.base;

import android.app.Activity;

import java.util.Stack;

public class ViewManager {
    private static Stack<Activity> activityStack;

    public static ViewManager getInstance() {
        return ViewManagerHolder.instance;
    }

    private ViewManager() {

    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        } else {
            Activity activity = activityStack.lastElement();
            return activity;
        }
    }

    /**
     * Stack.remove drops only the first equal entry; finish is then called on the activity itself.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    static class ViewManagerHolder {
        private static final ViewManager instance = new ViewManager();

        private ViewManagerHolder() {
        }
    }
}
