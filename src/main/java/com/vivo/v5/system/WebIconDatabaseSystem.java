/*
 * Adapts the platform WebIconDatabase to the IWebIconDatabase interface. Every method forwards to
 * WebIconDatabase.getInstance() on each call. Calls that take a listener first wrap the V5
 * IconListener in a platform listener that relays each received icon. The class is a lazily built
 * singleton whose instance holds no state of its own.
 */
package com.vivo.v5.system;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.webkit.WebIconDatabase;

import com.vivo.v5.interfaces.IWebIconDatabase;

/** The system web view's icon database behind the V5 interface. */
public class WebIconDatabaseSystem implements IWebIconDatabase {
    private static WebIconDatabaseSystem sInstance;

    /**
     * Synchronized so that threads racing on first use still share one instance.
     */
    public static synchronized WebIconDatabaseSystem getInstance() {
        if (sInstance == null) {
            sInstance = new WebIconDatabaseSystem();
        }
        return sInstance;
    }

    /**
     * Builds a fresh adapter on every call, which passes url and bitmap unchanged to the given
     * listener.
     */
    private static WebIconDatabase.IconListener wrap(final IconListener listener) {
        return new WebIconDatabase.IconListener() {
            @Override
            public void onReceivedIcon(String url, Bitmap icon) {
                listener.onReceivedIcon(url, icon);
            }
        };
    }

    @Override
    public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        WebIconDatabase.getInstance().bulkRequestIconForPageUrl(cr, where, wrap(listener));
    }

    @Override
    public void close() {
        WebIconDatabase.getInstance().close();
    }

    @Override
    public void open(String path) {
        WebIconDatabase.getInstance().open(path);
    }

    @Override
    public void releaseIconForPageUrl(String url) {
        WebIconDatabase.getInstance().releaseIconForPageUrl(url);
    }

    @Override
    public void removeAllIcons() {
        WebIconDatabase.getInstance().removeAllIcons();
    }

    @Override
    public void requestIconForPageUrl(String url, IconListener listener) {
        WebIconDatabase.getInstance().requestIconForPageUrl(url, wrap(listener));
    }

    @Override
    public void retainIconForPageUrl(String url) {
        WebIconDatabase.getInstance().retainIconForPageUrl(url);
    }
}
