/*
 * Forwards icon-database calls either to a delegate from WebViewProviderFactory or to
 * WebIconDatabaseSystem, chosen per call by V5Loader.useV5(). The delegate is an instance field of
 * the singleton and is refreshed by resetIfNeed before each delegated call. Icon requests wrap the
 * caller's IconListener in an IWebIconDatabase.IconListener that passes the URL and bitmap
 * straight through. With a null delegate, every method is a no-op.
 */
package com.vivo.v5.webkit;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IWebIconDatabase;
import com.vivo.v5.system.WebIconDatabaseSystem;

@Keep
public class WebIconDatabase {
    private static WebIconDatabase sWebIconDatabase = null;
    /**
     * Fetched when getInstance first constructs the singleton; resetIfNeed may replace it later.
     */
    private IWebIconDatabase mVivoWebIconDatabase = WebViewProviderFactory.getVivoWebIconDatabase();

    public static WebIconDatabase getInstance() {
        if (sWebIconDatabase == null) {
            sWebIconDatabase = new WebIconDatabase();
        }
        return sWebIconDatabase;
    }

    /**
     * Re-fetches only while the field is null or a WebIconDatabaseSystem; any other delegate is
     * kept permanently.
     */
    private void resetIfNeed() {
        if (mVivoWebIconDatabase == null || mVivoWebIconDatabase instanceof WebIconDatabaseSystem) {
            mVivoWebIconDatabase = WebViewProviderFactory.getVivoWebIconDatabase();
        }
    }

    public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        // Built before branching so both paths receive the same adapter; with a null listener,
        // received icons are discarded instead of throwing.
        IWebIconDatabase.IconListener iconListener = new IWebIconDatabase.IconListener() {
            @Override
            public void onReceivedIcon(String url, Bitmap bitmap) {
                if (listener != null) {
                    listener.onReceivedIcon(url, bitmap);
                }
            }
        };

        if (V5Loader.useV5()) {
            resetIfNeed();
            // If no delegate is available, nothing is requested and the listener is never called.
            if (mVivoWebIconDatabase != null) {
                mVivoWebIconDatabase.bulkRequestIconForPageUrl(cr, where, iconListener);
            }
        } else {
            WebIconDatabaseSystem.getInstance().bulkRequestIconForPageUrl(cr, where, iconListener);
        }
    }

    public void close() {
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (mVivoWebIconDatabase != null) {
                mVivoWebIconDatabase.close();
            }
        } else {
            WebIconDatabaseSystem.getInstance().close();
        }
    }

    public void open(String path) {
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (mVivoWebIconDatabase != null) {
                mVivoWebIconDatabase.open(path);
            }
        } else {
            WebIconDatabaseSystem.getInstance().open(path);
        }
    }

    public void releaseIconForPageUrl(String url) {
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (mVivoWebIconDatabase != null) {
                mVivoWebIconDatabase.releaseIconForPageUrl(url);
            }
        } else {
            WebIconDatabaseSystem.getInstance().releaseIconForPageUrl(url);
        }
    }

    public void removeAllIcons() {
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (mVivoWebIconDatabase != null) {
                mVivoWebIconDatabase.removeAllIcons();
            }
        } else {
            WebIconDatabaseSystem.getInstance().removeAllIcons();
        }
    }

    public void requestIconForPageUrl(String url, IconListener listener) {
        // The callback's url parameter shadows the method's url, so the URL forwarded is the one
        // the database reports.
        IWebIconDatabase.IconListener iconListener = new IWebIconDatabase.IconListener() {
            @Override
            public void onReceivedIcon(String url, Bitmap bitmap) {
                if (listener != null) {
                    listener.onReceivedIcon(url, bitmap);
                }
            }
        };

        if (V5Loader.useV5()) {
            resetIfNeed();
            // Same rule as the bulk request: a null delegate means no request is made and no
            // callback arrives.
            if (mVivoWebIconDatabase != null) {
                mVivoWebIconDatabase.requestIconForPageUrl(url, iconListener);
            }
        } else {
            WebIconDatabaseSystem.getInstance().requestIconForPageUrl(url, iconListener);
        }
    }

    public void retainIconForPageUrl(String url) {
        if (V5Loader.useV5()) {
            resetIfNeed();
            if (mVivoWebIconDatabase != null) {
                mVivoWebIconDatabase.retainIconForPageUrl(url);
            }
        } else {
            WebIconDatabaseSystem.getInstance().retainIconForPageUrl(url);
        }
    }

    @Keep
    public interface IconListener {
        void onReceivedIcon(String url, Bitmap icon);
    }
}
