/*
 * Base layout for sleep cards. It holds the controller that a BaseMvpController sets on it through
 * attach, and it offers a show or hide switch.
 */
package com.vivo.health.physical.business.sleep.view.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.health.widget.card.HealthConstraintLayout;

/**
 * BaseSleepMvpView
 */
public class BaseSleepMvpView<V extends BaseSleepController> extends HealthConstraintLayout implements IMvpView<V> {
    /**
     * Stays null until a controller attaches this view, so callers of getMvpController must allow
     * for null.
     */
    public V mvpController;

    public BaseSleepMvpView(@NonNull Context context) {
        super(context);
    }

    public BaseSleepMvpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSleepMvpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public V getMvpController() {
        return mvpController;
    }

    @Override
    public void setMvpController(V mvpController) {
        this.mvpController = mvpController;
    }

    public void setViewVisible(boolean isVisible) {
        // The hidden state uses GONE, so the card also gives up its layout space.
        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
