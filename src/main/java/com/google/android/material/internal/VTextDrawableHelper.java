/*
 * Measures text width with one shared TextPaint and caches the result, measuring again only while
 * the dirty flag d is set. Applying a text appearance sets it up on the paint and marks the width
 * dirty, and font callbacks from the appearance do the same and then call the delegate's a(). The
 * delegate is held through a weak reference, so the helper never keeps it alive.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.resources.VTextAppearance;
import com.google.android.material.resources.VTextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/** @hide */
public class VTextDrawableHelper {

    // Paint used to measure the text.
    public final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // Cached text width.
    public float c;

    // Whether the cached text width must be measured again.
    public boolean d = true;

    /**
     * Both callbacks mark the width dirty before telling the delegate, so the delegate's next
     * width query measures again; b ignores fallback typefaces.
     */
    public final VTextAppearanceFontCallback b =
            new VTextAppearanceFontCallback() {
                @Override
                public void a(int reason) {
                    VTextDrawableHelper.this.d = true;
                    TextDrawableDelegate delegate = VTextDrawableHelper.this.e.get();
                    if (delegate != null) {
                        delegate.a();
                    }
                }

                @Override
                public void b(@NonNull Typeface tf, boolean isFallback) {
                    if (isFallback) {
                        return;
                    }
                    VTextDrawableHelper.this.d = true;
                    TextDrawableDelegate delegate = VTextDrawableHelper.this.e.get();
                    if (delegate != null) {
                        delegate.a();
                    }
                }
            };

    @Nullable public VTextAppearance f;
    /**
     * Starts as an empty reference so that get() yields null rather than throwing before a
     * delegate is set.
     */
    @Nullable public WeakReference<TextDrawableDelegate> e = new WeakReference<>(null);

    /**
     * Interface that a drawable which contains text should implement to know when its text appearance
     * has been updated and when its state has changed.
     */
    public interface TextDrawableDelegate {
        void a();

        @NonNull int[] getState();

        boolean onStateChange(int[] state);
    }

    public VTextDrawableHelper(@Nullable TextDrawableDelegate delegate) {
        g(delegate);
    }

    /**
     * The cache is not tied to the text, so a caller that changes the text must call i(true) first
     * or get the old width back.
     */
    public float f(String text) {
        if (!d) {
            return c;
        }
        c = c(text);
        d = false;
        return c;
    }

    public final float c(@Nullable CharSequence charSequence) {
        // A null text measures as 0.
        return charSequence == null ? 0 : a.measureText(charSequence, 0, charSequence.length());
    }

    @NonNull
    public TextPaint e() {
        return a;
    }

    public void g(@Nullable TextDrawableDelegate delegate) {
        e = new WeakReference<>(delegate);
    }

    public void h(@Nullable VTextAppearance textAppearance, Context context) {
        // Passing the same instance again does nothing; passing null still notifies the delegate
        // but leaves the cached width as it was.
        if (this.f != textAppearance) {
            this.f = textAppearance;

            if (textAppearance != null) {
                // The delegate's current state is copied into the paint between the two appearance
                // calls, so the second call sees it.
                textAppearance.n(context, a, b);
                TextDrawableDelegate delegate = e.get();
                if (delegate != null) {
                    a.drawableState = delegate.getState();
                }
                textAppearance.m(context, a, b);
                d = true;
            }

            TextDrawableDelegate delegate = e.get();
            if (delegate != null) {
                delegate.a();
                delegate.onStateChange(delegate.getState());
            }
        }
    }

    @Nullable
    public VTextAppearance d() {
        return f;
    }

    /** Sets whether the text width needs to be re-measured. */
    public void i(boolean textWidthDirty) {
        this.d = textWidthDirty;
    }
}
