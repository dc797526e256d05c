/*
 * Static entry points that bring up MobileAgentManager. Context-based calls go through
 * initialize_main, which builds a default Configuration from the application context.
 * Configuration-based calls pass the caller's object straight to initWithConfiguration.
 * initializeByThread runs the same work on a separate thread with a bounded wait.
 */
package com.vivo.security;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class SecurityInit {
    /**
     * Filled from the application's ApplicationInfo by each initialize_main call that has a
     * non-null context; empty until then.
     */
    public static String nativeLibraryDir = "";

    /**
     * Defaults debugMode to true.
     */
    public static boolean initialize(Context context) throws JVQException {
        return initialize(context, true);
    }

    public static boolean initialize(Context context, boolean debugMode) throws JVQException {
        System.currentTimeMillis();
        boolean res = initialize_main(context, debugMode);
        System.currentTimeMillis();
        return res;
    }

    public static boolean initializeByThread(final Context context, final boolean debugMode) throws JVQException {
        // Initialization runs on its own thread and is awaited for at most 1 s.
        if (context != null) {
            FutureTask<Boolean> initialize_main = new FutureTask<Boolean>(
                    new Callable<Boolean>() {

                        @Override
                        public Boolean call() throws Exception {
                            return runInitialize();
                        }

                        public Boolean runInitialize() throws Exception {
                            return initialize_main(context, debugMode);
                        }
                    });
            Thread thread = new Thread(initialize_main);
            thread.setName("SecurityInit");
            thread.start();
            // A timeout, interruption or init exception all yield false here, yet the thread keeps
            // running and may still finish initialization afterwards.
            try {
                return initialize_main.get(1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean initialize_main(Context context, boolean debugMode) throws JVQException {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            nativeLibraryDir = appContext.getApplicationInfo().nativeLibraryDir;
            // TAG is a shared static, so this rename adds the package name to every later log line
            // from all classes, e.g. MobileAgentManager-com.example.app.
            MobileAgentManager.TAG = "MobileAgentManager-" + appContext.getPackageName();
            // Builder leaves the cache, network and debug flags false; debugMode reaches the
            // manager separately.
            Configuration configuration = new Configuration.Builder(appContext).build();
            return MobileAgentManager.getInstance().initWithConfiguration(configuration, debugMode);
        }
        return false;
    }

    public static boolean initialize(Configuration configuration) throws JVQException {
        // A null configuration throws JVQException 501 from initWithConfiguration.
        return MobileAgentManager.getInstance().initWithConfiguration(configuration, true);
    }

    public static boolean initialize(Configuration configuration, boolean debugMode) throws JVQException {
        return MobileAgentManager.getInstance().initWithConfiguration(configuration, debugMode);
    }

    public static void freeResource() {
        MobileAgentManager.getInstance().freeResource();
    }
}
