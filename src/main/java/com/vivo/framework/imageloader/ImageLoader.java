/*
 * Declares the loading contract that screens call. Four abstract display methods load plain or
 * circle-cropped images, each with or without a DisplayImageConfig, and default aliases forward to
 * them. Implementations are swapped through ImageLoaderManager.
 */
package com.vivo.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoader {

    void display(Context context, String url, ImageView view);

    void display(Context context, String url, ImageView view, DisplayImageConfig displayImageConfig);

    void displayCircle(Context context, String url, ImageView view);

    void displayCircle(Context context, String url, ImageView view, DisplayImageConfig displayImageConfig);

    /** The names other screens call; each loads the url into the view as display does. */
    default void displayImage(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    default void displayImage(Context context, String url, ImageView view, DisplayImageConfig displayImageConfig) {
        display(context, url, view, displayImageConfig);
    }

    default void loadImage(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    default void loadImageWithConfig(Context context, String url, ImageView view, DisplayImageConfig displayImageConfig) {
        display(context, url, view, displayImageConfig);
    }

    /**
     * Forwards to plain display, so icons get no circle transformation.
     */
    default void loadIcon(Context context, String url, ImageView view) {
        display(context, url, view);
    }

    /**
     * 通用的ImageLoader监听类，监听图片返回时的情况
     */
    interface ResourceListener {
        /**
         * When called from GlideImageLoader, resource is the first frame for a GIF and may be null
         * for other drawable types.
         */
        void onResourceReady(Bitmap resource);

        /**
         * GlideImageLoader never passes null here; it substitutes a generic Exception when Glide
         * gives no error.
         */
        void onException(Exception e);
    }

}
