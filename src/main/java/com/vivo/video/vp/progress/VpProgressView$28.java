/*
 * A Glide target that installs one loaded bitmap as the medium thumb, the fake medium thumb and
 * the thumbs of both full-screen seek bars. Each gets its own BitmapDrawable around the same
 * bitmap, since a Drawable keeps its own bounds and state for each view.
 */
package com.vivo.video.vp.progress;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class VpProgressView$28 extends CustomTarget<Bitmap> {
    /**
     * Must be assigned before the load finishes, since the callbacks use it unchecked.
     */
    public VpProgressView progressView;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        progressView.setMediumThumb(new BitmapDrawable(progressView.getResources(), resource));
        progressView.setFakeThumbMedium(new BitmapDrawable(progressView.getResources(), resource));
        progressView.getVerticalFullSeekBar().setThumb(new BitmapDrawable(progressView.getResources(), resource));

        progressView.getHorizontalFullSeekBar().setThumb(new BitmapDrawable(progressView.getResources(), resource));

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        Log.d("Vp_VpProgressView", "setThumbNetIcon onLoadFailed");
    }
}
