package com.vivo.wallet.common.component.pullrefresh.loadmore.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A main-thread handler whose message queue holds the posted runnables only weakly. The runnables
 * are kept by this object until they have run or are removed, so they live as long as its owner
 * (the view that holds it): once the owner is gone, a waiting runnable is dropped instead of being
 * kept alive, with the owner, by the queue.
 */
public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The posted runnables, each with the wrapper the queue holds.
     */
    private final Map<Runnable, WeakRunnable> mRunnables = new HashMap<>();

    public boolean post(Runnable runnable) {
        return mHandler.post(wrap(runnable));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(wrap(runnable), delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        synchronized (mRunnables) {
            WeakRunnable weak = mRunnables.remove(runnable);
            if (weak != null) {
                mHandler.removeCallbacks(weak);
            }
        }
    }

    /**
     * Removes every runnable still waiting.
     */
    public void removeCallbacksAndMessages(Object token) {
        synchronized (mRunnables) {
            Iterator<WeakRunnable> iterator = mRunnables.values().iterator();
            while (iterator.hasNext()) {
                mHandler.removeCallbacks(iterator.next());
                iterator.remove();
            }
        }
        mHandler.removeCallbacksAndMessages(token);
    }

    private WeakRunnable wrap(Runnable runnable) {
        synchronized (mRunnables) {
            WeakRunnable weak = mRunnables.get(runnable);
            if (weak == null) {
                weak = new WeakRunnable(this, runnable);
                mRunnables.put(runnable, weak);
            }
            weak.mPending++;
            return weak;
        }
    }

    private void done(Runnable runnable) {
        synchronized (mRunnables) {
            WeakRunnable weak = mRunnables.get(runnable);
            if (weak != null && --weak.mPending <= 0) {
                mRunnables.remove(runnable);
            }
        }
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> mOwner;
        private final WeakReference<Runnable> mDelegate;
        private int mPending;

        WeakRunnable(WeakHandler owner, Runnable delegate) {
            mOwner = new WeakReference<>(owner);
            mDelegate = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            Runnable delegate = mDelegate.get();
            WeakHandler owner = mOwner.get();
            if (delegate != null) {
                if (owner != null) {
                    owner.done(delegate);
                }
                delegate.run();
            }
        }
    }
}
