/*
 * A Glide target that installs a loaded bitmap as both the big thumb and the fake big thumb, each
 * in its own BitmapDrawable.
 */
package com.vivo.video.vp.progress;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class VpProgressView$29 extends CustomTarget<Bitmap> {
    public VpProgressView progressView;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        progressView.setThumbBig(new BitmapDrawable(progressView.getResources(), resource));
        progressView.setFakeThumbBig(new BitmapDrawable(progressView.getResources(), resource));
    }

    /**
     * Clearing leaves the installed thumbs as they are; a failed load gets CustomTarget's default
     * handling.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
