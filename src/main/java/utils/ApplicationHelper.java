package utils;

import android.app.Application;

import java.lang.reflect.Method;

/**
 * Reaches the process's Application from code that has no context at hand.
 */
public class ApplicationHelper {

    private static final ApplicationHelper INSTANCE = new ApplicationHelper();

    private ApplicationHelper() {
    }

    public static ApplicationHelper getInstance() {
        return INSTANCE;
    }

    /** The running Application, as the platform's ActivityThread knows it; null before it exists. */
    public Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThread.getMethod("currentApplication");
            return (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
