package com.vivo.framework.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Overloads without a config fall back to ImageLoaderManager's default display config.
     */
    void display(Context context, String url, ImageView view);

    void display(Context context, String url, ImageView view, DisplayImageConfig displayImageConfig);

    /**
     * The circle variants apply the circle transform after any transformation from the config.
     */
    void displayCircle(Context context, String url, ImageView view);

    void displayCircle(Context context, String url, ImageView view, DisplayImageConfig displayImageConfig);

    /**
     * 通用的ImageLoader监听类，监听图片返回时的情况
     */
    interface ResourceListener {
        void onResourceReady(Bitmap resource);

        void onException(Exception e);
    }

}
