/*
 * Wraps Glide image loading into an ImageView, with variants that crop, round corners, crop to a
 * circle or report the load result. It also adds static helpers that shrink a bitmap by
 * recompressing it and that save a bitmap as a PNG in the app's external cache. Every load method
 * binds its request to the application context, uses the shared disk cache strategy, and shows the
 * given placeholder also as the error image. GlideRoundTransform and GlideCircleTransform are
 * inner BitmapTransformation classes, so each needs an enclosing ImageLoaderUtil instance;
 * loadCircleImage creates a new circle transform on every call. Each transform feeds its id into
 * Glide's disk cache key, so results with different ids are cached apart.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Image管理类，负责加载图片
 */
public class ImageLoaderUtil {

    private static String TAG = "ImageLoaderUtil";
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ImageLoaderUtil instance;
    /**
     * RESOURCE stores the decoded, transformed result rather than the source data; every load
     * method here shares this strategy.
     */
    public static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;

    public static ImageLoaderUtil getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so that two threads passing the first
            // check together still create only one instance.
            synchronized (ImageLoaderUtil.class) {
                if (instance == null) {
                    instance = new ImageLoaderUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context          本地上下文
     * @param url              图片的网络地址
     * @param placeholderResId 占位图片资源ID
     * @param imageView        要显示的图片组件
     */
    public void loadImage(Context context, String url, int placeholderResId, ImageView imageView) {
        // The application context ties the request to the app's lifetime rather than to an
        // Activity's.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context          本地上下文
     * @param url              图片的网络地址
     * @param placeholderResId 占位图片资源ID
     * @param imageView        要显示的图片组件
     */
    public void loadCircleImage(Context context, String url, int placeholderResId, ImageView imageView) {
        // The circle transform is built from the current instance. Its constructor ignores the
        // context it is given.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .centerCrop()
                .dontAnimate()
                .transform(new GlideCircleTransform(context))
                .diskCacheStrategy(diskCacheStrategy)
                .into(imageView);
    }

    /** As loadImage, and the listener hears whether the load failed or the image is ready. */
    public void loadImageWithListener(Context context, String url, int placeholderResId, ImageView imageView,
                                      RequestListener<Drawable> listener) {
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
                .listener(listener)
                .into(imageView);
    }

    /** Loads the image cropped to the view, with corners rounded by radiusDp (dp). */
    public void loadRoundedImage(Context context, String url, int placeholderResId, ImageView imageView, int radiusDp) {
        // Converts dp to pixels: radiusDp 8 at density 2.75 gives 22 px. The floor of 1 turns a
        // zero or negative radius into 1 px.
        int radiusPx = Math.max(1, Math.round(radiusDp * context.getResources().getDisplayMetrics().density));
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
        // fills the view.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .transform(new CenterCrop(), new RoundedCorners(radiusPx))
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
                .into(imageView);
    }

    public void loadImageWithCorner(Context context, String url, int placeholderResId, ImageView imageView, int radiusDp) {
        // Same behavior as loadRoundedImage; radiusDp is still in dp.
        loadRoundedImage(context, url, placeholderResId, imageView, radiusDp);
    }

    /***
     * 加载图片
     * @param context
     * @param url
     * @param placeholder
     * @param imageView
     */
    public void loadDrawableImage(Context context, String url, Drawable placeholder, ImageView imageView) {
        // No crop or transform is requested here, so scaling follows Glide's defaults for the
        // view's scale type.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy)
                .into(imageView);
    }

    /**
     * 压缩图片
     *
     * @param bitmap 原图b
     * @return 压缩后的图片
     */
    public static Bitmap compressImage(Bitmap bitmap, int size) {
        if (null == bitmap) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass is lossless PNG. The loop runs only if that output is larger than size
        // KB, and it then switches to JPEG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 90;
        // size is in KB, compared with integer division. Quality steps 90, 80 and so on down to 0.
        // For example, with size 100 and a 300 KB PNG, JPEG 90 is tried first, then lower
        // qualities, until the output is under 100 KB or quality 0 has been tried. The last
        // attempt is kept even if it is still too large.
        while ((baos.toByteArray().length / 1024) > size && options >= 0) {

            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        // Decoding produces a new Bitmap from the compressed bytes; the bitmap passed in is left
        // as it was.
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Deletes a single file, or the files directly inside a directory and then the directory.
     */
    private static void deleteRecursively(String rootPath) {
        File file = new File(rootPath);
        // Only files directly inside the directory are deleted. If a subdirectory remains, the
        // final delete leaves the directory in place, because File.delete does not remove a
        // non-empty directory.
        if (file.isDirectory()) {
            File[] subFileArray = file.listFiles();
            if (subFileArray == null) {
                return;
            }

            for (int i = 0; i < subFileArray.length; i++) {
                File tempSubFile = subFileArray[i];
                if (tempSubFile.exists() && tempSubFile.isFile()) {
                    tempSubFile.delete();
                }
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 保存生成的截屏图片到SD卡
     *
     * @param context Context
     * @param bitmap  生成的截屏图片
     * @return 保存的图片文件
     */
    public static File saveBitmap(Context context, Bitmap bitmap) {
        File file = null;
        if (bitmap == null) {
            LogUtils.d(TAG , "bitmap is null,create failed!");
            return null;
        }
        FileOutputStream fos = null;
        try {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                // If getExternalCacheDir returns null, the exception is caught below and the
                // method returns null.
                String path = context.getExternalCacheDir().getAbsolutePath() + "/Share";
                File dirFile = new File(path);
                // Clearing the Share folder before each save keeps only the newest image there.
                deleteRecursively(path);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                // The timestamp makes each file name distinct. The exists check covers a repeat
                // within the same millisecond.
                file = new File(path, "share" + System.currentTimeMillis() + ".png");
                if (file.exists()) {
                    file.delete();
                }

                fos = new FileOutputStream(file);
                // PNG ignores the quality value of 90. A false return is turned into an exception
                // so that the catch sets the result to null.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                    throw new IOException("compress returned false");
                }
                fos.flush();
            } else {
                LogUtils.w(TAG, "no sd card!");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "viewSaveToImage: write error! " + e.getMessage());
            file = null;
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "viewSaveToImage: fos closed error! " + e.getMessage());
                }
            }
        }
        // Null when the bitmap is null, storage is not mounted, or writing failed.
        return file;
    }

    public class GlideRoundTransform extends BitmapTransformation {

        /**
         * Corner radius in pixels, used for both axes of drawRoundRect and rounded into the id.
         */
        private float radius = 0f;

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCorners(pool, toTransform);
        }

        private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            // Reuses a pooled bitmap of the same size when one is available, otherwise allocates a
            // new one. ARGB_8888 allows the area outside the corners to stay transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader paints the source pixels through the rounded rectangle, so only the
            // area inside the shape receives pixels.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            return result;
        }

        public String getId() {
            // Adding the rounded radius to the class name gives each radius its own cache key.
            return getClass().getName() + Math.round(radius);
        }

        /** Glide's cache key for this transformation: its id. */
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // CHARSET is the character set inherited from Glide's Key interface.
            messageDigest.update(getId().getBytes(CHARSET));
        }

        protected GlideRoundTransform() {
            super();
        }
    }

    /**
     * 圆形图片显示
     */
    public class GlideCircleTransform extends BitmapTransformation {

        public GlideCircleTransform(Context context) {
            super();
        }

        @Override
        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return cropCircle(pool, toTransform);
        }

        private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // Takes a centered square: a 400x300 source gives size 300, x 50 and y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Pooled output of the square's size is reused when available; otherwise a new
            // ARGB_8888 bitmap is allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The radius is half the side, so the circle fits inside the square and the corners
            // outside it are left unpainted.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        public String getId() {
            // The id is constant, so every circle crop shares the same cache-key contribution.
            return getClass().getName();
        }

        /** Glide's cache key for this transformation: its id. */
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(getId().getBytes(CHARSET));
        }
    }
}
