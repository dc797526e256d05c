package com.vivo.callee;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Registry of callees: an object registered under a key answers, through a handler made for an
 * interface, the calls of code that knows only that interface and the key. The handler looks the
 * callee up at each call, so it may be made before the callee is registered; while none is there
 * a call returns the zero value of its return type. A callee answers a method by name and
 * parameter types, whether or not it declares the interface. All parts of the app run in this one
 * process, so the process key only names where the callee lives.
 */
public final class CalleeManager {

    private static final String TAG = "CalleeManager";

    private static final CalleeManager INSTANCE = new CalleeManager();

    private final Map<String, Object> callees = new ConcurrentHashMap<>();

    private final Executor asyncExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private CalleeManager() {
    }

    public static CalleeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later registration under the same key replaces the earlier callee.
     */
    public void registerCallee(String key, Object callee) {
        callees.put(key, callee);
    }

    public <T> T createHandler(String processKey, String calleeKey, Class<T> type) {
        return createHandler(processKey, calleeKey, type, false);
    }

    /**
     * With async, calls of void methods run in order on a worker thread and return at once; calls
     * that return a value always run on the caller's thread.
     */
    @SuppressWarnings("unchecked")
    public <T> T createHandler(String processKey, String calleeKey, Class<T> type, boolean async) {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    return method.invoke(this, args);
                }
                if (async && method.getReturnType() == void.class) {
                    asyncExecutor.execute(() -> {
                        try {
                            call(processKey, calleeKey, method, args);
                        } catch (Throwable e) {
                            Log.e(TAG, "async call " + calleeKey + "." + method.getName(), e);
                        }
                    });
                    return null;
                }
                return call(processKey, calleeKey, method, args);
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private Object call(String processKey, String calleeKey, Method method, Object[] args) throws Throwable {
        Object callee = callees.get(calleeKey);
        if (callee == null) {
            Log.w(TAG, "no callee " + calleeKey + " in " + processKey + " for " + method.getName());
            Class<?> type = method.getReturnType();
            // The element of a new one-element array is the zero value of any type (null for void).
            return type == void.class ? null : Array.get(Array.newInstance(type, 1), 0);
        }
        Method target = method;
        if (!method.getDeclaringClass().isInstance(callee)) {
            target = callee.getClass().getMethod(method.getName(), method.getParameterTypes());
            // The callee's class may be private or anonymous even where the method is public.
            target.setAccessible(true);
        }
        try {
            return target.invoke(callee, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
