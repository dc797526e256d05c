/*
 * The one shared instance holds addresses built from the running app's package name, so the same
 * code yields a different authority in each app that embeds it.
 */
package com.evmerel.account.base.passport.data;

import android.content.Context;
import android.net.Uri;

/**
 * Names of the passport store: its authority, "&lt;package&gt;.accountpassport", and the content
 * addresses of its "accounts" and "extras" tables. init must run before the addresses are read.
 */
public class AccountPersistenceContract {

    public static final String AUTHORITY_SUFFIX = ".accountpassport";
    public static final String TABLE_ACCOUNTS = "accounts";
    public static final String TABLE_EXTRAS = "extras";

    private static volatile AccountPersistenceContract sInstance;

    public String mContentAuthority;
    public Uri mAccountEntryContentUri;
    public Uri mAccountExtrasEntryContentUri;

    private AccountPersistenceContract() {
    }

    /**
     * Double-checked locking on the volatile field gives every caller the same instance, created
     * on the first call.
     */
    public static AccountPersistenceContract getInstance() {
        if (sInstance == null) {
            synchronized (AccountPersistenceContract.class) {
                if (sInstance == null) {
                    sInstance = new AccountPersistenceContract();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mContentAuthority = context.getPackageName() + AUTHORITY_SUFFIX;
        Uri base = Uri.parse("content://" + mContentAuthority);
        mAccountEntryContentUri = base.buildUpon().appendPath(TABLE_ACCOUNTS).build();
        // Until init runs, the authority and both addresses stay null.
        mAccountExtrasEntryContentUri = base.buildUpon().appendPath(TABLE_EXTRAS).build();
    }
}
