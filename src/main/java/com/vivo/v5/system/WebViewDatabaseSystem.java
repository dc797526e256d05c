/*
 * Exposes the platform WebViewDatabase through IWebViewDatabase by forwarding each call unchanged
 * to one instance fetched in the constructor. The wrapper is a process-wide singleton, so the
 * Context of the first getInstance call decides which database is used. Contexts passed in later
 * calls are ignored.
 */
package com.vivo.v5.system;

import android.content.Context;
import android.webkit.WebViewDatabase;

import com.vivo.v5.interfaces.IWebViewDatabase;

/** The system web view's database behind the V5 interface. */
public class WebViewDatabaseSystem implements IWebViewDatabase {
    private static WebViewDatabaseSystem sInstance;
    /**
     * Fetched once from the first caller's context and reused for every call.
     */
    private final WebViewDatabase database;

    private WebViewDatabaseSystem(Context context) {
        database = WebViewDatabase.getInstance(context);
    }

    public static synchronized WebViewDatabaseSystem getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WebViewDatabaseSystem(context);
        }
        return sInstance;
    }

    @Override
    public void clearFormData() {
        database.clearFormData();
    }

    @Override
    public void clearHttpAuthUsernamePassword() {
        database.clearHttpAuthUsernamePassword();
    }

    @Override
    public void clearUsernamePassword() {
        database.clearUsernamePassword();
    }

    /**
     * Returns the platform's answer as is: the stored username and password pair for host and
     * realm, or null when none is stored.
     */
    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return database.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public boolean hasFormData() {
        return database.hasFormData();
    }

    @Override
    public boolean hasHttpAuthUsernamePassword() {
        return database.hasHttpAuthUsernamePassword();
    }

    @Override
    public boolean hasUsernamePassword() {
        return database.hasUsernamePassword();
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        database.setHttpAuthUsernamePassword(host, realm, username, password);
    }
}
