/*
 * Holds per-request display options as final fields that the constructor copies once from a
 * Builder, whose field initializers supply the defaults. Callers chain Builder setters and call
 * build(); a built config does not see later Builder changes. GlideImageLoader reads the getters
 * to turn a config into request options, and ImageLoaderManager keeps a default instance for
 * requests that pass none.
 */
package com.vivo.framework.imageloader;

import android.graphics.drawable.Drawable;

import com.vivo.framework.imageloader.transformation.BitmapTransformation;
import com.vivo.health.framework.R;

public class DisplayImageConfig {

    /**
     * The resource id is used only when placeholder is null; errorId and error follow the same
     * rule.
     */
    final int placeholderId;
    final int errorId;
    final Priority priority;
    final boolean diskCacheEnabled;
    final boolean dontAnimate;
    final boolean thumbnailEnabled;
    final float thumbnailMultiplier;
    final BitmapTransformation transformation;
    final Drawable placeholder;
    final Drawable error;

    private DisplayImageConfig(Builder builder) {
        this.placeholderId = builder.placeholderId;
        this.errorId = builder.errorId;
        this.priority = builder.priority;
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.dontAnimate = builder.dontAnimate;
        this.thumbnailEnabled = builder.thumbnailEnabled;
        this.thumbnailMultiplier = builder.thumbnailMultiplier;
        this.transformation = builder.transformation;
        this.placeholder = builder.placeholder;
        this.error = builder.error;
    }

    /**
     * The constants are not declared in rank order, so ordinal() does not sort them by urgency;
     * GlideImageLoader maps IMMEDIATE and HIGH to the same request priority.
     */
    public enum Priority {
        IMMEDIATE, LOW, NORMAL, HIGH
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public boolean isDontAnimate() {
        return dontAnimate;
    }

    public boolean isThumbnailEnabled() {
        return thumbnailEnabled;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public Drawable getError() {
        return error;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public static class Builder {

        /**
         * Placeholder and error both default to the same color resource, so a failed load shows
         * the same image as a pending one unless an error image is set.
         */
        int placeholderId = R.color.offline_gray_text_color;
        int errorId = R.color.offline_gray_text_color;
        Drawable placeholder = null;
        Drawable error = null;
        Priority priority = Priority.NORMAL;
        boolean diskCacheEnabled = true;
        /**
         * Only the placeholder and error images have setters here; the other defaults can be
         * changed only by code in the same package writing these package-private fields.
         */
        boolean dontAnimate = true;
        boolean thumbnailEnabled = false;
        /**
         * When thumbnails are enabled, 0.1f asks for a preview at one tenth of the full size.
         */
        float thumbnailMultiplier = 0.1f;
        BitmapTransformation transformation = null;

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setErrorId(int errorId) {
            this.errorId = errorId;
            return this;
        }

        public Builder placeholder(int placeholderId) {
            return setPlaceholderId(placeholderId);
        }

        public Builder error(int errorId) {
            return setErrorId(errorId);
        }

        public Builder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setError(Drawable error) {
            this.error = error;
            return this;
        }

        public DisplayImageConfig build() {
            return new DisplayImageConfig(this);
        }

    }

}
