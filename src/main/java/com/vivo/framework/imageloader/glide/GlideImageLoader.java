/*
 * Implements ImageLoader on Glide by sending every public call to doDisplayImage, which builds one
 * Glide request for the url. The request is configured step by step. applyConfig turns a
 * DisplayImageConfig, or the manager's default, into placeholders, priority, caching and
 * transformations. setListener attaches an optional callback and setSize an optional size
 * override. setViewTarget runs last and starts the load into the ImageView. The circle variants
 * differ only in passing a GlideCircleTransform, which is applied after any transformation taken
 * from the config.
 */
package com.vivo.framework.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.framework.imageloader.DisplayImageConfig;
import com.vivo.framework.imageloader.ImageLoader;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.imageloader.ImageModuleUtil;
import com.vivo.framework.imageloader.glide.transform.GlideCircleTransform;
import com.vivo.framework.imageloader.glide.transform.GlideCropTransformation;
import com.vivo.framework.imageloader.glide.transform.GlideRoundedCornersTransformation;
import com.vivo.framework.imageloader.transformation.BitmapTransformation;
import com.vivo.framework.imageloader.transformation.CropTransformation;
import com.vivo.framework.imageloader.transformation.RoundedCornersTransformation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void display(Context context, String url, ImageView view) {
        // A null config makes applyConfig fall back to ImageLoaderManager's default; the listener
        // is null, and the 0 by 0 size leaves Glide's own sizing in place.
        doDisplayImage(context, url, view, null, null, 0, 0, null);
    }

    @Override
    public void display(Context context, String url, ImageView view, DisplayImageConfig config) {
        doDisplayImage(context, url, view, config, null, 0, 0, null);
    }

    @Override
    public void displayCircle(Context context, String url, ImageView view) {
        doDisplayImage(context, url, view, null, null, 0, 0, new GlideCircleTransform(context));
    }

    @Override
    public void displayCircle(Context context, String url, ImageView view, DisplayImageConfig displayImageConfig) {
        doDisplayImage(context, url, view, displayImageConfig, null, 0, 0, new GlideCircleTransform(context));
    }

    /**
     * With a null context or view the call only logs and returns. Any exception thrown while the
     * request is built is caught and its message logged.
     */
    private void doDisplayImage(Context context, String url, ImageView view, DisplayImageConfig config, ResourceListener listener, int w, int h, Transformation transform) {
        if (context == null || view == null) {
            Log.d("ImageLoader", "doDisplayImage，传入参数有误");
            return;
        }
        url = ImageModuleUtil.checkUrlHost(url);
        try {
            RequestBuilder<Drawable> request = Glide.with(context).load(url);
            applyConfig(context, request, config, transform);
            setListener(request, listener);
            setSize(request, w, h);
            // into() must come last because it starts the load; options added after it would not
            // affect this request.
            setViewTarget(request, view);
        } catch (Exception e) {
            Log.e("ImageLoader", e.getMessage());
        }
    }

    private void setViewTarget(RequestBuilder<Drawable> request, ImageView imageView) {
        if (request == null || imageView == null) {
            return;
        }
        request.into(imageView);
    }

    private void setListener(RequestBuilder<Drawable> request, final ResourceListener listener) {
        if (request == null || listener == null) {
            return;
        }
        // The callback holds the listener only weakly, so a pending request does not keep it
        // alive. Once the listener is collected, both callbacks return false and Glide handles the
        // result on the target as usual.
        final WeakReference<ResourceListener> weakListener = new WeakReference<>(listener);
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (weakListener != null && weakListener.get() != null) {
                    Exception exception = e == null ? new Exception("Glide exception == null") : e;
                    weakListener.get().onException(exception);
                    // Returning true marks the failure as handled, so Glide does not set the error
                    // drawable on the target.
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (weakListener != null && weakListener.get() != null) {
                    Bitmap bitmap = null;
                    // For a GIF the listener gets only its first frame, as a still Bitmap.
                    if (resource instanceof BitmapDrawable) {
                        BitmapDrawable drawable = (BitmapDrawable) resource;
                        bitmap = drawable.getBitmap();
                    } else if (resource instanceof GifDrawable) {
                        GifDrawable drawale = (GifDrawable) resource;
                        bitmap = drawale.getFirstFrame();
                    }
                    // bitmap is null when the drawable is neither a BitmapDrawable nor a
                    // GifDrawable. Returning true keeps Glide from setting the resource on the
                    // target.
                    weakListener.get().onResourceReady(bitmap);
                    return true;
                }
                return false;
            }
        });
    }

    private void setSize(RequestBuilder<Drawable> request, int w, int h) {
        if (request == null) {
            return;
        }
        // Both sides must be positive to apply the override. Integer.MIN_VALUE is Glide's
        // Target.SIZE_ORIGINAL, which asks for the source size. For example, w=0 and h=0 match
        // neither branch and leave the request unchanged.
        if (w > 0 && h > 0) {
            request.override(w, h);
        } else if (w == Integer.MIN_VALUE || h == Integer.MIN_VALUE) {
            try {
                //noinspection unchecked
                request.override(w, h);
            } catch (Exception e) {
                Log.e("ImageLoader", e.getMessage());
            }
        }
    }

    private void applyConfig(Context context, @NonNull RequestBuilder<Drawable> builder, DisplayImageConfig config, Transformation transform) {
        if (builder == null) {
            return;
        }
        if (config == null) {
            config = ImageLoaderManager.getDefaultDisPlayImageConfig();
        }
        // A Drawable set on the config wins over its resource id; the error image below uses the
        // same precedence.
        if (config.getPlaceholder() != null) {
            builder.placeholder(config.getPlaceholder());
        } else {
            builder.placeholder(config.getPlaceholderId());
        }
        if (config.getError() != null) {
            builder.error(config.getError());
        } else {
            builder.error(config.getErrorId());
        }
        // Animation is turned off for every request, whatever the config says.
        builder.dontAnimate();
        // IMMEDIATE and HIGH both map to Glide HIGH, NORMAL maps to NORMAL, and LOW, the only
        // value left, reaches the default branch and maps to LOW.
        switch (config.getPriority()) {
            case IMMEDIATE:
            case HIGH:
                builder.priority(Priority.HIGH);
                break;
            case NORMAL:
                builder.priority(Priority.NORMAL);
                break;
            default:
                builder.priority(Priority.LOW);
                break;
        }
        if (config.isThumbnailEnabled()) {
            builder.thumbnail(config.getThumbnailMultiplier());
        }
        // Memory caching follows the dontAnimate flag. With its default of true,
        // skipMemoryCache(false) keeps the memory cache in use; false makes the request skip it.
        builder.skipMemoryCache(!config.isDontAnimate());
        // With the disk cache enabled, only source data is cached (DATA). With it disabled,
        // nothing is written to disk.
        if (!config.isDiskCacheEnabled()) {
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        } else {
            builder.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        // At most two transformations are collected: first one rounded-corner or crop
        // transformation from the config, then the one passed in. The two branches below therefore
        // cover every non-empty case and pass the transformations in that order.
        List<Transformation> transformations = new ArrayList<>();
        BitmapTransformation transformation = config.getTransformation();
        if (transformation instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation roundedCornersTransformation = (RoundedCornersTransformation) transformation;
            transformations.add(new GlideRoundedCornersTransformation(context, roundedCornersTransformation.getRadiusX(), roundedCornersTransformation.getRadiusY()));
        } else if (transformation instanceof CropTransformation) {
            CropTransformation cropTransformation = (CropTransformation) transformation;
            int cropType = cropTransformation.getCropType();
            GlideCropTransformation glideCropTransformation;
            // crop type 2 crops from the bottom, 3 from the top
            if (cropType == 2) {
                glideCropTransformation = new GlideCropTransformation(context, cropTransformation.getWidth(), cropTransformation.getHeight(), GlideCropTransformation.CropType.BOTTOM);
            } else if (cropType == 3) {
                glideCropTransformation = new GlideCropTransformation(context, cropTransformation.getWidth(), cropTransformation.getHeight(), GlideCropTransformation.CropType.TOP);
            } else {
                // Any crop type other than 2 or 3 uses the constructor that takes no crop type.
                glideCropTransformation = new GlideCropTransformation(context, cropTransformation.getWidth(), cropTransformation.getHeight());
            }
            transformations.add(glideCropTransformation);
        }
        if (transform != null) {
            transformations.add(transform);
        }
        int size = transformations.size();
        // For example, a config with rounded corners used in a displayCircle call gives a size of
        // 2, with the corners first and then the circle.
        if (size == 1) {
            builder.transform(transformations.get(0));
        } else if (size >= 2) {
            builder.transform(transformations.get(0), transformations.get(1));
        }
    }

}
