package com.google.android.material.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

/** Navigation bar item of the V widgets; subclasses name the item layout and margin. */
public abstract class VNavigationBarItemViewInternal extends NavigationBarItemView {
    public VNavigationBarItemViewInternal(@NonNull Context context) {
        super(context);
    }
}
