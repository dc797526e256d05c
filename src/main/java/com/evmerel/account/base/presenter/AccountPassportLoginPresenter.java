/*
 * The one shared instance keeps the listeners. onAccountsUpdated may be called from any thread,
 * and it hands the same Account array to every listener inside one posted task.
 */
package com.evmerel.account.base.presenter;

import android.accounts.Account;

import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.utils.MainThreadHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners, on the main thread, that the stored account changed.
 */
public class AccountPassportLoginPresenter {

    private static volatile AccountPassportLoginPresenter sInstance;

    /**
     * The copy-on-write list lets listeners register or unregister on other threads while the
     * posted task iterates.
     */
    private final List<OnBBKAccountsUpdateListener> mListeners =
            new CopyOnWriteArrayList<OnBBKAccountsUpdateListener>();

    private AccountPassportLoginPresenter() {
    }

    public static AccountPassportLoginPresenter getInstance() {
        if (sInstance == null) {
            synchronized (AccountPassportLoginPresenter.class) {
                if (sInstance == null) {
                    sInstance = new AccountPassportLoginPresenter();
                }
            }
        }
        return sInstance;
    }

    public void registerAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        // contains uses equals, so a listener already present is not added a second time; null is
        // ignored.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterAccountsUpdateListener(OnBBKAccountsUpdateListener listener) {
        mListeners.remove(listener);
    }

    public void onAccountsUpdated(final Account[] accounts) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the task runs, not when it was posted, so a listener
                // registered in between is still told.
                for (OnBBKAccountsUpdateListener listener : mListeners) {
                    listener.onAccountsUpdated(accounts);
                }
            }
        });
    }
}
