package com.norsabex.flightsdk.business.vector;

import android.content.Context;

/**
 * Loads a vector drawable resource and finds its paths by name.
 */
public class VectorChildFinder {
    public VectorDrawableCompat vectorDrawable;

    public VectorChildFinder(Context context, int vectorRes) {
        vectorDrawable = VectorDrawableCompat.create(context.getResources(), vectorRes, context.getTheme());
    }

    /**
     * The path of that android:name, or null when the drawable has none (or could not be read).
     */
    public VectorDrawableCompat.VFullPath findPathByName(String pathName) {
        return vectorDrawable == null ? null : vectorDrawable.findPath(pathName);
    }
}
