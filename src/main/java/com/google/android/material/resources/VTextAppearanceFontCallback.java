package com.google.android.material.resources;

import android.graphics.Typeface;

import androidx.annotation.NonNull;

/** Told how loading the font of a {@link VTextAppearance} went. */
public abstract class VTextAppearanceFontCallback {
    /** The font could not be loaded; reason is a FontsContract / ResourcesCompat reason code. */
    public abstract void a(int reason);

    /** The font is ready; isFallback marks the stand-in used while the real one loads. */
    public abstract void b(@NonNull Typeface typeface, boolean isFallback);
}
