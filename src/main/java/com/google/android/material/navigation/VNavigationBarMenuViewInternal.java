package com.google.android.material.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

/** Navigation bar menu of the V widgets; its items are VNavigationBarItemViewInternal views. */
public abstract class VNavigationBarMenuViewInternal extends NavigationBarMenuView {
    public VNavigationBarMenuViewInternal(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected abstract VNavigationBarItemViewInternal createNavigationBarItemView(@NonNull Context context);
}
