/*
 * Base controller that holds at most one view. attach links that view and this controller in both
 * directions.
 */
package com.vivo.health.physical.business.sleep.view.mvp;

/**
 * BaseMvpController
 */
public class BaseMvpController<V extends IMvpView> implements IMvpController<V> {
    public V mvpView;

    @Override
    public V getMvpView() {
        return mvpView;
    }

    @Override
    public void attach(V mvpView) {
        // Attaching while a view is still held throws.
        if (this.mvpView != null) {
            throw new IllegalStateException("old mvpView exit, should call detach()");
        }
        this.mvpView = mvpView;
        mvpView.setMvpController(this);
    }
}
