/*
 * Favicon store of a web core, keyed by page URL. Both request methods deliver icons later through
 * IconListener instead of returning them.
 */
package com.vivo.v5.interfaces;

import android.content.ContentResolver;
import android.graphics.Bitmap;

/** Favicon store of a web core. */
public interface IWebIconDatabase {
    void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener);

    void close();

    void open(String path);

    void releaseIconForPageUrl(String url);

    void removeAllIcons();

    void requestIconForPageUrl(String url, IconListener listener);

    void retainIconForPageUrl(String url);

    interface IconListener {
        void onReceivedIcon(String url, Bitmap icon);
    }
}
