/*
 * A single shared resolver that AndroidSVG calls for external images and fonts; it returns null
 * for both until setAssetManager supplies an AssetManager. Images are decoded from the asset file
 * the href names, and a missing file is logged and gives null.
 */
package com.vivo.health.devices.watch.svg;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.caverock.androidsvg.SVGExternalFileResolver;
import com.vivo.framework.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lets SVGs (dials, watch pictures) use images and fonts from the app's assets: an image href or
 * a font family names a file under the assets; fonts are looked up as "fonts/&lt;family&gt;.ttf".
 */
public class VSvgResourceResolver extends SVGExternalFileResolver {

    private static final String TAG = "VSvgResourceResolver";
    private static final VSvgResourceResolver INSTANCE = new VSvgResourceResolver();

    /**
     * Volatile, so a manager set on one thread is seen by calls on another thread. Each method
     * copies it to a local once, so the null check and the use see the same value.
     */
    private volatile AssetManager assetManager;

    public static VSvgResourceResolver getInstance() {
        return INSTANCE;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public Bitmap resolveImage(String filename) {
        AssetManager assets = assetManager;
        if (assets == null || filename == null) {
            return null;
        }
        try (InputStream in = assets.open(stripScheme(filename))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.w(TAG, "no image " + filename);
            return null;
        }
    }

    @Override
    public Typeface resolveFont(String fontFamily, int fontWeight, String fontStyle) {
        AssetManager assets = assetManager;
        if (assets == null || fontFamily == null) {
            return null;
        }
        try {
            // Example: family Roboto loads fonts/Roboto.ttf; if createFromAsset throws, null is
            // returned.
            return Typeface.createFromAsset(assets, "fonts/" + fontFamily + ".ttf");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String stripScheme(String filename) {
        String prefix = "file:///android_asset/";
        return filename.startsWith(prefix) ? filename.substring(prefix.length()) : filename;
    }
}
